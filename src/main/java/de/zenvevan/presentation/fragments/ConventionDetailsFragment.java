/*
 * Fills the shared details screen with the convention selected in the convention manager: title,
 * image, local date range, HTML text, and call, website and map buttons. The share menu item
 * starts the base share flow. This class adds a calendar option to it when the convention has both
 * a start and an end.
 */
package de.zenvevan.presentation.fragments;

import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import de.zenvevan.R;
import de.zenvevan.data.Convention;
import de.zenvevan.data.PhoneNumber;
import de.zenvevan.managers.ConventionManager;
import de.zenvevan.presentation.components.adapters.ShareHelper;
import de.zenvevan.utils.UtilsDate;

public class ConventionDetailsFragment extends BaseDetailsFragment<Convention> {

	@Override
	public void updateUI() {
		// The selection is read again on every update. With no selection, nothing on screen
		// changes.
		mSelectedObject = ConventionManager.instance().getSelectedConvention();
		if (mSelectedObject != null) {
			setTitle(mSelectedObject.getTitle());
			setImagesOnGalleryView(null, mSelectedObject.getImageUrl(), mSelectedObject.getTitle());
			long startMillis = UtilsDate.getLocalMillis(mSelectedObject.getStart());
			long endMillis = UtilsDate.getLocalMillis(mSelectedObject.getEnd());
			mDetailsScreenInfoView.setTimeText(UtilsDate.formatDateRange(getActivity(), startMillis, endMillis, UtilsDate.FORMAT_FLAGS_DD_MM_YY_HH_MM));
			loadDetailsHtmlTextOnWebView(mSelectedObject.getText());
			mDetailsScreenButtons.setCallButtonAction(getActivity(), new PhoneNumber(mSelectedObject.getTitle(), mSelectedObject.getPhone()));
			mDetailsScreenButtons.setWebsiteButtonAction(getActivity(), mSelectedObject.getWebsite());
			mDetailsScreenButtons.setMapButtonAction(getActivity(), mSelectedObject.getLatitude(), mSelectedObject.getLongitude());
		}
	}
	
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

		// The share item is inflated before the base class adds its own menu items.
		inflater.inflate(R.menu.share, menu);

		super.onCreateOptionsMenu(menu, inflater);

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean handled = false;
		int id = item.getItemId();

		if (id == R.id.action_share) {
			baseShareButtonClicked();
			handled = true;
		} else {
			handled = super.onOptionsItemSelected(item);
		}
		return handled;
	}

	@Override
	public void shareButtonClicked(ShareHelper shareHelper) {
		// The calendar entry needs both ends. If either one is missing, sharing goes ahead without
		// the calendar option.
		if (mSelectedObject.getStart() != null && mSelectedObject.getEnd() != null) {
			shareHelper.addCalendarOption(mSelectedObject.getStart().toDateTime().getMillis(), mSelectedObject.getEnd().toDateTime().getMillis());
		}
	}
}
