/*
 * Holds the catalogue of interest groups and the user's chosen interests in one shared instance.
 * Each field is filled either from the web service, which also saves the data through DBInterests,
 * or from the database alone. updateUserInterests sends the ids of the selected interests and
 * clears the current object cache when the response is processed. deleteInterestsCache resets
 * memory, database and the related preferences, and both lists stay null until a load fills them.
 */
package de.zenvevan.managers;

import de.zenvevan.data.Interest;
import de.zenvevan.data.InterestsGroup;
import de.zenvevan.services.callbacks.DataBaseCallback;
import de.zenvevan.services.callbacks.ResponseCallback;
import de.zenvevan.services.callbacks.RestCallback;
import de.zenvevan.services.database.managers.DBInterests;
import de.zenvevan.services.webservice.managers.WSInterests;
import de.zenvevan.services.webservice.response.BaseRestResponse;
import de.zenvevan.services.webservice.response.InterestResponse;
import de.zenvevan.services.webservice.response.UserInterestsResponse;
import de.zenvevan.services.webservice.volley.GsonVolleyRequest;

import java.util.ArrayList;

public class InterestsManager extends BaseManager {

    /**
     * Created on the first instance() call.
     */
    private static InterestsManager sInstance = null;

    private ArrayList<InterestsGroup> mAllInterests = null;
    private ArrayList<Interest> mUserInterests = null;

    public static InterestsManager instance() {

        if (sInstance == null) {
            sInstance = new InterestsManager();
        }

        return sInstance;
    }

    public void downloadAllInterests(final ResponseCallback<?> responseCallback) {

        WSInterests wsInterests = new WSInterests();
        wsInterests.setRequestProcessor(new GsonVolleyRequest.RequestProcessor<InterestResponse>() {

            @Override
            public void processData(InterestResponse interestResponse) {

                // Kept in memory and saved, so downloadInterestsFromDataBase can restore it later
                // without a request.
                mAllInterests = interestResponse.getInterestsGroup();
                new DBInterests().saveInterestsList(interestResponse.getInterestsGroup());
            }
        });

        wsInterests.getInterestsList(new RestCallback<InterestResponse>(responseCallback));
    }

    public void downloadInterestsFromDataBase(final ResponseCallback<?> responseCallback) {

        new DBInterests().getAllInterests(new DataBaseCallback<UserInterestsResponse>(responseCallback) {
            @Override
            protected void processData(UserInterestsResponse userInterestsResponse) {
                mAllInterests = userInterestsResponse.getAllInterests();
            }
        });
    }

    public void downloadUserInterests(final ResponseCallback<?> responseCallback) {

        WSInterests wsInterests = new WSInterests();
        wsInterests.setRequestProcessor(new GsonVolleyRequest.RequestProcessor<UserInterestsResponse>() {

            @Override
            public void processData(UserInterestsResponse userInterestsResponse) {

                mUserInterests = userInterestsResponse.getUserInterests();

                // The user list is saved first, then the full catalogue is read back synchronously
                // from the database and attached to the response. The caller thus receives both
                // lists from one request.
                new DBInterests().saveUserInterestsList(mUserInterests);
                mAllInterests = new DBInterests().getAllInterests();

                userInterestsResponse.setAllInterests(InterestsManager.this.mAllInterests);
            }
        });

        wsInterests.getUserInterestsList(new RestCallback<UserInterestsResponse>(responseCallback));
    }

    public void deleteInterestsCache() {
        PreferencesManager.instance().setInterestListEtag(null);
        PreferencesManager.instance().saveFilterPlaces(null);
        new DBInterests().deleteInterests();
        // With both fields null, getAllInterests and getUserInterests return null until a download
        // runs again.
        mAllInterests = null;
        mUserInterests = null;
    }

    public void updateUserInterests(final ArrayList<InterestsGroup> interestsGroup,
                                    final ResponseCallback<?> responseCallback) {

        // The whole selection is sent, not only changes. For example, interests 3 (on), 7 (off)
        // and 9 (on) send ["3", "9"], and an empty selection sends an empty list.
        ArrayList<String> interestsIds = getInterestIdsToUpdate(interestsGroup);

        WSInterests wsInterests = new WSInterests();
        wsInterests.setRequestProcessor(new GsonVolleyRequest.RequestProcessor<BaseRestResponse>() {
            @Override
            public void processData(BaseRestResponse baseRestResponse) {
                ObjectsManager.instance().clearCurrentCache();
            }
        });

        wsInterests.updateInterestsList(interestsIds, new RestCallback<BaseRestResponse>(responseCallback));
    }

    /**
     * Walks every group in order and collects, as strings, the ids of interests whose value is
     * true. The group list must not be null.
     */
    private ArrayList<String> getInterestIdsToUpdate(final ArrayList<InterestsGroup> groupArrayList) {
        ArrayList<String> interestsIds = new ArrayList<String>();

        for (InterestsGroup interestsGroup : groupArrayList) {
            for (Interest interest : interestsGroup.getInterests()) {
                if (interest.getValue()) {
                    interestsIds.add(String.valueOf(interest.getId()));
                }
            }
        }

        return interestsIds;
    }

    public ArrayList<InterestsGroup> getAllInterests() {
        return mAllInterests;
    }

    public ArrayList<Interest> getUserInterests() {
        return mUserInterests;
    }
}
