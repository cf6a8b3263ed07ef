/*
 * Takes a deep-link URI and routes the user from its path segments. The segments are collected in
 * onCreate. Each onResume first makes sure a location is known. If location fails, the user is
 * asked to open the location settings. Without a user token, a user is created first. The
 * DeepLinkResponseHandler resumes routing when that request succeeds. selectDelegate then opens
 * the hotel list or checks in to a venue id. After a successful check-in, the full path goes to
 * DeepLinksManager, with this activity registered as its LinksDelegate. The navigation methods
 * start the target with a cleared task and finish this activity.
 */
package de.zenvevan.presentation;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;

import de.zenvevan.R;
import de.zenvevan.managers.DeepLinksManager;
import de.zenvevan.managers.HotelManager;
import de.zenvevan.managers.LocationProvider;
import de.zenvevan.managers.ObjectsManager;
import de.zenvevan.managers.PreferencesManager;
import de.zenvevan.managers.UserManager;
import de.zenvevan.services.callbacks.CallbackType;
import de.zenvevan.services.webservice.response.BaseRestResponse;
import de.zenvevan.utils.LogPrinter;
import de.zenvevan.utils.Utils;

import java.util.ArrayList;

public class DeepLinksActivity extends BaseBroadcastActivity implements DeepLinksManager.LinksDelegate {

    /**
     * Holds the URI path segments, filled once in onCreate and read by every routing step. For
     * /venues/42 it holds ["venues", "42"].
     */
    private ArrayList<String> mLinkParameters = new ArrayList<String>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.screen_start);
        Uri uri = getIntent().getData();

        if (uri != null) {
            mLinkParameters.addAll(uri.getPathSegments());
            LogPrinter.print("DEEP LINK ", " "+ mLinkParameters.toString());
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        //disable back button
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        // Registered on each resume, before any request starts, so the manager's later callbacks
        // reach this instance.
        DeepLinksManager.instance().setDeepLinksDelegate(this);

        // checking GPS availability
        if (LocationProvider.instance().haveCoordinates()) {
            // Both location outcomes funnel into choseNextScreen. The boolean says whether
            // coordinates are available.
            choseNextScreen(true);
        } else {
            LocationProvider.instance().loadLocation(new LocationProvider.OnLocationFound() {
                @Override
                public void locationFound(double longitude, double latitude) {
                    choseNextScreen(true);
                }

                @Override
                public void error(String e) {
                    choseNextScreen(false);
                }
            });
        }
    }

    /**
     * The cache is cleared before routing in both the new-user and the known-user branch, so the
     * linked screen loads fresh data.
     */
    public void choseNextScreen(boolean haveLocation) {
        if (!haveLocation) {
            Utils.showOkAlertDialog(this, null, getString(R.string.gps_request), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    // Going to the settings screen pauses this activity. When the user comes back,
                    // onResume runs the location check and this routing again.
                    startActivityForResult(intent, 1);
                }
            });
        } else if (PreferencesManager.instance().getUserToken() == null) {
            ObjectsManager.instance().clearAllCache();
            UserManager.instance().createUser(new DeepLinkResponseHandler(CallbackType.USER_CREATE));
        } else {
            ObjectsManager.instance().clearAllCache();
            selectDelegate(mLinkParameters);
        }
    }

    /**
     * An empty path opens the full hotel list. Two or more segments check in to the id parsed from
     * the second one, as in /venues/42 giving "42". A single segment matches neither branch, and
     * nothing is opened.
     */
    private void selectDelegate(ArrayList<String> linkParameters){

        // /venues/:venue_id
        if (linkParameters.isEmpty()) {
            goToParticipatingHotels();
        }
        else if (linkParameters.size() >= 2) {
            // The id goes through getUrlParameterId as a long and is turned back into a string for
            // checkInUser.
            long id = DeepLinksManager.instance().getUrlParameterId(linkParameters.get(1));
            checkInHotel(String.valueOf(id));
        }
    }


    /**
     * MESSAGES, DIRECTORY and OFFERS map to the tab name string under TAB_KEY. Any other type
     * yields an empty bundle, so BaseNavigationActivity gets no tab key.
     */
    private Bundle getBundleForTabType(DeepLinksManager.TAB_TYPE tabType) {

        Bundle bundle = new Bundle();
        switch (tabType) {
            case MESSAGES:
                bundle.putString(BaseNavigationActivity.TAB_KEY, getString(R.string.tab_activities));
                break;
            case DIRECTORY:
                bundle.putString(BaseNavigationActivity.TAB_KEY, getString(R.string.tab_directory));
                break;
            case OFFERS:
                bundle.putString(BaseNavigationActivity.TAB_KEY, getString(R.string.tab_offers));
            default:
                break;
        }

        return bundle;
    }

    @Override
    public void goToParticipatingHotels() {
        Bundle bundle = new Bundle();
        bundle.putString(ParticipatingHotels.SCREEN_TYPE_KEY, ParticipatingHotels.SCREEN_TYPE.ALL_HOTELS.name());
        startMainActivity(ParticipatingHotels.class, bundle);
    }

    @Override
    public void checkInHotel(String hotelId) {
        HotelManager.instance().checkInUser(hotelId, new DeepLinkResponseHandler(CallbackType.HOTEL_CHECK_IN));
    }

    @Override
    public void goToHotelDetail(int id) {
    }

    @Override
    public void goToBaseTab(DeepLinksManager.TAB_TYPE tabType) {
        startMainActivity(BaseNavigationActivity.class, getBundleForTabType(tabType));
    }

    /**
     * go to directory,events detail
     */
    @Override
    public void goToBaseTabDetails(long id, DeepLinksManager.DETAILS_TYPE detailsType) {

        // Starts from the tab bundle for the detail type's tab and adds the child's canonical
        // class name and id.
        Bundle bundle = getBundleForTabType(detailsType.getTabType());
        bundle.putString(BaseNavigationActivity.CHILD_NAME_KEY, detailsType.getObjectClass().getCanonicalName());
        bundle.putLong(BaseNavigationActivity.CHILD_ID_KEY, id);
        startMainActivity(BaseNavigationActivity.class, bundle);
    }


    /**
     * The three flags clear the existing task, so the target becomes the root and Back does not
     * return to earlier screens. finish() also removes this routing screen.
     */
    public void startMainActivity(Class<?> activity, Bundle bundle){
        Intent intent = new Intent(this, activity);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.putExtras(bundle);
        startActivity(intent);
        finish();
    }

    /**
     * Routes on the CallbackType it was built with. USER_CREATE resumes the pending routing.
     * HOTEL_CHECK_IN hands the whole path to DeepLinksManager and closes this screen.
     */
    private class DeepLinkResponseHandler extends BaseResponseHandler<BaseRestResponse> {

        public <T> DeepLinkResponseHandler(CallbackType requestType) {
            super(requestType);
        }

        @Override
        public boolean handleSuccess(BaseRestResponse baseRestResponse) {
            switch (mCallbackType) {
                case USER_CREATE:
                    selectDelegate(mLinkParameters);
                    break;
                case HOTEL_CHECK_IN:
                    // Gets the whole segment list, not just the id, so the manager can pick the
                    // next delegate call from the full path.
                    DeepLinksManager.instance().selectLinkDelegate(mLinkParameters);
                    finish();
                    break;
            }
            return false;
        }
    }

}
