package de.zenvevan.presentation.fragments.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import de.zenvevan.R;
import de.zenvevan.utils.Utils;

/**
 * Dialog asking for an e-mail address. It stays open until a valid address is entered, then
 * hands it to the listener.
 */
public class EmailDialogFragment extends DialogFragment {

    private static final String TITLE_KEY = "email.dialog.title.key";
    private static final String ERROR_MESSAGE_KEY = "email.dialog.error.message.key";

    private EmailDialogListener mEmailDialogListener;
    private EditText mEmailEditText;

    public interface EmailDialogListener {
        void onEmailValidationSucceeded(String email);
    }

    /**
     * @param title        the dialog title
     * @param errorMessage shown on the field when the address is not valid
     */
    public static EmailDialogFragment newInstance(String title, String errorMessage) {
        Bundle arguments = new Bundle();
        arguments.putString(TITLE_KEY, title);
        arguments.putString(ERROR_MESSAGE_KEY, errorMessage);
        EmailDialogFragment emailDialogFragment = new EmailDialogFragment();
        emailDialogFragment.setArguments(arguments);
        return emailDialogFragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        mEmailEditText = new EditText(getActivity());
        mEmailEditText.setHint(R.string.emailBtn);
        mEmailEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(getArguments().getString(TITLE_KEY))
                .setView(mEmailEditText)
                // The positive button gets its own click handling in onStart.
                .setPositiveButton(R.string.ok, null)
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
        return builder.create();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Replace the positive button's click handling so the dialog stays open until the input is valid.
        AlertDialog dialog = (AlertDialog) getDialog();
        if (dialog != null) {
            Button positiveButton = dialog.getButton(Dialog.BUTTON_POSITIVE);
            positiveButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    validateEmail();
                }
            });
        }
    }

    private void validateEmail() {
        String email = mEmailEditText.getText().toString().trim();
        if (Utils.isEmailAddressValid(email)) {
            dismiss();
            if (mEmailDialogListener != null) {
                mEmailDialogListener.onEmailValidationSucceeded(email);
            }
        } else {
            mEmailEditText.setError(getArguments().getString(ERROR_MESSAGE_KEY));
        }
    }

    public void setEmailDialogListener(EmailDialogListener emailDialogListener) {
        mEmailDialogListener = emailDialogListener;
    }
}
