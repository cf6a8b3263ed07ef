/*
 * Builds the call screen with one button for each phone number of the hotel that the hotel manager
 * reports as checked. Each button asks for confirmation before dialing. Confirming dials the
 * number and records an analytics event with the number's label. When no hotel is checked, the
 * list stays empty.
 */
package de.zenvevan.presentation.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import de.zenvevan.R;
import de.zenvevan.data.Hotel;
import de.zenvevan.data.PhoneNumber;
import de.zenvevan.managers.HotelManager;
import de.zenvevan.presentation.components.views.CustomDialog;
import de.zenvevan.utils.GAUtils;
import de.zenvevan.utils.Utils;

public class CallFragment extends BaseFragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View fragmentView = inflater.inflate(R.layout.screen_call, container, false);
		GAUtils.trackPage(GAUtils.CALL_SCREEN);
		setActionBarTitle(R.string.tab_call);

		LinearLayout callLayout = (LinearLayout) fragmentView.findViewById(R.id.call_button_list);

		// hotelChecked and each phoneNumber are final so the nested listeners capture the values
		// for their own row.
		final Hotel hotelChecked = HotelManager.instance().getCheckedHotel();
		if (hotelChecked != null) {

			for (final PhoneNumber phoneNumber : hotelChecked.getPhoneNumbers()) {
				// The cell is inflated against the list for layout parameters but not attached, so
				// addView below adds it exactly once.
				LinearLayout buttonCell = (LinearLayout) inflater.inflate(R.layout.call_button, callLayout, false);
				Button btn = (Button) buttonCell.findViewById(R.id.call_button);
				btn.setText(phoneNumber.getLabel());
				buttonCell.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Utils.showDialogCallNumber(getActivity(), phoneNumber, new CustomDialog.OkButtonDelegate() {

							@Override
							public void onOkButtonClicked() {
								Utils.callNumber(getActivity(), phoneNumber);
								GAUtils.trackObjectEvent(hotelChecked, null, GAUtils.ACTION_PHONE_BUTTON_CLICKED, phoneNumber.getLabel(), 0L);
							}
						});
					}
				});
				callLayout.addView(buttonCell);
			}
		}

		return fragmentView;
	}
}
