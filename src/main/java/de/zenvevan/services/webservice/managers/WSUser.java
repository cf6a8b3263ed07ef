/*
 * Builds the web-service requests for the user endpoints. Each method composes a path from
 * WSConstants segments and passes it to the inherited GET, POST, PUT_UPLOAD or DELETE helper,
 * together with its parameters, the response class to parse into and the caller's RestCallback.
 * Every method except createUser puts the user token from PreferencesManager into the path, so
 * those calls need a token already stored there. weatherURLForUser is the only method that sends
 * nothing: it returns the finished URL as a string.
 */
package de.zenvevan.services.webservice.managers;

import android.net.Uri;

import de.zenvevan.data.User;
import de.zenvevan.managers.LocationProvider;
import de.zenvevan.managers.PreferencesManager;
import de.zenvevan.services.callbacks.RestCallback;
import de.zenvevan.services.webservice.WSConstants;
import de.zenvevan.services.webservice.response.PCCaddieUserResponse;
import de.zenvevan.services.webservice.response.UserResponse;
import de.zenvevan.services.webservice.volley.VolleyParams;
import de.zenvevan.utils.BrandsConfig;
import de.zenvevan.utils.Utils;

import java.io.File;

public class WSUser extends WSBaseManager {

    /**
     * Posts to the users/new path, sending the stored GCM registration id and, when configured,
     * the brand app id. The reply is parsed as a UserResponse.
     */
    public void createUser(RestCallback<?> callback) {
        String path = String.format("%s/%s", WSConstants.API_USERS, WSConstants.API_NEW);
        VolleyParams params = new VolleyParams();
        params.put(WSConstants.API_GCM_REGISTRATION_ID, PreferencesManager.instance().getPreferenceGcmRegistrationId());
        String appId = BrandsConfig.APP_ID;

        // The app id is optional: when it is null or empty the key is left out entirely rather
        // than sent blank.
        if (!Utils.isNullOrEmpty(appId)) {
            params.put(WSConstants.APP_ID_KEY, appId);
        }

        POST(path, params, UserResponse.class, callback);
    }


    public void activateUser(RestCallback<?> callback) {
        // Token, activate segment, latitude and longitude all go into the path, in that order,
        // each formatted with %s from the current LocationProvider values. Only the GCM
        // registration id travels as a parameter.
        String path = String.format("%s/%s/%s/%s/%s", WSConstants.API_USERS, PreferencesManager.instance().getUserToken(), WSConstants.API_ACTIVATE, LocationProvider.instance().getLatitude(), LocationProvider.instance().getLongitude());
        VolleyParams params = new VolleyParams();
        params.put(WSConstants.API_GCM_REGISTRATION_ID, PreferencesManager.instance().getPreferenceGcmRegistrationId());

        GET(path, params, UserResponse.class, callback);
    }


    /**
     * Gets the weather data URL for a user
     *
     * @return Returns the absolute URL for user weather data
     */
    public String weatherURLForUser() {
        String userToken = PreferencesManager.instance().getUserToken();
        String path = String.format("%s/%s/%s", WSConstants.API_USERS, userToken, WSConstants.API_WEATHER);
        // Default parameters are added to an empty set so the returned URL carries them, matching
        // what a normal request would send, even though no request is made here.
        VolleyParams params = addDefaultParameters(null);
        Uri.Builder uriBuilder = createApiUrlWithPath(path, params);

        return uriBuilder.toString();
    }

    /**
     * Get user profile information
     *
     * @param callback callback listener
     */
    public void showUserProfile(RestCallback<?> callback) {
        String userToken = PreferencesManager.instance().getUserToken();
        String path = String.format("%s/%s/%s", WSConstants.API_USERS, userToken, WSConstants.API_SHOW);

        // No parameters are passed, so only the token in the path identifies the user.
        GET(path, null, UserResponse.class, callback);
    }

    /**
     * Update user profile
     *
     * @param updatedUser   user with updated parameters
     * @param localImageUri image
     * @param callback      callback listener
     */
    public void updateUserProfile(User updatedUser, Uri localImageUri, RestCallback<?> callback) {
        String userToken = PreferencesManager.instance().getUserToken();
        String path = String.format("%s/%s/%s", WSConstants.API_USERS, userToken, WSConstants.API_UPDATE);
        VolleyParams params = new VolleyParams();

        params.put(WSConstants.API_USER_NAME, updatedUser.getName());
        params.put(WSConstants.API_USER_EMAIL, updatedUser.getEmail());

        // The Facebook id is sent only when it is non-empty, so an unlinked user's profile update
        // carries no Facebook key.
        if (!Utils.isNullOrEmpty(updatedUser.getFacebookId())) {
            params.put(WSConstants.API_USER_FACEBOOK_ID, updatedUser.getFacebookId());
        }

        // An image is attached only when a Uri is given; the file is built from the Uri's path and
        // sent as "image/jpg" through the upload variant of PUT.
        if (localImageUri != null) {
            params.putFile(WSConstants.API_USER_IMAGE, new File(localImageUri.getPath()), "image/jpg");
        }

        PUT_UPLOAD(path, params, UserResponse.class, callback);
    }

    /**
     * Delete user profile
     *
     * @param callback callback listener
     */
    public void deleteUserProfile(RestCallback<?> callback) {
        String userToken = PreferencesManager.instance().getUserToken();
        // The path here is built from the pinboard constants and the token, not from API_USERS,
        // and is sent as a DELETE with no parameters.
        String path = String.format("%s/%s/%s", WSConstants.API_PINBOARD, userToken, WSConstants.API_PINBOARD_ALL);

        DELETE(path, null, UserResponse.class, callback);
    }

    public void getUserExternalUrl(String extId, RestCallback<?> callback) {
        String userToken = PreferencesManager.instance().getUserToken();
        String path = String.format("%s/%s/%s", WSConstants.API_USERS, userToken, WSConstants.API_EXTERNAL_URL);
        VolleyParams params = new VolleyParams();

        params.put(WSConstants.API_EXTERNAL_ID, extId);
        // The init vector and token saved in preferences from a PC Caddie login are sent with the
        // external id; the reply is parsed as a PCCaddieUserResponse.
        params.put(WSConstants.API_OPTIONS_INIT_VECTOR, PreferencesManager.instance().getPcCaddieLoginInitVector());
        params.put(WSConstants.API_OPTIONS_TOKEN, PreferencesManager.instance().getPcCaddieLoginToken());

        GET(path, params, PCCaddieUserResponse.class, callback);
    }

    public void logOnPcCaddie(String email, String password, RestCallback<?> callback) {
        String userToken = PreferencesManager.instance().getUserToken();
        String path = String.format("%s/%s/%s", WSConstants.API_USERS, userToken, WSConstants.API_PC_CADDIE_LOGIN);
        VolleyParams params = new VolleyParams();

        // Email and password go as request parameters of a GET on the PC Caddie login path under
        // the user's token.
        params.put(WSConstants.API_EMAIL, email);
        params.put(WSConstants.API_PASSWORD, password);

        GET(path, params, PCCaddieUserResponse.class, callback);
    }
}
