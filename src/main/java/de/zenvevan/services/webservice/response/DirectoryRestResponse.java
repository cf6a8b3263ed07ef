package de.zenvevan.services.webservice.response;

import de.zenvevan.data.DirectoryContent;
import de.zenvevan.data.DirectoryFolder;

import java.util.ArrayList;

public class DirectoryRestResponse extends BaseRestResponse {

    private ArrayList<DirectoryContent> nodes;

    /**
     * @param nodes the top-level directory contents
     */
    public void setNodes(ArrayList<DirectoryContent> nodes) {
        this.nodes = nodes;
    }

    /**
     * @return a root folder holding the top-level contents as its children
     */
    public DirectoryFolder getDirectoryFolder() {
        return new DirectoryFolder(nodes);
    }
}
