/*
 * Wraps one Google Analytics Tracker held in a static field, used to send screen views, events and
 * a user custom dimension. startTracker must run before any other method, because trackEvent,
 * trackPage and setCustomDimension call the tracker directly and a null field throws
 * NullPointerException. trackDetailsPage and trackObjectEvent derive a readable category from an
 * object's type via getCategoryNameForObject, then hand off to trackPage or trackEvent. The string
 * constants are screen and action names that callers pass in.
 */
package de.zenvevan.utils;

import android.app.Application;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import de.zenvevan.data.BaseObjects;

import timber.log.Timber;

public class GAUtils {
    // Constants with page names
    public static final String APP_START = "App Start";
    public static final String ACTIVITY_LIST_SCREEN = "Activity List Screen";
    public static final String OFFERS_LIST_SCREEN = "Offer List Screen";
    public static final String HOTEL_LIST_SCREEN = "Property List Screen";
    public static final String DIRECTORY_LIST_SCREEN = "Directory List Screen";
    public static final String FORUM_SCREEN = "Forum Screen";
    public static final String CALL_SCREEN = "Call Screen";
    public static final String ABOUT_SCREEN = "About Screen";
    public static final String SEARCH_SCREEN = "Search Screen";
    public static final String PREFERENCES_SCREEN = "Preferences Screen";
    public static final String INTERESTS_SCREEN = "Interests Screen";
    public static final String TOS_SCREEN = "TOS Screen";
    public static final String FILTER_SCREEN = "Filter Screen";
    /**
     * Format string: the first %s takes the category name and the second the object description;
     * see trackDetailsPage.
     */
    public static final String DETAILS_SCREEN = "%s Detail Screen - %s";
    public static final String MAPS_SCREEN = "Maps Screen";
    public static final String SUGGEST_NEW_PROPERTY_SCREEN = "Suggest new Property Screen";
    public static final String CATEGORY_PREFIX_ACTIVITIES = "Activities ";
    public static final String CATEGORY_PREFIX_DIRECTORY = "Directory ";
    public static final String CATEGORY_PREFIX_OFFERS = "Offers ";
    //Constants with action names
    public static final String ACTION_FAVORITE_BUTTON_CLICKED = "Favorite button %s";
    public static final String ACTION_MAP_BUTTON_CLICKED = "Map button clicked";
    public static final String ACTION_PHONE_BUTTON_CLICKED = "Phone button clicked";
    public static final String ACTION_WEBSITE_BUTTON_CLICKED = "Website button clicked";
    public static final String ACTION_DOWNLOAD_BUTTON_CLICKED = "Download button clicked";
    public static final String ACTION_SHARE_BUTTON_CLICKED = "Share button clicked";
    public static final String ACTION_EMAIL_BUTTON_CLICKED = "Email button clicked";
    public static final String ACTION_ENABLED = "enabled";
    public static final String ACTION_DISABLED = "disabled";
    public static final String RECOMMENDATION_MAIL = "Recommendation Mail";
    public static final String ACTION_PUSH_NOTIFICATION_OPENED = "Push notification opened";
    public static final String ACTION_SENT = "Sent";
    /**
     * Created once by startTracker and shared by every call; it stays null until then.
     */
    private static Tracker mTracker;

    public static void startTracker(Application application, String google_analytics_tracker_id) {
        // Only the first call creates a tracker; later calls, even with a different tracker id,
        // keep the existing one.
        if (mTracker == null) {
            GoogleAnalytics analytics = GoogleAnalytics.getInstance(application);
            analytics.setLocalDispatchPeriod(20);

            mTracker = analytics.newTracker(google_analytics_tracker_id);

            mTracker.setSessionTimeout(1800000L);
        }
    }

    public static void trackEvent(String category, String action, String label, long value) {
        // Sends one event hit carrying all four fields.
        mTracker.send(new HitBuilders.EventBuilder()
                .setCategory(category)
                .setAction(action)
                .setLabel(label)
                .setValue(value)
                .build());
        // Logs category, action and label at error level on every event; the value is not logged.
        Timber.e("++++++ CATEGORY = " + category);
        Timber.e("++++++ action = " + action);
        Timber.e("++++++ label = " + label);
    }

    public static void trackPage(String page) {
        mTracker.setScreenName(page);
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());
        // A screen name set on the tracker stays on later hits, so it is cleared right after the
        // screen view to keep following events from being tagged with this screen.
        mTracker.setScreenName(null);
    }

    public static void trackDetailsPage(BaseObjects object, String objectDescription) {
        // Example: an object type named HOTEL with description "Seaview" gives the screen name
        // "Hotel Detail Screen - Seaview".
        String screenName = String.format(DETAILS_SCREEN, getCategoryNameForObject(object), objectDescription);
        trackPage(screenName);
    }

    public static void setCustomDimension(String userId) {
        // Sends the user id as custom dimension index 1 on an app-view hit.
        mTracker.send(new HitBuilders.AppViewBuilder().setCustomDimension(1, userId).build());
    }

    public static void trackObjectEvent(BaseObjects category, String categoryPrefix, String actionName,
                                        String label, long value) {
        String categoryName = getCategoryNameForObject(category);
        // A null prefix is treated as empty. The prefix constants end in a space, so "Activities "
        // plus "Hotel" gives "Activities Hotel".
        categoryName = (categoryPrefix == null ? "" : categoryPrefix) + categoryName;
        trackEvent(categoryName, actionName, label, value);
    }

    public static String getCategoryNameForObject(BaseObjects object) {
        String categoryName = object.getObjectType().name();
        // Upper-cases the first character and lower-cases the rest of the type's name, e.g.
        // HOTEL_GROUP becomes "Hotel_group".
        categoryName = categoryName.substring(0, 1).toUpperCase() + categoryName.substring(1).toLowerCase();
        return categoryName;
    }

}
