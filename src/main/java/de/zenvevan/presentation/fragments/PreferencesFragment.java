/*
 * Builds the preferences screen as a list. Its header shows the checked-in hotel and a check-out
 * control, its footer holds the rate, recommend and version buttons, and its rows come from
 * PreferencesListAdapter. Each tapped row is turned into its action type, and each type opens its
 * own screen. The conventions row first loads the user's conventions and lets
 * ConventionResponseHandler choose between the list screen and the empty screen. The adapter is
 * refreshed on every resume, and check-out is handed to the host activity, which must be a
 * BaseNavigationActivity.
 */
package de.zenvevan.presentation.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import de.zenvevan.R;
import de.zenvevan.managers.ConventionManager;
import de.zenvevan.managers.HotelManager;
import de.zenvevan.managers.UserManager;
import de.zenvevan.presentation.About;
import de.zenvevan.presentation.BaseNavigationActivity;
import de.zenvevan.presentation.CaddieRegistrationActivity;
import de.zenvevan.presentation.ConventionEmpty;
import de.zenvevan.presentation.ConventionWithConventions;
import de.zenvevan.presentation.MyInterests;
import de.zenvevan.presentation.ParticipatingHotels;
import de.zenvevan.presentation.PinboardProfileActivity;
import de.zenvevan.presentation.PinboardRegisterActivity;
import de.zenvevan.presentation.Tos;
import de.zenvevan.presentation.components.adapters.PreferencesListAdapter;
import de.zenvevan.services.callbacks.CallbackType;
import de.zenvevan.services.callbacks.ResponseCallback;
import de.zenvevan.services.webservice.response.ConventionRestResponse;
import de.zenvevan.utils.ApplicationProvider;
import de.zenvevan.utils.BrandsConfig;
import de.zenvevan.utils.GAUtils;
import de.zenvevan.utils.Utils;

public class PreferencesFragment extends BaseFragment {

    private PreferencesListAdapter mPreferencesListAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.screen_preferences, container, false);
        setActionBarTitle(R.string.preferences);
        GAUtils.trackPage(GAUtils.PREFERENCES_SCREEN);

        ListView listView = (ListView) view.findViewById(R.id.listView);

        // Header and footer are inflated without a parent, so the ListView supplies their layout
        // parameters when they are added.
        View headerView = LayoutInflater.from(getActivity()).inflate(R.layout.preferences_header_item, null, false);
        final LinearLayout checkOutView = (LinearLayout) headerView.findViewById(R.id.checkOutView);
        // The check-out control is hidden when the brand configuration has a venue id and shown
        // otherwise.
        checkOutView.setVisibility(BrandsConfig.hasVenueId() ? View.GONE : View.VISIBLE);
        ImageView checkOutImage = (ImageView) headerView.findViewById(R.id.checkOutImageView);
        TextView checkedHotelTextView = (TextView) headerView.findViewById(R.id.header_title);

        View footerView = LayoutInflater.from(getActivity()).inflate(R.layout.preferences_footer_view, null, false);
        Button rateAppButton = (Button) footerView.findViewById(R.id.rateButton);
        Button recommendButton = (Button) footerView.findViewById(R.id.recommendButton);
        Button appVersionButton = (Button) footerView.findViewById(R.id.versionButton);

        // Header and footer are added as non-selectable before setAdapter, which older ListView
        // versions require. Taps on them are not reported to the item click listener.
        listView.addHeaderView(headerView, null, false);
        listView.addFooterView(footerView, null, false);

        // getCheckedHotel() is dereferenced directly, so a checked-in hotel is expected to exist
        // whenever this screen is built.
        checkedHotelTextView.setText(HotelManager.instance().getCheckedHotel().getName());
        appVersionButton.setText(String.format(getString(R.string.prefs_version), Utils.getApplicationVersion()));
        // Tints the check-out icon with a colour resource instead of relying on the image's own
        // colours.
        checkOutImage.setColorFilter(getResources().getColor(R.color.check_out_button));

        rateAppButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.rateAppOnGooglePlay(PreferencesFragment.this.getActivity());
            }
        });

        recommendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                recommendButtonClicked();
            }
        });

        checkOutView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Disabling the control first makes further taps do nothing while the activity
                // checks out. It stays disabled until the view is inflated again.
                checkOutView.setEnabled(false);
                ((BaseNavigationActivity) getActivity()).checkOutButtonClicked();
            }
        });

        mPreferencesListAdapter = new PreferencesListAdapter(getActivity());
        listView.setAdapter(mPreferencesListAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int pos, long id) {
                // Positions include the header row, so the item is fetched through the list rather
                // than the adapter. Tapping the first preference gives pos 1, which the list maps
                // to adapter item 0. The null check covers positions that map to no adapter item.
                PreferencesListAdapter.Preference preference = (PreferencesListAdapter.Preference) parent.getItemAtPosition(pos);
                if (preference != null) {
                    switch (preference.getActionType()) {
                        case MY_INTERESTS:
                            Utils.startClassActivity(PreferencesFragment.this.getActivity(), MyInterests.class, true);
                            break;

                        case PINBOARD:
                            choosePinboardProfileScreen();

                            break;

                        case CONVENTIONS:

                            // The spinner shown here is hidden by ConventionResponseHandler on the
                            // error path.
                            showLoadingProgressBar();
                            // CONVENTION_USER is passed so that the handler's switch recognizes
                            // this request.
                            ConventionManager.instance().loadUserConventions(new ConventionResponseHandler(CallbackType.CONVENTION_USER));
                            break;

                        case PARTICIPATING_HOTELS:
                            Bundle bundle = new Bundle();
                            // The screen type is passed as the enum constant's name, a plain
                            // String, rather than as the enum itself.
                            bundle.putString(ParticipatingHotels.SCREEN_TYPE_KEY, ParticipatingHotels.SCREEN_TYPE.ALL_HOTELS_GO_DETAILS.name());
                            Utils.startClassActivityWithExtra(PreferencesFragment.this.getActivity(), ParticipatingHotels.class, bundle, false);
                            break;

                        case TOS:
                            Utils.startClassActivity(PreferencesFragment.this.getActivity(), Tos.class, true);
                            break;

                        case ABOUT:
                            Utils.startClassActivity(PreferencesFragment.this.getActivity(), About.class, true);
                            break;

                        case PC_CADDIE:
                            Utils.startClassActivity(PreferencesFragment.this.getActivity(), CaddieRegistrationActivity.class,false);
                            break;

                    }
                }
            }
        });

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshing on every resume lets the rows reflect any changes made in the screens opened
        // from this list.
        mPreferencesListAdapter.updateDataSet();
    }

    /**
     * Records the recommendation event and builds a store link from the application package. It
     * then formats the subject and the body around the long app name and opens an email with no
     * preset recipient.
     */
    public void recommendButtonClicked() {
        GAUtils.trackEvent(GAUtils.RECOMMENDATION_MAIL, GAUtils.ACTION_SENT, "", 0);
        String urlGooglePlay;
        urlGooglePlay = "http://market.android.com/details?id=" + ApplicationProvider.appPackage();
        String message = String.format(getString(R.string.recommend_message), getString(R.string.app_name_long), urlGooglePlay);
        Utils.sendEmail(getActivity(), null, String.format(getString(R.string.recommend_subject), getString(R.string.app_name_long)), message);
    }

    /**
     * Maps the result of the conventions load to a screen. Only CONVENTION_USER is handled, and on
     * error any other type falls through to the base handler.
     */
    private class ConventionResponseHandler extends BaseResponseHandler<ConventionRestResponse> {
        public <T> ConventionResponseHandler(CallbackType callbackType) {
            super(callbackType);
        }

        @Override
        public boolean handleSuccess(ConventionRestResponse response) {
            boolean consumed = false;
            switch (mCallbackType) {
                case CONVENTION_USER:
                    Utils.startClassActivity(PreferencesFragment.this.getActivity(), ConventionWithConventions.class, true);
                    break;
                default:
                    consumed = false;
                    break;

            }
            return consumed;
        }

        @Override
        public void onError(String error, ResponseCallback.CustomErrorType errorType) {
            boolean consumed = true;
            switch (mCallbackType) {
                case CONVENTION_USER:
                    hideLoadingProgressBar();
                    Utils.startClassActivity(PreferencesFragment.this.getActivity(), ConventionEmpty.class, true);
                    break;
                default:
                    consumed = false;
                    break;
            }
            if (!consumed) {
                super.onError(error, errorType);
            }
        }
    }

    /**
     * Registered users go to their pinboard profile, and everyone else goes to pinboard
     * registration.
     */
    private void choosePinboardProfileScreen() {
        if (UserManager.instance().getUser().isRegistered()) {
            Utils.startClassActivity(getActivity(), PinboardProfileActivity.class, true);
        } else {
            Utils.startClassActivity(getActivity(), PinboardRegisterActivity.class, true);
        }
    }
}
