/*
 * Lets the user enter an email and password for the PC Caddie login, with both fields prefilled
 * from preferences. The keyboard Done action and the done menu item both call
 * saveUserCredentialsForPcCaddie. It checks that both fields are non-empty and the email is valid,
 * then shows the loading dialog and asks UserManager to log in. On success the handler stores the
 * fields in preferences and closes the screen, while errors and network failures use the inherited
 * BaseResponseHandler behaviour.
 */
package de.zenvevan.presentation;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import de.zenvevan.R;
import de.zenvevan.managers.PreferencesManager;
import de.zenvevan.managers.UserManager;
import de.zenvevan.presentation.components.views.CustomDialog;
import de.zenvevan.services.callbacks.CallbackType;
import de.zenvevan.services.webservice.response.PCCaddieUserResponse;
import de.zenvevan.utils.Utils;

public class CaddieRegistrationActivity extends BaseBroadcastActivity
{

    private EditText    mEmailEditText;
    private EditText    mPasswordEditText;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_caddie_registration);
        mEmailEditText = (EditText) findViewById(R.id.emailEditText);
        mPasswordEditText = (EditText) findViewById(R.id.passwordEditText);

        // populate the edits if values exist
        mEmailEditText.setText(PreferencesManager.instance().getPcCaddieUserEmail());
        // Restoring the stored values means reopening the screen shows the last credentials that
        // logged in successfully.
        mPasswordEditText.setText(PreferencesManager.instance().getPcCaddiePassword());

        // save the credentials when the Done action of the keyboard is pressed
        mPasswordEditText.setOnEditorActionListener(new TextView.OnEditorActionListener()
        {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
            {
                boolean handled = false;
                // Only Done is consumed; other IME actions return false so their default handling
                // still applies.
                if (EditorInfo.IME_ACTION_DONE == actionId)
                {
                    saveUserCredentialsForPcCaddie();
                    handled = true;
                }
                return handled;
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.done, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        int id = item.getItemId();
        boolean handled;
        if (id == R.id.action_done)
        {
            saveUserCredentialsForPcCaddie();
            handled = true;
        }
        else
        {
            // The up arrow and search are handled by BaseBroadcastActivity.
            handled = super.onOptionsItemSelected(item);
        }

        return handled;
    }

    private void saveUserCredentialsForPcCaddie()
    {
        // read the values of the inputs
        String emailTypedIn = mEmailEditText.getText().toString();
        String passwordTypedIn = mPasswordEditText.getText().toString();

        if (!emailTypedIn.isEmpty() && !passwordTypedIn.isEmpty())
        {
            if (Utils.isEmailAddressValid(emailTypedIn))
            {
                // show the loading dialog
                Utils.showLoadingDialog(this);

                // ask UserManager to login on PC Caddie with new credentials
                UserManager.instance().requestUserPcCaddieLogin(emailTypedIn, passwordTypedIn,
                        new CaddieRegistrationResponseHandler(CallbackType.PC_CADDIE_LOGIN));

            }
            else
            {
                Utils.displayCustomInformationDialog(this,
                        getString(R.string.error), CustomDialog.DIALOG_IMAGE_TYPE.ERROR,
                        getString(R.string.error_invalid_email), null);
            }

        }
        else
        {
            Utils.displayCustomInformationDialog(this,
                    getString(R.string.error), CustomDialog.DIALOG_IMAGE_TYPE.ERROR,
                    getString(R.string.error_fill_all_fields), null);
        }
    }

    /**
     * Reads the fields again at this moment instead of reusing the values that were sent, and
     * these are what end up in preferences.
     */
    private void loginOnPcCaddieWasSuccessful()
    {
        // update the credentials in the preferences
        PreferencesManager.instance().setPcCaddieUserEmail(mEmailEditText.getText().toString());
        PreferencesManager.instance().setPcCaddiePassword(mPasswordEditText.getText().toString());

        // close the activity
        finish();
    }

    private class CaddieRegistrationResponseHandler extends BaseResponseHandler<PCCaddieUserResponse>
    {

        public <T> CaddieRegistrationResponseHandler(CallbackType callbackType)
        {
            super(callbackType);
        }

        @Override
        public boolean handleSuccess(PCCaddieUserResponse baseRestResponse)
        {
            // Only PC_CADDIE_LOGIN leads to saving and finishing; any other callback type does
            // nothing.
            switch (mCallbackType)
            {
                case PC_CADDIE_LOGIN:
                    loginOnPcCaddieWasSuccessful();
                    break;
                default:
                    break;
            }
            // Returning false lets BaseResponseHandler.onSuccess hide the loading dialog shown in
            // saveUserCredentialsForPcCaddie, even after finish() was called.
            return false;
        }

    }
}
