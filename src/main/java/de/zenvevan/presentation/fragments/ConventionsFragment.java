/*
 * Manages the user's convention list: loads it, checks into a new convention by code, and checks
 * out of one through a contextual action mode started by a long press. Every request goes through
 * the convention manager with a ConventionResponseHandler, and its callback type decides the
 * reaction. A successful check-in or check-out reloads the list from the web service. A null list,
 * or checking out of the only convention, closes the activity. Tapping a row opens that
 * convention's activities in the left pane and clears the right pane, while the adapter's about
 * button shows the convention's details on the right.
 */
package de.zenvevan.presentation.fragments;

import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.view.ActionMode;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import de.zenvevan.R;
import de.zenvevan.data.Convention;
import de.zenvevan.managers.ConventionManager;
import de.zenvevan.presentation.ConventionWithConventions;
import de.zenvevan.presentation.SlidingPaneActivity;
import de.zenvevan.presentation.components.adapters.ConventionsListAdapter;
import de.zenvevan.services.callbacks.CallbackType;
import de.zenvevan.services.webservice.response.ConventionRestResponse;
import de.zenvevan.utils.ConventionUtils;
import de.zenvevan.utils.UtilsGUI;

import java.util.ArrayList;

public class ConventionsFragment extends BaseFragment implements ActionMode.Callback, ConventionsListAdapter.ConventionsAdapterButtonsDelegate {

	/**
	 * Intent extra. When it is true, the list is always loaded from the web service rather than
	 * through loadUserConventions.
	 */
	public static final String CONVENTIONS_RELOAD_KEY = "conventions.should.reload.key";

	/**
	 * A new list replaces this field rather than being copied into it. The adapter receives the
	 * new list through updateDateSet.
	 */
	private ArrayList<Convention> mConventionsArray = new ArrayList<Convention>();

	private ListView mListView;
	private ConventionsListAdapter mAdapter;
	private ActionMode mActionMode;
	private EditText mEditText;
	private boolean mReloadConventionsOnlyFromWebService = false;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View fragmentView = inflater.inflate(R.layout.screen_convention_code_conventions, container, false);

		// Read from the host activity's intent each time the view is created. Without the extra,
		// the flag stays false.
		if (getActivity().getIntent().hasExtra(CONVENTIONS_RELOAD_KEY)) {
			mReloadConventionsOnlyFromWebService = getActivity().getIntent().getBooleanExtra(CONVENTIONS_RELOAD_KEY, false);
		}

		mListView = (ListView) fragmentView.findViewById(R.id.listView);
		mEditText = (EditText) fragmentView.findViewById(R.id.conventionCode);
		setActionBarTitle(R.string.prefs_conventions);

		// The list has a header row that cannot be selected, so listener positions count the
		// header. That is why rows are read with getItemAtPosition and not by indexing
		// mConventionsArray.
		ViewGroup listViewHeader = (ViewGroup) inflater.inflate(R.layout.black_separator_line, mListView, false);
		mListView.addHeaderView(listViewHeader, null, false);

		mAdapter = new ConventionsListAdapter(getActivity(), mConventionsArray);

		mAdapter.setDelegate(this);

		mListView.setAdapter(mAdapter);

		fragmentView.findViewById(R.id.loginBtn).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {

				String conventionCode = mEditText.getText().toString();
				// An invalid code only marks the field with the empty-field error; no request is
				// sent.
				if (ConventionUtils.isValidCode(conventionCode)) {
					// User tries to checkin to convention
					showLoadingProgressBar();
					ConventionManager.instance().signInToConvention(conventionCode, new ConventionResponseHandler(CallbackType.CONVENTION_LOG_IN));
				} else {
					mEditText.setError(getString(R.string.error_empty_field));
				}
			}
		});

		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> listView, View view, int position, long id) {

				if (mActionMode != null) {
					mActionMode.finish();
				}
				Convention selectedConvention = (Convention) listView.getItemAtPosition(position);
				ConventionManager.instance().setSelectedConvention(selectedConvention);

				ConventionActivitiesFragment conventionActivitiesFragment = ConventionActivitiesFragment.newInstance(selectedConvention);

				((ConventionWithConventions) getActivity()).changeLeftContent(conventionActivitiesFragment, true);
				((ConventionWithConventions) getActivity()).removeRightFragment();
			}
		});

		mListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> listView, View view, int position, long id) {

				Convention selectedConvention = (Convention) listView.getItemAtPosition(position);
				ConventionManager.instance().setSelectedConvention(selectedConvention);

				// The long-pressed convention becomes the selection that onActionItemClicked later
				// signs out.
				mActionMode = ((ActionBarActivity) getActivity()).startSupportActionMode(ConventionsFragment.this);
				mListView.setItemChecked(position, true);

				// Returning true consumes the long press, so the normal item click does not also
				// fire.
				return true;
			}
		});

		return fragmentView;
	}

	@Override
	public void onResume() {
		super.onResume();
		// The spinner appears only when nothing is shown yet. The list is reloaded on every
		// resume, refreshing any list already on screen.
		if (mConventionsArray.isEmpty()) {
			showLoadingProgressBar();
		}

		loadUserConventions();

	}

	public void loadUserConventions() {

		if (mReloadConventionsOnlyFromWebService) {
			ConventionManager.instance().loadUserConventionFromWebService(new ConventionResponseHandler(CallbackType.CONVENTION_USER));
		} else {
			ConventionManager.instance().loadUserConventions(new ConventionResponseHandler(CallbackType.CONVENTION_USER));
		}
	}

	@Override
	public void onPause() {
		super.onPause();

		if (mActionMode != null) {
			mActionMode.finish();
		}
	}

	// Called when the action mode is started by a long click on a list item

	@Override
	public boolean onCreateActionMode(ActionMode mode, Menu menu) {
		MenuInflater inflater = mode.getMenuInflater();
		inflater.inflate(R.menu.check_out_menu, menu);
		return true;
	}

	@Override
	public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
		// Returning false tells the framework that the menu from onCreateActionMode needs no
		// change.
		return false;
	}

	@Override
	public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
		boolean handled = false;
		if (item.getItemId() == R.id.action_check_out) {
			Convention selectedConvention = ConventionManager.instance().getSelectedConvention();
			// option for logging out
			//
			ConventionManager.instance().signOutConvention(selectedConvention.getCode(), new ConventionResponseHandler(CallbackType.CONVENTION_LOG_OUT));
			// The action mode closes right away. The sign-out result arrives later in
			// ConventionResponseHandler.
			mode.finish();
			handled = true;
		}
		return handled;
	}

	@Override
	public void onDestroyActionMode(ActionMode mode) {
		// Cleared so that the click and pause handlers do not finish an action mode that has
		// already ended.
		mActionMode = null;
	}

	@Override
	public void aboutButtonClicked(Convention item, int position) {
		ConventionManager.instance().setSelectedConvention(item);
		((SlidingPaneActivity) getActivity()).changeRightContent(new ConventionDetailsFragment(), true);
		mListView.setItemChecked(position, true);
	}

	private class ConventionResponseHandler extends BaseFragment.BaseResponseHandler<ConventionRestResponse> {

		public <T> ConventionResponseHandler(CallbackType requestType) {
			super(requestType);
		}

		@Override
		public boolean handleSuccess(final ConventionRestResponse response) {
			switch (mCallbackType) {
			case CONVENTION_USER: {
				// A null list closes the activity. Otherwise the adapter is given the new list.
				mConventionsArray = response.getConventionsArray();
				if (mConventionsArray == null) {
					getActivity().finish();
				} else {
					mAdapter.updateDateSet(mConventionsArray);
				}

				break;
			}
			case CONVENTION_LOG_IN: {

				// Success, reload list
				// User checked in succesfully so we need to refresh/load avalaible conventions
				//
				ConventionManager.instance().loadUserConventionFromWebService(new ConventionResponseHandler(CallbackType.CONVENTION_USER));
				// reset edit box for next possible convention entry
				mEditText.setText("");
				UtilsGUI.hideKeyboard(getActivity(), mEditText);
				break;
			}
			case CONVENTION_LOG_OUT: {
				// Success, reload list

				// If we have only one convention and user decides to logout from it, close this screen
				//
				if (mConventionsArray.size() == 1) {
					getActivity().finish();
				} else {
					// remove convention content if present on the right side screen
					((ConventionWithConventions) getActivity()).removeRightFragment();
					// now update conventions on the left hand side
					ConventionManager.instance().loadUserConventionFromWebService(new ConventionResponseHandler(CallbackType.CONVENTION_USER));
				}
				break;
			}
			default:
				break;
			}
			return false;
		}

		@Override
		public void onFailure(String messageError) {
			// Failures while loading the list use the base handling. Check-in and check-out
			// failures hide the spinner and show a toast, and the list stays as it was.
			switch (mCallbackType) {
			case CONVENTION_USER: {
				super.onFailure(messageError);
				break;
			}
			default: {
				hideLoadingProgressBar();
				UtilsGUI.createCustomDefaultToast(getActivity(), messageError);
				break;
			}
			}
		}
	}

	@Override
	protected void onRetryButtonTapped() {
		// Reloads through the same path as onResume, so the web-service-only flag still applies.
		super.onRetryButtonTapped();
		showLoadingProgressBar();
		loadUserConventions();
	}
}
