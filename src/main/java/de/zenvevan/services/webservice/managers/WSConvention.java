/*
 * Joins, leaves and lists conventions for the current user, each addressed by the stored user
 * token. Sign-in POSTs the code to users/{token}/conventions, sign-out DELETEs
 * users/{token}/conventions/{code}, and the list is a GET on v2/users/{token}/conventions. Every
 * reply is parsed as ConventionRestResponse.
 */
package de.zenvevan.services.webservice.managers;

import de.zenvevan.managers.PreferencesManager;
import de.zenvevan.services.callbacks.RestCallback;
import de.zenvevan.services.webservice.WSConstants;
import de.zenvevan.services.webservice.response.ConventionRestResponse;
import de.zenvevan.services.webservice.volley.VolleyParams;

import java.util.HashMap;
import java.util.Map;

public class WSConvention extends WSBaseManager {

	public void signInToConvention(final String conventionCode, final RestCallback<?> restCallback) {
		final String userToken = PreferencesManager.instance().getUserToken();
		// This path has no v2 prefix, unlike the one in getUserConventions.
		final String path = String.format("%s/%s/%s", WSConstants.API_USERS, userToken, WSConstants.API_CONVENTIONS);
		final Map<String, String> params = new HashMap<>();
		params.put(WSConstants.API_CONVENTION_CODE, conventionCode);

		// Because this is a POST, convention_code goes into the body together with the default
		// parameters, not into the URL.
		POST(path, new VolleyParams(params), ConventionRestResponse.class, restCallback);
	}

	public void signOutConvention(final String conventionCode, final RestCallback<?> restCallback) {
		final String userToken = PreferencesManager.instance().getUserToken();
		final String path = String.format("%s/%s/%s/%s", WSConstants.API_USERS, userToken, WSConstants.API_CONVENTIONS, conventionCode);
		// The code is a raw path segment. With null params, only the default parameters end up in
		// the query.
		DELETE(path, null, ConventionRestResponse.class, restCallback);
	}

	public void getUserConventions(final RestCallback<?> restCallback) {
		final String userToken = PreferencesManager.instance().getUserToken();
		final String path = String.format("%s/%s/%s/%s", WSConstants.API_V2, WSConstants.API_USERS, userToken, WSConstants.API_CONVENTIONS);
		GET(path, null, ConventionRestResponse.class, restCallback);
	}
}
