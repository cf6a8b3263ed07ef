/*
 * Holds the string keys the web-service managers share: path segments such as users, conventions
 * and venues, request parameter names such as convention_code and property_id, and response field
 * and status names. The managers build URLs by joining these segments with the stored user token
 * and other ids. WSBaseManager adds api_key, layout and, when configured, client_id to every
 * request, and places[] to place-filtered ones. Two names can hold the same text, such as API_ID
 * and API_INTEREST_ID ("id") or API_PINBOARD and API_POSTS ("posts"), and then produce identical
 * keys.
 */
package de.zenvevan.services.webservice;

import de.zenvevan.utils.BrandsConfig;

/**
 * A final class with a private constructor, so it cannot be instantiated or subclassed and serves
 * only as a holder of static members.
 */
public final class WSConstants {
	
	/**
	 * Path prefix placed right after the language segment. Only some requests carry it:
	 * activities, directory, offers and the user's convention list go to v2/users/..., while
	 * convention sign-in and hotel check-in go to users/... without it.
	 */
	public static final String API_V2 = "v2";

	/**
	 * Names the kinds of web-service request the app issues, grouped as user and hotel, convention
	 * flow and pinboard. In this class the enum holds no data or behavior of its own.
	 */
	public enum WSRequestType {

		//User and hotel etc
		CREATE_USER,
		ACTIVATE_USER,
		INTERESTS_GET,
		INTERESTS_PUT,
		INTERESTS_USER_GET,
		HOTELS_ALL,
		HOTELS_NEAR_USER,
		HOTEL_SUGGEST,
		HOTEL_GET_CHECKED,
		HOTEL_CHECK_IN,
		HOTEL_AUTO_CHECK_IN,
		HOTEL_CHECK_OUT,
		HOTELS_GROUP,

		//Convention flow
		CONVENTION_LOG_IN,
		CONVENTION_LOG_OUT,
		CONVENTION_USER,
		CONVENTION_ACTIVITIES,
		ACTIVITIES_GET,
		DIRECTORY_GET,

		//PINBOARD - forum consts
		PINBOARD_GET_ALL_POSTS,
		PINBOARD_GET_MY_POSTS,
		UPDATE_USER_PROFILE,
		PINBOARD_SHOW_POST,
		PINBOARD_NEW_POST,
		PINBOARD_NEW_POST_ANSWER,
		PINBOARD_UPDATE_POST,
		DELETE_USER_PROFILE,
		SHOW_USER,
		USER_EXTERNAL_URL,
		PC_CADDIE_LOGIN
		
	}
	
	public static final String HEADER_USER_AGENT_KEY = "User-Agent";
	/**
	 * Built once, when the class is initialized, by appending the JVM's http.agent system property
	 * directly to the brand's application info with no separator. A later change to the property
	 * is not reflected here.
	 */
	public static final String HEADER_USER_AGENT_VALUE = BrandsConfig.APPLICATION_INFO + System.getProperty("http.agent");
	public static final String APP_ID_KEY = "app_id";

	//API KEYS+VALUES
	public static final String API_KEY = "api_key";
	public static final String API_TOKEN = "token";
	/**
	 * WSHotels uses this as the hotel-id key at check-in for announce brands, in place of
	 * API_PROPERTY_ID.
	 */
	public static final String API_EVENT_TOKEN = "event_token";
	public static final String API_FACEBOOK_ID = "facebook_id";
	/**
	 * Sent with every hotel check-in, filled from the registration id stored in
	 * PreferencesManager.
	 */
	public static final String API_GCM_REGISTRATION_ID = "gcm_registration_id";
	
	public static final String API_ANSWER_COUNT = "answer_count";
	
	public static final String API_PLACES = "places";
	/**
	 * The trailing [] marks an array parameter. WSBaseManager repeats this key once per place id,
	 * so ids 3 and 7 become places[]=3&places[]=7 in the query, with the brackets percent-encoded
	 * by Uri.Builder.
	 */
	public static final String API_PLACE_ID = "places[]";
	public static final String API_USERS = "users";
	public static final String API_USER = "user";
	public static final String API_PLACE = "place";
	public static final String API_PLACE_NAME = "place_name";
	public static final String API_HOTEL = "hotel";
	public static final String API_HOTELS = "hotels";
	public static final String API_VENUES = "venues";
	public static final String API_VENUE = "venue";
	public static final String API_CONVENTION = "convention";
	public static final String API_CONVENTIONS = "conventions";
	public static final String API_CONVENTION_CODE = "convention_code";
	public static final String API_MESSAGE = "message";
	public static final String API_MESSAGES = "messages";
	public static final String API_NODES = "nodes";
	public static final String API_FORMAT = "format";
	public static final String API_JSON = "json";
	
	/**
	 * Bracketed names such as user[name] address the fields of a nested user object in form-style
	 * parameters. The same pattern is used below for options[...] and post[...].
	 */
	public static final String API_USER_NAME = "user[name]";
	public static final String API_USER_EMAIL = "user[email]";
	public static final String API_USER_FACEBOOK_ID = "user[facebook_id]";
	public static final String API_USER_IMAGE = "user[image]";
	public static final String API_RELEVANT_FOR_USER = "relevant_for_user";
	
	public static final String API_ACTION = "action";
	public static final String API_SUCCESS = "success";
	public static final String API_ERROR = "error";
	public static final String API_STATUS = "status";
	
	public static final String API_STATUS_REGISTRATION_REQUIRED = "registration_required";
	public static final String API_STATUS_BLOCKED_USER = "blocked_user";
	
	//Interests
	public static final String API_EMAIL = "email";
	public static final String API_PASSWORD = "password";
	public static final String API_INTERESTS = "interests";
	public static final String API_INTERESTS_PARAM = "interests[]";
	public static final String API_INTEREST = "interest";
	public static final String API_INTEREST_ID = "id";
	public static final String API_INIT_VECTOR = "iv";
	public static final String API_OPTIONS_TOKEN = "options[token]";
	public static final String API_OPTIONS_INIT_VECTOR = "options[iv]";
	/**
	 * Added to a request only when BrandsConfig.CLIENT_ID is neither null nor empty.
	 */
	public static final String API_CLIENT_ID = "client_id";
	public static final String API_PAGES = "pages";
	public static final String API_NEW = "new";
	public static final String API_SUGGEST = "suggest";
	/**
	 * Segments appended after users/{token}. WSHotels posts check-in to checkin, and for check-out
	 * it deletes either checkout or checkin, depending on the brand.
	 */
	public static final String API_CHECK_IN = "checkin";
	public static final String API_CHECK_OUT = "checkout";
	public static final String API_NUMBER = "number";
	public static final String API_CODE = "code";
	public static final String API_NEAR = "near";
	public static final String API_OFFERS = "offers";
	public static final String API_OFFER = "offer";
	public static final String API_HAS_INTERESTS = "has_interests";
	public static final String API_HAS_INTERNAL_INTERESTS = "has_internal_interests";
	
	public static final String API_CHILDREN = "children";
	public static final String API_WEATHER = "weather";
	
	//Common directory
	public static final String API_FOLDER = "folder";
	public static final String API_HTML = "html";
	public static final String API_LAYOUT = "layout";
	/**
	 * Value of the layout parameter that WSBaseManager.addDefaultParameters puts into every
	 * request.
	 */
	public static final String API_ANDROID = "android";
	public static final String API_PAGE = "page";
	
	//CC Forum consts
	public static final String API_POSTS = "posts";
	public static final String API_ANSWERS = "answers";
	public static final String API_IMAGES = "images";
	public static final String API_SUBTITLE = "subtitle";
	public static final String API_NAME = "name";
	public static final String API_LABEL = "label";
	public static final String API_IMAGE = "image";
	public static final String API_THUMB = "thumb";
	public static final String API_URL = "url";
	public static final String API_IS_REGISTERED = "is_registered";
	public static final String API_IS_SUBSCRIBED = "is_subscribed";
	public static final String API_RECIPE = "recipe";
	public static final String API_TITLE = "title";
	public static final String API_DESCRIPTION = "description";
	public static final String API_ZIP = "zip";
	public static final String API_CITY = "city";
	/**
	 * Parameter names for the coordinates sent with a hotel check-in; the values come from
	 * LocationProvider at call time.
	 */
	public static final String API_LATITUDE = "lat";
	public static final String API_LONGITUDE = "lng";
	public static final String API_WEBSITE = "website";
	public static final String API_PHONE = "phone";
	public static final String API_PHONE_NUMBERS = "phone_numbers";
	public static final String API_PDF_URL = "pdf_url";
	public static final String API_EXTERNAL_ID = "ext_id";
	public static final String API_LOCATION = "location";
	public static final String API_LOGO = "logo";
	public static final String API_DISTANCE = "distance";
	public static final String API_TEXT = "text";
	public static final String API_HOURS = "hours";
	public static final String API_CSS_URL = "css_url";
	public static final String API_TIME_ANCHORS = "time_anchors";
	public static final String API_PROPERTY = "property";
	/**
	 * Key for the hotel id at check-in on brands that are not announce brands. Announce brands
	 * send the same id under API_EVENT_TOKEN instead.
	 */
	public static final String API_PROPERTY_ID = "property_id";
	public static final String API_SUBSCRIBE = "subscribe";
	public static final String API_UPDATE_SUBSCRIPTION = "subscription";
	public static final String API_UNSUBSCRIBE = "unsubscribe";
	public static final String API_CONVENTION_MESSAGE = "convention_message";
	public static final String API_ADDRESS1 = "address_1";
	public static final String API_ADDRESS2 = "address_2";
	public static final String API_CHECKIN_IS_INTERNAL = "checkin_is_internal";
	public static final String API_EVENT = "event";
	public static final String API_EVENTS = "events";
	public static final String API_EXTERNAL_URL = "external_url";
	public static final String API_IMAGE_URL = "image_url";
	public static final String API_CLOSE = "close";
	public static final String API_IS_CLOSABLE = "is_closable";
	public static final String API_IS_OPEN = "is_open";
	public static final String API_REPORT = "report";
	public static final String API_IS_REPORTABLE = "is_reportable";
	//Params
	public static final String API_LIMIT = "limit";
	public static final String API_ID = "id";
	public static final String API_POST_TITLE = "post[title]";
	public static final String API_POST_TEXT = "post[text]";
	public static final String API_POST_PARENT_ID = "post[parent_id]";
	public static final String API_GROUP = "group";
	public static final String API_DOCUMENT = "document";
	/**
	 * Holds the same text as API_POSTS, so both names produce the same posts key or path segment.
	 */
	public static final String API_PINBOARD = "posts";
	public static final String API_PINBOARD_ALL = "all";
	public static final String API_PINBOARD_MY = "my";
	public static final String API_UPDATE = "update";
	public static final String API_START = "start";
	public static final String API_END = "end";
	public static final String API_SHOW_START_TIME = "show_start_time";
	public static final String API_SHOW_END_TIME = "show_end_time";
	public static final String API_DIRECTORY = "directory";
	public static final String API_PINBOARD_ENABLED = "forum_enabled";
	public static final String API_PLACES_ENABLED = "places_enabled";
	public static final String API_SHOW = "show";
	public static final String API_ACTIVATE = "activate";
	public static final String API_REOPEN = "reopen";
	public static final String API_MINUTES = "minutes";
	public static final String API_PC_CADDIE_ENABLED = "pc_caddie_enabled";
	public static final String API_PC_CADDIE_PAGE = "pccaddiepage";
	public static final String API_PC_CADDIE_LOGIN = "pc_caddie_login";
	public static final String API_OTHER = "other";


	/**
	 * Private, so the constant holder cannot be instantiated.
	 */
	private WSConstants() {
	}
}
