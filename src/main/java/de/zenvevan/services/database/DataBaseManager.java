/*
 * Owns the app's single SQLite database. It defines the schema, migrates older files and gives the
 * rest of the app raw select, insert, update and delete calls. instance() lazily builds one shared
 * object. Its constructor first has SQLiteOpenHelper open the file, which runs onCreate for a new
 * file or onUpgrade for an older version, and then opens a separate read-write handle on that same
 * file for the data methods. onCreate and the fall-through switch in onUpgrade must stay in step,
 * so a fresh install and an upgraded one end with the same tables and columns.
 */
package de.zenvevan.services.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDiskIOException;
import android.database.sqlite.SQLiteFullException;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import de.zenvevan.utils.ApplicationProvider;

import java.io.IOException;

/**
 * The SQLiteOpenHelper side is used to create and migrate the file. Reads and writes go through
 * mDataBase rather than the helper's getWritableDatabase().
 */
public class DataBaseManager extends SQLiteOpenHelper {

    private final static String TAG = "DataBaseManager";

    /**
     * The helper compares this with the version stored in the file. For example, a file at 10
     * triggers onUpgrade(db, 10, 13). Raising it needs a new case in onUpgrade that fall-through
     * reaches from the current last case, and the same statements appended to onCreate.
     */
    private static final int DATABASE_VERSION = 13;

    private static final String DATABASE_NAME = "database";

    /**
     * Directory of the helper's own file plus a trailing slash. For example, a database path of
     * .../databases/database gives .../databases/. It is evaluated when the class loads, so
     * ApplicationProvider.context() must already return a usable context at that moment.
     */
    private static final String DATABASE_PATH = ApplicationProvider.context().getDatabasePath(DATABASE_NAME).getParent() + "/";

    /**
     * Rejoins directory and name, so openDataBase opens the very file that the helper created and
     * migrated.
     */
    private static final String FULL_DATABASE_PATH = DATABASE_PATH + DATABASE_NAME;

    /**
     * Shared instance. It stays null until a constructor call completes, so a construction that
     * throws is tried again on the next instance() call.
     */
    private static DataBaseManager sInstance = null;

    /**
     * Read-write handle opened in openDataBase, separate from the helper's internal connection.
     * select, insert, update and delete all use it, so it is set before any caller can reach them.
     */
    private SQLiteDatabase mDataBase;

    private DataBaseManager() {
        // Only records name and version. Nothing touches the file until getReadableDatabase() runs
        // in createDataBase.
        super(ApplicationProvider.context(), DATABASE_NAME, null,
                DATABASE_VERSION);
        try {
            // Must run before openDataBase. It makes the helper create the file and apply onCreate
            // or onUpgrade, and opening with OPEN_READWRITE alone fails if the file does not exist
            // yet.
            createDataBase();

            openDataBase();
        } catch (IOException e) {
            // Only IOException is caught here. SQLException and the SQLite exceptions from both
            // calls are unchecked and leave the constructor, so instance() throws and sInstance
            // stays null.
            e.printStackTrace();
        }
    }

    /**
     * Synchronized on the class, so concurrent first calls build only one instance. The first call
     * does the disk work of creating or migrating the file on the caller's thread.
     */
    public synchronized static DataBaseManager instance() {
        if (sInstance == null)
            sInstance = new DataBaseManager();

        return sInstance;
    }

    private void createDataBase() throws IOException {
        // The returned handle is ignored. The call is made for its side effect of creating or
        // upgrading the file through onCreate or onUpgrade, and the helper keeps that connection
        // cached.
        getReadableDatabase();
    }

    private void openDataBase() throws SQLException {
        // A null factory selects the default cursor factory. Without OPEN_CREATE-style flags the
        // file must already exist, which createDataBase guarantees.
        mDataBase = SQLiteDatabase.openDatabase(FULL_DATABASE_PATH, null,
                SQLiteDatabase.OPEN_READWRITE);
    }

    public Cursor select(String query) {
        // Runs the SQL text as given with no bind arguments, so any values must already be
        // embedded and quoted in query. The caller owns the returned Cursor and must close it.
        return mDataBase.rawQuery(query, null);
    }

    public void insert(String table, ContentValues values) {
        try {
            // The new row id returned by insert is discarded, so callers cannot learn it. Tables
            // without a key accept a repeated row, while the two group tables reject an id already
            // present.
            mDataBase.insert(table, null, values);
        } catch (SQLiteFullException e) {
            // Disk-full and I/O failures are logged under a fixed tag, not TAG, and the row is
            // simply not written. Any other exception reaches the caller.
            Log.e("Custom calendar Manager", e.getMessage());
        } catch (SQLiteDiskIOException e) {
            Log.e("Custom calendar Manager", e.getMessage());
        }
    }

    public int update(String table, ContentValues values, String where) {
        // Stays 0 when one of the caught exceptions occurs. A result of 0 can therefore mean
        // either that no row matched or that the write failed.
        int returnValue = 0;
        try {
            // where is raw SQL without arguments: for example "id = 5" changes only rows whose id
            // is 5, and a null where changes every row of the table. The return value is the
            // number of rows changed.
            returnValue = mDataBase.update(table, values, where, null);
        } catch (SQLiteFullException e) {
            Log.e("Custom calendar Manager", e.getMessage());
        } catch (SQLiteDiskIOException e) {
            Log.e("Custom calendar Manager", e.getMessage());
        }
        return returnValue;
    }

    public void delete(String table, String where) {
        // Nothing is caught here, unlike insert and update, so disk errors reach the caller. A
        // null where deletes every row in the table.
        mDataBase.delete(table, where, null);
    }

    /**
     * Called by the helper for a file with no stored version, inside a transaction, so a failing
     * statement leaves no partial schema. It builds the version 13 layout in one pass: base tables
     * first, then the ALTER TABLE steps in the same order as the onUpgrade cases. Columns
     * therefore land in the same order as on an upgraded file, which matters to any code that
     * reads columns by position.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {

        Log.d(TAG, "onCreate");

        db.execSQL("CREATE TABLE " + DBConstants.TABLE_ACTIVITIES + " ("
                + DBConstants.COLUMN_CACHED_IMAGE + " TEXT, "
                + DBConstants.COLUMN_CACHED_THUMB + " TEXT, "
                + DBConstants.COLUMN_FAVORITE + " NUMERIC, "
                + DBConstants.COLUMN_IMAGE + " TEXT, "
                + DBConstants.COLUMN_ID + " NUMERIC, " + DBConstants.COLUMN_TITLE
                + " TEXT, " + DBConstants.COLUMN_DESCRIPTION + " TEXT, "
                + DBConstants.COLUMN_LONGITUDE + " NUMERIC, "
                + DBConstants.COLUMN_LATITUDE + " NUMERIC, "
                + DBConstants.COLUMN_PHONE + " TEXT, " + DBConstants.COLUMN_WEBSITE
                + " TEXT, " + DBConstants.COLUMN_START + " NUMERIC, "
                + DBConstants.COLUMN_END + " NUMERIC, " + DBConstants.COLUMN_LIMIT
                + " NUMERIC, " + DBConstants.COLUMN_THUMB + " TEXT, "
                + DBConstants.COLUMN_RELEVANT + " NUMERIC, "
                + DBConstants.COLUMN_SHOW_START_TIME + " NUMERIC, "
                + DBConstants.COLUMN_SHOW_END_TIME + " NUMERIC" + ")");

        db.execSQL("CREATE TABLE " + DBConstants.TABLE_ACTIVITY_IMAGES + " ("
                + DBConstants.COLUMN_CACHED_IMAGE + " TEXT, "
                + DBConstants.COLUMN_ACTIVITY_ID + " NUMERIC, "
                + DBConstants.COLUMN_IMAGE + " TEXT"
                + ")");

        db.execSQL("CREATE TABLE " + DBConstants.TABLE_CONVENTION + " ("
                + DBConstants.COLUMN_CACHED_THUMB + " TEXT, "
                + DBConstants.COLUMN_CACHED_IMAGE + " TEXT, "
                + DBConstants.COLUMN_WEBSITE + " TEXT, "
                + DBConstants.COLUMN_TEXT + " TEXT, "
                + DBConstants.COLUMN_PHONE + " TEXT, "
                + DBConstants.COLUMN_LONGITUDE + " NUMERIC, "
                + DBConstants.COLUMN_LATITUDE + " NUMERIC, "
                + DBConstants.COLUMN_TITLE + " TEXT, "
                + DBConstants.COLUMN_START + " NUMERIC, "
                + DBConstants.COLUMN_END + " NUMERIC, "
                + DBConstants.COLUMN_CODE + " TEXT, "
                + DBConstants.COLUMN_IMAGE + " TEXT, "
                + DBConstants.COLUMN_THUMB + " TEXT"
                + ")");

        db.execSQL("CREATE TABLE " + DBConstants.TABLE_DIRECTORY + " ("
                + DBConstants.COLUMN_ID + " NUMERIC"
                + ")");

        db.execSQL("CREATE TABLE " + DBConstants.TABLE_FOLDER + " ("
                + DBConstants.COLUMN_ID + " NUMERIC, "
                + DBConstants.COLUMN_NAME + " TEXT, "
                + DBConstants.COLUMN_DIRECTORY_ID + " NUMERIC"
                + ")");

        // Hotels gets a literal zip NUMERIC column here and a zip_code TEXT column later, so both
        // exist and code must name the one it means.
        db.execSQL("CREATE TABLE " + DBConstants.TABLE_HOTELS + " ("
                + DBConstants.COLUMN_CACHED_IMAGE + " TEXT, "
                + DBConstants.COLUMN_CACHED_THUMB + " TEXT, "
                + DBConstants.COLUMN_CHECKED + " NUMERIC, "
                + DBConstants.COLUMN_ID + " NUMERIC, "
                + DBConstants.COLUMN_NAME + " TEXT, "
                + DBConstants.COLUMN_ADDRESS1 + " TEXT, "
                + DBConstants.COLUMN_ADDRESS2 + " TEXT, "
                + "zip NUMERIC, "
                + DBConstants.COLUMN_CITY + " TEXT, "
                + DBConstants.COLUMN_LONGITUDE + " NUMERIC, "
                + DBConstants.COLUMN_LATITUDE + " NUMERIC, "
                + DBConstants.COLUMN_DESCRIPTION + " TEXT, "
                + DBConstants.COLUMN_PHONE + " TEXT, "
                + DBConstants.COLUMN_WEBSITE + " TEXT, "
                + DBConstants.COLUMN_IMAGE + " TEXT, "
                + DBConstants.COLUMN_THUMB + " TEXT, "
                + DBConstants.COLUMN_LOGO + " TEXT, "
                + DBConstants.COLUMN_PLACES_ENABLED + " NUMERIC, "
                + DBConstants.COLUMN_DISTANCE + " NUMERIC, "
                + DBConstants.COLUMN_PHONE_NUMBERS + " TEXT, "
                + DBConstants.COLUMN_PINBOARD_ENABLED + " NUMERIC"
                + ")");

        db.execSQL("CREATE TABLE " + DBConstants.TABLE_INTERESTS + " ("
                + DBConstants.COLUMN_GROUP_ID + " NUMERIC, "
                + DBConstants.COLUMN_NAME + " TEXT, "
                + DBConstants.COLUMN_ID + " NUMERIC, "
                + DBConstants.COLUMN_VALUE + " NUMERIC"
                + ")");

        // INTEGER PRIMARY KEY makes id the rowid. An insert with an id already present fails, and
        // an insert without one gets the next free id. HotelsGroup below works the same way.
        db.execSQL("CREATE TABLE " + DBConstants.TABLE_INTERESTS_GROUP + " ("
                + DBConstants.COLUMN_NAME + " TEXT, "
                + DBConstants.COLUMN_ID + " INTEGER PRIMARY KEY"
                + ")");

        db.execSQL("CREATE TABLE " + DBConstants.TABLE_PAGE + " ("
                + DBConstants.COLUMN_ID + " NUMERIC, "
                + DBConstants.COLUMN_DIRECTORY_ID + " NUMERIC, "
                + DBConstants.COLUMN_FOLDER_ID + " NUMERIC, "
                + DBConstants.COLUMN_TITLES + " TEXT, "
                + DBConstants.COLUMN_TEXT + " TEXT, "
                + DBConstants.COLUMN_LATITUDE + " NUMERIC, "
                + DBConstants.COLUMN_LONGITUDE + " NUMERIC, "
                + DBConstants.COLUMN_PHONE + " TEXT, "
                + DBConstants.COLUMN_WEBSITE + " TEXT, "
                + DBConstants.COLUMN_IMAGE + " TEXT, "
                + DBConstants.COLUMN_THUMB + " TEXT, "
                + DBConstants.COLUMN_CACHED_THUMB + " TEXT, "
                + DBConstants.COLUMN_CACHED_IMAGE + " TEXT"
                + ")");

        db.execSQL("CREATE TABLE " + DBConstants.TABLE_PLACES + " ("
                + DBConstants.COLUMN_HOTEL_ID + " NUMERIC, "
                + DBConstants.COLUMN_ID + " NUMERIC, "
                + DBConstants.COLUMN_NAME + " TEXT, "
                + DBConstants.COLUMN_THUMB + " TEXT"
                + ")");

        db.execSQL("CREATE TABLE " + DBConstants.TABLE_USER + " ("
                + DBConstants.COLUMN_TOKEN + " TEXT, "
                + DBConstants.COLUMN_NAME + " TEXT, "
                + DBConstants.COLUMN_EMAIL + " TEXT, "
                + DBConstants.COLUMN_IMAGE + " TEXT, "
                + DBConstants.COLUMN_FACEBOOK_ID + " TEXT"
                + ")");

        // Pinboard and Posts are named by literals rather than DBConstants. A rename must change
        // these strings here and in deleteTablesFromDataBase together.
        db.execSQL("CREATE TABLE Pinboard ("
                + DBConstants.COLUMN_ID + " NUMERIC, "
                + DBConstants.COLUMN_HTML + " TEXT"
                + ")");

        db.execSQL("CREATE TABLE Posts ("
                + DBConstants.COLUMN_ID + " NUMERIC, "
                + DBConstants.COLUMN_HTML + " TEXT, "
                + "is_subscribed INTEGER"
                + ")");

        // The two image tables use the same statements as case 1 of onUpgrade.
        db.execSQL(
                "CREATE TABLE " + DBConstants.TABLE_HOTEL_IMAGES + " ("
                        + DBConstants.COLUMN_CACHED_IMAGE + " TEXT, "
                        + DBConstants.COLUMN_HOTEL_ID + " NUMERIC, "
                        + DBConstants.COLUMN_IMAGE + " TEXT"
                        + ")"
        );

        db.execSQL(
                "CREATE TABLE " + DBConstants.TABLE_PAGE_IMAGES + " ("
                        + DBConstants.COLUMN_CACHED_IMAGE + " TEXT, "
                        + DBConstants.COLUMN_PAGE_ID + " NUMERIC, "
                        + DBConstants.COLUMN_IMAGE + " TEXT"
                        + ")"
        );

        // From here on, each block repeats one onUpgrade step, cases 2 through 12 in order. A new
        // column must be added both here and in a new case, or fresh and upgraded files diverge.
        db.execSQL("ALTER TABLE " + DBConstants.TABLE_ACTIVITIES + " ADD COLUMN email TEXT");
        db.execSQL("ALTER TABLE " + DBConstants.TABLE_PAGE + " ADD COLUMN email TEXT;");
        db.execSQL("CREATE TABLE " + DBConstants.TABLE_HOTELS_GROUP + " ("
                + DBConstants.COLUMN_NAME + " TEXT, "
                + DBConstants.COLUMN_ID + " INTEGER PRIMARY KEY"
                + ")");
        db.execSQL("ALTER TABLE " + DBConstants.TABLE_HOTELS + " ADD COLUMN group_id NUMERIC;");

        db.execSQL("ALTER TABLE " + DBConstants.TABLE_ACTIVITIES + " ADD COLUMN place TEXT");
        db.execSQL("ALTER TABLE " + DBConstants.TABLE_PAGE + " ADD COLUMN place TEXT;");
        db.execSQL("ALTER TABLE " + DBConstants.TABLE_ACTIVITIES + " ADD COLUMN " + DBConstants.COLUMN_PLACE_NAME + " TEXT");
        db.execSQL("ALTER TABLE " + DBConstants.TABLE_PAGE + " ADD COLUMN " + DBConstants.COLUMN_PLACE_NAME + " TEXT;");
        db.execSQL("ALTER TABLE " + DBConstants.TABLE_FOLDER + " ADD COLUMN " + DBConstants.COLUMN_PARENT_ID + " NUMERIC;");
        db.execSQL("ALTER TABLE " + DBConstants.TABLE_FOLDER + " ADD COLUMN thumb TEXT;");
        db.execSQL("ALTER TABLE " + DBConstants.TABLE_FOLDER + " ADD COLUMN " + DBConstants.COLUMN_CACHED_THUMB + " TEXT;");

        // Recipe must exist before the later ALTER statements that add distance, the css columns
        // and order_index to it.
        db.execSQL("CREATE TABLE " + DBConstants.TABLE_RECIPE + " ("
                + DBConstants.COLUMN_ID + " NUMERIC, "
                + DBConstants.COLUMN_DIRECTORY_ID + " NUMERIC, "
                + DBConstants.COLUMN_FOLDER_ID + " NUMERIC, "
                + DBConstants.COLUMN_NAME + " TEXT, "
                + DBConstants.COLUMN_PDF_URL + " TEXT, "
                + "template TEXT, "
                + DBConstants.COLUMN_HTML + " TEXT, "
                + DBConstants.COLUMN_THUMB + " TEXT, "
                + DBConstants.COLUMN_CACHED_THUMB + " TEXT "
                + ")");

        db.execSQL("ALTER TABLE " + DBConstants.TABLE_HOTELS + " ADD COLUMN " + DBConstants.COLUMN_HAS_INTERESTS + " NUMERIC");

        db.execSQL("ALTER TABLE " + DBConstants.TABLE_USER + " ADD COLUMN " + DBConstants.COLUMN_IS_REGISTERED + " NUMERIC");

        db.execSQL("ALTER TABLE " + DBConstants.TABLE_HOTELS + " ADD COLUMN " + DBConstants.COLUMN_HAS_INTERNAL_INTERESTS + " NUMERIC");

        db.execSQL("ALTER TABLE " + DBConstants.TABLE_HOTELS + " ADD COLUMN " + DBConstants.COLUMN_CHECK_IN_IS_INTERNAL + " NUMERIC");

        db.execSQL("ALTER TABLE " + DBConstants.TABLE_ACTIVITIES + " ADD COLUMN " + DBConstants.COLUMN_DISTANCE + " NUMERIC");
        db.execSQL("ALTER TABLE " + DBConstants.TABLE_PAGE + " ADD COLUMN " + DBConstants.COLUMN_DISTANCE + " NUMERIC");
        db.execSQL("ALTER TABLE " + DBConstants.TABLE_RECIPE + " ADD COLUMN " + DBConstants.COLUMN_DISTANCE + " NUMERIC");
        db.execSQL("ALTER TABLE " + DBConstants.TABLE_CONVENTION + " ADD COLUMN " + DBConstants.COLUMN_DISTANCE + " NUMERIC");

        db.execSQL("ALTER TABLE " + DBConstants.TABLE_PLACES + " ADD COLUMN " + DBConstants.COLUMN_CHECKED + " NUMERIC");

        // Same layout as the Filter table created in case 8 of onUpgrade.
        db.execSQL("CREATE TABLE " + DBConstants.TABLE_FILTER + " ("
                + DBConstants.COLUMN_ID + " NUMERIC, "
                + DBConstants.COLUMN_DISTANCE + " NUMERIC, "
                + DBConstants.COLUMN_START + " NUMERIC, "
                + DBConstants.COLUMN_END + " NUMERIC, "
                + DBConstants.COLUMN_DAYS + " NUMERIC, "
                + DBConstants.COLUMN_FILTER_HOURS + " NUMERIC, "
                + DBConstants.COLUMN_FILTER_DAYS + " NUMERIC, "
                + DBConstants.COLUMN_FILTER_DISTANCE + " NUMERIC"
                + ")");

        db.execSQL("ALTER TABLE " + DBConstants.TABLE_HOTELS + " ADD COLUMN " + DBConstants.COLUMN_PC_CADDIE_ENABLED + " NUMERIC");

        db.execSQL("ALTER TABLE " + DBConstants.TABLE_ACTIVITIES + " ADD COLUMN " + DBConstants.COLUMN_EXTERNAL_ID + " TEXT");

        db.execSQL("CREATE TABLE " + DBConstants.TABLE_PC_CADDIE_PAGE + " ("
                + DBConstants.COLUMN_ID + " NUMERIC, "
                + DBConstants.COLUMN_DIRECTORY_ID + " NUMERIC, "
                + DBConstants.COLUMN_FOLDER_ID + " NUMERIC, "
                + DBConstants.COLUMN_TITLES + " TEXT, "
                + DBConstants.COLUMN_IMAGE + " TEXT, "
                + DBConstants.COLUMN_THUMB + " TEXT, "
                + DBConstants.COLUMN_CACHED_THUMB + " TEXT, "
                + DBConstants.COLUMN_CACHED_IMAGE + " TEXT"
                + ")");

        db.execSQL("CREATE TABLE " + DBConstants.TABLE_TIME_ANCHOR + " ("
                + DBConstants.COLUMN_HOTEL_ID + " NUMERIC, "
                + DBConstants.COLUMN_HOURS + " NUMERIC, "
                + DBConstants.COLUMN_MINUTES + " NUMERIC"
                + ")");

        // Website is created before its order_index column is added a few steps below, matching
        // the order used in cases 10 and 11.
        db.execSQL("CREATE TABLE " + DBConstants.TABLE_WEBSITE + " ("
                + DBConstants.COLUMN_ID + " NUMERIC, "
                + DBConstants.COLUMN_DIRECTORY_ID + " NUMERIC, "
                + DBConstants.COLUMN_FOLDER_ID + " NUMERIC, "
                + DBConstants.COLUMN_TITLES + " TEXT, "
                + DBConstants.COLUMN_THUMB + " TEXT, "
                + DBConstants.COLUMN_CACHED_THUMB + " TEXT, "
                + DBConstants.COLUMN_URL + " TEXT"
                + ")");

        db.execSQL("ALTER TABLE " + DBConstants.TABLE_RECIPE + " ADD COLUMN " + DBConstants.COLUMN_CSS_URL + " TEXT");
        db.execSQL("ALTER TABLE " + DBConstants.TABLE_RECIPE + " ADD COLUMN " + DBConstants.COLUMN_CSS_CACHED + " TEXT");

        db.execSQL("ALTER TABLE " + DBConstants.TABLE_ACTIVITIES + " ADD COLUMN type TEXT");
        db.execSQL("ALTER TABLE " + DBConstants.TABLE_ACTIVITIES + " ADD COLUMN " + DBConstants.COLUMN_CONVENTION_ID + " TEXT");

        db.execSQL("ALTER TABLE " + DBConstants.TABLE_HOTELS + " ADD COLUMN " + DBConstants.COLUMN_ZIP_CODE + " TEXT");

        db.execSQL("ALTER TABLE " + DBConstants.TABLE_FOLDER + " ADD COLUMN " + DBConstants.COLUMN_ORDER_INDEX + " NUMERIC");
        db.execSQL("ALTER TABLE " + DBConstants.TABLE_PAGE + " ADD COLUMN " + DBConstants.COLUMN_ORDER_INDEX + " NUMERIC");
        db.execSQL("ALTER TABLE " + DBConstants.TABLE_RECIPE + " ADD COLUMN " + DBConstants.COLUMN_ORDER_INDEX + " NUMERIC");
        db.execSQL("ALTER TABLE " + DBConstants.TABLE_WEBSITE + " ADD COLUMN " + DBConstants.COLUMN_ORDER_INDEX + " NUMERIC");
        db.execSQL("ALTER TABLE " + DBConstants.TABLE_PC_CADDIE_PAGE + " ADD COLUMN " + DBConstants.COLUMN_ORDER_INDEX + " NUMERIC");

        // Last step, matching case 12. The schema after it is the full version 13 layout.
        db.execSQL("ALTER TABLE " + DBConstants.TABLE_HOTELS + " ADD COLUMN " + DBConstants.COLUMN_SHOW_OFFERS + " NUMERIC");

    }

    /**
     * Called by the helper inside a transaction when the file's version is below DATABASE_VERSION.
     * Each case holds the changes that lift that version by one. For example, a file at 9 enters
     * at case 9, runs 9, 10, 11 and 12, and stops at the break at version 13. A file at 12 runs
     * only the show_offers step.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Log.d(TAG, "Upgrading database from version " + oldVersion + " to "
                + newVersion + ".");
        if (newVersion > oldVersion) {
            // add fall through below because we apply all following updates
            switch (oldVersion) {
                // A version 1 file lacks both image tables, so both are created before control
                // falls into the version 2 step.
                case 1:
                    db.execSQL(
                            "CREATE TABLE " + DBConstants.TABLE_HOTEL_IMAGES + " ("
                                    + DBConstants.COLUMN_CACHED_IMAGE + " TEXT, "
                                    + DBConstants.COLUMN_HOTEL_ID + " NUMERIC, "
                                    + DBConstants.COLUMN_IMAGE + " TEXT"
                                    + ")"
                    );
                    db.execSQL(
                            "CREATE TABLE " + DBConstants.TABLE_PAGE_IMAGES + " ("
                                    + DBConstants.COLUMN_CACHED_IMAGE + " TEXT, "
                                    + DBConstants.COLUMN_PAGE_ID + " NUMERIC, "
                                    + DBConstants.COLUMN_IMAGE + " TEXT"
                                    + ")"
                    );
                case 2:
                    db.execSQL("ALTER TABLE " + DBConstants.TABLE_ACTIVITIES + " ADD COLUMN email TEXT;");
                    db.execSQL("ALTER TABLE " + DBConstants.TABLE_PAGE + " ADD COLUMN email TEXT;");
                case 3:
                    db.execSQL("CREATE TABLE " + DBConstants.TABLE_HOTELS_GROUP + " ("
                            + DBConstants.COLUMN_NAME + " TEXT, "
                            + DBConstants.COLUMN_ID + " INTEGER PRIMARY KEY"
                            + ")");
                    db.execSQL("ALTER TABLE " + DBConstants.TABLE_HOTELS + " ADD COLUMN group_id NUMERIC;");
                case 4:
                    db.execSQL("ALTER TABLE " + DBConstants.TABLE_ACTIVITIES + " ADD COLUMN place TEXT");
                    db.execSQL("ALTER TABLE " + DBConstants.TABLE_PAGE + " ADD COLUMN place TEXT;");
                    db.execSQL("ALTER TABLE " + DBConstants.TABLE_ACTIVITIES + " ADD COLUMN " + DBConstants.COLUMN_PLACE_NAME + " TEXT");
                    db.execSQL("ALTER TABLE " + DBConstants.TABLE_PAGE + " ADD COLUMN " + DBConstants.COLUMN_PLACE_NAME + " TEXT;");
                    db.execSQL("ALTER TABLE " + DBConstants.TABLE_FOLDER + " ADD COLUMN " + DBConstants.COLUMN_PARENT_ID + " NUMERIC;");
                    db.execSQL("ALTER TABLE " + DBConstants.TABLE_FOLDER + " ADD COLUMN thumb TEXT;");
                    db.execSQL("ALTER TABLE " + DBConstants.TABLE_FOLDER + " ADD COLUMN " + DBConstants.COLUMN_CACHED_THUMB + " TEXT;");
                case 5:
                    // Recipe must be created here before cases 8, 10 and 11 alter it. Fall-through
                    // keeps that order for every starting version below 6.
                    db.execSQL("CREATE TABLE " + DBConstants.TABLE_RECIPE + " ("
                            + DBConstants.COLUMN_ID + " NUMERIC, "
                            + DBConstants.COLUMN_DIRECTORY_ID + " NUMERIC, "
                            + DBConstants.COLUMN_FOLDER_ID + " NUMERIC, "
                            + DBConstants.COLUMN_NAME + " TEXT, "
                            + DBConstants.COLUMN_PDF_URL + " TEXT, "
                            + "template TEXT, "
                            + DBConstants.COLUMN_HTML + " TEXT, "
                            + DBConstants.COLUMN_THUMB + " TEXT, "
                            + DBConstants.COLUMN_CACHED_THUMB + " TEXT "
                            + ")");
                case 6:
                    db.execSQL("ALTER TABLE " + DBConstants.TABLE_HOTELS + " ADD COLUMN " + DBConstants.COLUMN_HAS_INTERESTS + " NUMERIC");
                case 7:
                    db.execSQL("ALTER TABLE " + DBConstants.TABLE_USER + " ADD COLUMN " + DBConstants.COLUMN_IS_REGISTERED + " NUMERIC");
                    db.execSQL("ALTER TABLE " + DBConstants.TABLE_HOTELS + " ADD COLUMN " + DBConstants.COLUMN_HAS_INTERNAL_INTERESTS + " NUMERIC");
                    db.execSQL("ALTER TABLE " + DBConstants.TABLE_HOTELS + " ADD COLUMN " + DBConstants.COLUMN_CHECK_IN_IS_INTERNAL + " NUMERIC");
                case 8:
                    // ADD COLUMN fails if the column already exists, so each step must run exactly
                    // once per file. Fall-through from a single entry point ensures that.
                    db.execSQL("ALTER TABLE " + DBConstants.TABLE_ACTIVITIES + " ADD COLUMN " + DBConstants.COLUMN_DISTANCE + " NUMERIC");
                    db.execSQL("ALTER TABLE " + DBConstants.TABLE_PAGE + " ADD COLUMN " + DBConstants.COLUMN_DISTANCE + " NUMERIC");
                    db.execSQL("ALTER TABLE " + DBConstants.TABLE_RECIPE + " ADD COLUMN " + DBConstants.COLUMN_DISTANCE + " NUMERIC");
                    db.execSQL("ALTER TABLE " + DBConstants.TABLE_CONVENTION + " ADD COLUMN " + DBConstants.COLUMN_DISTANCE + " NUMERIC");

                    db.execSQL("ALTER TABLE " + DBConstants.TABLE_PLACES + " ADD COLUMN " + DBConstants.COLUMN_CHECKED + " NUMERIC");

                    // Same Filter layout as in onCreate. It keeps both the plain days and distance
                    // columns and the filter_ flags.
                    db.execSQL("CREATE TABLE " + DBConstants.TABLE_FILTER + " ("
                            + DBConstants.COLUMN_ID + " NUMERIC, "
                            + DBConstants.COLUMN_DISTANCE + " NUMERIC, "
                            + DBConstants.COLUMN_START + " NUMERIC, "
                            + DBConstants.COLUMN_END + " NUMERIC, "
                            + DBConstants.COLUMN_DAYS + " NUMERIC, "
                            + DBConstants.COLUMN_FILTER_HOURS + " NUMERIC, "
                            + DBConstants.COLUMN_FILTER_DAYS + " NUMERIC, "
                            + DBConstants.COLUMN_FILTER_DISTANCE + " NUMERIC"
                            + ")");
                case 9:
                    db.execSQL("ALTER TABLE " + DBConstants.TABLE_HOTELS + " ADD COLUMN " + DBConstants.COLUMN_PC_CADDIE_ENABLED + " NUMERIC");

                    db.execSQL("ALTER TABLE " + DBConstants.TABLE_ACTIVITIES + " ADD COLUMN " + DBConstants.COLUMN_EXTERNAL_ID + " TEXT");

                    // This page table must exist before case 11 adds order_index to it.
                    db.execSQL("CREATE TABLE " + DBConstants.TABLE_PC_CADDIE_PAGE + " ("
                            + DBConstants.COLUMN_ID + " NUMERIC, "
                            + DBConstants.COLUMN_DIRECTORY_ID + " NUMERIC, "
                            + DBConstants.COLUMN_FOLDER_ID + " NUMERIC, "
                            + DBConstants.COLUMN_TITLES + " TEXT, "
                            + DBConstants.COLUMN_IMAGE + " TEXT, "
                            + DBConstants.COLUMN_THUMB + " TEXT, "
                            + DBConstants.COLUMN_CACHED_THUMB + " TEXT, "
                            + DBConstants.COLUMN_CACHED_IMAGE + " TEXT"
                            + ")");
                case 10:
                    db.execSQL("CREATE TABLE " + DBConstants.TABLE_TIME_ANCHOR + " ("
                            + DBConstants.COLUMN_HOTEL_ID + " NUMERIC, "
                            + DBConstants.COLUMN_HOURS + " NUMERIC, "
                            + DBConstants.COLUMN_MINUTES + " NUMERIC"
                            + ")");

                    // Website is created here so that case 11 can add order_index to it.
                    db.execSQL("CREATE TABLE " + DBConstants.TABLE_WEBSITE + " ("
                            + DBConstants.COLUMN_ID + " NUMERIC, "
                            + DBConstants.COLUMN_DIRECTORY_ID + " NUMERIC, "
                            + DBConstants.COLUMN_FOLDER_ID + " NUMERIC, "
                            + DBConstants.COLUMN_TITLES + " TEXT, "
                            + DBConstants.COLUMN_THUMB + " TEXT, "
                            + DBConstants.COLUMN_CACHED_THUMB + " TEXT, "
                            + DBConstants.COLUMN_URL + " TEXT"
                            + ")");

                    db.execSQL("ALTER TABLE " + DBConstants.TABLE_RECIPE + " ADD COLUMN " + DBConstants.COLUMN_CSS_URL + " TEXT");
                    db.execSQL("ALTER TABLE " + DBConstants.TABLE_RECIPE + " ADD COLUMN " + DBConstants.COLUMN_CSS_CACHED + " TEXT");

                case 11:
                    // The type column is added by a literal name, matching the literal used in
                    // onCreate.
                    db.execSQL("ALTER TABLE " + DBConstants.TABLE_ACTIVITIES + " ADD COLUMN type TEXT");
                    db.execSQL("ALTER TABLE " + DBConstants.TABLE_ACTIVITIES + " ADD COLUMN " + DBConstants.COLUMN_CONVENTION_ID + " TEXT");

                    db.execSQL("ALTER TABLE " + DBConstants.TABLE_HOTELS + " ADD COLUMN " + DBConstants.COLUMN_ZIP_CODE + " TEXT");

                    db.execSQL("ALTER TABLE " + DBConstants.TABLE_FOLDER + " ADD COLUMN " + DBConstants.COLUMN_ORDER_INDEX + " NUMERIC");
                    db.execSQL("ALTER TABLE " + DBConstants.TABLE_PAGE + " ADD COLUMN " + DBConstants.COLUMN_ORDER_INDEX + " NUMERIC");
                    db.execSQL("ALTER TABLE " + DBConstants.TABLE_RECIPE + " ADD COLUMN " + DBConstants.COLUMN_ORDER_INDEX + " NUMERIC");
                    db.execSQL("ALTER TABLE " + DBConstants.TABLE_WEBSITE + " ADD COLUMN " + DBConstants.COLUMN_ORDER_INDEX + " NUMERIC");
                    db.execSQL("ALTER TABLE " + DBConstants.TABLE_PC_CADDIE_PAGE + " ADD COLUMN " + DBConstants.COLUMN_ORDER_INDEX + " NUMERIC");
                case 12:
                    db.execSQL("ALTER TABLE " + DBConstants.TABLE_HOTELS + " ADD COLUMN " + DBConstants.COLUMN_SHOW_OFFERS + " NUMERIC");
                    // The only break after a real step: it stops after the last migration so the
                    // default branch is not reached. A new version's step goes above it, with the
                    // break moved down below that step.
                    break;
                default: // Not implemented we don't know how to migrate. So create a new one
                    // Runs for an old version outside 1 to 12. The listed tables are dropped and
                    // onCreate rebuilds the current schema in the same transaction, so every
                    // stored row is lost.
                    Log.d(TAG, "Unknown version " + oldVersion
                            + ". Creating new database.");
                    deleteTablesFromDataBase(db);
                    onCreate(db);
                    break;
            }
        } else {
            // SQLiteOpenHelper sends downgrades to onDowngrade instead of here. This branch
            // therefore runs only if onUpgrade is called directly with newVersion not above
            // oldVersion.
            Log.d(TAG, "Don't know how to downgrade. "
                    + "Will not touch database and hope they are compatible.");
        }
    }

    /**
     * Takes the handle as a parameter, so it can run inside onUpgrade's transaction. IF EXISTS
     * lets it run against a file at any version without failing on tables that version never had.
     * Only the tables named below are dropped.
     */
    public void deleteTablesFromDataBase(SQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS " + DBConstants.TABLE_ACTIVITIES);
        db.execSQL("DROP TABLE IF EXISTS " + DBConstants.TABLE_ACTIVITY_IMAGES);
        db.execSQL("DROP TABLE IF EXISTS " + DBConstants.TABLE_CONVENTION);
        db.execSQL("DROP TABLE IF EXISTS " + DBConstants.TABLE_DIRECTORY);
        db.execSQL("DROP TABLE IF EXISTS " + DBConstants.TABLE_FOLDER);
        db.execSQL("DROP TABLE IF EXISTS " + DBConstants.TABLE_HOTELS);
        db.execSQL("DROP TABLE IF EXISTS " + DBConstants.TABLE_INTERESTS);
        db.execSQL("DROP TABLE IF EXISTS " + DBConstants.TABLE_INTERESTS_GROUP);
        db.execSQL("DROP TABLE IF EXISTS " + DBConstants.TABLE_PAGE);
        db.execSQL("DROP TABLE IF EXISTS " + DBConstants.TABLE_PLACES);
        db.execSQL("DROP TABLE IF EXISTS " + DBConstants.TABLE_USER);
        db.execSQL("DROP TABLE IF EXISTS Pinboard");
        db.execSQL("DROP TABLE IF EXISTS Posts");
        db.execSQL("DROP TABLE IF EXISTS " + DBConstants.TABLE_HOTELS_GROUP);
        db.execSQL("DROP TABLE IF EXISTS " + DBConstants.TABLE_RECIPE);
        db.execSQL("DROP TABLE IF EXISTS " + DBConstants.TABLE_FILTER);
        db.execSQL("DROP TABLE IF EXISTS " + DBConstants.TABLE_PC_CADDIE_PAGE);
        db.execSQL("DROP TABLE IF EXISTS " + DBConstants.TABLE_TIME_ANCHOR);
        db.execSQL("DROP TABLE IF EXISTS " + DBConstants.TABLE_WEBSITE);
    }
}
