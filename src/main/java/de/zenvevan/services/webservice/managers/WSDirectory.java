/*
 * Requests the current user's directory nodes with a GET on v2/users/{token}/nodes, optionally
 * narrowed by repeated places[] ids, and parses the reply as DirectoryRestResponse.
 */
package de.zenvevan.services.webservice.managers;

import de.zenvevan.managers.PreferencesManager;
import de.zenvevan.services.callbacks.RestCallback;
import de.zenvevan.services.webservice.WSConstants;
import de.zenvevan.services.webservice.response.DirectoryRestResponse;
import de.zenvevan.services.webservice.volley.VolleyParams;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class WSDirectory extends WSBaseManager {

	public void getDirectory(ArrayList<Integer> placesId, RestCallback<?> restCallback) {
		final Map<String, ArrayList<String>> paramsArray = new HashMap<>();
		// A null or empty list adds no places[] key, so the request then carries no place filter.
		addPlacesParameters(paramsArray, placesId);
		final String userToken = PreferencesManager.instance().getUserToken();
		final String path = String.format("%s/%s/%s/%s", WSConstants.API_V2, WSConstants.API_USERS, userToken, WSConstants.API_NODES);
		GET(path, new VolleyParams(null, paramsArray), DirectoryRestResponse.class, restCallback);
	}
}
