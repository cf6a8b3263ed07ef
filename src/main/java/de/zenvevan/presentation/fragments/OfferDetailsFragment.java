/*
 * Fills the details screen with the offer currently selected in OfferManager: title, image
 * gallery, HTML body, and the call, email, website, map, favorite and share actions.
 */
package de.zenvevan.presentation.fragments;

import android.view.View;

import de.zenvevan.data.Offer;
import de.zenvevan.data.PhoneNumber;
import de.zenvevan.data.favorite.FavoriteOffer;
import de.zenvevan.managers.OfferManager;
import de.zenvevan.presentation.components.adapters.ShareHelper;

public class OfferDetailsFragment extends BaseDetailsFragment<Offer>
{

	@Override
	public void shareButtonClicked(ShareHelper shareHelper)
	{

	}

	@Override
	public void updateUI()
	{
		// The offer is read again on every update; when no offer is selected, nothing on screen
		// changes.
		mSelectedObject = OfferManager.instance().getSelectedOffer();

		if (mSelectedObject != null)
		{
			setTitle(mSelectedObject.getTitle());

			setImagesOnGalleryView(mSelectedObject.getImages(), mSelectedObject.getImageUrl(),
					mSelectedObject.getTitle());

			loadDetailsHtmlTextOnWebView(mSelectedObject.getText());

			// add action to buttons
			mDetailsScreenButtons.setCallButtonAction(getActivity(), new PhoneNumber(mSelectedObject.getTitle(),
					mSelectedObject.getPhone()));
			mDetailsScreenButtons.setEmailButtonAction(getActivity(), mSelectedObject.getEmail(),
					mSelectedObject.getTitle());
			mDetailsScreenButtons.setWebsiteButtonAction(getActivity(), mSelectedObject.getWebsite());
			mDetailsScreenButtons.setMapButtonAction(getActivity(), mSelectedObject.getLatitude(),
					mSelectedObject.getLongitude());

			// Toggling the favorite first updates the in-memory offer, then hands it to
			// OfferManager together with a new FavoriteOffer to record the state.
			addFavoriteButton(mSelectedObject.isFavorite(), new FavoriteButtonActionListener()
			{

				@Override
				public void updateObjectForFavoriteState(boolean isFavorite)
				{
					mSelectedObject.setIsFavorite(isFavorite);
					OfferManager.instance().updateFavoriteStateForOffer(isFavorite, mSelectedObject, new FavoriteOffer());
				}
			});

			// The share button delegates to the base class's baseShareButtonClicked.
			mDetailsScreenButtons.setShareButtonAction(new View.OnClickListener()
			{

				@Override
				public void onClick(View view)
				{
					baseShareButtonClicked();
				}
			});
		}
	}

}
