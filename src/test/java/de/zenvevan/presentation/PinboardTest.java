/*
 * Drives the Pinboard after a check-in at a hotel: registering by e-mail and by Facebook, posting
 * and answering, and the pane a blocked user sees. Screens outside the navigation activity are
 * taken in the order they open from AppRun.next, and the navigation activity is paused and resumed
 * by hand around them. The helpers work on panes: pane turns a frame id or a tab fragment into its
 * view, and myPosts finds the My posts tab. The local waitForText, waitForDialog and
 * waitUntilFinishing wrap AppRun.waitFor with a 20 second limit. firstEditText searches a dialog's
 * view tree for its first input.
 */
package de.zenvevan.presentation;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.Callable;

import de.zenvevan.AppRun;
import de.zenvevan.AppTestCase;
import de.zenvevan.R;
import de.zenvevan.managers.PreferencesManager;
import de.zenvevan.managers.UserManager;
import de.zenvevan.presentation.fragments.PinboardFragment;
import de.zenvevan.presentation.fragments.PinboardPostsListFragment;
import de.zenvevan.presentation.fragments.PinboardReplyDialogFragment;
import de.zenvevan.presentation.fragments.dialogs.EmailDialogFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PinboardTest extends AppTestCase {

    @Test
    public void aNewUserRegistersByEmailThenPostsAndAnswers() {
        BaseNavigationActivity navigation = openPinboard();
        waitForText(navigation, R.id.content_frame, "Register");
        AppRun.clickText(pane(navigation, R.id.content_frame), "Register");
        // The navigation screen is paused by hand, as it would be when the register screen covers
        // it.
        ShadowInstrumentation.getInstrumentation().callActivityOnPause(navigation);
        Activity register = AppRun.next("the register screen", 20000);
        AppRun.clickText(register.getWindow().getDecorView(), "E-mail");
        final Activity profile = AppRun.next("the profile screen", 20000);

        ((EditText) profile.findViewById(R.id.profile_name_text)).setText("Tom Gast");
        ((EditText) profile.findViewById(R.id.profile_email_text)).setText("tom.example.com");
        // The address typed has no @, so Save must bring up the invalid-email dialog.
        AppRun.clickText(profile.getWindow().getDecorView(), "Save");
        waitForDialog("Email is invalid");
        // OK closes the dialog so that the corrected address can be saved.
        AppRun.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "OK");
        ((EditText) profile.findViewById(R.id.profile_email_text)).setText("tom@example.com");
        AppRun.clickText(profile.getWindow().getDecorView(), "Save");
        // Saving a valid profile finishes the profile screen and the register screen under it.
        waitUntilFinishing(profile);
        assertTrue(register.isFinishing());

        // back on the navigation screen, which shows its first item again after the hotel reload
        ShadowInstrumentation.getInstrumentation().callActivityOnResume(navigation);
        waitForHotelReload();
        // After the hotel reload the first drawer item is shown, so the Pinboard is opened again.
        openDrawerItem(navigation, "Pinboard");
        waitForText(navigation, R.id.content_frame, "Running group tomorrow?");
        assertTrue(AppRun.texts(pane(navigation, R.id.content_frame), true).contains("Lost umbrella"));

        AppRun.clickText(navigation.getWindow().getDecorView(), "New post");
        AppRun.idle(300);
        ((EditText) navigation.findViewById(R.id.post_subject_edit_text)).setText("Table tennis tonight");
        ((EditText) navigation.findViewById(R.id.post_description_edit_text)).setText("Who plays at 8?");
        // Done sends the post. The wait ends on the success text of the latest toast at the time
        // of a poll.
        AppRun.clickText(navigation.getWindow().getDecorView(), "Done");
        AppRun.waitFor("the post created", 20000, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "Your post was created.".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        waitForText(navigation, R.id.content_frame, "Table tennis tonight");
        AppRun.clickText(pane(navigation, R.id.content_frame), "My posts");
        waitForText(navigation, myPosts(navigation), "Table tennis tonight");
        // My posts lists only the user's own posts: the new one is there, another user's is not.
        assertFalse(AppRun.texts(pane(navigation, myPosts(navigation)), true).contains("Running group tomorrow?"));

        AppRun.clickText(pane(navigation, myPosts(navigation)), "Table tennis tonight");
        waitForText(navigation, R.id.right_frame, "Who plays at 8?");
        // A fresh post starts with the empty-answers text.
        assertNotNull(AppRun.findText(pane(navigation, R.id.right_frame), "No answers yet."));
        navigation.findViewById(R.id.answerButton).performClick();
        AppRun.idle(300);
        // The reply dialog is a child fragment of the details fragment, tagged with its class
        // name, so it is found through the details' child fragment manager.
        Fragment details = navigation.getSupportFragmentManager().findFragmentById(R.id.right_frame);
        View reply = ((DialogFragment) details.getChildFragmentManager()
                .findFragmentByTag(PinboardReplyDialogFragment.class.getName())).getDialog().getWindow().getDecorView();
        ((EditText) reply.findViewById(R.id.postAnswerEditText)).setText("Me, at the lobby!");
        // The image view sends the reply.
        reply.findViewById(R.id.imageViewReply).performClick();
        waitForText(navigation, R.id.right_frame, "Me, at the lobby!");
        // The answer carries the registered name.
        assertTrue(AppRun.texts(pane(navigation, R.id.right_frame), true).contains("by Tom Gast"));
        // The empty-answers text is gone once an answer exists.
        assertNull(AppRun.findText(pane(navigation, R.id.right_frame), "No answers yet."));
    }

    @Test
    public void facebookRegistrationAsksForTheMissingEmailAndUploadsTheCroppedPhoto() throws IOException {
        BaseNavigationActivity navigation = openPinboard();
        waitForText(navigation, R.id.content_frame, "Register");
        AppRun.clickText(pane(navigation, R.id.content_frame), "Register");
        ShadowInstrumentation.getInstrumentation().callActivityOnPause(navigation);
        Activity register = AppRun.next("the register screen", 20000);
        AppRun.clickText(register.getWindow().getDecorView(), "Facebook");
        // Half a second for the e-mail dialog to appear.
        AppRun.idle(500);

        // the Facebook profile has no e-mail: the dialog asks for one and keeps an invalid one back
        AlertDialog emailDialog = (AlertDialog) ((DialogFragment) ((BaseBroadcastActivity) register).getSupportFragmentManager()
                .findFragmentByTag(EmailDialogFragment.class.getName())).getDialog();
        // The dialog's input is the first EditText in its view tree.
        EditText email = firstEditText(emailDialog.getWindow().getDecorView());
        email.setText("fb-at-example.com");
        // An address without @ must set an error on the field and leave the dialog open.
        emailDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals("Please enter a valid e-mail address", String.valueOf(email.getError()));
        assertTrue(emailDialog.isShowing());
        email.setText("fb@example.com");
        // A valid address closes the dialog and moves on to the profile screen.
        emailDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        final Activity profile = AppRun.next("the profile screen", 20000);
        assertTrue(register.isFinishing());
        // The e-mail typed in the dialog fills the profile's e-mail field.
        assertEquals("fb@example.com", ((EditText) profile.findViewById(R.id.profile_email_text)).getText().toString());

        // the device's gallery gives a picture, its crop activity writes the cropped one
        Intent pick = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*");
        // A ResolveInfo is registered so that the gallery intent for images resolves to an
        // activity.
        ResolveInfo gallery = new ResolveInfo();
        gallery.activityInfo = new ActivityInfo();
        gallery.activityInfo.packageName = "com.example.gallery";
        gallery.activityInfo.name = "com.example.gallery.Pick";
        shadowOf(profile.getPackageManager()).addResolveInfoForIntent(pick, gallery);
        AppRun.clickText(profile.getWindow().getDecorView(), "Choose from gallery");
        // The first item of the photo-source list starts the pick for a result.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        ShadowActivity.IntentForResult picked = shadowOf(profile).getNextStartedActivityForResult();
        // the system recreates the profile screen while the gallery is in front
        Bundle state = new Bundle();
        // The recreated screen gets only this saved Bundle, so whatever the pick needs must
        // survive through it and not through the old instance's fields.
        ShadowInstrumentation.getInstrumentation().callActivityOnSaveInstanceState(profile, state);
        final PinboardProfileActivity recreated = Robolectric.buildActivity(PinboardProfileActivity.class, profile.getIntent()).setup(state).get();
        // The pick's result goes to the recreated screen with the request code the old one used.
        recreated.onActivityResult(picked.requestCode, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(new File(profile.getCacheDir(), "holiday.jpg"))));
        // The pick's result must start a crop for a result.
        ShadowActivity.IntentForResult crop = shadowOf(recreated).getNextStartedActivityForResult();
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
        // The crop's output path comes from its EXTRA_OUTPUT Uri. A 20 x 20 JPEG is written there,
        // after its directory is created, in place of the crop activity's output.
        File cropped = new File(((Uri) crop.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        cropped.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(cropped);
        Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        out.close();
        // The crop result carries an empty Intent, so the screen has to take the image from the
        // output file.
        shadowOf(recreated).receiveResult(crop.intent, Activity.RESULT_OK, new Intent());

        AppRun.clickText(recreated.getWindow().getDecorView(), "Save");
        // Saving must finish the recreated screen.
        waitUntilFinishing(recreated);
        // The user ends up registered, with the Facebook profile's name and an image URL under the
        // server's uploads path.
        assertTrue(UserManager.instance().getUser().isRegistered());
        assertEquals("Facebook User", UserManager.instance().getUser().getName());
        assertTrue(UserManager.instance().getUser().getImageUrl().contains("/media/uploads/"));
    }

    @Test
    public void aBlockedUserSeesTheBlockedPane() {
        BaseNavigationActivity navigation = checkInFromFirstRun("Hotel Marienplatz");
        // the seed's blocked user: the pinboard calls carry the token the preferences keep
        PreferencesManager.instance().setUserToken("tok-blocked");
        openDrawerItem(navigation, "Pinboard");

        waitForText(navigation, R.id.content_frame, "Your profile is blocked on this pinboard.");
        // The All posts tab is still offered while blocked, and Register is not.
        assertNotNull(AppRun.findText(pane(navigation, R.id.content_frame), "All posts"));
        assertFalse(AppRun.texts(pane(navigation, R.id.content_frame), true).contains("Register"));
    }

    /** A first run checked in at the hotel with the forum, on its Pinboard. */
    private static BaseNavigationActivity openPinboard() {
        BaseNavigationActivity navigation = checkInFromFirstRun("Hotel Marienplatz");
        openDrawerItem(navigation, "Pinboard");
        return navigation;
    }

    /**
     * The screen of the fragment in the navigation screen's frame (content_frame: the list side,
     * right_frame: the details), or of a pinboard tab. The sliding pane's own visibility is left
     * out: it only follows its slide animation, which runs while the screen is drawn.
     */
    private static View pane(BaseNavigationActivity navigation, Object frameOrTab) {
        // Any type other than Fragment or Integer makes a cast throw.
        Fragment fragment = frameOrTab instanceof Fragment ? (Fragment) frameOrTab
                : navigation.getSupportFragmentManager().findFragmentById((Integer) frameOrTab);
        // A missing fragment or view yields a new empty View. A search of it then finds no text
        // instead of failing on null, and a wait simply polls again.
        return fragment == null || fragment.getView() == null ? new View(navigation) : fragment.getView();
    }

    /** The "My posts" tab of the shown pinboard. */
    private static Fragment myPosts(BaseNavigationActivity navigation) {
        PinboardFragment pinboard = (PinboardFragment) navigation.getSupportFragmentManager().findFragmentById(R.id.content_frame);
        for (Fragment tab : pinboard.getChildFragmentManager().getFragments()) {
            // A TAB_KEY argument of 1 marks My posts. Null entries of the child fragment list are
            // skipped.
            if (tab != null && tab.getArguments().getInt(PinboardPostsListFragment.TAB_KEY) == 1) {
                return tab;
            }
        }
        // If no tab matches, the test fails.
        throw new AssertionError("No My posts tab");
    }

    private static void waitForText(final BaseNavigationActivity navigation, final Object frameOrTab, final String text) {
        AppRun.waitFor(text, 20000, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // pane is recomputed on every poll, so a frame whose fragment is replaced in the
                // meantime is still followed. A tab passed as a Fragment stays the same instance.
                return AppRun.scrollTo(pane(navigation, frameOrTab), text);
            }
        });
    }

    private static void waitForDialog(final String text) {
        AppRun.waitFor(text, 20000, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                Dialog dialog = ShadowDialog.getLatestDialog();
                // Only the latest dialog is checked, and it must be showing and contain the text.
                return dialog != null && dialog.isShowing() && AppRun.findText(dialog.getWindow().getDecorView(), text) != null;
            }
        });
    }

    private static void waitUntilFinishing(final Activity activity) {
        // The activity's toString names the wait.
        AppRun.waitFor(activity + " to finish", 20000, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return activity.isFinishing();
            }
        });
    }

    private static EditText firstEditText(View view) {
        // The search is depth-first in child order: the view itself is checked before its
        // children, and the first EditText met is returned.
        if (view instanceof EditText) {
            return (EditText) view;
        }
        // A view that is not a ViewGroup ends the loop at once. The result is null when nothing in
        // the tree is an EditText.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            EditText found = firstEditText(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
