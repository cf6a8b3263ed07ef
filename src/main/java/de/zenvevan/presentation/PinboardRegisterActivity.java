/*
 * Entry screen for getting a pinboard profile, with plain registration or registration through
 * Facebook. The plain path opens the profile form directly. The Facebook path has FacebookManager
 * register the user; a user without an email first gets the email asked for in a dialog. The user
 * is then sent to UserManager.updateProfile without a picture, and on success the profile screen
 * opens and this one finishes.
 */
package de.zenvevan.presentation;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.facebook.Session;

import de.zenvevan.R;
import de.zenvevan.data.User;
import de.zenvevan.managers.FacebookManager;
import de.zenvevan.managers.UserManager;
import de.zenvevan.presentation.fragments.dialogs.EmailDialogFragment;
import de.zenvevan.services.callbacks.CallbackType;
import de.zenvevan.services.webservice.response.UserResponse;
import de.zenvevan.utils.Utils;
import de.zenvevan.utils.UtilsGUI;

public class PinboardRegisterActivity extends BaseBroadcastActivity {

    private TextView mProfileInfoTextView;
    private Button mFacebookRegisterButton;
    private Button mRegisterButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.screen_pinboard_register);
        // Stores this screen so PinboardProfileActivity.updateUserProfileSucceeded can close it
        // through Utils.closeCachedActivity after a save.
        Utils.setActivityToClearLatter(this);

        mProfileInfoTextView = (TextView)findViewById(R.id.profile_info_text_view);
        mFacebookRegisterButton = (Button)findViewById(R.id.facebookRegisterButton);
        mRegisterButton = (Button)findViewById(R.id.registerButton);

        // pinboard_info is a format string, and the long app name fills its placeholder.
        mProfileInfoTextView.setText(String.format(getString(R.string.pinboard_info), getString(R.string.app_name_long)));
        mFacebookRegisterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                facebookButtonClicked();
            }
        });
        mRegisterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                registerButtonClicked();
            }
        });
    }

    @Override
    protected boolean shouldDisplayNetworkErrorRetryView() {
        return false;
    }

    private void registerButtonClicked() {
        // Opens the profile form without finishing this screen, so this screen stays beneath the
        // form until it is closed.
        Utils.startClassActivity(this, PinboardProfileActivity.class, false);
    }

    private void facebookButtonClicked() {
        // Connectivity is checked before starting Facebook login; when offline, only a toast is
        // shown.
        if (!Utils.isNetworkConnected()) {
            UtilsGUI.createCustomDefaultToast(this, getString(R.string.no_connectivity_error_message));
        } else {
            FacebookManager.instance().registerWithFacebookProfile(this, new FacebookManager.OnFacebookRegistered() {
                @Override
                public void onFacebookRegistrationSucceed(User user) {
                    // Only a null email leads to the dialog; any other value, including an empty
                    // string, registers straight away.
                    if (user.getEmail() == null) {
                        handleFacebookUserWithoutEmailAddress(user);
                    } else {
                        registerOnPinboardProfileWithUser(user);
                    }
                }
            });
        }
    }

    public void registerOnPinboardProfileWithUser(User user) {
        Utils.showLoadingDialog(this);
        // The null file URI means no picture is uploaded with the registration.
        UserManager.instance().updateProfile(user, null, new PinboardRegisterResponseHandler(CallbackType.UPDATE_USER_PROFILE));
    }

    public void handleFacebookUserWithoutEmailAddress(final User user) {
        // The Facebook session is cleared before asking for an email. The user object from
        // Facebook is kept and completed with the typed address in the listener below.
        FacebookManager.instance().clearFacebookSession();
        EmailDialogFragment emailDialogFragment = EmailDialogFragment.newInstance(getString(R.string.pinboard), getString(R.string.error_invalid_email));
        emailDialogFragment.setEmailDialogListener(new EmailDialogFragment.EmailDialogListener() {
            @Override
            public void onEmailValidationSucceeded(String email) {
                user.setEmail(email);
                registerOnPinboardProfileWithUser(user);
            }
        });
        emailDialogFragment.show(getSupportFragmentManager(), EmailDialogFragment.class.getName());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes Facebook login results to the active session so the login started by
        // registerWithFacebookProfile can complete.
        Session.getActiveSession().onActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        Session session = Session.getActiveSession();
        // Stores the active Facebook session in the saved state alongside the activity's own
        // state.
        Session.saveSession(session, outState);
    }

    private class PinboardRegisterResponseHandler extends BaseResponseHandler<UserResponse> {
        public <T> PinboardRegisterResponseHandler(CallbackType requestType) {
            super(requestType);
        }

        @Override
        public boolean handleSuccess(final UserResponse response) {
            switch (mCallbackType) {
                case UPDATE_USER_PROFILE:
                    // On success the profile screen opens and this screen finishes, unlike the
                    // plain path, which leaves this screen open.
                    Utils.startClassActivity(PinboardRegisterActivity.this, PinboardProfileActivity.class, false);
                    finish();
                    break;
                default:
                    break;
            }
            return false;
        }
    }
}
