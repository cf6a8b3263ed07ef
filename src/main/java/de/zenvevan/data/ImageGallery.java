package de.zenvevan.data;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Images shown full screen under a name, opened at the given position.
 */
public class ImageGallery implements Serializable {

    private ArrayList<Image> mImages;
    private String mName;
    private int mPosition;

    public ImageGallery(ArrayList<Image> images, String name, int position) {
        mImages = images;
        mName = name;
        mPosition = position;
    }

    public ArrayList<Image> getImages() {
        return mImages;
    }

    public String getName() {
        return mName;
    }

    public int getPosition() {
        return mPosition;
    }

    /**
     * The URL of the image at the position, or null for a local image or an invalid URL.
     */
    public String getImageAtPosition(int position) {
        return mImages.get(position).getImageUrl();
    }
}
