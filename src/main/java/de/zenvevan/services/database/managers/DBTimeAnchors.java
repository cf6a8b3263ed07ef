/*
 * Reads and replaces hour and minute time anchors for a hotel in the "TimeAnchor" table through
 * raw SQL on DataBaseManager. Reads are synchronous and return null for a hotel id below 1 or when
 * no rows are found. Saving deletes every row and then inserts the given list on a new background
 * thread, with no signal when it completes.
 */
package de.zenvevan.services.database.managers;

import android.content.ContentValues;
import android.database.Cursor;

import de.zenvevan.data.TimeAnchor;
import de.zenvevan.services.database.DataBaseManager;

import java.util.ArrayList;

public class DBTimeAnchors extends DBBaseManager {

    public ArrayList<TimeAnchor> getTimeAnchorsForHotel(long hotelId) {
        ArrayList<TimeAnchor> result = null;
        if (hotelId >= 1) {
            StringBuffer query = new StringBuffer();
            query.append(" SELECT ")
                    .append("*")
                    .append(" FROM ")
                    .append("TimeAnchor")
                    .append(" WHERE ")
                    .append("hotel_id")
                    .append("=")
                    .append(hotelId);
            Cursor cursor = DataBaseManager.instance().select(query.toString());
            if (hasData(cursor)) {
                result = new ArrayList<>();
                while (cursor.moveToNext()) {
                    TimeAnchor timeAnchor = getTimeAnchorFromCursor(cursor);
                    result.add(timeAnchor);
                }
                cursor.close();
            }
        }
        return result;
    }

    /**
     * The delete and the inserts run on a separate thread, so the new rows may not be visible yet
     * when this method returns.
     */
    public void saveTimeAnchors(final ArrayList<TimeAnchor> timeAnchors, final long hotelId) {
        (new Thread(new Runnable() {
            @Override
            public void run() {
                // Clears the anchors of all hotels, so afterwards the table holds only this
                // hotel's list.
                deleteTimeAnchors();

                for (TimeAnchor timeAnchor : timeAnchors) {
                    timeAnchor.setHotelId(hotelId);
                    ContentValues contentValues = getValuesFromTimeAnchor(timeAnchor);
                    DataBaseManager.instance().insert("TimeAnchor", contentValues);
                }
            }
        })).start();
    }

    public void deleteTimeAnchors() {
        DataBaseManager.instance().delete("TimeAnchor", null);
    }

    /**
     * No id column is written, so a row is identified only by its hotel id and its time values.
     */
    private ContentValues getValuesFromTimeAnchor(TimeAnchor timeAnchor) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("hotel_id", timeAnchor.getHotelId());
        contentValues.put("minutes", timeAnchor.getMinutes());
        contentValues.put("hours", timeAnchor.getHours());
        return contentValues;
    }

    private TimeAnchor getTimeAnchorFromCursor(Cursor timeAnchorCursor) {
        TimeAnchor timeAnchor = new TimeAnchor();
        timeAnchor.setHotelId(timeAnchorCursor.getInt(timeAnchorCursor.getColumnIndex("hotel_id")));
        timeAnchor.setHours(timeAnchorCursor.getInt(timeAnchorCursor.getColumnIndex("hours")));
        timeAnchor.setMinutes(timeAnchorCursor.getInt(timeAnchorCursor.getColumnIndex("minutes")));
        return timeAnchor;
    }
}
