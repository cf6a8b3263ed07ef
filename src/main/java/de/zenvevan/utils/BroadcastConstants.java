/*
 * Defines the action names and extra keys passed through Android broadcasts. Each one is built by
 * appending a fixed suffix to ApplicationProvider.appPackage(), so the names are scoped to the
 * running app's package. Every field is a static final String computed once, when the class is
 * first initialized, so appPackage() must already return its final value at that moment, and later
 * changes are never seen. A sender and a receiver only match when both use the same constant, so a
 * suffix must be changed here and not rebuilt as a literal elsewhere.
 */
package de.zenvevan.utils;

/**
 * Final with a private constructor, so it serves only as a namespace for the constants below.
 */
public final class BroadcastConstants {

    // ****************** Broadcast INTENTS ********************
    public static final String ERROR_VALUE = ApplicationProvider.appPackage()
            + ".response.error.value";

    /**
     * Its suffix differs from ERROR_VALUE's, so a payload and an error value can sit in the same
     * intent's extras without overwriting each other.
     */
    public static final String EXTRA_VALUE = ApplicationProvider.appPackage()
            + ".extras.value";

    /**
     * The '.service.' segment keeps these two keys distinct from RESPONSE_ERROR_CODE_INTENT and
     * RESPONSE_ERROR_MESSAGE_INTENT further down, even though the rest of each suffix is the same.
     */
    public static final String SERVICE_RESPONSE_ERROR_CODE_INTENT = ApplicationProvider.appPackage()
            + ".service.response.error.code";

    public static final String SERVICE_RESPONSE_ERROR_MESSAGE_INTENT = ApplicationProvider.appPackage()
            + ".service.response.error.message";

    /**
     * Most actions come in pairs: a SERVICE_ form whose suffix starts with '.service.' and a plain
     * form with the same remainder. For example, SERVICE_USER_CREATE ends in
     * '.service.user.create' and USER_CREATE ends in '.user.create', so the two are different
     * actions and an IntentFilter for one does not match the other.
     */
    public static final String SERVICE_USER_CREATE = ApplicationProvider.appPackage()
            + ".service.user.create";

    /**
     * Unlike SERVICE_USER_CREATE, this action has no plain counterpart in this class.
     */
    public static final String SERVICE_USER_ACTIVATE = ApplicationProvider.appPackage()
            + ".service.user.activate";

    public static final String SERVICE_CONVENTION_CHECK_IN = ApplicationProvider.appPackage()
            + ".service.convention.check.in";

    public static final String SERVICE_CONVENTION_CHECK_OUT = ApplicationProvider.appPackage()
            + ".service.convention.check.out";

    /**
     * The constant name ends in USER but the suffix ends in '.user.list', so match it through the
     * constant and never through a string derived from its name.
     */
    public static final String SERVICE_CONVENTION_USER = ApplicationProvider.appPackage()
            + ".service.convention.user.list";

    public static final String SERVICE_USER_INTERESTS_GET = ApplicationProvider.appPackage()
            + ".service.user.interests.get";

    public static final String SERVICE_USER_INTERESTS_UPDATE = ApplicationProvider.appPackage()
            + ".service.user.interests.update";

    public static final String SERVICE_INTERESTS_LIST = ApplicationProvider.appPackage()
            + ".service.interests.list";

    public static final String SERVICE_HOTELS_GROUP_LIST = ApplicationProvider.appPackage()
            + ".service.hotels.group.list";

    public static final String SERVICE_HOTEL_LIST = ApplicationProvider.appPackage()
            + ".service.hotel.list";

    /**
     * Paired with HOTEL_CHECKED; HOTEL_AUTO_CHECKED further down has no SERVICE_ form.
     */
    public static final String SERVICE_HOTEL_CHECKED = ApplicationProvider.appPackage()
            + ".service.hotel.checked";

    public static final String SERVICE_HOTEL_CHECK_IN = ApplicationProvider.appPackage()
            + ".service.hotel.check.in";

    public static final String SERVICE_HOTEL_CHECK_OUT = ApplicationProvider.appPackage()
            + ".service.hotel.check.out";
    public static final String SERVICE_PLACES_GET_LIST = ApplicationProvider.appPackage()
            + ".service.places.list";
    /**
     * Has no plain counterpart here; PLACES_GET_LIST pairs only with SERVICE_PLACES_GET_LIST.
     */
    public static final String SERVICE_UPDATE_PLACES = ApplicationProvider.appPackage()
            + ".service.places.update";
    public static final String SERVICE_ACTIVITIES_GROUPED = ApplicationProvider.appPackage()
            + ".service.activities.grouped";

    public static final String SERVICE_PAGES_GROUPED = ApplicationProvider.appPackage()
            + ".service.pages.grouped";

    public static final String SERVICE_GET_MESSAGE_DETAILS = ApplicationProvider.appPackage()
            + ".service.message.details";

    /**
     * The four upload actions differ only in their last segment (activities, hotel, page,
     * convention), so a receiver registered for one target type does not receive the others.
     */
    public static final String SERVICE_FILE_MANAGER_IMAGES_UPLOADED_ACTIVITIES = ApplicationProvider.appPackage()
            + ".service.file.manager.image.uploaded.activities";

    public static final String SERVICE_FILE_MANAGER_IMAGES_UPLOADED_HOTEL = ApplicationProvider.appPackage()
            + ".service.file.manager.image.uploaded.hotel";

    public static final String SERVICE_FILE_MANAGER_IMAGES_UPLOADED_PAGE = ApplicationProvider.appPackage()
            + ".service.file.manager.image.uploaded.page";
    public static final String SERVICE_FILE_MANAGER_IMAGES_UPLOADED_CONVENTION = ApplicationProvider.appPackage()
            + ".service.file.manager.image.uploaded.convention";


public static final String SERVICE_DIRECTORY_GET_LIST = ApplicationProvider.appPackage()
            + ".service.directory.get.list";

    public static final String SERVICE_PINBOARD_ALL_POSTS = ApplicationProvider.appPackage()
            + ".service.ponboard.all.posts";

    public static final String SERVICE_NOTIFICATION_RECEIVED = ApplicationProvider.appPackage()
            + "notification.received";

    public static final String SERVICE_SHOW_USER =  ApplicationProvider.appPackage()
            + ".service.show.user.profile";

    /**
     * Has no plain counterpart in this class.
     */
    public static final String SERVICE_GET_FILTER =  ApplicationProvider.appPackage()
            + ".service.get.filter";

    /**
     * These response keys lack the '.service.' segment, so they never collide with the
     * SERVICE_RESPONSE_ keys above.
     */
    public static final String RESPONSE_ERROR_CODE_INTENT = ApplicationProvider.appPackage()
            + ".response.error.code";

    public static final String RESPONSE_ERROR_MESSAGE_INTENT = ApplicationProvider.appPackage()
            + ".response.error.message";

    /**
     * Shares the '.response.' prefix with the error keys but ends differently, so a message and an
     * error code can be carried side by side.
     */
    public static final String RESPONSE_MESSAGE_INTENT = ApplicationProvider.appPackage()
            + ".response.message";

    // Users
    public static final String USER_CREATE = ApplicationProvider.appPackage()
            + ".user.create";

    // Conventions
    public static final String CONVENTION_CHECK_IN = ApplicationProvider.appPackage()
            + ".convention.check.in";

    public static final String CONVENTION_CHECK_OUT = ApplicationProvider.appPackage()
            + ".convention.check.out";

    public static final String CONVENTION_USER = ApplicationProvider.appPackage()
            + ".convention.user.list";

    // User Interrest
    public static final String USER_INTERESTS_GET = ApplicationProvider.appPackage()
            + ".user.interests.get";

    public static final String USER_INTERESTS_UPDATE = ApplicationProvider.appPackage()
        + ".user.interests.update";

    /**
     * IntentFilter actions match on exact strings, so receivers registered for
     * USER_INTERESTS_UPDATE do not get this '.failed' variant and must register for it separately.
     */
    public static final String USER_INTERESTS_UPDATE_FAILED = ApplicationProvider.appPackage()
            + ".user.interests.update.failed";

    public static final String INTERESTS_LIST = ApplicationProvider.appPackage()
            + ".interests.list";

    // Hotel
    public static final String HOTEL_LIST = ApplicationProvider.appPackage()
            + ".hotel.list";

    public static final String HOTELS_GROUP_LIST = ApplicationProvider.appPackage()
            + "group.hotels.list";

    public static final String HOTEL_CHECKED = ApplicationProvider.appPackage()
            + ".hotel.checked";

    /**
     * A separate action from HOTEL_CHECKED, so the two cases can be told apart by action alone.
     */
    public static final String HOTEL_AUTO_CHECKED = ApplicationProvider.appPackage()
            + ".hotel.auto.checked";

    public static final String HOTEL_CHECK_IN = ApplicationProvider.appPackage()
            + ".hotel.check.in";

    public static final String HOTEL_CHECK_OUT = ApplicationProvider.appPackage()
            + ".hotel.check.out";

    //Places
    public static final String PLACES_GET_LIST = ApplicationProvider.appPackage()  + ".places.list";

    // Activities
    public static final String ACTIVITIES_GROUPED = ApplicationProvider.appPackage()  + ".activities.grouped";

    /**
     * Has no SERVICE_ counterpart here.
     */
    public static final String ACTIVITIES_GET = ApplicationProvider.appPackage()  + ".activities.get";

    //Directory
    public static final String DIRECTORY_GET_LIST = ApplicationProvider.appPackage()  + ".directory.get.list";

    // Pages
    public static final String PAGES_GROUPED = ApplicationProvider.appPackage()  + ".pages.grouped";

    // Files Manager
    public static final String FILE_MANAGER_IMAGES_UPLOADED_ACTIVITIES = ApplicationProvider.appPackage()  + ".file.manager.image.uploaded.activities";

    public static final String FILE_MANAGER_IMAGES_UPLOADED_HOTEL = ApplicationProvider.appPackage()  + ".file.manager.image.uploaded.hotel";

    public static final String FILE_MANAGER_IMAGES_UPLOADED_CONVENTION = ApplicationProvider.appPackage()  + ".file.manager.image.uploaded.convention";

    public static final String FILE_MANAGER_IMAGES_UPLOADED_PAGE = ApplicationProvider.appPackage()  + ".file.manager.image.uploaded.page";


    // PinBoards
    public static final String PINBOARD_ALL_POSTS = ApplicationProvider.appPackage()  + ".pinboard.all.posts";

    /**
     * The pinboard actions all share the '.pinboard.' segment and differ only in what follows it.
     */
    public static final String PINBOARD_MY_POSTS = ApplicationProvider.appPackage()  + ".pinboard.my.posts";

    public static final String PINBOARD_REGISTRATION_REQUIRED = ApplicationProvider.appPackage()  + ".pinboard.registration.required";

    /**
     * The suffix segment is 'banned.user', not the word in the constant name.
     */
    public static final String PINBOARD_BLOCKED_USER = ApplicationProvider.appPackage()  + ".pinboard.banned.user";

    /**
     * Although the name says user profile, the suffix sits under the '.pinboard.' namespace.
     */
    public static final String UPDATE_USER_PROFILE = ApplicationProvider.appPackage()  + ".pinboard.update.profile";

    public static final String PINBOARD_SHOW_POST = ApplicationProvider.appPackage()  + ".pinboard.show.post";

    public static final String PINBOARD_NEW_POST = ApplicationProvider.appPackage()  + ".pinboard.new.post";

    public static final String PINBOARD_UPDATE_SUBSCRIPTION =  ApplicationProvider.appPackage()  + ".pinboard.update.subscription";

    public static final String PINBOARD_NEW_POST_ANSWER = ApplicationProvider.appPackage()  + ".pinboard.new.post.answer";

    public static final String PINBOARD_UPDATE_POST = ApplicationProvider.appPackage()  + ".pinboard.update.post";

    //User Profile
    public static final String SHOW_USER = ApplicationProvider.appPackage() + "show.user";
    public static final String DELETE_USER_PROFILE = ApplicationProvider.appPackage() + "delete.user.profile";

    // Directory
    public static final String DIRECTORY_GET_DETAILS = ApplicationProvider.appPackage() + ".directory.get.details";

    /**
     * Shares the '.user.' segment with the login action below; the two differ only in their last
     * segments.
     */
    public static final String GET_USER_EXTERNAL_URL = ApplicationProvider.appPackage() + ".user.external.url";

    public static final String PC_CADDIE_LOGIN = ApplicationProvider.appPackage() + ".user.pc.caddie.login";

    /**
     * Only constructor, and private, so no instances are created.
     */
    private BroadcastConstants() { }
}
