/*
 * Persists Convention rows in a table named "Convention" through the DataBaseManager singleton,
 * turning each Convention field into a column and back. getValuesFromConvention and
 * getConventionFromCursor are the two halves of that mapping: every write goes through the first,
 * and getUserConventions reads all rows and rebuilds objects with the second before handing them
 * to the callback. getUserConventions, saveConventionsList and addConvention each start a new
 * thread and return at once, while removeConvention and deleteConventions run on the caller's
 * thread. The threads are not coordinated, so a read started right after a save may run before,
 * during or after the replacement.
 */
package de.zenvevan.services.database.managers;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;

import de.zenvevan.R;
import de.zenvevan.data.Convention;
import de.zenvevan.services.callbacks.DataBaseCallback;
import de.zenvevan.services.database.DataBaseManager;
import de.zenvevan.services.webservice.response.ConventionRestResponse;
import de.zenvevan.utils.ApplicationProvider;
import de.zenvevan.utils.UtilsDate;

import java.util.ArrayList;

/**
 * Class for managing the database persistence of the Convention table
 */
public class DBConvention extends DBBaseManager {

    /**
     * Load last Conventions from database and then it return them through callback
     *
     * @param conventionCallback callback to return the database data
     */
    public void getUserConventions(final DataBaseCallback<ConventionRestResponse> conventionCallback) {
        // The whole query and both callback calls run on this worker thread; the result reaches
        // the caller only through the callback's deliver methods.
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                Cursor cursor = DataBaseManager.instance().select(" SELECT " + "*" + " FROM " + "Convention");

                ArrayList<Convention> conventionsList = new ArrayList<Convention>();
                // The cursor is closed only inside this branch, after every row is read; when
                // hasData rejects the cursor the list simply stays empty.
                if (hasData(cursor)) {
                    while (cursor.moveToNext()) {
                        conventionsList.add(getConventionFromCursor(cursor));
                    }
                    cursor.close();
                }

                // An empty table is reported as an error carrying the log_in_convention string, so
                // a success response never holds an empty list.
                if (conventionsList.isEmpty()) {
                    conventionCallback.deliverResponseErrorOnMainThread(ApplicationProvider.context().getString(R.string.log_in_convention));
                } else {
                    ConventionRestResponse response = new ConventionRestResponse();
                    response.setConventionsList(conventionsList);
                    conventionCallback.deliverResponseOnMainThread(response);
                }
            }
        });
        thread.start();
    }


    /**
     * Save Conventions in the database, replacing the stored ones
     *
     * @param conventionsList conventions to be saved
     */
    public void saveConventionsList(final ArrayList<Convention> conventionsList) {
        if (conventionsList != null) {
            Thread thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    // A null where clause clears every row, then each convention is inserted in
                    // list order, so the stored set ends up equal to the list; an empty list
                    // leaves the table empty.
                    DataBaseManager.instance().delete("Convention", null);
                    for (Convention convention : conventionsList) {
                        DataBaseManager.instance().insert("Convention", getValuesFromConvention(convention));
                    }
                }
            });
            thread.start();
        }
    }

    /**
     * Insert one convention without taking care of the rest of the database
     *
     * @param convention convention to be saved
     */
    public void addConvention(final Convention convention) {
        // A null convention is ignored; no stored row is checked or removed first, so adding a
        // code already present inserts another row.
        if (convention != null) {
            Thread thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    DataBaseManager.instance().insert("Convention", getValuesFromConvention(convention));
                }
            });
            thread.start();
        }
    }

    /**
     * Remove one convention without taking care of the rest of the database
     */
    public void removeConvention(String conventionCode) {
        // The code is escaped and quoted by sqlEscapeString, e.g. AB'1 becomes 'AB''1' and the
        // clause reads code='AB''1'; for a null code the concatenation yields the clause
        // code=null.
        DataBaseManager.instance().delete("Convention", "code=" + (conventionCode != null ? DatabaseUtils.sqlEscapeString(conventionCode) : null));
    }

    /**
     * Get the convention content values
     *
     * @param convention convention to convert
     * @return ContentValues with all values that we want to insert
     */
    public ContentValues getValuesFromConvention(Convention convention) {

        ContentValues values = new ContentValues();

        values.put("code", convention.getCode());
        values.put("title", convention.getTitle());
        values.put("image", convention.getImageUrl());
        values.put("thumb", convention.getThumbUrl());
        // Both cached columns are reset to empty strings on every insert, and
        // getConventionFromCursor never reads them back.
        values.put("cached_thumb", "");
        values.put("cached_image", "");
        // Start and end are stored as millis from UtilsDate.getLocalMillis and rebuilt with
        // getLocalDateTimeFromMillis in getConventionFromCursor, so the two conversions must stay
        // paired.
        values.put("start", UtilsDate.getLocalMillis(convention.getStart()));
        values.put("end", UtilsDate.getLocalMillis(convention.getEnd()));
        values.put("text", convention.getText());
        values.put("website", convention.getWebsite());
        values.put("latitude", convention.getLatitude());
        values.put("longitude", convention.getLongitude());
        values.put("phone", convention.getPhone());
        values.put("distance", convention.getDistance());

        return values;
    }

    /**
     * Empties the whole table on the caller's thread and returns only after the delete.
     */
    public void deleteConventions() {
        DataBaseManager.instance().delete("Convention", null);
    }

    /**
     * From cursor to object
     *
     * @param cursor data from database
     * @return Convention object
     */
    public Convention getConventionFromCursor(Cursor cursor) {
        Convention convention = new Convention();
        // Columns are found by name, so their order in the table does not matter, but each name
        // must match the key written in getValuesFromConvention.
        convention.setCode(cursor.getString(cursor.getColumnIndex("code")));
        convention.setTitle(cursor.getString(cursor.getColumnIndex("title")));
        convention.setImageUrl(cursor.getString(cursor.getColumnIndex("image")));
        convention.setThumbUrl(cursor.getString(cursor.getColumnIndex("thumb")));
        convention.setStart(UtilsDate.getLocalDateTimeFromMillis(cursor.getLong(cursor.getColumnIndex("start"))));
        convention.setEnd(UtilsDate.getLocalDateTimeFromMillis(cursor.getLong(cursor.getColumnIndex("end"))));
        convention.setText(cursor.getString(cursor.getColumnIndex("text")));
        convention.setLatitude(cursor.getDouble(cursor.getColumnIndex("latitude")));
        convention.setLongitude(cursor.getDouble(cursor.getColumnIndex("longitude")));
        convention.setWebsite(cursor.getString(cursor.getColumnIndex("website")));
        convention.setPhone(cursor.getString(cursor.getColumnIndex("phone")));
        convention.setDistance(cursor.getDouble(cursor.getColumnIndex("distance")));
        return convention;
    }
}
