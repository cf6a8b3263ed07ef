/*
 * Fetches the user's activity messages. In the normal flow they come from
 * v2/users/{token}/messages, and for a single convention from
 * v2/users/{token}/conventions/{code}/messages. Both public methods pass their path to one shared
 * builder, which adds an optional places[] filter and sends a GET whose reply is parsed as
 * ActivityRestResponse.
 */
package de.zenvevan.services.webservice.managers;

import de.zenvevan.managers.PreferencesManager;
import de.zenvevan.services.callbacks.RestCallback;
import de.zenvevan.services.webservice.WSConstants;
import de.zenvevan.services.webservice.response.ActivityRestResponse;
import de.zenvevan.services.webservice.volley.VolleyParams;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class WSActivities extends WSBaseManager {

	public void getActivities(ArrayList<Integer> placesId, RestCallback<?> restCallback) {
		createActivitiesRequest(WSConstants.API_MESSAGES, placesId, restCallback);
	}

	public void getConventionActivities(final String conventionCode, final ArrayList<Integer> placesId, final RestCallback<?> restCallback) {
		// The convention code goes into the path exactly as given. WSBaseManager appends the path
		// with appendEncodedPath, so the code is not re-encoded on the way.
		final String conventionActivitiesPath = String.format("%s/%s/%s", WSConstants.API_CONVENTIONS, conventionCode, WSConstants.API_MESSAGES);
		createActivitiesRequest(conventionActivitiesPath, placesId, restCallback);
	}

	/**
	 * @param placesId is the array of integer place ids.
	 * @param activitiesPath is the path that makes the difference between convention or `normal` flow
	 */
	private void createActivitiesRequest(String activitiesPath, ArrayList<Integer> placesId, RestCallback<?> restCallback) {
		final Map<String, ArrayList<String>> paramsArray = new HashMap<>();
		// A null or empty placesId leaves the map empty, and the request then carries no places[]
		// filter at all.
		addPlacesParameters(paramsArray, placesId);
		final String userToken = PreferencesManager.instance().getUserToken();
		final String path = String.format("%s/%s/%s/%s", WSConstants.API_V2, WSConstants.API_USERS, userToken, activitiesPath);

		GET(path, new VolleyParams(null, paramsArray), ActivityRestResponse.class, restCallback);
	}
}
