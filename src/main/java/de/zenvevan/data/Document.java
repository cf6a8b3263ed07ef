package de.zenvevan.data;

import com.activeandroid.annotation.Column;

import de.zenvevan.services.database.DBConstants;

import java.util.ArrayList;

/**
 * Downloadable file of the directory. size is in bytes and contentType is the MIME type used to
 * open the downloaded file. The images list is not a column and is stored separately.
 */
public class Document extends DirectoryContent {

    @Column(name = "data_url")
    private String dataUrl;

    @Column(name = "size")
    private long size;

    @Column(name = DBConstants.COLUMN_CONTENT_TYPE)
    private String contentType;

    private ArrayList<Image> images = new ArrayList<>();

    public Document() {
        mObjectType = OBJECT_TYPE.DOCUMENT;
    }

    public String getDataUrl() {
        return dataUrl;
    }

    public long getSize() {
        return size;
    }

    public String getContentType() {
        return contentType;
    }

    public ArrayList<Image> getImages() {
        return images;
    }

    public void setImages(ArrayList<Image> images) {
        this.images = images;
    }
}
