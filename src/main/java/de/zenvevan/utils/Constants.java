/*
 * Collects fixed app-wide values: numeric error codes, asset file names for CSS and fonts, time
 * spans, a distance limit and external web addresses. It also holds one path that is read from a
 * string resource through ApplicationProvider.context() when the class is initialized.
 */
package de.zenvevan.utils;

import de.zenvevan.R;

public final class Constants {

    // errors
    public static final int DEFAULT_ERROR = 0;
    /**
     * Error codes are distinct small ints starting at DEFAULT_ERROR = 0, so they can be compared
     * or switched on directly.
     */
    public static final int AUTHENTICATION_FAILED_ERROR = 1;
    public static final int NO_CONNECTIVITY_ERROR = 2;
    public static final int TIME_OUT_ERROR = 3;
    public static final int SERVER_UNAVAILABLE = 4;
    // app css
    public static final String CSS_STYLE_DEFAULT = "default.css";
    // app fonts
    public static final String FONT_ROBOTO_BOLD = "Roboto-Bold.ttf";
    public static final String FONT_HELP_TEXT = "GloriaHallelujah.ttf";
    public static final String FONT_ROBOTO_LIGHT = "Roboto-Light.ttf";
    // base path of the screen saver images
    public static final String SCREEN_SAVER_IMAGES_BASE_PATH = ApplicationProvider.context()
            .getString(R.string.screen_saver_images_base_path);
    public static final String NUMBER_FORMAT_SEVEN_DECIMALS = ".#######";
    /**
     * 60 * 60 * 1000 = 3,600,000. MILLISECONDS_IN_DAY multiplies it by 24L, so that product is
     * computed in long arithmetic: 86,400,000.
     */
    public static final int MILLISECONDS_IN_HOUR = 3600000;
    // milliseconds in a day
    public static final long MILLISECONDS_IN_DAY =
            MILLISECONDS_IN_HOUR * 24L;
    public static final int MAX_DISTANCE = 50000;
    public static final String PC_CADDIE_PAGE_EXTERNAL_ID = "pc_caddie:teetimes";
    public static final String PC_CADDIE_LOGIN_URL = "https://www.pccaddie.net/clubs/0498820/app.php?cat=login";
    public static final String PC_CADDIE_LOGOUT_URL = "https://www.pccaddie.net/clubs/0498820/app.php?service=logout";
    /**
     * Ends in 'url=', so callers append the document address directly after it.
     */
    public static final String GOOGLE_PDF_PREVIEW = "https://docs.google.com/gview?embedded=true&url=";

    private Constants() { }

    /**
     * Distinguishes drawable from raw resources when a resource is looked up by type.
     */
    public enum RESOURCE_TYPE {
        DRAWABLE,
        RAW
    }
}
