/*
 * Screen for writing a new pinboard post with a subject and a description, showing the current
 * user's avatar when one is set. The Done menu action checks both fields. It shows an error dialog
 * if either field is empty; otherwise it sends the post through PinboardManager with a response
 * handler. On success the handler shows a toast and pops this fragment off the back stack.
 */
package de.zenvevan.presentation.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import com.squareup.picasso.Picasso;

import de.zenvevan.R;
import de.zenvevan.data.User;
import de.zenvevan.managers.PinboardManager;
import de.zenvevan.managers.UserManager;
import de.zenvevan.presentation.components.views.CircleImageView;
import de.zenvevan.presentation.components.views.CustomDialog;
import de.zenvevan.services.callbacks.CallbackType;
import de.zenvevan.services.webservice.response.PostRestResponse;
import de.zenvevan.utils.Utils;

public class AddPostFragment extends BaseFragment {

	private CircleImageView mImageView;
	private EditText mSubjectTxt;
	private EditText mDescriptionTxt;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View fragmentView = inflater.inflate(R.layout.pinboard_add_post, container, false);
		// With adjust-resize, the window shrinks when the keyboard opens, so the text fields stay
		// reachable.
		getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		setActionBarTitle(R.string.add_post_title);
		setHasOptionsMenu(true);
		mSubjectTxt = (EditText) fragmentView.findViewById(R.id.post_subject_edit_text);
		mDescriptionTxt = (EditText) fragmentView.findViewById(R.id.post_description_edit_text);
		mImageView = (CircleImageView) fragmentView.findViewById(R.id.post_image);
		User user = UserManager.instance().getUser();
		// The avatar is loaded only for a logged-in user with a non-empty image URL; otherwise the
		// layout's default image stays.
		if(user != null && !Utils.isNullOrEmpty(user.getImageUrl())){
			Picasso.with(getActivity()).load(user.getImageUrl()).into(mImageView);
		}
		return fragmentView;
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
		inflater.inflate(R.menu.done, menu);

	}

	@Override
	protected boolean shouldDisplayNetworkErrorRetryView() {
		return false;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean handled = true;
		int itemId = item.getItemId();
		if (itemId == R.id.action_done) {
			doneButtonClicked();
			handled = true;
		} else {
			handled = super.onOptionsItemSelected(item);
		}
		return handled;
	}

	public void doneButtonClicked() {
		String subject = mSubjectTxt.getText().toString();
		String description = mDescriptionTxt.getText().toString();
	
		// Only zero length counts as empty, so a field holding just spaces passes this check.
		if (description.length() == 0 || subject.length() == 0) {
			Utils.displayCustomInformationDialog(getActivity(), getString(R.string.error),
					CustomDialog.DIALOG_IMAGE_TYPE.ERROR, getString(R.string.error_fill_all_fields), null);
		} else {
			// The progress bar is shown here, and the server response arrives in
			// PinboardResponseHandler.
			showLoadingProgressBar();
			@SuppressWarnings("unchecked")
			PinboardResponseHandler pinboardResponseHandler = new PinboardResponseHandler(
					CallbackType.PINBOARD_NEW_POST);

			PinboardManager.instance().newPost(subject, description, pinboardResponseHandler);
		}
		// The keyboard is hidden in both branches, so it is gone whether the error dialog or the
		// progress bar appears.
		InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(mDescriptionTxt.getApplicationWindowToken(), 0);

	}

	private class PinboardResponseHandler extends BaseResponseHandler<PostRestResponse> {

		public <T> PinboardResponseHandler(CallbackType requestType) {
			super(requestType);
		}

		@Override
		public boolean handleSuccess(PostRestResponse result) {
			switch (this.mCallbackType) {
			case PINBOARD_NEW_POST:
				Toast.makeText(getActivity(), R.string.post_created_successfully, Toast.LENGTH_SHORT).show();
				// Popping the back stack returns to the previous screen once the post exists.
				getActivity().getSupportFragmentManager().popBackStack();
				break;
			default:
				break;
			}
			return false;
		}
	}

}
