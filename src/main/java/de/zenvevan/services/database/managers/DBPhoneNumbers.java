/*
 * Reads and replaces a hotel's phone numbers through ActiveAndroid. Saving clears the whole table
 * and inserts each number, tagged with the hotel id, inside one transaction.
 */
package de.zenvevan.services.database.managers;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;

import de.zenvevan.data.PhoneNumber;

import java.util.ArrayList;
import java.util.List;

public class DBPhoneNumbers extends DBBaseManager {

    /**
     * Returns null when hotelId is below 1. Otherwise it returns the matching rows, possibly as an
     * empty list.
     */
    public ArrayList<PhoneNumber> getPhoneNumbersForHotel(long hotelId) {
        ArrayList<PhoneNumber> phoneNumbers = null;
        if (hotelId >= 1) {
            List<PhoneNumber> phones = new Select().from(PhoneNumber.class).where("hotel_id=" + hotelId).execute();
            if (phones != null) {
                phoneNumbers = new ArrayList<>(phones);
            }
        }
        return phoneNumbers;
    }

    public void savePhoneNumbers(List<PhoneNumber> phoneNumbers, long hotelId) {
        ActiveAndroid.beginTransaction();
        try {
            // This deletes the numbers of every hotel, so after a save the table holds only this
            // hotel's numbers.
            deletePhoneNumbers();
            for (PhoneNumber phone : phoneNumbers) {
                phone.setHotelId(hotelId);
                phone.save();
            }
            ActiveAndroid.setTransactionSuccessful();
        } finally {
            ActiveAndroid.endTransaction();
        }
    }

    public void deletePhoneNumbers() {
        new Delete().from(PhoneNumber.class).execute();
    }
}
