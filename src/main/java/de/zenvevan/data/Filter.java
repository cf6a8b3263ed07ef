/*
 * Holds the user's activity filter settings and passes them between screens as a Parcelable. Each
 * criterion has a value plus its own flag, and shouldApplyAnyFilter reports whether at least one
 * flag is set. The private Parcel constructor must read fields in exactly the order writeToParcel
 * writes them (int, two dates, int, double, three flag bytes), so adding or moving a field means
 * changing both together.
 */
package de.zenvevan.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Date;

/**
 * The user's filter for activities: an hour range (start and end date), a number of days and a
 * distance, each applied only when its flag is set.
 */
public class Filter implements Parcelable {

    private int id;
    private Date startDate;
    private Date endDate;
    private int days;
    private double distance;
    private boolean shouldFilterByHours;
    private boolean shouldFilterByDays;
    private boolean shouldFilterByDistance;

    public Filter() {}

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public Date getStartDate() {
        return startDate;
    }

    public void setStartDate(Date startDate) {
        this.startDate = startDate;
    }

    public Date getEndDate() {
        return endDate;
    }

    public void setEndDate(Date endDate) {
        this.endDate = endDate;
    }

    public int getDays() {
        return days;
    }

    /**
     * Setter for the days field; note the singular name, unlike the getter getDays.
     */
    public void setDay(int days) {
        this.days = days;
    }

    public double getDistance() {
        return distance;
    }

    public void setDistance(double distance) {
        this.distance = distance;
    }

    public boolean isShouldFilterByHours() {
        return shouldFilterByHours;
    }

    public void setShouldFilterByHours(boolean shouldFilterByHours) {
        this.shouldFilterByHours = shouldFilterByHours;
    }

    public boolean shouldFilterByDays() {
        return shouldFilterByDays;
    }

    public void setShouldFilterByDays(boolean shouldFilterByDays) {
        this.shouldFilterByDays = shouldFilterByDays;
    }

    public boolean shouldFilterByDistance() {
        return shouldFilterByDistance;
    }

    public void setShouldFilterByDistance(boolean shouldFilterByDistance) {
        this.shouldFilterByDistance = shouldFilterByDistance;
    }

    /**
     * True when at least one flag is on, e.g. only the distance flag set gives true, and all three
     * off gives false.
     */
    public boolean shouldApplyAnyFilter() {
        return shouldFilterByHours || shouldFilterByDays || shouldFilterByDistance;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so the flags are 0.
        return 0;
    }

    /**
     * Fields are read in the same order writeToParcel writes them.
     */
    private Filter(Parcel in) {
        this.id = in.readInt();
        // readSerializable returns a Serializable, and the cast holds because writeToParcel writes
        // a Date into this slot.
        this.startDate = (Date) in.readSerializable();
        this.endDate = (Date) in.readSerializable();
        this.days = in.readInt();
        this.distance = in.readDouble();
        // Each boolean travels as one byte: writeToParcel writes 1 for true and 0 for false, and
        // any non-zero byte reads back as true.
        this.shouldFilterByHours = in.readByte() != 0;
        this.shouldFilterByDays = in.readByte() != 0;
        this.shouldFilterByDistance = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeSerializable(this.startDate);
        dest.writeSerializable(this.endDate);
        dest.writeInt(this.days);
        dest.writeDouble(this.distance);
        dest.writeByte(this.shouldFilterByHours ? (byte) 1 : (byte) 0);
        dest.writeByte(this.shouldFilterByDays ? (byte) 1 : (byte) 0);
        dest.writeByte(this.shouldFilterByDistance ? (byte) 1 : (byte) 0);
    }

    /**
     * Android requires this static CREATOR to rebuild a Filter from a Parcel; newArray serves
     * parcelled arrays of filters.
     */
    public static final Parcelable.Creator<Filter> CREATOR = new Parcelable.Creator<Filter>() {
        public Filter createFromParcel(Parcel in) {
            return new Filter(in);
        }

        public Filter[] newArray(int size) {
            return new Filter[size];
        }
    };
}
