/*
 * Wraps the hotel (venue) endpoints: venues near a coordinate, hotel suggestion, the user's
 * current hotel, and check-in and check-out keyed by the stored user token.
 * BrandsConfig.IS_ANNOUNCE_BRAND switches both the check-in id key and the check-out path. Every
 * reply is parsed as HotelRestResponse.
 */
package de.zenvevan.services.webservice.managers;

import android.net.Uri;

import de.zenvevan.managers.LocationProvider;
import de.zenvevan.managers.PreferencesManager;
import de.zenvevan.services.callbacks.RestCallback;
import de.zenvevan.services.webservice.WSConstants;
import de.zenvevan.services.webservice.response.HotelRestResponse;
import de.zenvevan.services.webservice.volley.VolleyParams;
import de.zenvevan.utils.BrandsConfig;

import java.util.HashMap;
import java.util.Map;

public class WSHotels extends WSBaseManager {

	public void getParticipatingHotelsGroup(double latitude, double longitude, RestCallback<?> restCallback) {
		// %s formats each double with Double.toString, so the decimal separator is a dot in every
		// locale, as in venues/52.52/13.405.
		final String path = String.format("%s/%s/%s", WSConstants.API_VENUES, latitude, longitude);
		GET(path, null, HotelRestResponse.class, restCallback);
	}

	public void checkInUserToHotel(String hotelId, RestCallback<?> restCallback) {
		final String path = String.format("%s/%s/%s", WSConstants.API_USERS, PreferencesManager.instance().getUserToken(), WSConstants.API_CHECK_IN);
		final Map<String, String> params = new HashMap<>();
		// Announce brands send the id as event_token; all other brands send it as property_id.
		final String hotelIdKey = BrandsConfig.IS_ANNOUNCE_BRAND ? WSConstants.API_EVENT_TOKEN : WSConstants.API_PROPERTY_ID;
		params.put(hotelIdKey, hotelId);
		// The coordinates are read from LocationProvider at the moment of the call and sent as
		// strings in the POST body.
		params.put(WSConstants.API_LATITUDE, String.valueOf(LocationProvider.instance().getLatitude()));
		params.put(WSConstants.API_LONGITUDE, String.valueOf(LocationProvider.instance().getLongitude()));
		params.put(WSConstants.API_GCM_REGISTRATION_ID, PreferencesManager.instance().getPreferenceGcmRegistrationId());
		POST(path, new VolleyParams(params), HotelRestResponse.class, restCallback);
	}

	public void suggestHotel(String hotelName, String hotelCity, String hotelCountry, RestCallback<?> restCallback) {
		// Name, city and country each go into the path as one encoded segment.
		final String path = String.format("%s/%s/%s/%s/%s/%s", WSConstants.API_V2, WSConstants.API_VENUES, WSConstants.API_SUGGEST, Uri.encode(hotelName), Uri.encode(hotelCity), Uri.encode(hotelCountry));
		GET(path, null, HotelRestResponse.class, restCallback);
	}

	public void getUserCheckedHotel(RestCallback<?> restCallback) {
		// Being a GET, this reply may be served from Volley's cache unless caching is disabled.
		final String path = String.format("%s/%s/%s", WSConstants.API_USERS, PreferencesManager.instance().getUserToken(), WSConstants.API_HOTEL);
		GET(path, null, HotelRestResponse.class, restCallback);
	}

	public void checkOutUserFromHotel(RestCallback<?> restCallback) {
		// Announce brands delete users/{token}/checkout. Other brands delete the same checkin
		// resource that check-in posted to.
		final String checkPath = BrandsConfig.IS_ANNOUNCE_BRAND ? WSConstants.API_CHECK_OUT : WSConstants.API_CHECK_IN;
		final String path = String.format("%s/%s/%s", WSConstants.API_USERS, PreferencesManager.instance().getUserToken(), checkPath);
		DELETE(path, null, HotelRestResponse.class, restCallback);
	}
}
