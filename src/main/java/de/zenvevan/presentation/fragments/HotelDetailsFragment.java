/*
 * Fills the details screen supplied by BaseDetailsFragment with the hotel currently selected in
 * HotelManager. updateUI reads that selection afresh on each call and sets the title, image
 * gallery, HTML description, city and the call, website, map and share buttons.
 */
package de.zenvevan.presentation.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import de.zenvevan.data.Hotel;
import de.zenvevan.data.PhoneNumber;
import de.zenvevan.managers.HotelManager;
import de.zenvevan.presentation.components.adapters.ShareHelper;

public class HotelDetailsFragment extends BaseDetailsFragment<Hotel>
{
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle)
    {
        // The instance is retained across configuration changes before the base class builds the
        // view.
        setRetainInstance(true);
        return super.onCreateView(inflater, container, bundle);
    }

    /**
     * Method used to updateUI the views of the details screen
     */
    @Override
    public void updateUI()
    {
        // The selection is read on each update, so a hotel chosen after the view was created is
        // shown on the next call.
        mSelectedObject = HotelManager.instance().getSelectedHotel();

        // With no hotel selected, nothing on the screen is filled in.
        if (mSelectedObject != null)
        {
            setTitle(mSelectedObject.getName());

            //Images
            setImagesOnGalleryView(mSelectedObject.getImages(), mSelectedObject.getImageUrl(), mSelectedObject.getName());

            //Description
            loadDetailsHtmlTextOnWebView(mSelectedObject.getDescription());

            //Location and city
            mDetailsScreenInfoView.setPLaceText(mSelectedObject.getCity());

            //Phone
            mDetailsScreenButtons.setCallButtonAction(getActivity(), new PhoneNumber(mSelectedObject.getName(), mSelectedObject.getPhone()));

            //Website
            mDetailsScreenButtons.setWebsiteButtonAction(getActivity(), mSelectedObject.getWebsite());

            //Map
            mDetailsScreenButtons.setMapButtonAction(getActivity(), mSelectedObject.getLatitude(), mSelectedObject.getLongitude());

            //Share
            mDetailsScreenButtons.setShareButtonAction(new View.OnClickListener()
            {
                @Override
                public void onClick(final View v)
                {
                    // Sharing is handed to the base class's baseShareButtonClicked.
                    baseShareButtonClicked();
                }
            });
        }
    }

    @Override
    public void shareButtonClicked(final ShareHelper shareHelper)
    {

    }
}
