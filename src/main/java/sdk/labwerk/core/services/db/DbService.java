/*
 * Stores Beacon records in one SQLite table through SQLiteOpenHelper and reads them back. Writes
 * go through getContentValues, which fixes how each field is encoded. Every query passes its
 * cursor to getBeaconsFromCursor, which reads columns by position, so both depend on the column
 * order in BeaconTable.CREATE_QUERY. getBeaconsMatch builds one parameterized query that finds
 * stored beacons matching a set of scanned ones.
 */
package sdk.labwerk.core.services.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import sdk.labwerk.core.model.api.Beacon;
import sdk.labwerk.core.services.db.tables.BeaconTable;

public class DbService extends SQLiteOpenHelper {

    public static final String DATABASE_NAME = "beacons_db";
    /**
     * Format pattern that takes a table name; BeaconTable reads it to build its drop statement.
     */
    public static String DROP_TABLE_PATTER = "DROP TABLE IF EXISTS %s";
    private static final int DATABASE_VERSION = 1;

    public DbService(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    // Creating Tables
    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(BeaconTable.CREATE_QUERY);
    }

    // Upgrading database
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Any version change drops the table and recreates it empty, so stored beacons do not
        // survive an upgrade.
        db.execSQL(BeaconTable.DROP_QUERY);
        onCreate(db);
    }

    public List<Beacon> getVisibleBeacons() {
        // getContentValues stores status as the text 'true' or 'false', so this string match
        // selects beacons saved with status true.
        String selectQuery = "SELECT  * FROM beacons WHERE status = 'true'";
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        return getBeaconsFromCursor(cursor);
    }

    public List<Beacon> getBeacons() {
        String selectQuery = "SELECT  * FROM beacons";
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        return getBeaconsFromCursor(cursor);
    }

    public void addBeacons(List<Beacon> beaconList) {
        SQLiteDatabase db = this.getWritableDatabase();
        // One transaction covers the whole list; insert returns -1 instead of throwing when a row
        // fails, such as on a duplicate id, so that row is skipped and the rest still commit.
        db.beginTransaction();
        try {
            for (Beacon beacon : beaconList) {
                ContentValues values = getContentValues(beacon);
                db.insert(BeaconTable.NAME, null, values);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
            // The database is closed after the batch, so the next call reopens it through
            // getWritableDatabase.
            db.close();
        }
    }

    public List<Beacon> getBeaconsMatch(Collection<Beacon> hardwareBeacons) {
        List<Beacon> hardwareBeconsList = new ArrayList<Beacon>(hardwareBeacons);
        // Scanned values are bound as parameters rather than concatenated into the SQL
        List<String> selectionArgs = new ArrayList<String>();
        StringBuilder selectQuery = new StringBuilder();
        selectQuery.append("SELECT  * FROM ").append(BeaconTable.NAME).append(" WHERE ");
        for (int i = 0; i < hardwareBeconsList.size(); i++) {
            Beacon hardwareBecon = hardwareBeconsList.get(i);

            // Each beacon adds one parenthesized group with four placeholders, joined by OR; two
            // beacons give two groups and eight arguments.
            selectQuery.append(" ( ")
                    .append(BeaconTable.EntryColumns.UUID)
                    .append(" = ?").append(" AND ").
                    append(BeaconTable.EntryColumns.MAJOR).
                    append(" = ?").append(" AND ").
                    append(BeaconTable.EntryColumns.MINOR).append(" = ?").
                    append(" AND ").append(BeaconTable.EntryColumns.RSSI).append(" <= ?").append(" ) ");
            // Argument order must match the placeholder order above: uuid, major, minor, rssi.
            selectionArgs.add(String.valueOf(hardwareBecon.getUuid()));
            selectionArgs.add(String.valueOf(hardwareBecon.getMajor()));
            selectionArgs.add(String.valueOf(hardwareBecon.getMinor()));
            // A stored row matches only when its rssi is at most the scanned value, e.g. a stored
            // -70 matches a scan of -60 but not a scan of -80.
            selectionArgs.add(String.valueOf(hardwareBecon.getRssi()));
            if (i != hardwareBeconsList.size() - 1) {
                selectQuery.append(" OR ");
            }
        }
        selectQuery.append(" ORDER BY ").append(BeaconTable.EntryColumns.RSSI).append(" DESC ");
        SQLiteDatabase db = this.getWritableDatabase();

        Cursor cursor = db.rawQuery(selectQuery.toString(), selectionArgs.toArray(new String[selectionArgs.size()]));
        return getBeaconsFromCursor(cursor);
    }

    private List<Beacon> getBeaconsFromCursor(Cursor cursor) {
        List<Beacon> beaconList = new ArrayList<Beacon>();
        if (cursor.moveToFirst()) {
            do {
                Beacon beacon = new Beacon();
                // Indices 0 to 8 follow the CREATE_QUERY order: id, name, uuid, major, minor,
                // status, x, y, rssi.
                beacon.setId(Integer.parseInt(cursor.getString(0)));
                beacon.setName(cursor.getString(1));
                beacon.setUuid(cursor.getString(2));
                beacon.setMajor(cursor.getString(3));
                beacon.setMinor(cursor.getString(4));
                // Boolean.parseBoolean gives true only for 'true' in any letter case; anything
                // else, null included, becomes false.
                beacon.setStatus(Boolean.parseBoolean(cursor.getString(5)));
                beacon.setX(cursor.getString(6));
                beacon.setY(cursor.getString(7));
                beacon.setRssi(cursor.getInt(8));
                beaconList.add(beacon);
            } while (cursor.moveToNext());
        }
        // The cursor is closed here for every caller, including when no rows match and an empty
        // list is returned.
        cursor.close();
        return beaconList;
    }

    private ContentValues getContentValues(Beacon beacon) {
        ContentValues values = new ContentValues();
        values.put(BeaconTable.EntryColumns.ID, beacon.getId());
        values.put(BeaconTable.EntryColumns.NAME, beacon.getName());
        values.put(BeaconTable.EntryColumns.UUID, beacon.getUuid());
        values.put(BeaconTable.EntryColumns.MAJOR, beacon.getMajor());
        values.put(BeaconTable.EntryColumns.MINOR, beacon.getMinor());
        values.put(BeaconTable.EntryColumns.STATUS, String.valueOf(beacon.isStatus()));
        values.put(BeaconTable.EntryColumns.X, beacon.getRawX());
        values.put(BeaconTable.EntryColumns.Y, beacon.getRawY());
        values.put(BeaconTable.EntryColumns.RSSI, beacon.getRssi());
        return values;
    }
}
