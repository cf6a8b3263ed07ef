/*
 * Fetches the current user's hotel offers with a GET on v2/users/{token}/offers and parses the
 * reply as OfferResponse.
 */
package de.zenvevan.services.webservice.managers;

import de.zenvevan.managers.PreferencesManager;
import de.zenvevan.services.callbacks.RestCallback;
import de.zenvevan.services.webservice.WSConstants;
import de.zenvevan.services.webservice.response.OfferResponse;

public class WSOffers extends WSBaseManager {

	public void getHotelOffers(RestCallback restCallback) {
		// The token is read at call time, so each call uses whichever token PreferencesManager
		// holds at that moment.
		String userToken = PreferencesManager.instance().getUserToken();
		final String path = String.format("%s/%s/%s/%s", WSConstants.API_V2, WSConstants.API_USERS, userToken,
                WSConstants.API_OFFERS);
		GET(path, null, OfferResponse.class, restCallback);
	}
}
