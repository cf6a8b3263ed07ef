/*
 * Shared base for the app's persisted content records. ActiveAndroid maps each @Column field to a
 * table column, and Gson fills the same fields from JSON; @SerializedName gives the JSON key where
 * it differs from the field name. Subclass constructors set mObjectType, and callers read it back
 * through getObjectType to tell record kinds apart. Both image URL getters pass the stored value
 * through Utils.isImageUrlInvalid and return null when it is rejected.
 */
package de.zenvevan.data;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.google.gson.annotations.SerializedName;

import de.zenvevan.utils.Utils;

import java.io.Serializable;

public class BaseObjects extends Model implements Serializable {

    @SerializedName("thumb")
    @Column(name = "thumb")
    protected String thumbUrl;

    @SerializedName("image")
    @Column(name = "image")
    protected String imageUrl;

    @Column(name = "distance")
    protected double distance;

    @Column(name = "title")
    protected String title;

    @Column(name = "text")
    protected String text;

    @SerializedName("lng")
    @Column(name = "longitude")
    protected double longitude;

    @SerializedName("lat")
    @Column(name = "latitude")
    protected double latitude;

    /**
     * The unique constraint with IGNORE means that inserting a row whose object_id is already
     * stored keeps the existing row and drops the new one.
     */
    @Column(name = "object_id", unique = true, onUniqueConflict = Column.ConflictAction.IGNORE)
    protected long id;

    /**
     * Neither field is a column. The group flag holds only what representsGroup(boolean) last set,
     * and the type comes from subclass constructors.
     */
    protected boolean mRepresentsGroup;
    protected OBJECT_TYPE mObjectType;

    public String getThumbUrl() {
        return Utils.isImageUrlInvalid(thumbUrl)
                ? null
                : thumbUrl;
    }

    public void setThumbUrl(String thumbUrl) {
        this.thumbUrl = thumbUrl;
    }

    public String getImageUrl() {
        return Utils.isImageUrlInvalid(imageUrl)
                ? null
                : imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public OBJECT_TYPE getObjectType() {
        return mObjectType;
    }

    public long getObjectId() {
        return this.id;
    }

    public void setObjectId(long id) {
        this.id = id;
    }

    public String getTitle() {
        return this.title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getText() {
        return this.text;
    }

    public void setText(String text) {
        // A null argument is stored as an empty string, so getText right after setText(null)
        // returns "" rather than null.
        this.text = text;
        if (this.text == null)
            this.text = new String();
    }

    public double getLongitude() {
        return this.longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public double getLatitude() {
        return this.latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public boolean representsGroup() {
        return mRepresentsGroup;
    }

    public void representsGroup(boolean isGroup) {
        this.mRepresentsGroup = isGroup;
    }

    public double getDistance() {
        return distance;
    }

    public void setDistance(double distance) {
        this.distance = distance;
    }

    /**
     * Returns the bare title here; DirectoryContent overrides it to put the parent folder name in
     * front.
     */
    public String formatTitleForSearch() {
        return title;
    }

    public enum OBJECT_TYPE {
        ACTIVITY, FOLDER, PAGE, RECIPE, PC_CADDIE_PAGE, WEBSITE, DOCUMENT, CONVENTION, OFFER, OFFER_FOLDER, HOTEL
    }
}
