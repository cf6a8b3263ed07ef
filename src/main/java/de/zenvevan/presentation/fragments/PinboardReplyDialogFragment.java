/*
 * Shows a post in a dialog above a reply form that is filled with the current user's picture and
 * name and the present time, and hands a non-empty reply to a listener. newInstance stores the
 * Post as a Serializable argument. onCreateView finds the views, reads the post back and calls
 * updateUI. updateUI fills both views and wires the keyboard Done action and the reply button to
 * doneButtonClicked. The listener lives only in a field set through setListener, not in the
 * arguments, so it has to be set again whenever the fragment is recreated.
 */
package de.zenvevan.presentation.fragments;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import de.zenvevan.R;
import de.zenvevan.data.Image;
import de.zenvevan.data.Post;
import de.zenvevan.data.User;
import de.zenvevan.managers.UserManager;
import de.zenvevan.presentation.components.views.FormPostItemList;
import de.zenvevan.presentation.components.views.NormalPostItemList;
import de.zenvevan.utils.UtilsDate;

import org.joda.time.DateTime;

public class PinboardReplyDialogFragment extends DialogFragment {

    public static final String POST_OBJECT_KEY = "post.object.key";
    private PinboardReplyDialogListener mListener;

    private Post mPost;
    private TextView mHeaderInfoTextView;
    private NormalPostItemList mNormalPostView;
    private FormPostItemList mFormPostView;

    public interface PinboardReplyDialogListener {
        void onDialogReplyClicked(int postId, String answerText);
    }

    public static PinboardReplyDialogFragment newInstance(Post post) {
        PinboardReplyDialogFragment dialogFragment = new PinboardReplyDialogFragment();
        Bundle args = new Bundle();
        args.putSerializable(POST_OBJECT_KEY, post);
        dialogFragment.setArguments(args);
        return dialogFragment;
    }

    public void setListener(PinboardReplyDialogListener listener) {
        this.mListener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The title bar is removed before the layout is inflated, because window features have to
        // be requested before any content is added.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        // Asks for the soft keyboard as soon as the dialog appears, so the reply can be typed
        // right away.
        getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        View view = inflater.inflate(R.layout.screen_pinboard_reply_dialog, container, false);
        mHeaderInfoTextView = (TextView) view.findViewById(R.id.header_title);
        mNormalPostView = ((NormalPostItemList) view.findViewById(R.id.post_normal_view));
        mFormPostView = (FormPostItemList) view.findViewById(R.id.post_form_view);
        mHeaderInfoTextView.setText(getString(R.string.post_reply_info));
        mNormalPostView.setSeparatorViewVisibility(View.GONE);
        // The post is read only after the views are found, because updateUI writes into those
        // views straight away.
        mPost = (Post) getArguments().getSerializable(POST_OBJECT_KEY);
        updateUI();
        return view;
    }

    /**
     * With a null post nothing is filled and no listeners are attached, so neither Done nor the
     * reply button can send anything.
     */
    public void updateUI() {
        if (mPost != null) {
            mNormalPostView.setTitle(mPost.getText());
            mNormalPostView.setProfileName(mPost.getProfileName());
            mNormalPostView.setPostDate(mPost.getPostUpdatedDate());
            mNormalPostView.setImage(mPost.getImageUrl());

            User user = UserManager.instance().getUser();
            mFormPostView.setImage(new Image(user.getImageUrl()));
            mFormPostView.setPostAuthorText(String.format(getString(R.string.postAuthor), user.getName()));
            mFormPostView.setPostDateText(UtilsDate.parseDateMillisToLocalizedDateFormat(DateTime.now().getMillis(), UtilsDate.FORMAT_FLAGS_DD_MM_YY_HH_MM));

            mFormPostView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    // Only IME_ACTION_DONE is consumed. Returning false for any other action
                    // leaves it to the editor's default handling.
                    boolean handled = false;
                    if (EditorInfo.IME_ACTION_DONE == actionId) {
                        doneButtonClicked();
                        handled = true;
                    }
                    return handled;
                }
            });

            mFormPostView.setReplyButtonAction(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    doneButtonClicked();
                }
            });
        }
    }

    /**
     * Empty text does nothing and keeps the dialog open, while text made only of spaces counts as
     * non-empty. The keyboard is hidden before dismiss() while the view is still attached, and the
     * listener is called last. For example, post 42 with the text "ok" gives
     * onDialogReplyClicked(42, "ok").
     */
    public void doneButtonClicked() {
        String answerText = mFormPostView.getStringFromEditText();
        if (answerText.length() > 0) {
            mFormPostView.dismissKeyboard();
            dismiss();
            if (mListener != null) {
                mListener.onDialogReplyClicked(mPost.getPostId(), answerText);
            }
        }
    }
}
