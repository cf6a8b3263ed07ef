/*
 * Keeps the app's settings, tokens and cache tags in one private SharedPreferences file, reached
 * through a lazily created singleton. Every key is built by prefixing a suffix with the
 * application package. The user token, the entity tags and the elapsed-time value are cached in
 * fields after the first read, so later getters skip the storage lookup. Setters for those write
 * to storage with commit() and then refresh the cache. The stored login email and password go
 * through Utils encrypt and decrypt with this class's cipher, key and salt, and the other values
 * are read straight from storage on each call.
 */
package de.zenvevan.managers;

import android.content.Context;
import android.content.SharedPreferences;

import de.zenvevan.utils.ApplicationProvider;
import de.zenvevan.utils.Utils;

import java.util.Calendar;
import java.util.Locale;

public class PreferencesManager {

    /**
     * Name of the preferences file opened in the constructor; changing it starts from an empty
     * file and leaves old values unread.
     */
    private static final String PREFERENCE_NAME = ApplicationProvider.appPackage() + ".preferences";
    private static final String PREFERENCE_USER_TOKEN = ApplicationProvider.appPackage()
            + ".pref.user.token";

    private static final String PREFERENCE_LAST_OPENED_DATE = ApplicationProvider.appPackage()
            + ".pref.app.last.opened";

    public static final String PREFERENCE_HOTEL_LIST = ApplicationProvider.appPackage()
            + ".etag.hotel.list";

    public static final String PREFERENCE_HOTEL_CHECKED = ApplicationProvider.appPackage()
            + ".etag.hotel.checked";

    public static final String PREFERENCE_INTERESTS_LIST = ApplicationProvider.appPackage()
            + ".etag.interests.list";

    public static final String PREFERENCE_INTERESTS_USER = ApplicationProvider.appPackage()
            + ".etag.interests.user";

    public static final String PREFERENCE_CONVENTIONS_USER = ApplicationProvider.appPackage()
            + ".etag.conventions.user";

    public static final String PREFERENCES_ACTIVITIES_GET = ApplicationProvider.appPackage()
            + ".etag.activities.get";

    public static final String PREFERENCE_DIRECTORY = ApplicationProvider.appPackage()
            + "etag.directory.get";

    public static final String PREFERENCE_PINBOARD_ALL_POSTS = ApplicationProvider.appPackage()
            + "etag.pinboard.all.posts";

    public static final String PREFERENCE_PINBOARD_MY_POSTS = ApplicationProvider.appPackage()
            + "etag.pinboard.my.posts";

    public static final String PREFERENCES_FACEBOOK_TOKEN = ApplicationProvider.appPackage()
            + ".facebook.token";

    public static final String PREFERENCES_FACEBOOK_EXPIRES = ApplicationProvider.appPackage()
            + ".facebook.expires";

    public static final String PREFERENCE_FILTER_INTERESTS = ApplicationProvider.appPackage()
            + ".preference.filter.interests";

    public static final String PREFERENCE_FILTER_PLACES = ApplicationProvider.appPackage()
            + ".preference.filter.places";

    public static final String PREFERENCE_FIRST_START = ApplicationProvider.appPackage()
            + ".preference.first.app.start";

    public static final String PREFERENCE_SHOW_USER = ApplicationProvider.appPackage()
            + "preference.show.user";

    public static final String PREFERENCE_PC_CADDIE_LOGIN_INIT_VECTOR = ApplicationProvider.appPackage()
            + ".pc.caddie.init.vector.";

    public static final String PREFERENCE_PC_CADDIE_LOGIN_TOKEN = ApplicationProvider.appPackage()
            + ".pc.caddie.token";

    public static final String PREFERENCE_PC_CADDIE_EMAIL = ApplicationProvider.appPackage()
            + ".pc.caddie.email.";

    public static final String PREFERENCE_PC_CADDIE_PASS = ApplicationProvider.appPackage()
            + ".pc.caddie.pass";

    public static final String PREFERENCE_GCM_REGISTRATION_ID = ApplicationProvider.appPackage()
            + "gcm.registration.id";

    private static final String PREFERENCE_GCM_APP_VERSION = ApplicationProvider.appPackage()
            + "gcm.app.version";

    public static final String PREFERENCE_ACTIVE_ANDROID_ORM_DATABASE_CURRENT_VERSION =
            ApplicationProvider.appPackage() + "active.android.orm.database.version";

    /**
     * Transformation passed to Utils on both encrypt and decrypt, so values saved under one
     * setting will not decode under another.
     */
    private static final String CIPHER = "AES/ECB/PKCS5padding";

    /**
     * Used together with SALT for every encrypt and decrypt call; both must stay unchanged for
     * stored email and password to decode.
     */
    private static final String KEY = "<ENCRYPTION_KEY>";

    private static final String SALT = "<ENCRYPTION_SALT>";

    /**
     * Set on the first call to instance() and reused after that.
     */
    private static PreferencesManager sInstance = null;

    private SharedPreferences mPreferenceManager;

    private PreferencesManager() {
        // Requires ApplicationProvider to already supply a context, so instance() cannot be called
        // before the application is set up.
        Context context = ApplicationProvider.context();
        mPreferenceManager = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
    }

    public static PreferencesManager instance() {
        // The first call opens the preferences file, and every later call returns that same
        // object.
        if (sInstance == null) {
            sInstance = new PreferencesManager();
        }
        return sInstance;
    }

    /**
     * User access token.
     */
    private String mUserToken;

    public String getUserToken() {
        // A null cache means no read has happened yet; if no token is stored, the read repeats on
        // every call until one is set.
        if (mUserToken == null) {
            mUserToken = mPreferenceManager.getString(PREFERENCE_USER_TOKEN, null);
        }
        return mUserToken;
    }

    public void setUserToken(String userToken) {
        // Null is ignored, so this setter can never clear a stored token and the cached one stays
        // in place.
        if (userToken != null) {
            mPreferenceManager.edit().putString(PREFERENCE_USER_TOKEN, userToken).commit();
            mUserToken = userToken;
        }
    }

    public void saveLastOpenedDate(Calendar calendar) {
        // Stored as epoch milliseconds; getMillisPassedFromLastActivity subtracts it from the
        // current time.
        mPreferenceManager.edit().putLong(PREFERENCE_LAST_OPENED_DATE, calendar.getTimeInMillis()).commit();
    }

    public boolean isFirstStart() {
        // Returns true until setFirstStart writes false, and nothing in this class sets it back to
        // true.
        return mPreferenceManager.getBoolean(PREFERENCE_FIRST_START, true);
    }

    public void setFirstStart() {
        mPreferenceManager.edit().putBoolean(PREFERENCE_FIRST_START, false).commit();
    }

    public void saveLastDateAndResetTime() {
        saveLastOpenedDate(Calendar.getInstance());
        // Clearing the cache makes the next getMillisPassedFromLastActivity call recompute from
        // the date saved just above.
        mMillisPassed = 0;
    }

    public long getMillisPassedFromLastActivity() {
        // The value is computed only while the cache is zero or below. For example, a stored value
        // of 1000 and a current time of 61000 give 60000, and that number is returned unchanged
        // until saveLastDateAndResetTime runs. When no date is stored, the result is 0 and the
        // check repeats on each call.
        if (mMillisPassed <= 0) {
            long millis = mPreferenceManager.getLong(PREFERENCE_LAST_OPENED_DATE, 0);
            mMillisPassed = millis > 0 ? Calendar.getInstance().getTimeInMillis() - millis : 0;
        }
        return mMillisPassed;
    }

    private long mMillisPassed = 0;

    private String mUserLanguage;

    public String getUserLanguage() {
        if (mUserLanguage == null) {
            // Read once from the device's default locale, so a locale change made later is not
            // seen by this object.
            mUserLanguage = Locale.getDefault().getLanguage();
        }
        return mUserLanguage;
    }

    /**
     * Indicates the first run of the App.
     *
     * @return <code>true</code> if is first run, <code>false</code> otherwise.
     */
    public boolean isFirstRun() {
        // Based only on whether a user token is stored, and separate from the isFirstStart flag.
        return getUserToken() == null;
    }

    /***
     * Etag stuff
     */

    private String mEtagHotelsList = null;

    /**
     * Each tag field mirrors its stored key; null means it has not been read yet or nothing is
     * stored.
     */
    private String mEtagHotelChecked = null;

    private String mEtagInterestsList = null;

    private String mEtagInterestsUser = null;

    private String mConventionsUserCacheKey = null;

    private String mActivitiesGetCacheKey = null;

    private String mDirectoryGetCacheKey = null;

    private String mEtagPinboardAllPosts = null;

    private String mEtagPinboardMyPosts = null;

    private String mEtagShowUser = null;

    public void setHotelsListEtag(String etag) {
        // Accepts null, which removes the key in SharedPreferences; the cache becomes null too, so
        // the next getter reads storage again.
        mPreferenceManager.edit().putString(PREFERENCE_HOTEL_LIST, etag).commit();
        mEtagHotelsList = etag;
    }

    public void setHotelCheckedEtag(String etag) {
        mPreferenceManager.edit().putString(PREFERENCE_HOTEL_CHECKED, etag).commit();
        mEtagHotelChecked = etag;
    }

    public void setInterestListEtag(String etag) {
        mPreferenceManager.edit().putString(PREFERENCE_INTERESTS_LIST, etag).commit();
        mEtagInterestsList = etag;
    }

    public void setInterestUserEtag(String etag) {
        mPreferenceManager.edit().putString(PREFERENCE_INTERESTS_USER, etag).commit();
        mEtagInterestsUser = etag;
    }

    public void setPinboardGetAllPostsEtag(String etag) {
        mPreferenceManager.edit().putString(PREFERENCE_PINBOARD_ALL_POSTS, etag).commit();
        mEtagPinboardAllPosts = etag;
    }

    public void setPinboardGetMyPostsEtag(String etag) {
        mPreferenceManager.edit().putString(PREFERENCE_PINBOARD_MY_POSTS, etag).commit();
        mEtagPinboardMyPosts = etag;
    }

    public void setShowUserEtag(String etag) {
        mPreferenceManager.edit().putString(PREFERENCE_SHOW_USER, etag).commit();
        mEtagShowUser = etag;
    }

    public String getHotelsListEtag() {
        // The same lazy pattern is used by every tag getter below: read storage once, then return
        // the cached field.
        if (mEtagHotelsList == null) {
            mEtagHotelsList = mPreferenceManager.getString(PREFERENCE_HOTEL_LIST, null);
        }
        return mEtagHotelsList;
    }

    public String getHotelCheckedEtag() {
        if (mEtagHotelChecked == null) {
            mEtagHotelChecked = mPreferenceManager.getString(PREFERENCE_HOTEL_CHECKED, null);
        }
        return mEtagHotelChecked;
    }

    public String getInterestsListEtag() {
        if (mEtagInterestsList == null) {
            mEtagInterestsList = mPreferenceManager.getString(PREFERENCE_INTERESTS_LIST, null);
        }
        return mEtagInterestsList;
    }

    public String getInterestsUserEtag() {
        if (mEtagInterestsUser == null) {
            mEtagInterestsUser = mPreferenceManager.getString(PREFERENCE_INTERESTS_USER, null);
        }
        return mEtagInterestsUser;
    }

    public String getPinboardGetAllPostsEtag() {
        if (mEtagPinboardAllPosts == null) {
            mEtagPinboardAllPosts = mPreferenceManager.getString(PREFERENCE_PINBOARD_ALL_POSTS, null);
        }
        return mEtagPinboardAllPosts;
    }

    public String getPinboardGetMyPostsEtag() {
        if (mEtagPinboardMyPosts == null) {
            mEtagPinboardMyPosts = mPreferenceManager.getString(PREFERENCE_PINBOARD_MY_POSTS, null);
        }
        return mEtagPinboardMyPosts;
    }

    public String getShowUserEtag() {
        if (mEtagShowUser == null) {
            mEtagShowUser = mPreferenceManager.getString(PREFERENCE_SHOW_USER, null);
        }
        return mEtagShowUser;
    }

    public void saveFBToken(String token){
        // Not cached; each get reads storage directly.
        mPreferenceManager.edit().putString(PREFERENCES_FACEBOOK_TOKEN,token).commit();
    }

    public String getFBToken(){
        return mPreferenceManager.getString(PREFERENCES_FACEBOOK_TOKEN,null);
    }

    public void saveFBExpires(long expires){
        mPreferenceManager.edit().putLong(PREFERENCES_FACEBOOK_EXPIRES,expires).commit();
    }

    public long getFBExpires(){
        // Returns 0 when no expiry has been saved.
        return mPreferenceManager.getLong(PREFERENCES_FACEBOOK_EXPIRES,0);
    }

    public void saveFilterInterests(String filterInterests){
        mPreferenceManager.edit().putString(PREFERENCE_FILTER_INTERESTS,filterInterests).commit();
    }

    public String getFilterInterests(){
        // Defaults to the name of the INTEREST_FILTER_USER constant, so a caller can turn the
        // result back into the enum with valueOf.
        return mPreferenceManager.getString(PREFERENCE_FILTER_INTERESTS, FilterManager.InterestFilter.INTEREST_FILTER_USER.name());
    }

    public void saveFilterPlaces(String placesId){
        mPreferenceManager.edit().putString(PREFERENCE_FILTER_PLACES,placesId).commit();
    }

    public String getFilterPlaces(){
        // Null when no place filter has been saved.
        return mPreferenceManager.getString(PREFERENCE_FILTER_PLACES,null);
    }

    public String getPcCaddieUserEmail(){
        // Decrypts the stored value. After clearPCCaddieCredentials this input is an empty string,
        // and when nothing was ever stored it is null.
        return Utils.decryptString(CIPHER, KEY, mPreferenceManager.getString(PREFERENCE_PC_CADDIE_EMAIL,null), SALT);
    }

    public void setPcCaddieUserEmail(String email){
        // The email is encrypted before storage, so the raw value is never written to the
        // preferences file.
        mPreferenceManager.edit().putString(PREFERENCE_PC_CADDIE_EMAIL, Utils.encryptString(CIPHER, KEY, email, SALT)).commit();
    }

    public String getPcCaddiePassword(){
        return Utils.decryptString(CIPHER, KEY, mPreferenceManager.getString(PREFERENCE_PC_CADDIE_PASS,null), SALT);
    }

    public void setPcCaddiePassword(String password){
        mPreferenceManager.edit().putString(PREFERENCE_PC_CADDIE_PASS, Utils.encryptString(CIPHER, KEY, password, SALT)).commit();
    }

    public boolean isPCCaddieConfigured(){
        // The token and init vector are stored in plain form, unlike the email and password.
        String caddieToken = mPreferenceManager.getString(PREFERENCE_PC_CADDIE_LOGIN_TOKEN, null);
        String caddieInitVector = mPreferenceManager.getString(PREFERENCE_PC_CADDIE_LOGIN_INIT_VECTOR, null);
        // True only when both values are non-empty, so after clearPCCaddieCredentials writes empty
        // strings it returns false.
        return !Utils.isNullOrEmpty(caddieToken) && !Utils.isNullOrEmpty(caddieInitVector);
    }

    public void clearPCCaddieCredentials() {
        // Each key is overwritten with an empty string in its own commit instead of being removed.
        mPreferenceManager.edit().putString(PREFERENCE_PC_CADDIE_EMAIL, "").commit();
        mPreferenceManager.edit().putString(PREFERENCE_PC_CADDIE_PASS, "").commit();
        mPreferenceManager.edit().putString(PREFERENCE_PC_CADDIE_LOGIN_INIT_VECTOR, "").commit();
        mPreferenceManager.edit().putString(PREFERENCE_PC_CADDIE_LOGIN_TOKEN, "").commit();
    }

    public void savePCCaddieCredentials(String initVector, String token) {
        // Saved in two separate commits; isPCCaddieConfigured reports true only when both are
        // non-empty.
        mPreferenceManager.edit().putString(PREFERENCE_PC_CADDIE_LOGIN_INIT_VECTOR, initVector).commit();
        mPreferenceManager.edit().putString(PREFERENCE_PC_CADDIE_LOGIN_TOKEN, token).commit();
    }

    public String getPcCaddieLoginToken() {
        // Returns an empty string rather than null when nothing is stored.
        return mPreferenceManager.getString(PREFERENCE_PC_CADDIE_LOGIN_TOKEN, "");
    }

    public String getPcCaddieLoginInitVector() {
        return mPreferenceManager.getString(PREFERENCE_PC_CADDIE_LOGIN_INIT_VECTOR,"");
    }

    public String getPreferenceGcmRegistrationId() {
        return mPreferenceManager.getString(PREFERENCE_GCM_REGISTRATION_ID, "");
    }

    public void setPreferenceGcmRegistrationId(String registrationId) {
        mPreferenceManager.edit().putString(PREFERENCE_GCM_REGISTRATION_ID, registrationId).commit();
    }

    public int getPreferenceGcmAppVersion() {
        // Integer.MIN_VALUE marks a version that was never stored, so it differs from any version
        // a caller saves.
        return mPreferenceManager.getInt(PREFERENCE_GCM_APP_VERSION, Integer.MIN_VALUE);
    }

    public void setPreferenceGcmAppVersion(int appVersion) {
        mPreferenceManager.edit().putInt(PREFERENCE_GCM_APP_VERSION, appVersion).commit();
    }

    public void setPreferenceOrmActiveAndroidDataBaseVersion(int ormDatabaseVersion) {
        mPreferenceManager.edit().putInt(PREFERENCE_ACTIVE_ANDROID_ORM_DATABASE_CURRENT_VERSION, ormDatabaseVersion).commit();
    }

    public int getPreferenceOrmActiveAndroidDataBaseVersion() {
        // Returns Integer.MIN_VALUE until a database version has been saved.
        return mPreferenceManager.getInt(PREFERENCE_ACTIVE_ANDROID_ORM_DATABASE_CURRENT_VERSION, Integer.MIN_VALUE);
    }
}
