/*
 * Holds a time of day, as hours and minutes, together with a hotel id, and can pass through
 * Android Parcels. formatTimeAnchorText places that time on today's date and returns it as
 * localized hours and minutes.
 */
package de.zenvevan.data;

import android.os.Parcel;
import android.os.Parcelable;

import de.zenvevan.utils.UtilsDate;

import org.joda.time.DateTime;

/**
 * Object class for time anchor object
 */
public class TimeAnchor implements Parcelable {

	private int hours;
	private int minutes;
	private long hotelId;

	public TimeAnchor() {}

	public int getHours() {
		return hours;
	}

	public void setHours(final int hours) {
		this.hours = hours;
	}

	public int getMinutes() {
		return minutes;
	}

	public void setMinutes(final int minutes) {
		this.minutes = minutes;
	}

	public long getHotelId() {
		return hotelId;
	}

	public void setHotelId(final long hotelId) {
		this.hotelId = hotelId;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Reads the fields in the same order writeToParcel writes them (int, int, long); changing one
	 * order without the other would mix up the fields.
	 */
	private TimeAnchor(Parcel in) {
		this();
		this.hours = in.readInt();
		this.minutes = in.readInt();
		this.hotelId = in.readLong();

	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(this.hours);
		dest.writeInt(this.minutes);
		dest.writeLong(this.hotelId);
	}

	public static final Parcelable.Creator<TimeAnchor> CREATOR = new Parcelable.Creator<TimeAnchor>() {
		public TimeAnchor createFromParcel(Parcel in) {
			return new TimeAnchor(in);
		}

		public TimeAnchor[] newArray(int size) {
			return new TimeAnchor[size];
		}
	};

	public String formatTimeAnchorText() {
		// Puts the anchor on today's date with seconds and milliseconds set to zero. Joda's
		// withTime throws if hours is outside 0–23 or minutes outside 0–59, and the setters accept
		// any value.
		DateTime jumpAnchorDate = DateTime.now().withTime(hours, minutes, 0, 0);
		String formattedTime = UtilsDate.parseDateMillisToLocalizedDateFormat(jumpAnchorDate.getMillis(), UtilsDate.FORMAT_FLAGS_HH_MM);
		return formattedTime;
	}
}
