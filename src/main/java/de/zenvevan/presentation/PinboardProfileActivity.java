/*
 * Lets the user edit their name, email and profile picture, or delete the profile. On creation it
 * shows the locally held user, then asks UserManager to fetch the user again and redraws the form
 * when that SHOW_USER reply arrives. A picture comes from the gallery or the camera, and either
 * way passes through a crop screen that writes a square image to the file named by mFileUri.
 * Saving sends a copy of the user with the edited fields, plus that URI, to
 * UserManager.updateProfile. Server replies come back through the inner response handler, which
 * closes the screen after a successful update or delete.
 */
package de.zenvevan.presentation;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.android.camera.CropImageIntentBuilder;

import de.zenvevan.R;
import de.zenvevan.data.User;
import de.zenvevan.managers.UserManager;
import de.zenvevan.presentation.components.views.CustomDialog;
import de.zenvevan.presentation.components.views.PinboardProfileView;
import de.zenvevan.services.callbacks.CallbackType;
import de.zenvevan.services.webservice.response.UserResponse;
import de.zenvevan.utils.Utils;
import de.zenvevan.utils.UtilsDate;

import java.io.File;

import org.joda.time.DateTime;

public class PinboardProfileActivity extends BaseBroadcastActivity {

    /**
     * Tell onActivityResult which of the three launched screens is returning: gallery pick, camera
     * or crop. They only need to differ from each other.
     */
    private static final int REQUEST_CODE_CROP_PICTURE = 203;
    public static final int REQUEST_CODE_IMAGE_CAPTURE = 202;
    public static final int REQUEST_CODE_IMAGE_SELECT = 201;
    /**
     * Picture target under the public Pictures directory. Camera and crop both write to this one
     * path, so each new selection overwrites the previous image.
     */
    public static final String IMAGE_PROFILE_NAME = "mssngr-profile.jpg";
    private static final String BUNDLE_FILE_URI = "file_uri";

    private PinboardProfileView mProfileView;

    /**
     * Set by selectImage before any picker opens and kept across recreation. It is read after
     * cropping to show the image and in saveUserProfile to upload it. It stays null until the user
     * taps the image, and then updateProfile receives null.
     */
    private Uri mFileUri;
    private EditText nameField;
    private EditText emailField;

    private User mUser;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.screen_profile);
        // the camera or crop screen may be in front while the system recreates this one
        if (savedInstanceState != null) {
            // getParcelable gives null when nothing was stored, which matches the state before any
            // image was chosen.
            mFileUri = savedInstanceState.getParcelable(BUNDLE_FILE_URI);
        }

        mProfileView = (PinboardProfileView) findViewById(R.id.profile_layout);

        nameField = (EditText) findViewById(R.id.profile_name_text);

        emailField = (EditText) findViewById(R.id.profile_email_text);

        // Pressing Done on the email keyboard saves the same way as the Done menu item. Other
        // editor actions return false, so the keyboard keeps its default handling.
        emailField.setOnEditorActionListener(
                new TextView.OnEditorActionListener() {
                    @Override
                    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                        boolean handled = false;
                        if (EditorInfo.IME_ACTION_DONE == actionId) {
                            saveUserProfile();
                            handled = true;
                        }
                        return handled;
                    }
                });

        // Cached user, used for the first draw and by the options menu. It is replaced when the
        // SHOW_USER reply arrives.
        mUser = UserManager.instance().getUser();

        // updateUI runs right after with cached data, so the form is filled while this request is
        // still in flight.
        UserManager.instance().showUser(new PinboardResponseHandler(CallbackType.SHOW_USER));

        updateUI(mUser);
    }

    /**
     * Fills the edit fields and the preview card from the user. A null user leaves the views as
     * laid out. The preview date is always today's date in day-month-year form, not a date taken
     * from the user. The title shows the profile string for registered users and the register
     * string otherwise.
     */
    public void updateUI(final User user) {
        if (user != null) {
            mProfileView.setProfileImageUrl(user.getImageUrl());
            nameField.setText(user.getName());
            emailField.setText(user.getEmail());
            mProfileView.setAuthorName(user.getName());
            mProfileView.setDateText(UtilsDate.parseDateMillisToLocalizedDateFormat(DateTime.now().getMillis(), UtilsDate.FORMAT_FLAGS_DD_MM_YY));

            String title = user.isRegistered() ? getString(R.string.pinboard_profile) : getString(R.string.register);
            getSupportActionBar().setTitle(title);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable(BUNDLE_FILE_URI, mFileUri);
    }

    @Override
    protected boolean shouldDisplayNetworkErrorRetryView() {
        return false;
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.edit_menu, menu);
        // Delete is offered only when the cached user is registered.
        menu.findItem(R.id.action_cancel).setVisible(mUser.isRegistered());
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        // Starts true so that Done and Delete report the item as consumed; any other item is left
        // to the base class.
        boolean handled = true;
        final int itemId = item.getItemId();

        if (itemId == R.id.action_done) {
            saveUserProfile();
        } else if (itemId == R.id.action_cancel) {
            deleteProfileButtonClicked();
        } else {
            handled = super.onOptionsItemSelected(item);
        }
        return handled;
    }

    /**
     * Only the dialog's OK button shows the loading dialog and sends the delete request. The
     * handler finishes this screen when the delete succeeds.
     */
    public void deleteProfileButtonClicked() {
        Utils.displayCustomDialogOkCancelButtons(this,
                CustomDialog.DIALOG_IMAGE_TYPE.ABOUT,
                getString(R.string.DeleteProfileConfirmation),
                getString(R.string.DeleteProfileConfirmationBody),
                getString(R.string.deleteProfile),
                new CustomDialog.OkButtonDelegate() {
                    @Override
                    public void onOkButtonClicked() {
                        Utils.showLoadingDialog(PinboardProfileActivity.this);
                        UserManager.instance().deleteProfile(new PinboardResponseHandler(CallbackType.USER_DELETE_PROFILE));
                    }
                });
    }

    /**
     * Both fields must be non-empty; whitespace counts as content. Otherwise an error dialog
     * appears and nothing is sent. The new values go onto a copy obtained from UserManager,
     * together with mFileUri as the picture to upload.
     */
    public void saveUserProfile() {
        final String name = nameField.getText().toString();
        final String email = emailField.getText().toString();

        if (!name.isEmpty() && !email.isEmpty()) {
            hideKeyboard();
            Utils.showLoadingDialog(this);
            User copy = UserManager.instance().getUser().copy();
            copy.setName(name);
            copy.setEmail(email);
            UserManager.instance().updateProfile(copy, mFileUri, new PinboardResponseHandler(CallbackType.UPDATE_USER_PROFILE));
        } else {
            Utils.displayCustomInformationDialog(this,
                    getString(R.string.error),
                    CustomDialog.DIALOG_IMAGE_TYPE.ERROR,
                    getString(R.string.error_fill_all_fields),
                    null);
        }
    }


    /**
     * The target URI is chosen before the dialog appears, so either branch and the later crop step
     * all use the same file. Item 0 opens the gallery and item 1 opens the camera.
     */
    public void selectImage(final View v) {
        mFileUri = createCapturedFile();

        final CharSequence[] items = {getString(R.string.select_image), getString(R.string.capture_image)};
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.select_image));
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(final DialogInterface l, final int item) {
                switch (item) {
                    case 0:
                        Utils.startActivityWithPickImageIntent(PinboardProfileActivity.this, REQUEST_CODE_IMAGE_SELECT);
                        break;
                    case 1:
                        // The camera writes the full-size photo to mFileUri, and the crop step
                        // later reads from and writes back to that same URI.
                        captureImage(mFileUri);
                    default:
                }
            }
        });


        final AlertDialog alert = builder.create();
        alert.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled or failed results match no branch, so the displayed image stays as it was.
        final boolean isResultCodeOk = (resultCode == RESULT_OK);

        // Picked and captured images both go through the crop step, which writes into mFileUri
        if (requestCode == REQUEST_CODE_IMAGE_SELECT && isResultCodeOk) {
            // The gallery result's data carries the picked image's URI, which becomes the crop
            // source.
            startCropIntent(data, REQUEST_CODE_CROP_PICTURE, mFileUri);
        } else if (requestCode == REQUEST_CODE_IMAGE_CAPTURE && isResultCodeOk) {
            // The camera reply is not read. Instead a new intent wraps the file the camera wrote,
            // so startCropIntent receives the same shape of input as in the gallery case.
            final Intent intent = new Intent();
            intent.setData(mFileUri);
            startCropIntent(intent, REQUEST_CODE_CROP_PICTURE, mFileUri);
        } else if (requestCode == REQUEST_CODE_CROP_PICTURE && isResultCodeOk) {
            // Crop wrote its output to mFileUri, and it is decoded from that path for the preview.
            // The upload happens only when the user saves.
            File file = new File(mFileUri.getPath());
            mProfileView.getProfileImageView().setImageBitmap(BitmapFactory.decodeFile(file.getAbsolutePath()));
        }
    }

    /**
     * Returns without cropping when data is null. Output is square with a side equal to
     * pinboard_profile_view_height in pixels; for example, 200px yields a 200x200 image written to
     * fileUri.
     */
    public void startCropIntent(final Intent data, final int requestCode,
                            final Uri fileUri) {
        if (data == null) {
            return;
        }

        final int dimen = getResources().getDimensionPixelSize(R.dimen.pinboard_profile_view_height);

        final CropImageIntentBuilder cropImage = new CropImageIntentBuilder(dimen, dimen, fileUri);
        cropImage.setSourceImage(data.getData());
        startActivityForResult(cropImage.getIntent(this), requestCode);
    }

    private void captureImage(final Uri capturedFileURi) {
        final Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, capturedFileURi);
        startActivityForResult(intent, REQUEST_CODE_IMAGE_CAPTURE);
    }

    private Uri createCapturedFile() {
        File mediaFile = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) + File.separator + IMAGE_PROFILE_NAME);
        return Uri.fromFile(mediaFile);
    }

    public void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(emailField.getApplicationWindowToken(), 0);
    }

    /**
     * Reports RESULT_OK to the caller. It then closes the activity cached through Utils, which
     * pairs with Utils.setActivityToClearLatter in the register screen, and finishes this screen.
     */
    public void updateUserProfileSucceeded() {
        setResult(RESULT_OK);
        Utils.closeCachedActivity();
        finish();
    }

    /**
     * One handler is created per request and carries that request's CallbackType; handleSuccess
     * branches on it. It returns false in every case, and BaseResponseHandler defines what that
     * return means.
     */
    private class PinboardResponseHandler extends BaseResponseHandler<UserResponse> {

        public <T> PinboardResponseHandler(CallbackType requestType) {
            super(requestType);
        }

        @Override
        public boolean handleSuccess(final UserResponse response) {
            switch (mCallbackType) {
                case UPDATE_USER_PROFILE:
                    updateUserProfileSucceeded();
                    break;
                case USER_DELETE_PROFILE:
                    finish();
                    break;
                case SHOW_USER:
                    // The fetched user replaces the cached one and the form is redrawn with its
                    // values.
                    mUser = response.getUser();
                    updateUI(mUser);
                default:
                    break;
            }
            return false;
        }

    }
}
