/*
 * Central list of the SQLite table and column names that DataBaseManager splices into its CREATE
 * TABLE, ALTER TABLE and DROP TABLE statements, and that callers can use as query text and
 * ContentValues keys. Each value is the exact identifier stored in the database file. Changing a
 * string here therefore renames nothing in an existing file: old files keep the old name, and
 * statements built from the new string fail unless a migration step in DataBaseManager also
 * renames the table or column.
 */
package de.zenvevan.services.database;

public class DBConstants {

    /**
     * Table names. Pinboard and Posts are created from literal strings in DataBaseManager, so they
     * have no constant here and must be matched by hand.
     */
    public static final String TABLE_ACTIVITIES = "Activities";
    public static final String TABLE_DIRECTORY = "Directory";
    public static final String TABLE_HOTELS = "Hotels";
    public static final String TABLE_CONVENTION = "Convention";
    public static final String TABLE_PLACES = "Places";
    public static final String TABLE_ACTIVITY_IMAGES = "ActivityImages";
    public static final String TABLE_HOTEL_IMAGES = "HotelImages";
    public static final String TABLE_PAGE_IMAGES = "PageImages";
    public static final String TABLE_PAGE = "Page";
    public static final String TABLE_FOLDER = "Folder";
    public static final String TABLE_USER = "User";
    public static final String TABLE_HOTELS_GROUP = "HotelsGroup";
    public static final String TABLE_RECIPE = "Recipe";
    public static final String TABLE_TIME_ANCHOR = "TimeAnchor";
    public static final String TABLE_PC_CADDIE_PAGE = "PcCaddiePage";
    public static final String TABLE_WEBSITE = "Website";


    /**
     * The group table keys on id as INTEGER PRIMARY KEY. Interests rows point at a group through
     * group_id.
     */
    public static final String TABLE_INTERESTS_GROUP = "InterestsGroup";
    public static final String TABLE_INTERESTS = "Interests";

    public static final String TABLE_FILTER = "Filter";


    /**
     * cached_image and cached_thumb sit beside image and thumb in the same rows of tables such as
     * Activities and Hotels.
     */
    public static final String COLUMN_CACHED_IMAGE = "cached_image";

    public static final String COLUMN_CACHED_THUMB = "cached_thumb";

    public static final String COLUMN_CHECKED = "checked";

    /**
     * id is NUMERIC in every table except InterestsGroup and HotelsGroup, where it is INTEGER
     * PRIMARY KEY. Elsewhere nothing stops two rows from sharing an id.
     */
    public static final String COLUMN_ID = "id";

    public static final String COLUMN_TITLE = "title";

    public static final String COLUMN_DESCRIPTION = "description";

    public static final String COLUMN_LONGITUDE = "longitude";

    public static final String COLUMN_LATITUDE = "latitude";

    public static final String COLUMN_PHONE = "phone";

    public static final String COLUMN_WEBSITE = "website";

    public static final String COLUMN_EMAIL = "email";

    public static final String COLUMN_START = "start";

    public static final String COLUMN_END = "end";

    /**
     * The constant name and the column name differ, so SQL text must say limitation.
     */
    public static final String COLUMN_LIMIT = "limitation";

    public static final String COLUMN_IMAGE = "image";

    public static final String COLUMN_THUMB = "thumb";

    public static final String COLUMN_ACTIVITY_ID = "activity_id";

    /**
     * Spelled in camel case without an underscore, like directoryId, unlike most column names
     * here.
     */
    public static final String COLUMN_FOLDER_ID = "folderId";

    /**
     * Holds the same string as COLUMN_TITLE, so both name one title column. Page, Website and the
     * other page table use this constant in their CREATE statements.
     */
    public static final String COLUMN_TITLES = "title";

    public static final String COLUMN_CODE = "code";

    public static final String COLUMN_CITY = "city";

    public static final String COLUMN_ADDRESS1 = "address1";

    public static final String COLUMN_ADDRESS2 = "address2";

    public static final String COLUMN_TEXT = "text";

    public static final String COLUMN_NAME = "name";

    public static final String COLUMN_ZIP_CODE = "zip_code";

    public static final String COLUMN_FACEBOOK_ID = "facebook_id";

    public static final String COLUMN_TOKEN = "token";

    public static final String COLUMN_HTML = "html";

    public static final String COLUMN_OBJECT_ID = "object_id";

    public static final String COLUMN_GROUP_ID = "group_id";

    public static final String COLUMN_VALUE = "value";

    public static final String COLUMN_PAGE_ID = "page_id";

    public static final String COLUMN_HOTEL_ID = "hotel_id";

    public static final String COLUMN_BANDEROLE = "banderole";

    public static final String COLUMN_LOGO = "logo";

    public static final String COLUMN_DIRECTORY_ID = "directoryId";

    public static final String COLUMN_PLACE = "place";

    public static final String COLUMN_PLACE_NAME = "place_name";

    public static final String COLUMN_PARENT_ID = "parent_id";

    public static final String COLUMN_CACHED_FILE = "cached_file";

    public static final String COLUMN_PHONE_NUMBERS = "phone_numbers";

    public static final String COLUMN_PINBOARD_ENABLED = "pinboard_enabled";

    public static final String COLUMN_RELEVANT = "relevant";

    public static final String COLUMN_PDF_URL = "pdf_url";

    public static final String COLUMN_FAVORITE = "favorite";

    public static final String COLUMN_DISTANCE = "distance";

    public static final String COLUMN_SIZE = "size";

    public static final String COLUMN_DAYS = "days";

    public static final String COLUMN_HOURS = "hours";

    public static final String COLUMN_MINUTES = "minutes";

    public static final String COLUMN_END_COLOR = "end_color";

    public static final String COLUMN_START_COLOR = "start_color";

    public static final String COLUMN_CSS_URL = "css_url";

    public static final String COLUMN_CSS_CACHED = "css_cached";

    /**
     * These three filter flags belong to the Filter table, next to its plain days and distance
     * columns.
     */
    public static final String COLUMN_FILTER_HOURS = "filter_hours";

    public static final String COLUMN_FILTER_DAYS = "filter_days";

    public static final String COLUMN_FILTER_DISTANCE = "filter_distance";

    /**
     * The stored column is column_type, not a name derived from the constant.
     */
    public static final String COLUMN_CONTENT_TYPE = "column_type";

    public static final String COLUMN_CONVENTION_ID = "convention_id";

    public static final String COLUMN_HAS_INTERESTS = "has_interests";

    public static final String COLUMN_HAS_INTERNAL_INTERESTS = "has_internal_interests";

    public static final String COLUMN_CHECK_IN_IS_INTERNAL = "checkin_is_internal";

    public static final String COLUMN_PLACES_ENABLED = "places_enabled";

    public static final String COLUMN_IS_REGISTERED = "is_registered";

    public static final String COLUMN_EXTERNAL_ID = "ext_id";

    public static final String COLUMN_PC_CADDIE_ENABLED = "pc_caddie_enabled";

    public static final String COLUMN_TYPE = "type";

    public static final String COLUMN_URL = "url";

    public static final String COLUMN_DATA_URL = "data_url";

    public static final String COLUMN_IMAGE_TYPE = "image_type";

    /**
     * Added in the step from version 12 to Folder, Page, Recipe, Website and one further page
     * table, both in onCreate and in onUpgrade.
     */
    public static final String COLUMN_ORDER_INDEX = "order_index";

    public static final String COLUMN_SHOW_OFFERS = "show_offers";

    public static final String COLUMN_SHOW_START_TIME = "show_start_time";

    public static final String COLUMN_SHOW_END_TIME = "show_end_time";

    /**
     * Blocks instantiation, so the class serves only as a namespace for its static constants.
     */
    private DBConstants() {

    }
}
