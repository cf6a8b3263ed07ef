package de.zenvevan.services.webservice.managers;

import de.zenvevan.managers.PreferencesManager;
import de.zenvevan.services.callbacks.RestCallback;
import de.zenvevan.services.webservice.WSConstants;
import de.zenvevan.services.webservice.response.BaseRestResponse;
import de.zenvevan.services.webservice.response.InterestResponse;
import de.zenvevan.services.webservice.response.UserInterestsResponse;
import de.zenvevan.services.webservice.volley.VolleyParams;

import java.util.ArrayList;
import java.util.Map;

/**
 * Loads the interests catalogue and the user's interests, and saves the user's choice.
 */
public class WSInterests extends WSBaseManager {

	/**
	 * GET users/<token>/interests/all: every interest the user can choose, in groups.
	 */
	public void getInterestsList(RestCallback<?> restCallback) {
		final String userToken = PreferencesManager.instance().getUserToken();
		final String path = String.format("%s/%s/%s/%s", WSConstants.API_USERS, userToken, WSConstants.API_INTERESTS, "all");
		GET(path, null, InterestResponse.class, restCallback);
	}

	/**
	 * GET users/<token>/interests: the interests the user has chosen.
	 */
	public void getUserInterestsList(RestCallback<?> restCallback) {
		final String userToken = PreferencesManager.instance().getUserToken();
		final String path = String.format("%s/%s/%s", WSConstants.API_USERS, userToken, WSConstants.API_INTERESTS);
		GET(path, null, UserInterestsResponse.class, restCallback);
	}

	/**
	 * PUT users/<token>/interests with one interests[] entry per chosen id. An empty list sends no
	 * interests[] key, which clears the choice.
	 */
	public void updateInterestsList(ArrayList<String> interestsIds, RestCallback<?> restCallback) {
		final String userToken = PreferencesManager.instance().getUserToken();
		final String path = String.format("%s/%s/%s", WSConstants.API_USERS, userToken, WSConstants.API_INTERESTS);
		final Map<String, ArrayList<String>> paramsArray = createArrayParam(WSConstants.API_INTERESTS_PARAM, interestsIds);
		PUT(path, new VolleyParams(null, paramsArray), BaseRestResponse.class, restCallback);
	}
}
