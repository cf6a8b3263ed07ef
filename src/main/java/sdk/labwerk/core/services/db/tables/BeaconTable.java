/*
 * Holds the SQL text and column names for the beacons table that DbService uses.
 */
package sdk.labwerk.core.services.db.tables;

import android.provider.BaseColumns;

import sdk.labwerk.core.services.db.DbService;

public final class BeaconTable {
    public static final String NAME = "beacons";
    /**
     * Built once at class load from the DbService pattern, giving DROP TABLE IF EXISTS beacons.
     */
    public static String DROP_QUERY = String.format(DbService.DROP_TABLE_PATTER, NAME);
    /**
     * Column order here fixes the cursor indices DbService reads. Only id and rssi are INTEGER,
     * and every other field is stored as text.
     */
    public static String CREATE_QUERY = "CREATE TABLE " + NAME + "(" +
            EntryColumns.ID + " INTEGER PRIMARY KEY," +
            EntryColumns.NAME + " TEXT," +
            EntryColumns.UUID + " TEXT," +
            EntryColumns.MAJOR + " TEXT," +
            EntryColumns.MINOR + " TEXT," +
            EntryColumns.STATUS + " TEXT," +
            EntryColumns.X + " TEXT," +
            EntryColumns.Y + " TEXT," +
            EntryColumns.RSSI + " INTEGER )";


    /**
     * The table uses its own id column rather than the _ID name inherited from BaseColumns.
     */
    public static abstract class EntryColumns implements BaseColumns {
        public static final String ID = "id";
        public static final String NAME = "name";
        public static final String UUID = "uuid";
        public static final String MAJOR = "major";
        public static final String MINOR = "minor";
        public static final String STATUS = "status";
        public static final String X = "x";
        public static final String Y = "y";
        public static final String RSSI = "rssi";
    }
}
