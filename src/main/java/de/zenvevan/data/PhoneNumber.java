/*
 * Labelled phone number stored in its own PhoneNumbers table and tied to a hotel by the hotel_id
 * column.
 */
package de.zenvevan.data;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

@Table(name = "PhoneNumbers")
public class PhoneNumber extends Model {


	@Column(name = "label")
	private String label;
	@Column(name = "number")
	private String number;
	@Column(name = PhoneNumber.COLUMN_HOTEL_ID)
	private long   hotelId;

	public static final String COLUMN_HOTEL_ID = "hotel_id";

	public PhoneNumber() {}

	public PhoneNumber(String label, String number) {
		this.label = label;
		this.number = number;
	}

	public long getHotelId() {
		return hotelId;
	}

	public void setHotelId(long hotelId) {
		this.hotelId = hotelId;
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public String getNumber() {
		return number;
	}

	public void setNumber(String number) {
		this.number = number;
	}

	@Override
	public String toString() {
		// No separator is added: label "Reception" and number "123" give "Reception123", and a
		// null part prints as "null".
		return label + number;
	}
}
