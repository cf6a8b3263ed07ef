/*
 * Directory entry carrying contact details, a place and images; only the images list can be
 * replaced. The constructor tags the object as OBJECT_TYPE.PAGE so it can be told apart from other
 * DirectoryContent kinds. images starts empty, so getImages returns a non-null list until
 * setImages is passed null.
 */
package de.zenvevan.data;

import com.activeandroid.annotation.Column;

import java.util.ArrayList;

/**
 * Directory page with contact details and a place. The images list is not a column and is stored
 * separately.
 */
public class Page extends DirectoryContent {

    @Column(name = "phone")
    private String phone;

    @Column(name = "email")
    private String email;

    @Column(name = "website")
    private String website;

    @Column(name = "place")
    private String place;

    @Column(name = "place_name")
    private String placeName;

    private ArrayList<Image> images = new ArrayList<>();

    public Page() {
        mObjectType = OBJECT_TYPE.PAGE;
    }

    public String getPhone() {
        return phone;
    }

    public String getEmail() {
        return email;
    }

    public String getWebsite() {
        return website;
    }

    public String getPlace() {
        return place;
    }

    public String getPlaceName() {
        return placeName;
    }

    public ArrayList<Image> getImages() {
        return images;
    }

    public void setImages(ArrayList<Image> images) {
        this.images = images;
    }
}
