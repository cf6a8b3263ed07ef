/*
 * Holds the current user in memory as a singleton, first loaded from the local database with the
 * token kept by PreferencesManager. Profile operations each build a WSUser, attach a
 * RequestProcessor whose processData updates mUser, the database or preferences, and then start
 * the web request with the caller's callback wrapped in a RestCallback. mUser is shared by these
 * processors and by the database load in showUser.
 */
package de.zenvevan.managers;

import android.net.Uri;

import de.zenvevan.data.User;
import de.zenvevan.services.callbacks.DataBaseCallback;
import de.zenvevan.services.callbacks.ResponseCallback;
import de.zenvevan.services.callbacks.RestCallback;
import de.zenvevan.services.database.managers.DBUser;
import de.zenvevan.services.webservice.managers.WSUser;
import de.zenvevan.services.webservice.response.PCCaddieUserResponse;
import de.zenvevan.services.webservice.response.UserResponse;
import de.zenvevan.services.webservice.volley.GsonVolleyRequest;

public class UserManager extends BaseManager {

    private static UserManager sInstance = null;

    private User mUser;

    private boolean mFirstTime;

    /**
     * Load User from DB
     */
    private UserManager() {
        // PreferencesManager must be usable at this point, because its stored token selects the
        // user to load.
        mUser = new DBUser().loadUser(PreferencesManager.instance().getUserToken());
    }

    public static UserManager instance() {
        if (sInstance == null) {
            sInstance = new UserManager();
        }
        return sInstance;
    }

    public void createUser(ResponseCallback<?> responseCallback) {
        WSUser wsUser = new WSUser();
        // The processor is set before the request starts so the response handling is attached to
        // this WSUser.
        wsUser.setRequestProcessor(new GsonVolleyRequest.RequestProcessor<UserResponse>() {
            @Override
            public void processData(UserResponse response) {
                mUser = response.getUser();
                // Stores the new token so later launches and database loads can find this user,
                // and adds the current location before the save.
                PreferencesManager.instance().setUserToken(mUser.getToken());
                mUser.setLatitude(LocationProvider.instance().getLatitude());
                mUser.setLongitude(LocationProvider.instance().getLongitude());
                new DBUser().save(mUser);
            }
        });
        wsUser.createUser(new RestCallback<>(responseCallback));
    }

    public User getUser() {
        return mUser;
    }

    public void setUser(User user) {
        mUser = user;
    }

    public boolean isFirstTime() {
        return mFirstTime;
    }

    public void setFirstTime(boolean mFirstTime) {
        this.mFirstTime = mFirstTime;
    }

    public void showUser(ResponseCallback<?> responseCallback) {
        WSUser wsUser = new WSUser();
        wsUser.setRequestProcessor(new GsonVolleyRequest.RequestProcessor<UserResponse>() {
            @Override
            public void processData(UserResponse response) {
                mUser = response.getUser();
                new DBUser().save(mUser);
            }
        });
        // The network request and the database load both start here and both assign mUser, so
        // mUser holds whichever assignment runs last.
        wsUser.showUserProfile(new RestCallback<>(responseCallback));

        //load from db
        loadUserProfileFromDataBase(new DataBaseCallback<UserResponse>(responseCallback) {
            @Override
            protected void processData(UserResponse baseRestResponse) {
                mUser = baseRestResponse.getUser();
            }
        });
    }

    public void deleteProfile(ResponseCallback<?> responseCallback) {
        WSUser wsUser = new WSUser();
        wsUser.setRequestProcessor(new GsonVolleyRequest.RequestProcessor<UserResponse>() {
            @Override
            public void processData(UserResponse response) {
                // Replaces the profile with a new User that keeps only the old token, saves it,
                // and then clears session and pinboard state held by other managers.
                mUser = new User(mUser.getToken());
                new DBUser().save(mUser);
                FacebookManager.instance().clearFacebookSession();
                PinboardManager.instance().clearCache();
            }
        });
        wsUser.deleteUserProfile(new RestCallback<>(responseCallback));
    }

    public void updateProfile(User user, Uri fileUriToUpload, ResponseCallback<?> responseCallback) {
        WSUser wsUser = new WSUser();
        wsUser.setRequestProcessor(new GsonVolleyRequest.RequestProcessor<UserResponse>() {
            @Override
            public void processData(UserResponse response) {
                // mUser takes the server's returned user, not the user object passed in.
                mUser = response.getUser();
                new DBUser().save(mUser);
            }
        });
        wsUser.updateUserProfile(user, fileUriToUpload, new RestCallback<>(responseCallback));
    }

    public void loadUserProfileFromDataBase(DataBaseCallback<UserResponse> dataBaseCallback) {
        new DBUser().showUserProfile(PreferencesManager.instance().getUserToken(), dataBaseCallback);
    }

    public void requestExternalUrlForUser(String externalId, ResponseCallback<?> responseCallback) {
        // No processor is set, so the result reaches only the caller's callback.
        new WSUser().getUserExternalUrl(externalId, new RestCallback<>(responseCallback));
    }

    public void requestUserPcCaddieLogin(String email, String password, ResponseCallback<?> responseCallback) {
        WSUser wsUser = new WSUser();
        wsUser.setRequestProcessor(new GsonVolleyRequest.RequestProcessor<PCCaddieUserResponse>() {
            @Override
            public void processData(PCCaddieUserResponse response) {
                // Stores only the init vector and token from the response, which is enough for
                // isPCCaddieConfigured to return true when both are non-empty; the email and
                // password are not saved here.
                PreferencesManager.instance().savePCCaddieCredentials(response.getInitVector(), response.getToken());
            }
        });
        wsUser.logOnPcCaddie(email, password, new RestCallback<>(responseCallback));
    }

    public void requestActivateUser(ResponseCallback<?> responseCallback) {
        new WSUser().activateUser(new RestCallback<>(responseCallback));
    }
}
