/*
 * Lists the activities of one convention, using the loading, list and selection flow of the base
 * activities fragment. The convention is passed in as a serialized argument through newInstance.
 * Picking an activity opens its details in the right pane. The check-out menu item signs the user
 * out of the convention. When that was the user's last convention the activity closes; otherwise
 * the sliding pane goes back to its root fragment.
 */
package de.zenvevan.presentation.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import de.zenvevan.R;
import de.zenvevan.data.Convention;
import de.zenvevan.data.Message;
import de.zenvevan.managers.ActivitiesManager;
import de.zenvevan.managers.ConventionManager;
import de.zenvevan.presentation.ConventionWithConventions;
import de.zenvevan.presentation.SlidingPaneActivity;
import de.zenvevan.services.callbacks.CallbackType;
import de.zenvevan.services.webservice.response.ConventionRestResponse;
import de.zenvevan.services.webservice.volley.VolleyManager;
import de.zenvevan.utils.UtilsGUI;

import java.util.ArrayList;

public class ConventionActivitiesFragment extends BaseActivitiesFragment {

	public static final String CONVENTION_KEY = "convention.code.key";

	private Convention mConvention;

	/**
	 * Use this factory to create the fragment: it stores the convention in the arguments so it is
	 * restored with the fragment, and onCreateView and loadActivities read mConvention.
	 */
	public static ConventionActivitiesFragment newInstance(Convention convention) {
		ConventionActivitiesFragment conventionActivitiesFragment = new ConventionActivitiesFragment();

		Bundle bundle = new Bundle();
		bundle.putSerializable(CONVENTION_KEY, convention);
		conventionActivitiesFragment.setArguments(bundle);

		return conventionActivitiesFragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The arguments are expected to hold the convention. Without them mConvention stays null.
		if (getArguments() != null) {
			mConvention = (Convention) getArguments().getSerializable(CONVENTION_KEY);
		}
		// This is required for onCreateOptionsMenu to be called, which adds the check-out item.
		setHasOptionsMenu(true);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		setActionBarTitle(mConvention.getTitle());
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	protected void loadActivities() {
		super.loadActivities();
		// The base call runs first. The result comes back through ActivitiesResponseHandler,
		// tagged CONVENTION_ACTIVITIES.
		ActivitiesManager.instance().loadConventionActivities(mConvention.getCode(), new ActivitiesResponseHandler(CallbackType.CONVENTION_ACTIVITIES));
	}

	@Override
	protected void selectItem(int groupPosition, int childPosition) {
		super.selectItem(groupPosition, childPosition);
		((ConventionWithConventions) getActivity()).changeRightContent(new ActivityDetailsFragment(), true);
	}

	@Override
	protected void updateUI(ArrayList<Message> messages) {
		// A cached response for this callback type is taken to mean the data came from the web
		// service. Only then is a null list reported as empty and the spinner hidden. Example:
		// with no cache and null messages, no empty message appears and the spinner keeps running.
		boolean wasLoadedFromWS = VolleyManager.instance().hasCacheForCallbackType(CallbackType.CONVENTION_ACTIVITIES);
		displayEmptyInfoMessage(wasLoadedFromWS && messages == null);
		if (wasLoadedFromWS) {
			hideLoadingProgressBar();
		}
		super.updateUI(messages);
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
		inflater.inflate(R.menu.check_out_menu, menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean handled = false;
		int id = item.getItemId();
		if (id == R.id.action_check_out) {
			showLoadingProgressBar();
			ConventionManager.instance().signOutConvention(mConvention.getCode(), new ConventionResponseHandler(CallbackType.CONVENTION_LOG_OUT));
			handled = true;
		} else {
			handled = super.onOptionsItemSelected(item);
		}
		return handled;
	}

	@Override
	protected void onRetryButtonTapped() {
		super.onRetryButtonTapped();
		loadActivities();
	}

	private class ConventionResponseHandler extends BaseFragment.BaseResponseHandler<ConventionRestResponse> {

		public <T> ConventionResponseHandler(CallbackType requestType) {
			super(requestType);
		}

		@Override
		public boolean handleSuccess(ConventionRestResponse response) {
			switch (mCallbackType) {
			case CONVENTION_LOG_OUT: {
				// Counts the conventions the manager holds when the response arrives. Exactly one
				// means the user just left the last one.
				boolean isLastConvention = ConventionManager.instance().getConventions().size() == 1;
				if (isLastConvention) {
					getActivity().finish();
				} else {
					((SlidingPaneActivity) getActivity()).shouldGoAtRootFragment();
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
			// Failures while loading activities use the base handling. Any other failure, such as
			// a check-out, hides the spinner and shows a toast.
			switch (mCallbackType) {
			case CONVENTION_ACTIVITIES: {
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
}
