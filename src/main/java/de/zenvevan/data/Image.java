/*
 * Persisted image entry that points either to a remote URL in the image column or to a local
 * resource id. It is tagged with a FileManager.ImageType and linked to its owner through parentId.
 */
package de.zenvevan.data;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;

import de.zenvevan.services.storrage.FileManager.ImageType;
import de.zenvevan.utils.Utils;

import java.io.Serializable;

public class Image extends Model implements Serializable {

    @Column(name = "parent_id")
    private long parentId;

    @Column(name = "image")
    private String image;

    private int imageResId;

    /**
     * Every constructor starts with NONE from this initializer; only the two-argument constructors
     * and setImageType change it.
     */
    @Column(name = "image_type")
    private ImageType mImageType = ImageType.NONE;

    public Image() {
        mImageType = ImageType.NONE;
    }

    /**
     * Constructor used for declaring local resources.
     *
     * @param imageResId the resource id of the image
     * @param imageType  the image type
     */
    public Image(int imageResId, ImageType imageType) {
        this.imageResId = imageResId;
        this.mImageType = imageType;
    }

    public Image(String image) {
        this.image = image;
    }

    public Image(String imageUrl, ImageType imageType) {
        this();
        this.image = imageUrl;
        this.mImageType = imageType;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public ImageType getImageType() {
        return mImageType;
    }

    public void setImageType(ImageType imageType) {
        this.mImageType = imageType;
    }

    /**
     * Unlike getImage, returns null when Utils.isImageUrlInvalid rejects the stored value.
     */
    public String getImageUrl() {
        return Utils.isImageUrlInvalid(image)
                ? null
                : image;
    }

    public long getParentId() {
        return parentId;
    }

    public void setParentId(long parentId) {
        this.parentId = parentId;
    }

    public int getImageResId() {
        return imageResId;
    }

    public void setImageResId(int imageResId) {
        this.imageResId = imageResId;
    }
}
