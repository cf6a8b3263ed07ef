/*
 * Fills the shared details screen with the activity that ActivitiesManager marks as selected and
 * wires its action buttons. The favorite button flips the stored flag, saves it through the
 * manager and passes the change on. The register button exists only for activities with an
 * external id. It makes sure PCCaddie is configured, showing a registration dialog if needed, then
 * requests an external URL for the user. The response handler opens that URL in
 * WebBrowserActivity. Sharing adds a calendar option built from the activity's start and end
 * times.
 */
package de.zenvevan.presentation.fragments;

import android.os.Bundle;
import android.view.View;

import de.zenvevan.data.Message;
import de.zenvevan.data.PhoneNumber;
import de.zenvevan.managers.ActivitiesManager;
import de.zenvevan.managers.PreferencesManager;
import de.zenvevan.managers.UserManager;
import de.zenvevan.presentation.WebBrowserActivity;
import de.zenvevan.presentation.components.adapters.ShareHelper;
import de.zenvevan.services.callbacks.CallbackType;
import de.zenvevan.services.webservice.response.PCCaddieUserResponse;
import de.zenvevan.utils.GAUtils;
import de.zenvevan.utils.StringUtils;
import de.zenvevan.utils.Utils;
import de.zenvevan.utils.UtilsDate;

public class ActivityDetailsFragment extends BaseDetailsFragment<Message> {

	@Override
	public void updateUI() {
		// The selection is read from the manager on each update rather than passed in, so the
		// manager must hold a selection first.
		this.mSelectedObject = ActivitiesManager.instance().getSelectedMessage();

		mGoogleAnalyticsCategoryPrefix = GAUtils.CATEGORY_PREFIX_ACTIVITIES;

		// With no selection, nothing on the screen is filled or wired.
		if (this.mSelectedObject != null) {
			setTitle(this.mSelectedObject.getTitle());
			setImagesOnGalleryView(this.mSelectedObject.getImages(), this.mSelectedObject.getImageUrl(),
					this.mSelectedObject.getTitle());
			this.mDetailsScreenInfoView.setPLaceText(StringUtils.formatPlaceNameString(
					mSelectedObject.getPlace(), this.mSelectedObject.getPlaceName()));
			this.mDetailsScreenInfoView.setTimeText(UtilsDate.formatMessageDateAndTime(this.mSelectedObject, getActivity()));
			this.mDetailsScreenInfoView.setDistance(this.mSelectedObject.getDistance());
			this.loadDetailsHtmlTextOnWebView(this.mSelectedObject.getText());
			this.mDetailsScreenButtons.setCallButtonAction(getActivity(), new PhoneNumber(
					this.mSelectedObject.getTitle(), this.mSelectedObject.getPhone()));
			this.mDetailsScreenButtons.setEmailButtonAction(getActivity(), this.mSelectedObject.getEmail(),
					this.mSelectedObject.getTitle());
			this.mDetailsScreenButtons.setWebsiteButtonAction(getActivity(), this.mSelectedObject.getWebsite());
			this.mDetailsScreenButtons.setMapButtonAction(getActivity(), this.mSelectedObject.getLatitude(),
					this.mSelectedObject.getLongitude());
			this.mDetailsScreenButtons.setFavoriteButtonAction(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					favoriteButtonClicked();

				}
			});
			
			this.mDetailsScreenButtons.setShareButtonAction(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					baseShareButtonClicked();
				}
			});

			// The register action is wired only when an external id is present, since the URL
			// request needs that id.
			if (!Utils.isNullOrEmpty(this.mSelectedObject.getExternalId())) {
				this.mDetailsScreenButtons.setRegisterButtonAction(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						registerButtonClicked();

					}
				});
			}

			this.mDetailsScreenButtons.setFavoriteButtonState(this.mSelectedObject.isFavorite());

		}

	}
	
	@Override
	public void shareButtonClicked(ShareHelper shareHelper) {
		// Start and end are converted to epoch milliseconds for the calendar entry.
		shareHelper.addCalendarOption(this.mSelectedObject.getStart().toDateTime().getMillis(), this.mSelectedObject.getEnd().toDateTime().getMillis());
	}

	private void registerButtonClicked() {
		if (this.mSelectedObject != null) {
			// An unconfigured account first sees the registration dialog; only finishing it leads
			// to the URL request, and cancelling does nothing.
			if (!PreferencesManager.instance().isPCCaddieConfigured()) {
				CaddieRegistrationDialogFragment newFragment = new CaddieRegistrationDialogFragment();
				newFragment.show(getChildFragmentManager(), CaddieRegistrationDialogFragment.class.getName());
				newFragment.setCaddieRegistrationDialogListener(new CaddieRegistrationDialogFragment.CaddieRegistrationDialogListener() {

					@Override
					public void onCaddieRegistrationFinished() {
						// The URL request runs from the dialog callback, after registration has
						// finished.
						requestPCCaddieExternalUrl();
					}

					@Override
					public void onCaddieRegistrationCanceled() {
						
					}
				});
			} else {
				requestPCCaddieExternalUrl();
			}
		}

	}

	public void requestPCCaddieExternalUrl() {
		// The progress bar is shown here.
		showLoadingProgressBar();
		@SuppressWarnings("unchecked")
		ActivityDetailsResponseHandler activityResponseHandler = new ActivityDetailsResponseHandler(
				CallbackType.USER_EXTERNAL_URL);
		UserManager.instance().requestExternalUrlForUser(this.mSelectedObject.getExternalId(), activityResponseHandler);

	}

	public void favoriteButtonClicked() {
		if (this.mSelectedObject != null) {
			showLoadingProgressBar();
			// The new state is the opposite of the current one: a favorite becomes false, a
			// non-favorite becomes true.
			boolean isFavorite = true;
			if (!this.mSelectedObject.isFavorite()) {
				isFavorite = true;
			} else {
				isFavorite = false;
			}
			this.mSelectedObject.setFavorite(isFavorite);
			this.mDetailsScreenButtons.setFavoriteButtonState(this.mSelectedObject.isFavorite());
			// The change is saved by object id so the list screen sees it, then passed to
			// listeners such as ActivitiesFragment.
			ActivitiesManager.instance().setActivityFavorite(this.mSelectedObject.getObjectId(), isFavorite);
			shouldDelegateFavoriteChanges(isFavorite, this.mSelectedObject);
			hideLoadingProgressBar();
		}
	}

	private class ActivityDetailsResponseHandler extends BaseFragment.BaseResponseHandler<PCCaddieUserResponse> {

		public <T> ActivityDetailsResponseHandler(CallbackType requestType) {
			super(requestType);
		}

		@Override
		public boolean handleSuccess(PCCaddieUserResponse result) {
			switch (this.mCallbackType) {
			// Only the external-URL callback opens the browser, with the returned URL under
			// URL_KEY; other callback types do nothing.
			case USER_EXTERNAL_URL:
				Bundle bundle = new Bundle();
				bundle.putString(WebBrowserActivity.URL_KEY, result.getExternalUrl());
				Utils.startClassActivityWithExtra(ActivityDetailsFragment.this.getActivity(),
						WebBrowserActivity.class, bundle, false);
				break;
			default:
				break;
			}
			return false;
		}
	}

}
