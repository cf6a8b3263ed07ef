/*
 * Holds one selectable place with its hotel id and a checked flag, and can travel both as a
 * Parcelable and as a Serializable. copy builds a separate Place with the same five field values,
 * so changing the copy's checked flag leaves the original untouched; the strings are shared, which
 * is harmless because String is immutable. The private Parcel constructor reads fields in the
 * order writeToParcel writes them: int, two strings, long, then checked as a byte.
 */
package de.zenvevan.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * A place of a hotel that content can be filtered by. checked tells whether the filter includes it.
 */
public class Place implements Parcelable, Serializable {

    private int id;
    private String name;
    private String thumb;
    private long hotelId;
    private boolean checked;

    public Place() {}

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public long getHotelId() {
        return hotelId;
    }

    public void setHotelId(long hotelId) {
        this.hotelId = hotelId;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public Place copy() {
        Place place = new Place();
        place.id = id;
        place.name = name;
        place.thumb = thumb;
        place.hotelId = hotelId;
        place.checked = checked;
        return place;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Fields are read in the same order writeToParcel writes them.
     */
    private Place(Parcel in) {
        this.id = in.readInt();
        this.name = in.readString();
        this.thumb = in.readString();
        this.hotelId = in.readLong();
        // writeToParcel writes 1 or 0, and any non-zero byte reads back as true.
        this.checked = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeString(this.name);
        dest.writeString(this.thumb);
        dest.writeLong(this.hotelId);
        dest.writeByte(this.checked ? (byte) 1 : (byte) 0);
    }

    /**
     * Android requires this static CREATOR to rebuild a Place from a Parcel; newArray serves
     * parcelled arrays.
     */
    public static final Parcelable.Creator<Place> CREATOR = new Parcelable.Creator<Place>() {
        public Place createFromParcel(Parcel in) {
            return new Place(in);
        }

        public Place[] newArray(int size) {
            return new Place[size];
        }
    };
}
