/*
 * Shows a dialog that takes an e-mail address and a password, checks them locally, sends them as a
 * PC caddie login request through the user manager, and on success stores both through the
 * preferences manager and closes. The positive button and the keyboard Done action on the password
 * field both submit through saveUserCredentialsForPcCaddie. The request's outcome comes back
 * through the inner response handler, which calls registrationOnPCCaddieSucceeded or
 * displayErrorMessage. An optional listener set by the host is told when the login finishes or the
 * cancel button is pressed.
 */
package de.zenvevan.presentation.fragments;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import de.zenvevan.R;
import de.zenvevan.managers.PreferencesManager;
import de.zenvevan.managers.UserManager;
import de.zenvevan.services.callbacks.CallbackType;
import de.zenvevan.services.callbacks.ResponseCallback;
import de.zenvevan.services.webservice.response.BaseRestResponse;
import de.zenvevan.utils.Utils;

public class CaddieRegistrationDialogFragment extends DialogFragment {

	// Use this instance of the interface to deliver action events
	private CaddieRegistrationDialogListener mCaddieRegistrationDialogListener;

	private EditText mEmailEditText;
	private EditText mPasswordEditText;
	private TextView mMessageTextView;
	private ProgressBar mProgressBar;

	/**
	 * Host callbacks. setCaddieRegistrationDialogListener may never be called, so each use checks
	 * for null first.
	 */
	public interface CaddieRegistrationDialogListener {
		void onCaddieRegistrationFinished();

		void onCaddieRegistrationCanceled();
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setTitle(getString(R.string.caddie_login));

		LayoutInflater inflater = getActivity().getLayoutInflater();

		View dialogView = inflater.inflate(R.layout.dialog_signin, null);
		mEmailEditText = (EditText) dialogView.findViewById(R.id.emailEditText);
		mPasswordEditText = (EditText) dialogView.findViewById(R.id.passwordEditText);
		mMessageTextView = (TextView) dialogView.findViewById(R.id.messageTextView);
		mProgressBar = (ProgressBar) dialogView.findViewById(R.id.progressBar);

		mPasswordEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				boolean handled = false;
				// Only the Done action submits. Other actions return false and keep their default
				// handling.
				if (EditorInfo.IME_ACTION_DONE == actionId) {
					saveUserCredentialsForPcCaddie();
					handled = true;
				}
				return handled;
			}

		});

		// The empty listener only makes the builder create a positive button. Its default click
		// would dismiss the dialog, so onStart replaces the button's listener.
		builder.setView(dialogView).setPositiveButton(R.string.register, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
			}
		}).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				CaddieRegistrationDialogFragment.this.getDialog().cancel();
				if (mCaddieRegistrationDialogListener != null) {
					mCaddieRegistrationDialogListener.onCaddieRegistrationCanceled();
				}
			}
		});

		return builder.create();
	}

	@Override
	public void onStart() {
		super.onStart();
		// Replace the positive button's click handling so the dialog stays open until the input is valid.
		AlertDialog d = (AlertDialog) getDialog();
		// This runs after super.onStart, which shows the dialog, so the positive button can be
		// fetched.
		if (d != null) {
			Button positiveButton = d.getButton(Dialog.BUTTON_POSITIVE);
			positiveButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					saveUserCredentialsForPcCaddie();

				}
			});
		}
	}

	/**
	 * Every failing field gets its own error, so the user sees all problems at once, and the
	 * request is sent only when all checks pass. Example: an empty e-mail and a non-empty password
	 * mark only the e-mail field, and nothing is sent.
	 */
	private void saveUserCredentialsForPcCaddie() {
		String email = mEmailEditText.getText().toString();
		String pass = mPasswordEditText.getText().toString();
		boolean isValid = true;

		// The format check runs only on a non-empty address, so the field never gets two errors
		// from one check.
		if (email.isEmpty()) {
			mEmailEditText.setError(getString(R.string.error_empty_field));
			isValid = false;
		} else if (!Utils.isEmailAddressValid(email)) {
			mEmailEditText.setError(getString(R.string.error_invalid_email));
			isValid = false;
		}

		if (pass.isEmpty()) {
			mPasswordEditText.setError(getString(R.string.error_empty_field));
			isValid = false;
		}

		// The spinner is hidden again only by displayErrorMessage. On success the dialog closes
		// instead.
		if (isValid) {
			mProgressBar.setVisibility(View.VISIBLE);
			UserManager.instance().requestUserPcCaddieLogin(email, pass, new CaddieRegistrationDialogResponseHandler(CallbackType.PC_CADDIE_LOGIN));
		}
	}

	public void setCaddieRegistrationDialogListener(CaddieRegistrationDialogListener caddieRegistrationDialogListener) {
		mCaddieRegistrationDialogListener = caddieRegistrationDialogListener;
	}

	/**
	 * The stored e-mail and password are read from the fields at this moment, not taken from the
	 * values that were sent.
	 */
	public void registrationOnPCCaddieSucceeded() {
		// the user closed the dialog while the login was on its way: nothing is left to finish
		if (getDialog() == null || !getDialog().isShowing()) {
			return;
		}
		// login succeeded so hide the error message if it is shown
		mMessageTextView.setVisibility(View.GONE);
		PreferencesManager.instance().setPcCaddieUserEmail(mEmailEditText.getText().toString());
		PreferencesManager.instance().setPcCaddiePassword(mPasswordEditText.getText().toString());
		getDialog().cancel();
		if (mCaddieRegistrationDialogListener != null) {
			mCaddieRegistrationDialogListener.onCaddieRegistrationFinished();
		}
	}

	/**
	 * The dialog stays open, so the user can correct the input and submit again.
	 */
	public void displayErrorMessage(String errorMessage) {
		mProgressBar.setVisibility(View.GONE);
		mMessageTextView.setText(errorMessage);
		mMessageTextView.setVisibility(View.VISIBLE);
	}

	/**
	 * Success and error act only for PC_CADDIE_LOGIN, while onFailure shows its message for any
	 * callback type.
	 */
	private class CaddieRegistrationDialogResponseHandler extends ResponseCallback<BaseRestResponse> {

		public <T> CaddieRegistrationDialogResponseHandler(CallbackType requestType) {
			super(requestType);
		}

		@Override
		public void onSuccess(BaseRestResponse response) {
			switch (mCallbackType) {
			case PC_CADDIE_LOGIN: {
				registrationOnPCCaddieSucceeded();
				break;
			}
			default:
				break;
			}
		}

		@Override
		public void onError(String messageError, CustomErrorType customErrorType) {
			switch (mCallbackType) {
			case PC_CADDIE_LOGIN: {
				displayErrorMessage(messageError);
				break;
			}
			default:
				break;
			}
		}

		@Override
		public void onFailure(String messageError) {
			displayErrorMessage(messageError);
		}

	}
}
