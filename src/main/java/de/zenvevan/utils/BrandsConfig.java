/*
 * Holds app-wide settings in static fields that setConfigOptions fills from resources. Debug
 * builds read the staging URL, key and ids, and fall back to production ids when a staging one is
 * empty; release builds read production values. Other code reads the fields directly, so they stay
 * null until ApplicationProvider.onCreate has called setConfigOptions. The client type comes from
 * substrings of the package name.
 */
package de.zenvevan.utils;

import android.content.res.Resources;

import de.zenvevan.R;

import java.net.MalformedURLException;
import java.net.URL;

public class BrandsConfig {
    public static boolean IS_ANNOUNCE_BRAND;

    public static String APPLICATION_INFO;

    /**
     * Live and test urls
     */
    public static URL BASE_URL;

    /**
     * Type of application
     */
    public static ClientType sClientType;

    public static String VENUE_ID;

    public static String CLIENT_ID;

    public static String APP_ID;

    public static String API_KEY;

    /**
     * The boxed flag is unboxed by the if, so null would throw.
     */
    public static void setConfigOptions(Boolean debugMode) {
        Resources res = ApplicationProvider.context().getResources();

        if (debugMode) {
            BASE_URL = createBaseUrl(res.getString(R.string.staging_url));
            API_KEY = res.getString(R.string.api_key_value_staging);

            // if there is a staging value in string resources,
            // use that value instead of the default one
            VENUE_ID = getStagingIdOrGetDefault(res, R.string.venue_id_staging, R.string.venue_id);
            CLIENT_ID = getStagingIdOrGetDefault(res, R.string.client_id_staging, R.string.client_id);
            APP_ID = getStagingIdOrGetDefault(res, R.string.app_id_staging, R.string.app_id);
        } else {
            BASE_URL = createBaseUrl(res.getString(R.string.production_url));
            API_KEY = res.getString(R.string.api_key_value_production);
            VENUE_ID = res.getString(R.string.venue_id);
            CLIENT_ID = res.getString(R.string.client_id);
            APP_ID = res.getString(R.string.app_id);
        }

        // An app with no app id of its own reuses the venue id, in both debug and release.
        if (Utils.isNullOrEmpty(APP_ID)) {
            APP_ID = VENUE_ID;
        }

        // ApplicationProvider sets the package name before calling this; a null package would
        // throw inside the matcher.
        sClientType = ClientType.fromApplicationPackageNameString(ApplicationProvider.appPackage());
        IS_ANNOUNCE_BRAND = res.getBoolean(R.bool.isAnnounceBrand);
        // For example, name X and version 2.0 give "X/2.0 ", with a trailing space.
        APPLICATION_INFO = Utils.getApplicationName() + "/" + Utils.getApplicationVersion() + " ";
    }

    /**
     * Get ID string value if staging is valid or default value.
     *
     * @param staging  - staging id
     * @param defaultId - default id
     * @return staging if is not empty or default
     */
    private static String getStagingIdOrGetDefault(Resources res, int staging, int defaultId) {
        String stagingId = res.getString(staging);
        // Only an empty staging value falls back; any other string, even whitespace, is used as it
        // is.
        if (stagingId.isEmpty()) {
            stagingId = res.getString(defaultId);
        }
        return stagingId;
    }

    /**
     * A malformed string yields null instead of an exception, so BASE_URL can end up null.
     */
    public static URL createBaseUrl(String url) {
        URL baseUrl = null;
        try {
            baseUrl = new URL(url);
        } catch (MalformedURLException e) {
            // ignore
        }

        return baseUrl;
    }

    /**
     * Check if venue id is set.
     *
     * @return true if venue id is not null nor empty;
     */
    public static boolean hasVenueId() {
        return !Utils.isNullOrEmpty(VENUE_ID);
    }

    public static enum ClientType {
        ANNOUNCE, SPORT, ROBINSON, PURAVIDA, MARMARA, MSSNGR;

        public static final String CLIENT_TYPE_ANNOUNCE = "announce";
        public static final String CLIENT_TYPE_SPORT = "sport";
        public static final String CLIENT_TYPE_ROBINSON = "robinson";
        public static final String CLIENT_TYPE_PURAVIDA = "puravida";
        public static final String CLIENT_TYPE_MARMARA = "marmara";
        public static final String CLIENT_TYPE_MSSNGR = "mssngr";

        /**
         * Checks run in a fixed order: a package containing both "sport" and "announce" is SPORT.
         * A package matching none of the first five names, whether or not it contains "mssngr", is
         * MSSNGR.
         */
        public static ClientType fromApplicationPackageNameString(String appPackage) {
            ClientType type;
            if (appPackage.contains(CLIENT_TYPE_SPORT)) {
                type = SPORT;
            } else if (appPackage.contains(CLIENT_TYPE_ANNOUNCE)) {
                type = ANNOUNCE;
            } else if (appPackage.contains(CLIENT_TYPE_PURAVIDA)) {
                type = PURAVIDA;
            } else if (appPackage.contains(CLIENT_TYPE_ROBINSON)) {
                type = ROBINSON;
            } else if (appPackage.contains(CLIENT_TYPE_MARMARA)) {
                type = MARMARA;
            } else {
                type = MSSNGR;
            }

            return type;
        }
    }
}
