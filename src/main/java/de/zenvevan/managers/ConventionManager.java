package de.zenvevan.managers;

import de.zenvevan.data.Convention;
import de.zenvevan.services.callbacks.CallbackType;
import de.zenvevan.services.callbacks.DataBaseCallback;
import de.zenvevan.services.callbacks.ResponseCallback;
import de.zenvevan.services.callbacks.RestCallback;
import de.zenvevan.services.database.managers.DBActivities;
import de.zenvevan.services.database.managers.DBConvention;
import de.zenvevan.services.webservice.managers.WSConvention;
import de.zenvevan.services.webservice.response.ConventionRestResponse;
import de.zenvevan.services.webservice.volley.GsonVolleyRequest;
import de.zenvevan.services.webservice.volley.VolleyManager;

import java.util.ArrayList;

/**
 * Manager Class used only for {@link Convention} calls You should use this class for every convention related
 * operation.
 */
public class ConventionManager extends BaseManager {

    private static ConventionManager sInstance = null;
    private ArrayList<Convention> mConventions = null;
    private Convention mSelectedConvention;
    private String mConventionCode;

    /**
     * Provides a singleton instance of ConventionManager.
     * @return singleton instance of ConventionManager class
     */
    public static ConventionManager instance () {

        // Created lazily on the first call.
        if (sInstance == null) {
            sInstance = new ConventionManager();
        }

        return sInstance;
    }


    /**
     * Signs in to convention specified by the given convention code
     *  @param conventionCode String key used to identify convention
     * @param responseCallback Save or Error will be triggered after function executions
     */
    public void signInToConvention(final String conventionCode, final ResponseCallback<?> responseCallback) {

        // The code is stored before the request is sent, so it is kept even if sign-in fails.
        this.mConventionCode = conventionCode;

        WSConvention wsConvention = new WSConvention();
        wsConvention.signInToConvention(conventionCode, new RestCallback<ConventionRestResponse>(responseCallback));
    }

    /**
     * Signs out of convention specified by the given convention code
     * When request is successful it also removes all data concerning to that convention in database
     *  @param conventionCode String key used to identify convention
     * @param responseCallback Save or Error will be triggered after function execution
     */
    public void signOutConvention(final String conventionCode, final ResponseCallback<?> responseCallback) {

        this.mConventionCode = conventionCode;

        WSConvention wsConvention = new WSConvention();
        wsConvention.setRequestProcessor(new GsonVolleyRequest.RequestProcessor<ConventionRestResponse>() {
            // Local convention data and its activities are removed only when the response is
            // processed; a failed request leaves the database unchanged.
            @Override
            public void processData(final ConventionRestResponse response) {
                DBConvention dbConvention = new DBConvention();
                dbConvention.removeConvention(conventionCode);
                DBActivities dbActivities = new DBActivities();
                dbActivities.removeConventionActivities(conventionCode);
            }
        });
        wsConvention.signOutConvention(conventionCode, new RestCallback<ConventionRestResponse>(responseCallback));
    }

    /**
     * Loads users conventions. First from the database and then from the server using the web-service.
     * The ASAP data from database will be presented to the user and the final info
     * will be shown when the service call is completed.
     * @param responseCallback Save or Error will be triggered after function execution
     */
    public void loadUserConventions(final ResponseCallback<?> responseCallback) {
        DBConvention dbConvention = new DBConvention();
        // The database read and the web request are both started here. Whichever processor runs
        // last decides the value of mConventions.
        dbConvention.getUserConventions(new DataBaseCallback<ConventionRestResponse>(responseCallback) {
            @Override
            protected void processData(final ConventionRestResponse response) {
                mConventions = response.getConventionsArray();
            }
        });
        loadUserConventionFromWebService(responseCallback);
    }

    /**
     * Loads user conventions from web-service.
     * @param responseCallback Save or Error will be triggered after function execution
     */
    public void loadUserConventionFromWebService(final ResponseCallback<?> responseCallback) {
        WSConvention wsConvention = new WSConvention();
        wsConvention.setRequestProcessor(new GsonVolleyRequest.RequestProcessor<ConventionRestResponse>() {
            @Override
            public void processData(final ConventionRestResponse response) {
                // The server list replaces the in-memory one. The convention activities request
                // cache is cleared so they are fetched again, and the list is then saved to the
                // database.
                mConventions = response.getConventionsArray();
                VolleyManager.instance().clearRequestCacheForKey(CallbackType.CONVENTION_ACTIVITIES);
                DBConvention dbConvention = new DBConvention();
                dbConvention.saveConventionsList(mConventions);
            }
        });
        wsConvention.getUserConventions(new RestCallback<ConventionRestResponse>(responseCallback));
    }

    public ArrayList<Convention> getConventions() {
        return mConventions;
    }

    public void setConventions(ArrayList<Convention> mConventions) {
        this.mConventions = mConventions;
    }

    public Convention getSelectedConvention() {
        return mSelectedConvention;
    }

    public void setSelectedConvention(final Convention mSelectedConvention) {
        this.mSelectedConvention = mSelectedConvention;
    }

    /**
     * Deletes conventions cache.
     */
    public void clearCache() {
        DBConvention dbConvention = new DBConvention();
        dbConvention.deleteConventions();
        VolleyManager.instance().clearRequestCacheForKey(CallbackType.CONVENTION_USER);
        // Both request caches are cleared so the next loads go to the server instead of reusing
        // cached responses.
        VolleyManager.instance().clearRequestCacheForKey(CallbackType.CONVENTION_ACTIVITIES);
        if (mConventions != null) {
            // The list is emptied in place before the reference is dropped, so a caller still
            // holding it from getConventions sees it empty.
            mConventions.clear();
        }
        mConventions = null;
    }
}
