/*
 * Inflates a fixed set of action rows for a details screen, hides them all, and shows each row
 * only when a caller wires it up. The call, website, map and email rows decide their own
 * visibility from the data passed in. Their click listeners open a dialog, browser, map or mail
 * app and send an analytics event. Favorite, share, register and download rows run listeners
 * supplied by the caller. Analytics reads the selected object and tracking prefix when a row is
 * clicked, so setSelectedObject must be called before any call, website, map or email row can be
 * clicked.
 */
package de.zenvevan.presentation.components.views;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import de.zenvevan.R;
import de.zenvevan.data.BaseObjects;
import de.zenvevan.data.PhoneNumber;
import de.zenvevan.presentation.SimpleMapActivity;
import de.zenvevan.presentation.fragments.MapBeaconsFragment;
import de.zenvevan.utils.GAUtils;
import de.zenvevan.utils.Utils;

/**
 * Button list view for the Phone, Email, Website, Map, Favorite, Share, Register and Download buttons of a details screen.
 */
public class DetailsScreenButtonsListView extends LinearLayout {

    /**
     * Each row container, not its inner button, receives both the visibility changes and the click
     * listener, so the whole row area is tappable.
     */
    private LinearLayout mCallLinearLayout;
    private LinearLayout mEmailLinearLayout;
    private LinearLayout mWebsiteLinearLayout;
    private LinearLayout mMapLinearLayout;
    private LinearLayout mFavoriteLinearLayout;
    private LinearLayout mShareLinearLayout;
    private LinearLayout mRegisterLinearLayout;
    private LinearLayout mDownloadLinearLayout;
    /**
     * These two buttons are kept only for state: the favorite button holds the selected flag and
     * the map button holds the label text.
     */
    private Button mFavoriteButton;
    private Button mMapButton;

    /**
     * Read inside the click listeners rather than captured when they are attached, so it can be
     * set or replaced after wiring but must be non-null by the first click.
     */
    private BaseObjects mSelectedObject;
    /**
     * Also read at click time and passed as-is to every analytics event sent from this view.
     */
    private String mGoogleAnalyticsPrefixForTracking;

    public DetailsScreenButtonsListView(Context context) {
        super(context);
        init();
    }

    public DetailsScreenButtonsListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public DetailsScreenButtonsListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }


    public void init() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        inflater.inflate(R.layout.details_screen_list_buttons, this, true);

        mCallLinearLayout = (LinearLayout) findViewById(R.id.call_linear_layout);
        mEmailLinearLayout = (LinearLayout) findViewById(R.id.email_linear_layout);
        mWebsiteLinearLayout = (LinearLayout) findViewById(R.id.website_linear_layout);
        mMapLinearLayout = (LinearLayout) findViewById(R.id.map_linear_layout);
        mFavoriteLinearLayout = (LinearLayout) findViewById(R.id.favorite_linear_layout);
        mShareLinearLayout = (LinearLayout) findViewById(R.id.share_linear_layout);
        mRegisterLinearLayout = (LinearLayout) findViewById(R.id.register_linear_layout);
        mDownloadLinearLayout = (LinearLayout) findViewById(R.id.download_linear_layout);

        mFavoriteButton = (Button) findViewById(R.id.favorite_btn);
        mMapButton = (Button) findViewById(R.id.map_btn);

        // Starting every row as GONE means any row the caller never configures stays hidden.
        mCallLinearLayout.setVisibility(View.GONE);
        mEmailLinearLayout.setVisibility(View.GONE);
        mWebsiteLinearLayout.setVisibility(View.GONE);
        mMapLinearLayout.setVisibility(View.GONE);
        mFavoriteLinearLayout.setVisibility(View.GONE);
        mShareLinearLayout.setVisibility(View.GONE);
        mRegisterLinearLayout.setVisibility(View.GONE);
        mDownloadLinearLayout.setVisibility(View.GONE);
    }

    public void setSelectedObject(BaseObjects selectedObject) {
        mSelectedObject = selectedObject;
    }

    /**
     * The PhoneNumber must be non-null because its number is read at once for visibility. A click
     * only shows a confirmation dialog; the call and its analytics event happen only when OK is
     * pressed.
     */
    public void setCallButtonAction(final Context context, final PhoneNumber phoneNumber) {
        setCallButtonVisibility(phoneNumber.getNumber());
        mCallLinearLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                CustomDialog.OkButtonDelegate callDelegate = new CustomDialog.OkButtonDelegate() {
                    @Override
                    public void onOkButtonClicked() {
                        Utils.callNumber(context, phoneNumber);
                        GAUtils.trackObjectEvent(mSelectedObject, mGoogleAnalyticsPrefixForTracking, GAUtils.ACTION_PHONE_BUTTON_CLICKED, mSelectedObject.getTitle(), 0);
                    }
                };
                Utils.showDialogCallNumber(context, phoneNumber, callDelegate);
            }
        });
    }

    public void setWebsiteButtonAction(final Activity activity, final String url) {
        setWebsiteButtonVisibility(url);
        mWebsiteLinearLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                Utils.browseWebPage(activity, url);
                GAUtils.trackObjectEvent(mSelectedObject, mGoogleAnalyticsPrefixForTracking, GAUtils.ACTION_WEBSITE_BUTTON_CLICKED, mSelectedObject.getTitle(), 0);
            }
        });
    }

    public void setMapButtonAction(final Activity activity, final double latitude, final double longitude) {
        setMapButtonVisibility(latitude, longitude);

        // Computed once when the action is wired, so the button label and the branch taken on
        // click always agree for the same coordinates.
        final Boolean shouldOpenBeaconsMap = shouldOpenBeaconsMap(latitude, longitude);

        // Coordinates of -777 mark a beacon item, which opens the beacons map.
        mMapButton.setText(shouldOpenBeaconsMap ? activity.getString(R.string.tab_maps) : activity.getString(R.string.map));
        mMapLinearLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                GAUtils.trackObjectEvent(mSelectedObject, mGoogleAnalyticsPrefixForTracking, GAUtils.ACTION_MAP_BUTTON_CLICKED, mSelectedObject.getTitle(), 0);

                // Beacon items open the beacons map, others a simple map at the coordinates.
                if (shouldOpenBeaconsMap) {
                    navigateToBeaconsMap(activity);
                } else {
                    Bundle extrasBundle = new Bundle();
                    extrasBundle.putDouble(SimpleMapActivity.LATITUDE_KEY, latitude);
                    extrasBundle.putDouble(SimpleMapActivity.LONGITUDE_KEY, longitude);
                    Utils.startClassActivityWithExtra(activity, SimpleMapActivity.class, extrasBundle, false);
                }
            }
        });
    }

    /**
     * Both coordinates must equal the constant exactly, compared as doubles. If only the latitude
     * matches, the result is false and the simple map opens instead.
     */
    public boolean shouldOpenBeaconsMap(double latitude, double longitude) {
        return (latitude == MapBeaconsFragment.MAP_BEACONS_CUSTOM_LOCATION && longitude == MapBeaconsFragment.MAP_BEACONS_CUSTOM_LOCATION);
    }

    /**
     * Uses the selected object's title as the beacon name, so mSelectedObject must be set first.
     * Opening the main navigation on the maps tab with a zero transition swaps screens without an
     * animation.
     */
    public void navigateToBeaconsMap(Activity activity) {
        Bundle bundle = MapBeaconsFragment.createBundleForMapsFragmentWithBeaconName(mSelectedObject.getTitle());
        Intent intentMainNavigationActivity = Utils.createIntentToStartMainNavigationOnTab(activity.getString(R.string.tab_maps), null, -1);
        intentMainNavigationActivity.putExtras(bundle);
        activity.startActivity(intentMainNavigationActivity);
        activity.overridePendingTransition(0, 0);
    }

    /**
     * Visibility is decided by setEmailAddress; the mail is prefilled with a single recipient and
     * the given subject and has an empty body.
     */
    public void setEmailButtonAction(final Context context, final String emailAddress, final String emailSubject) {
        setEmailAddress(emailAddress);
        mEmailLinearLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.sendEmail(context, new String[]{emailAddress}, emailSubject, "");
                GAUtils.trackObjectEvent(mSelectedObject, mGoogleAnalyticsPrefixForTracking, GAUtils.ACTION_EMAIL_BUTTON_CLICKED, mSelectedObject.getTitle(), 0);
            }
        });
    }

    /**
     * Shown only for a non-empty number of at least 3 characters on a device that is not a TV. For
     * example, "112" is shown, "11" is hidden, and any number is hidden on a TV.
     */
    public void setCallButtonVisibility(String phoneNumber) {
        int visibility;
        boolean isTV = getResources().getBoolean(R.bool.is_TV);
        visibility = (!Utils.isNullOrEmpty(phoneNumber) && phoneNumber.length() >= 3 && !isTV) ? View.VISIBLE : View.GONE;
        mCallLinearLayout.setVisibility(visibility);
    }

    public void setWebsiteButtonVisibility(String websiteUrl) {
        int visibility;
        visibility = (!Utils.isNullOrEmpty(websiteUrl) && websiteUrl.length() >= 3) ? View.VISIBLE : View.GONE;
        mWebsiteLinearLayout.setVisibility(visibility);
    }

    /**
     * Hidden only when both values are -1. For example, (-1, 8.4) still shows the row, and so do
     * the beacon coordinates.
     */
    public void setMapButtonVisibility(double latitude, double longitude) {
        int visibility;
        visibility = (latitude == -1 && longitude == -1) ? View.GONE : View.VISIBLE;
        mMapLinearLayout.setVisibility(visibility);
    }

    public void setEmailAddress(String emailAddress) {
        int visibility;
        boolean isTV = getResources().getBoolean(R.bool.is_TV);
        visibility = (!Utils.isNullOrEmpty(emailAddress) && emailAddress.length() >= 5 && !isTV) ? View.VISIBLE : View.GONE;
        mEmailLinearLayout.setVisibility(visibility);
    }

    /**
     * The listener is attached even on a TV, where the row stays hidden.
     */
    public void setFavoriteButtonAction(OnClickListener onClickListener) {
        int visibility;
        boolean isTV = getResources().getBoolean(R.bool.is_TV);
        visibility = (!isTV) ? View.VISIBLE : View.GONE;
        mFavoriteLinearLayout.setVisibility(visibility);
        mFavoriteLinearLayout.setOnClickListener(onClickListener);
    }

    /**
     * Setting the button's selected flag stores the favorite state, and isFavoriteButtonState
     * reads the same flag back, so callers can toggle it without keeping their own copy.
     */
    public void setFavoriteButtonState(boolean isFavorite) {
        mFavoriteButton.setSelected(isFavorite);
    }

    public boolean isFavoriteButtonState() {
        return mFavoriteButton.isSelected();
    }

    /**
     * Share, register and download are shown whenever an action is set, with no TV or data check.
     */
    public void setShareButtonAction(OnClickListener onClickListener) {
        mShareLinearLayout.setVisibility(View.VISIBLE);
        mShareLinearLayout.setOnClickListener(onClickListener);
    }

    public void setRegisterButtonAction(OnClickListener onClickListener) {
        mRegisterLinearLayout.setVisibility(View.VISIBLE);
        mRegisterLinearLayout.setOnClickListener(onClickListener);
    }

    public void setDownloadButtonAction(OnClickListener onClickListener) {
        mDownloadLinearLayout.setVisibility(View.VISIBLE);
        mDownloadLinearLayout.setOnClickListener(onClickListener);
    }

    /**
     * The parameter has the same name as the field, so "this." is needed to assign the field.
     */
    public void setGoogleAnalyticsPrefixForTracking(String mGoogleAnalyticsPrefixForTracking) {
        this.mGoogleAnalyticsPrefixForTracking = mGoogleAnalyticsPrefixForTracking;
    }
}
