/*
 * Reads and writes hotel places in the "Places" table with raw SQL and ContentValues on
 * DataBaseManager, not through ActiveAndroid models. The async methods each start a new thread
 * and, where they report back, do so by broadcast intent. SERVICE_PLACES_GET_LIST carries a list
 * of places in EXTRA_VALUE, and SERVICE_UPDATE_PLACES signals that a checked flag changed. The
 * checked column is written as 0 or 1, read back as a boolean, and is what getHotelCheckedPlaces
 * filters on.
 */
package de.zenvevan.services.database.managers;

import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;

import de.zenvevan.data.Place;
import de.zenvevan.services.database.DataBaseManager;
import de.zenvevan.utils.ApplicationProvider;
import de.zenvevan.utils.BroadcastConstants;

import java.util.ArrayList;

public class DBPlaces extends DBBaseManager {

    /**
     * Returns null when hotelId is below 1 or when hasData reports no rows.
     */
    public ArrayList<Place> getPlacesForHotel(long hotelId) {
        ArrayList<Place> placeArrayList = null;
        if (hotelId >= 1) {
            StringBuffer query = new StringBuffer();
            query.append(" SELECT ")
                    .append("*")
                    .append(" FROM ")
                    .append("Places")
                    .append(" WHERE ")
                    .append("hotel_id")
                    .append("=")
                    .append(hotelId);
            Cursor placesCursor = DataBaseManager.instance().select(query.toString());
            if (hasData(placesCursor)) {
                placeArrayList = new ArrayList<>();
                while (placesCursor.moveToNext()) {
                    Place place = getPlaceFromCursor(placesCursor);
                    placeArrayList.add(place);
                }
                placesCursor.close();
            }
        }
        return placeArrayList;
    }

    private Place getPlaceFromCursor(Cursor placesCursor) {
        Place place = new Place();
        place.setHotelId(placesCursor.getInt(placesCursor.getColumnIndex("hotel_id")));
        place.setId(placesCursor.getInt(placesCursor.getColumnIndex("id")));
        // Only the stored value 1 maps to true; any other value reads as false.
        place.setChecked(placesCursor.getInt(placesCursor.getColumnIndex("checked")) == 1 ? true : false);
        place.setName(placesCursor.getString(placesCursor.getColumnIndex("name")));
        place.setThumb(placesCursor.getString(placesCursor.getColumnIndex("thumb")));
        return place;
    }

    /**
     * The result list can be null, and in that case the broadcast carries a null extra.
     */
    public void getPlacesForHotelAsync(final int hotelId) {
        (new Thread(new Runnable() {
            @Override
            public void run() {
                Intent placesIntent = new Intent(BroadcastConstants.SERVICE_PLACES_GET_LIST);
                ArrayList<Place> extra = getPlacesForHotel(hotelId);
                placesIntent.putParcelableArrayListExtra(BroadcastConstants.EXTRA_VALUE, extra);
                ApplicationProvider.context().sendBroadcast(placesIntent);
            }
        })).start();
    }

    /**
     * Upserts each place on a background thread and sends no broadcast, so callers get no signal
     * when the writes finish.
     */
    public void updateOrSavePlaces(final ArrayList<Place> places, final long hotelId) {
        (new Thread(new Runnable() {
            @Override
            public void run() {
                for (Place place : places) {
                    place.setHotelId(hotelId);
                    ContentValues placeValues = getValuesFromPlace(place);
                    // For hotel 3 and place 12, the where clause is "hotel_id=3 AND id=12". If no
                    // row matches, the place is inserted instead.
                    int updatedRowCount = DataBaseManager.instance().update("Places", placeValues, "hotel_id" + "=" + hotelId + " AND " + "id" + "=" + place.getId());
                    if (updatedRowCount < 1) { // insert new row in database
                        DataBaseManager.instance().insert("Places", placeValues);
                    }
                }
            }
        })).start();
    }

    public void deletePlaces() {
        // A null where clause deletes the places of every hotel.
        DataBaseManager.instance().delete("Places", null);
    }

    private ContentValues getValuesFromPlace(Place place) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("id", place.getId());
        contentValues.put("hotel_id", place.getHotelId());
        contentValues.put("name", place.getName());
        contentValues.put("thumb", place.getThumb());
        // SQLite stores the boolean as 1 or 0, which matches the comparison with 1 in
        // getPlaceFromCursor.
        contentValues.put("checked", place.isChecked());
        return contentValues;
    }

    public void setPlaceFilterChecked(final long placeId, final boolean checked, final long hotelId) {
        (new Thread(new Runnable() {
            @Override
            public void run() {
                ContentValues values = new ContentValues();
                if (checked) {
                    values.put("checked", 1);
                } else {
                    values.put("checked", 0);
                }

                String where = "hotel_id" + "=" + quoteNumber(hotelId) + " AND " + "id" + "=" + quoteNumber(placeId);
                // The update broadcast below is sent whether or not this update matched any row.
                DataBaseManager.instance().update("Places", values, where);
                Intent intent = new Intent(BroadcastConstants.SERVICE_UPDATE_PLACES);
                ApplicationProvider.context().sendBroadcast(intent);
            }
        })).start();
    }

    public void getHotelCheckedPlaces() {
        (new Thread(new Runnable() {
            @Override
            public void run() {
                // There is no hotel filter here, so checked places from every hotel are returned.
                // The broadcast below uses the same action as getPlacesForHotelAsync.
                String query = " SELECT " + "*" + " FROM " + "Places" + " WHERE " + "checked" + "=" + quoteNumber(1);
                Cursor cursor = DataBaseManager.instance().select(query);
                ArrayList<Place> placesList = null;
                if (hasData(cursor)) {
                    placesList = new ArrayList<>();
                    while (cursor.moveToNext()) {
                        Place hotelPlace = getPlaceFromCursor(cursor);
                        placesList.add(hotelPlace);
                    }
                    cursor.close();
                }

                Intent intent = new Intent(BroadcastConstants.SERVICE_PLACES_GET_LIST);
                intent.putParcelableArrayListExtra(BroadcastConstants.EXTRA_VALUE, placesList);
                ApplicationProvider.context().sendBroadcast(intent);
            }
        })).start();
    }
}
