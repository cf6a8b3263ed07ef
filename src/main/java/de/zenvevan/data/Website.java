/*
 * Directory entry that stores one URL column and tags itself as OBJECT_TYPE.WEBSITE in its
 * constructor.
 */
package de.zenvevan.data;

import com.activeandroid.annotation.Column;

public class Website extends DirectoryContent {

    @Column(name = "url")
    private String url;

    public Website() {
        mObjectType = OBJECT_TYPE.WEBSITE;
    }

    public String getUrl() {
        return url;
    }
}
