/*
 * Takes a convention code typed by the user and signs in with it. The keyboard's Done action and
 * the Done menu item both go to doneButtonClicked, which rejects an empty field and otherwise
 * shows a loading dialog and starts the request. Announce builds send the code to the hotel
 * check-in call. Other builds send it to convention sign-in. The inner ConventionResponseHandler
 * routes on the request type it was built with and opens the next screen: the convention list,
 * interests or navigation. It then closes this one.
 */
package de.zenvevan.presentation;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import de.zenvevan.R;
import de.zenvevan.managers.ConventionManager;
import de.zenvevan.managers.HotelManager;
import de.zenvevan.presentation.fragments.ConventionsFragment;
import de.zenvevan.services.callbacks.CallbackType;
import de.zenvevan.services.webservice.response.BaseRestResponse;
import de.zenvevan.utils.BrandsConfig;
import de.zenvevan.utils.Utils;

public class ConventionEmpty extends BaseBroadcastActivity {

    private EditText mConventionCode;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.screen_convention_code);

        mConventionCode = (EditText) findViewById(R.id.conventionCode);

        // Only IME_ACTION_DONE is consumed. Other editor actions return false, so the default
        // handling still applies to them.
        mConventionCode.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    doneButtonClicked();
                    handled = true;
                }
                return handled;
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // hide home button for the announce brand
        final boolean shouldDisplayHomeAsUp = !getResources().getBoolean(R.bool.isAnnounceBrand);
        getSupportActionBar().setDisplayHomeAsUpEnabled(shouldDisplayHomeAsUp);
    }

    /**
     * Shared by the keyboard Done action and the Done menu item. A code of length 0 only shows an
     * inline error and sends no request.
     */
    public void doneButtonClicked() {
        String conventionCode = mConventionCode.getText().toString();
        if (conventionCode.length() > 0) {
            //show loading dialog
            Utils.showLoadingDialog(this);
            dismissKeyboard();
            conventionLogIn(conventionCode);
        } else {
            mConventionCode.setError(getString(R.string.error_empty_field));
        }
    }


    /**
     * The CallbackType given to the handler here is what its handleSuccess switch later routes on.
     * It must match the request: HOTEL_CHECK_IN for checkInUser, CONVENTION_LOG_IN for
     * signInToConvention.
     */
    public void conventionLogIn(String conventionCode) {
        if (getResources().getBoolean(R.bool.isAnnounceBrand)) {
            HotelManager.instance().checkInUser(conventionCode, new ConventionResponseHandler(CallbackType.HOTEL_CHECK_IN));
        } else {
            ConventionManager.instance().signInToConvention(conventionCode, new ConventionResponseHandler(CallbackType.CONVENTION_LOG_IN));
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.done, menu);
        return super.onCreateOptionsMenu(menu);

    }

    /**
     * Done runs the same path as the keyboard action. Any other item, such as Home, goes to the
     * superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = false;
        int id = item.getItemId();
        if (id == R.id.action_done) {
            doneButtonClicked();
            handled = true;
        } else {
            handled = super.onOptionsItemSelected(item);
        }
        return handled;
    }

    /**
     * Uses the edit field's window token, so it works only while that view is attached.
     */
    public void dismissKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(mConventionCode.getWindowToken(), 0);
    }

    /**
     * Returning false turns off the network-error retry view that BaseBroadcastActivity would
     * otherwise show for this screen.
     */
    @Override
    protected boolean shouldDisplayNetworkErrorRetryView() {
        return false;
    }

    /**
     * Sets CONVENTIONS_RELOAD_KEY so the conventions list fragment gets the reload flag, then
     * finishes this screen so Back does not return to code entry.
     */
    public void showConventionsList() {
        Bundle extra = new Bundle();
        extra.putBoolean(ConventionsFragment.CONVENTIONS_RELOAD_KEY, true);
        Utils.startClassActivityWithExtra(this, ConventionWithConventions.class, extra, true);
        this.finish();
    }

    /**
     * Built once per request with that request's CallbackType, which is stored in mCallbackType
     * and read in handleSuccess.
     */
    private class ConventionResponseHandler extends BaseResponseHandler {

        public <T> ConventionResponseHandler(CallbackType requestType) {
            super(requestType);
        }

        @Override
        public boolean handleSuccess(BaseRestResponse baseRestResponse) {
            switch (mCallbackType) {
                case CONVENTION_LOG_IN:
                    // A sport client stays on the previous screen after a convention sign-in: the
                    // hotel is marked as checked and this screen simply closes. Other clients move
                    // on to the conventions list.
                    if (BrandsConfig.sClientType == BrandsConfig.ClientType.SPORT) {
                        HotelManager.instance().markAsCheckedInternal();
                        ConventionEmpty.this.finish(); // close current view
                    } else {
                        showConventionsList();
                    }
                    break;
                case HOTEL_CHECK_IN:
                    // Needs a checked hotel to be set by the successful check-in, since
                    // getCheckedHotel() is dereferenced without a null check. With interests,
                    // MyInterests opens in SHOW_NEXT_BUTTON mode. Without them, navigation opens
                    // directly.
                    if (HotelManager.instance().getCheckedHotel().getHasInterests()) {
                        //show interests
                        Bundle bundle = new Bundle();
                        bundle.putString(MyInterests.SCREEN_TYPE_KEY, MyInterests.SCREEN_TYPE.SHOW_NEXT_BUTTON.name());
                        Utils.startClassActivityWithExtra(ConventionEmpty.this, MyInterests.class, bundle, true);
                    } else {
                        //show navigation activity
                        Utils.startClassActivity(ConventionEmpty.this, BaseNavigationActivity.class, true);
                    }
                    ConventionEmpty.this.finish();
                    break;
                default:
                    break;
            }
            return false;
        }
    }
}
