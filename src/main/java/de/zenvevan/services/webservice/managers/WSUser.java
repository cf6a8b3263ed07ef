package de.zenvevan.services.webservice.managers;

import android.net.Uri;

import de.zenvevan.data.User;
import de.zenvevan.managers.LocationProvider;
import de.zenvevan.managers.PreferencesManager;
import de.zenvevan.services.callbacks.RestCallback;
import de.zenvevan.services.webservice.response.PCCaddieUserResponse;
import de.zenvevan.services.webservice.response.UserResponse;
import de.zenvevan.services.webservice.volley.VolleyParams;
import de.zenvevan.utils.BrandsConfig;
import de.zenvevan.utils.Utils;

import java.io.File;

public class WSUser extends WSBaseManager {

    public void createUser(RestCallback<?> callback) {
        String path = String.format("%s/%s", "users", "new");
        VolleyParams params = new VolleyParams();
        params.put("gcm_registration_id", PreferencesManager.instance().getPreferenceGcmRegistrationId());
        String appId = BrandsConfig.APP_ID;

        if (!Utils.isNullOrEmpty(appId)) {
            params.put("app_id", appId);
        }

        POST(path, params, UserResponse.class, callback);
    }


    public void activateUser(RestCallback<?> callback) {
        String path = String.format("%s/%s/%s/%s/%s", "users", PreferencesManager.instance().getUserToken(), "activate", LocationProvider.instance().getLatitude(), LocationProvider.instance().getLongitude());
        VolleyParams params = new VolleyParams();
        params.put("gcm_registration_id", PreferencesManager.instance().getPreferenceGcmRegistrationId());

        GET(path, params, UserResponse.class, callback);
    }


    /**
     * Gets the weather data URL for a user
     *
     * @return Returns the absolute URL for user weather data
     */
    public String weatherURLForUser() {
        String userToken = PreferencesManager.instance().getUserToken();
        String path = String.format("%s/%s/%s", "users", userToken, "weather");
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
        String path = String.format("%s/%s/%s", "users", userToken, "show");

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
        String path = String.format("%s/%s/%s", "users", userToken, "update");
        VolleyParams params = new VolleyParams();

        params.put("user[name]", updatedUser.getName());
        params.put("user[email]", updatedUser.getEmail());

        if (!Utils.isNullOrEmpty(updatedUser.getFacebookId())) {
            params.put("user[facebook_id]", updatedUser.getFacebookId());
        }

        if (localImageUri != null) {
            params.putFile("user[image]", new File(localImageUri.getPath()), "image/jpg");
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
        String path = String.format("%s/%s/%s", "posts", userToken, "all");

        DELETE(path, null, UserResponse.class, callback);
    }

    public void getUserExternalUrl(String extId, RestCallback<?> callback) {
        String userToken = PreferencesManager.instance().getUserToken();
        String path = String.format("%s/%s/%s", "users", userToken, "external_url");
        VolleyParams params = new VolleyParams();

        params.put("ext_id", extId);
        params.put("options[iv]", PreferencesManager.instance().getPcCaddieLoginInitVector());
        params.put("options[token]", PreferencesManager.instance().getPcCaddieLoginToken());

        GET(path, params, PCCaddieUserResponse.class, callback);
    }

    public void logOnPcCaddie(String email, String password, RestCallback<?> callback) {
        String userToken = PreferencesManager.instance().getUserToken();
        String path = String.format("%s/%s/%s", "users", userToken, "pc_caddie_login");
        VolleyParams params = new VolleyParams();

        params.put("email", email);
        params.put("password", password);

        GET(path, params, PCCaddieUserResponse.class, callback);
    }
}
