/*
 * Details screen for a directory page. updateUI reads the selected content from DirectoryManager
 * as a Page and fills the title, gallery, place and distance, HTML body text, a favorite toggle,
 * and the call, email, website and map buttons. Sharing reaches baseShareButtonClicked from one of
 * two places, chosen by the tablet-landscape resource flag: an on-screen button in that layout, or
 * otherwise the share item in the options menu. The menu's favorite item is always removed because
 * the favorite toggle is added through addFavoriteButton.
 */
package de.zenvevan.presentation.fragments;

import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import de.zenvevan.R;
import de.zenvevan.data.Page;
import de.zenvevan.data.PhoneNumber;
import de.zenvevan.data.favorite.FavoriteDirectoryPage;
import de.zenvevan.managers.DirectoryManager;
import de.zenvevan.presentation.components.adapters.ShareHelper;
import de.zenvevan.utils.StringUtils;

public class DirectoryPageDetailsFragment extends BaseDetailsFragment<Page> {

    @Override
    public void updateUI() {
        // The selected content must be a Page for this cast to succeed; with no selection, nothing
        // on screen is updated.
        mSelectedObject = (Page) DirectoryManager.instance().getSelectedBaseContent();
        if (mSelectedObject != null) {

            setTitle(mSelectedObject.getTitle());

            setImagesOnGalleryView(mSelectedObject.getImages(), mSelectedObject.getImageUrl(), mSelectedObject.getTitle());

            // The place line is built from both the place and the place name through StringUtils.
            mDetailsScreenInfoView.setPLaceText(StringUtils.formatPlaceNameString(mSelectedObject.getPlace(), mSelectedObject.getPlaceName()));
            mDetailsScreenInfoView.setDistance(mSelectedObject.getDistance());

            loadDetailsHtmlTextOnWebView(mSelectedObject.getText());

            addFavoriteButton(mSelectedObject.isFavorite(), new FavoriteButtonActionListener() {

                @Override
                public void updateObjectForFavoriteState(boolean isFavoriteSelected) {
                    mSelectedObject.setIsFavorite(isFavoriteSelected);
                    // The in-memory flag is set before the manager records the change, which is
                    // passed a new FavoriteDirectoryPage instance.
                    DirectoryManager.instance().updateFavoriteStateForDirectoryContent(isFavoriteSelected, mSelectedObject, new FavoriteDirectoryPage());

                }
            });

            // The page title serves as the label for the phone number used by the call button.
            mDetailsScreenButtons.setCallButtonAction(getActivity(), new PhoneNumber(mSelectedObject.getTitle(), mSelectedObject.getPhone()));
            mDetailsScreenButtons.setEmailButtonAction(getActivity(), mSelectedObject.getEmail(), mSelectedObject.getTitle());
            mDetailsScreenButtons.setWebsiteButtonAction(getActivity(), mSelectedObject.getWebsite());
            mDetailsScreenButtons.setMapButtonAction(getActivity(), mSelectedObject.getLatitude(), mSelectedObject.getLongitude());

            // The same resource flag removes the menu share item in onCreateOptionsMenu, so only
            // one share entry point is offered in either layout.
            if (getResources().getBoolean(R.bool.is_tablet_landscape)) {
                mDetailsScreenButtons.setShareButtonAction(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        baseShareButtonClicked();

                    }
                });
            }
        }

    }

    @Override
    public void shareButtonClicked(ShareHelper shareHelper) {

    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.details_screen_menu, menu);
        menu.removeItem(R.id.action_favorite);

        if (getResources().getBoolean(R.bool.is_tablet_landscape)) {
            menu.removeItem(R.id.action_share);
        }
        // The superclass call comes after inflating and trimming, so it operates on the already
        // reduced menu.
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean isActionHandled = false;

        final int actionId = item.getItemId();
        // This branch is reached only when the share item was left in the menu, which happens
        // outside tablet landscape.
        if (actionId == R.id.action_share) {
            baseShareButtonClicked();
            isActionHandled = true;
        } else {
            isActionHandled = super.onOptionsItemSelected(item);
        }

        return isActionHandled;
    }
}
