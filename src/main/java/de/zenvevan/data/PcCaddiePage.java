package de.zenvevan.data;

/**
 * Directory entry that opens the PC Caddie web page; the URL is fetched for the user when shown.
 */
public class PcCaddiePage extends DirectoryContent {

    public PcCaddiePage() {
        mObjectType = OBJECT_TYPE.PC_CADDIE_PAGE;
    }
}
