/*
 * Displays one pinboard post, chosen by id, with its answers in an expandable list whose header
 * holds the post's title, author, date, text, image and action buttons. onResume requests the post
 * through PinboardManager.showPost while none is held, and the inner response handler stores the
 * result in mPost and calls updateUI to fill every view. Close, report, subscribe and answer
 * actions each send their own request, and on success the handler requests the post again so the
 * screen redraws from fresh data. mSelectedGroup carries the answer group the user replied to
 * across that reload so updateUI can scroll back to it.
 */
package de.zenvevan.presentation.fragments;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import de.zenvevan.R;
import de.zenvevan.data.Post;
import de.zenvevan.data.User;
import de.zenvevan.managers.PinboardManager;
import de.zenvevan.managers.UserManager;
import de.zenvevan.presentation.PinboardRegisterActivity;
import de.zenvevan.presentation.components.adapters.PostAnswersAdapter;
import de.zenvevan.presentation.components.views.CircleImageView;
import de.zenvevan.presentation.components.views.CustomDialog;
import de.zenvevan.services.callbacks.CallbackType;
import de.zenvevan.services.callbacks.ResponseCallback;
import de.zenvevan.services.webservice.response.PostRestResponse;
import de.zenvevan.utils.Constants;
import de.zenvevan.utils.Utils;
import de.zenvevan.utils.UtilsDate;

import java.util.ArrayList;

/**
 * @brief PinboardPostDetailsFragment shows a post and its threaded answers.
 * 
 */
public class PinboardPostDetailsFragment extends BaseFragment implements View.OnClickListener, PostAnswersAdapter.ButtonsDelegate {
	/**
	 * Argument key under which newInstance stores the post id and onCreateView reads it back.
	 */
	public static final String POST_ID_KEY = "post.id.key";

	/**
	 * Null until the first successful PINBOARD_SHOW_POST response; updateUI does nothing while it
	 * is null.
	 */
	private Post mPost;
	/**
	 * Read from the arguments in onCreateView; stays 0 when no arguments were set.
	 */
	private int mPostId;

	private ExpandableListView mAnswersListView;
	private TextView mTitleTextView;
	private TextView mProfileNameTextView;
	private TextView mDescriptionTextView;
	private TextView mDateTextView;
	private CircleImageView mImage;
	private TextView mAnswersEmptyView;
	private ImageButton mAnswerButton;
	private ImageButton mCloseButton;
	private ImageButton mReportButton;

	private PostAnswersAdapter postAnswersAdapter;
	private MenuItem mSubscribeMenuItem;

	/**
	 * Answer group to scroll to after the next reload; -1 means no scroll. Set by the answer and
	 * reply actions, read by scrollToSelectedGroup.
	 */
	private int mSelectedGroup = -1;

	/**
	 * Puts the id into the fragment arguments rather than a field, so the Android framework keeps
	 * it when the fragment is recreated.
	 */
	public static PinboardPostDetailsFragment newInstance(int postId) {
		PinboardPostDetailsFragment postDetailsFragment = new PinboardPostDetailsFragment();
		Bundle bundle = new Bundle();
		bundle.putInt(POST_ID_KEY, postId);
		postDetailsFragment.setArguments(bundle);

		return postDetailsFragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		// Inflate the layout for this fragment
		final View fragmentView = inflater.inflate(R.layout.pinboard_post_details, container, false);

		setHasOptionsMenu(true);

		mAnswersListView = (ExpandableListView) fragmentView.findViewById(R.id.postDetailsAnswersList);
		// Inflated against the list for layout parameters but not attached, because addHeaderView
		// attaches it below.
		ViewGroup listViewHeader = (ViewGroup) inflater.inflate(R.layout.pinboard_post_details_header, mAnswersListView, false);
		mTitleTextView = (TextView) listViewHeader.findViewById(R.id.postTitleTextView);
		mProfileNameTextView = (TextView) listViewHeader.findViewById(R.id.postProfileNameTextView);
		mDateTextView = (TextView) listViewHeader.findViewById(R.id.postDateTextView);
		mDescriptionTextView = (TextView) listViewHeader.findViewById(R.id.postDetailsTextView);
		mImage = (CircleImageView) listViewHeader.findViewById(R.id.postDetailsImage);
		mAnswersEmptyView = (TextView) listViewHeader.findViewById(R.id.postDetailsEmptyAnswers);
		mAnswerButton = (ImageButton) listViewHeader.findViewById(R.id.answerButton);
		mCloseButton = (ImageButton) listViewHeader.findViewById(R.id.closeButton);
		mReportButton = (ImageButton) listViewHeader.findViewById(R.id.reportButton);

		// Passing false makes the header non-selectable, so taps on it are not reported as list
		// item clicks.
		mAnswersListView.addHeaderView(listViewHeader, null, false);

		mTitleTextView.setTypeface(Utils.loadFontFromAssets(Constants.FONT_ROBOTO_BOLD));

		mAnswerButton.setOnClickListener(this);
		mCloseButton.setOnClickListener(this);
		mReportButton.setOnClickListener(this);

		Bundle bundle = getArguments();
		if (bundle != null) {
			mPostId = bundle.getInt(POST_ID_KEY);
		}

		// Starts with an empty list; updateUI replaces the data set once the post has loaded.
		postAnswersAdapter = new PostAnswersAdapter(getActivity(), new ArrayList<Post>());
		mAnswersListView.setAdapter(postAnswersAdapter);

		return fragmentView;
	}

	@Override
	public void onResume() {
		super.onResume();

		// Fetches only while no post is held, so returning to the fragment reuses the loaded post
		// and just refreshes the views.
		if (mPost == null) {
			loadPostDetails();
		}

		updateUI();
	}

	public void loadPostDetails() {
		showLoadingProgressBar();
		// The result arrives in PinboardResponseHandler under PINBOARD_SHOW_POST, which sets mPost
		// and calls updateUI.
		PinboardManager.instance().showPost(mPostId, new PinboardResponseHandler(CallbackType.PINBOARD_SHOW_POST));
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		inflater.inflate(R.menu.pinboard_subscribe_menu, menu);
		mSubscribeMenuItem = menu.findItem(R.id.action_subscribe_post);

		// Note:
		// The Subscribe button stays disabled until the Post was loaded.
		mSubscribeMenuItem.setEnabled(false);
	}

	/**
	 * The null check covers updateUI running before onCreateOptionsMenu has created the item; this
	 * is also the only place that enables the item again.
	 */
	public void changeSubscribeButtonIcon(boolean isSubscribed) {
		if (mSubscribeMenuItem != null) {
			mSubscribeMenuItem.setIcon(isSubscribed ? R.drawable.ic_action_subscribe_active : R.drawable.ic_action_subscribe);
			mSubscribeMenuItem.setEnabled(true);
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean res = false;
		int itemId = item.getItemId();

		if (itemId == R.id.action_subscribe_post) {
			showLoadingProgressBar();
			// Sends the current subscription state with the id; on success the
			// PINBOARD_UPDATE_POST branch re-fetches the post, and updateUI then redraws the icon.
			PinboardManager.instance().updateSubscription(mPost.isSubscribed(), mPostId, new PinboardResponseHandler(CallbackType.PINBOARD_UPDATE_POST));
			res = true;
		}
		else {
			res = false;
		}

		return res;
	}

	/**
	 * Fills the header, answers and buttons from mPost and hides both loading indicators; it is
	 * called on every resume and after every successful post fetch.
	 */
	private void updateUI() {
		// Load data from post
		if (mPost != null) {

			hideLoadingProgressBar();
			Utils.hideLoadingDialog();

			ArrayList<Post> answersList = mPost.getAnswers();

			// If 'mPost.getAnswers()' is empty then show empty label.
			showEmptyLabel(answersList);

			// The delegate is set on each call so reply and report taps inside the answers reach
			// replyButtonClicked and reportButtonClicked.
			postAnswersAdapter.setAdapterDataSet(answersList);
			postAnswersAdapter.setButtonsDelegate(this);

			// expand all the Groups
			expandAllItems();

			// Buttons
			if (mPost.isClosable()) {
				// The close button's selected state mirrors whether the post is still open.
				mCloseButton.setSelected(mPost.isOpen());
				mCloseButton.setVisibility(View.VISIBLE);
			}
			else {
				mCloseButton.setVisibility(View.GONE);
			}
			mReportButton.setVisibility(mPost.isReportable() ? View.VISIBLE : View.GONE);
			mAnswerButton.setVisibility(View.VISIBLE);

			mTitleTextView.setText(mPost.getTitle());
			// The R.string.by resource is a format string that receives the author's profile name.
			mProfileNameTextView.setText(String.format(getResources().getString(R.string.by), mPost.getProfileName()));
			mDateTextView.setText(UtilsDate.parseDateMillisToLocalizedDateFormat(mPost.getPostUpdatedDate().getMillis(), UtilsDate.FORMAT_FLAGS_DD_MM_YY_HH_MM));
			mDescriptionTextView.setText(mPost.getText());
			Picasso.with(getActivity()).load(mPost.getImageUrl()).into(mImage);

			// Subscribe button
			boolean subscribe = (mPost == null) ? false : mPost.isSubscribed();
			changeSubscribeButtonIcon(subscribe);

			// Runs after the groups are expanded, so the child positions it selects exist in the
			// list.
			scrollToSelectedGroup();
		}
	}

	/**
	 * Shows the empty-answers label for both a null and an empty list.
	 */
	public void showEmptyLabel(ArrayList<Post> answersList) {
		if ((answersList == null) || (answersList.isEmpty())) {
			mAnswersEmptyView.setVisibility(View.VISIBLE);
		}
		else {
			mAnswersEmptyView.setVisibility(View.GONE);
		}
	}

	/**
	 * @brief Handles the header's close, answer and report buttons.
	 */
	@Override
	public void onClick(View view) {

		// Every header action is gated on registration; an unregistered user is sent to the
		// register screen and nothing else happens.
		if (userShouldRegisterFirst() == false) {

			int id = view.getId();

			if (id == mCloseButton.getId()) {
				showLoadingProgressBar();
				// Sends the post's current open state with the id; on success the post is fetched
				// again so the button state updates.
				PinboardManager.instance().closePost(mPost.isOpen(), mPostId, new PinboardResponseHandler(CallbackType.PINBOARD_UPDATE_POST));
			}
			else if (id == mAnswerButton.getId()) {
				// Answering the main post sets the last answer's group as the scroll target for
				// after the reload.
				mSelectedGroup = mPost.getIndexOfLastAnswer();
				showReplyDialogFragment(mPost);
			}
			else if (id == mReportButton.getId()) {
				Utils.displayCustomDialogOkCancelButtons(getActivity(), CustomDialog.DIALOG_IMAGE_TYPE.ABOUT, getString(R.string.pinboard), getString(R.string.reportMessage), getString(R.string.ok),
						new CustomDialog.OkButtonDelegate() {
							@Override
							public void onOkButtonClicked() {
								showLoadingProgressBar();
								PinboardManager.instance().reportPost(mPostId, new PinboardResponseHandler(CallbackType.PINBOARD_UPDATE_POST));
							}
						});
			}
		}
	}

	/**
	 * Returns true and starts PinboardRegisterActivity when the current user is not registered;
	 * returns false for a registered user.
	 */
	public boolean userShouldRegisterFirst() {
		boolean res = true;
		User user = UserManager.instance().getUser();

		if (user.isRegistered() == false) {
			Utils.startClassActivity(getActivity(), PinboardRegisterActivity.class, true);
		}
		else {
			res = false;
		}

		return res;
	}

	/**
	 * Opens the reply dialog for the given post; a reply sends newPostAnswer, whose success
	 * triggers a fresh showPost and therefore a full redraw.
	 */
	public void showReplyDialogFragment(Post replyToPost) {
		PinboardReplyDialogFragment replyDialogFragment = PinboardReplyDialogFragment.newInstance(replyToPost);
		replyDialogFragment.setListener(new PinboardReplyDialogFragment.PinboardReplyDialogListener() {
			@Override
			public void onDialogReplyClicked(int parentId, String text) {
				// The subscribe item stays disabled until updateUI re-enables it through
				// changeSubscribeButtonIcon.
				mSubscribeMenuItem.setEnabled(false);
				// This dialog is hidden by updateUI on success or by onError or onFailure in the
				// handler.
				Utils.showLoadingDialog(getActivity(), R.style.ProgressDialogBlackBackgroundTheme);
				PinboardManager.instance().newPostAnswer(parentId, text, new PinboardResponseHandler(CallbackType.PINBOARD_NEW_POST_ANSWER));
			}
		});

		// Show dialog.
		replyDialogFragment.show(getChildFragmentManager(), PinboardReplyDialogFragment.class.getName());
	}

	// expand all Groups
	private void expandAllItems() {
		// Expands every group so each answer's own replies are visible without tapping.
		if (postAnswersAdapter != null) {
			int count = postAnswersAdapter.getGroupCount();
			for (int i = 0; i < count; i++) {
				mAnswersListView.expandGroup(i);
			}
		}
	}

	/**
	 * @brief Implementation of PostAnswersAdapter.ButtonsDelegate. Reply button was tapped, this method shows a Reply dialog fragment.
	 */
	@Override
	public void replyButtonClicked(int groupIndex, int childPosition) {
		if (userShouldRegisterFirst() == false) {
			mSelectedGroup = groupIndex;
			// groupIndex indexes mPost.getAnswers(), the same list the adapter was given in
			// updateUI.
			Post postToReply = mPost.getAnswers().get(groupIndex);
			// Sets the answer's title to the main post's title before the answer is passed to the
			// reply dialog.
			postToReply.setTitle(mPost.getTitle());

			showReplyDialogFragment(postToReply);
		}
	}

	/**
	 * @brief Implementation of PostAnswersAdapter.ButtonsDelegate. The Report button was tapped, this method shows a confirmation dialog and then sends a report-post request.
	 */
	@Override
	public void reportButtonClicked(final int postId) {
		if (userShouldRegisterFirst() == false) {
			Utils.displayCustomDialogOkCancelButtons(getActivity(), CustomDialog.DIALOG_IMAGE_TYPE.ABOUT, getString(R.string.pinboard), getString(R.string.reportMessage), getString(R.string.ok),
					new CustomDialog.OkButtonDelegate() {
						@Override
						public void onOkButtonClicked() {
							showLoadingProgressBar();
							PinboardManager.instance().reportPost(postId, new PinboardResponseHandler(CallbackType.PINBOARD_UPDATE_POST));
						}
					});
		}
	}

	/**
	 * Selects the last reply of the chosen answer group, or, when that answer reports a negative
	 * index, the main post's last answer group. Example: mSelectedGroup 2 whose answer returns
	 * index 1 leads to setSelectedChild(2, 1, true).
	 */
	public void scrollToSelectedGroup() {
		if (mSelectedGroup >= 0) {

			Post selectedPost = mPost.getPostAnswerAt(mSelectedGroup);
			int selectedChild = selectedPost.getIndexOfLastAnswer();

			if (selectedChild < 0) {
				mAnswersListView.setSelectedGroup(mPost.getIndexOfLastAnswer());
			}
			else {
				mAnswersListView.setSelectedChild(mSelectedGroup, selectedChild, true);
			}
		}
	}

	@Override
	protected void onRetryButtonTapped() {
		super.onRetryButtonTapped();
		// Retry always re-runs the post fetch, the only request that shows the retry view.
		loadPostDetails();
	}

	/**
	 * Routes each request's outcome by the CallbackType it was created with; only
	 * PINBOARD_SHOW_POST updates the screen directly.
	 */
	private class PinboardResponseHandler extends BaseResponseHandler<PostRestResponse> {
		public PinboardResponseHandler(CallbackType requestType) {
			super(requestType);
		}

		@Override
		public boolean handleSuccess(PostRestResponse response) {

			boolean res = true;

			switch (mCallbackType) {
				case PINBOARD_SHOW_POST:
					mPost = response.getPost();
					updateUI();
					// Returns false after showing the post, while the update and new-answer
					// branches keep true and start a follow-up fetch.
					res = false;
					break;

				case PINBOARD_UPDATE_POST:
					// A successful close, report or subscription change is followed by a fresh
					// fetch, so the loading indicator stays up until updateUI hides it.
					PinboardManager.instance().showPost(mPostId, new PinboardResponseHandler(CallbackType.PINBOARD_SHOW_POST));
					break;

				case PINBOARD_NEW_POST_ANSWER:
					PinboardManager.instance().showPost(mPostId, new PinboardResponseHandler(CallbackType.PINBOARD_SHOW_POST));
					break;

				default:
					res = false;
					break;

			}

			return res;
		}

		@Override
		public void onError(String messageError, ResponseCallback.CustomErrorType customErrorType) {
			super.onError(messageError, customErrorType);
			// Hides the loading dialog opened for a reply, since updateUI will not run after an
			// error.
			Utils.hideLoadingDialog();

			switch (customErrorType) {
				// On registration-required errors an information dialog is shown, and dismissing
				// it opens the register screen.
				case ErrorPinboardRegistrationRequired:
					Utils.displayCustomInformationDialog(getActivity(), getString(R.string.pinboard_profile), CustomDialog.DIALOG_IMAGE_TYPE.ABOUT, messageError, new DialogInterface.OnDismissListener() {
						@Override
						public void onDismiss(DialogInterface dialogInterface) {
							Utils.startClassActivity(getActivity(), PinboardRegisterActivity.class, true);
						}
					});
					break;

				default:
					break;
			}
		}

		@Override
		public void onFailure(String messageError) {
			Utils.hideLoadingDialog();

			// Only a failed post fetch gets the retry view; failures of other actions show a plain
			// network error.
			switch (mCallbackType) {
				case PINBOARD_SHOW_POST:
					showNetworkErrorRetryView(messageError, mCallbackType);
					break;

				default:
					showNetworkErrorView(messageError);
					break;
			}
		}
	}

}
