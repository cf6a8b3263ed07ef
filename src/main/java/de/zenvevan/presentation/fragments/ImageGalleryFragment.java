/*
 * Shows the images of one ImageGallery in a paged gallery view with a page indicator, uses the
 * gallery name as the action bar title, and offers a share action. The gallery comes in through
 * setImageGallery and is drawn by updateUI, which onCreateView calls once the gallery view is
 * bound. If no gallery has been set, updateUI draws nothing and sharing does nothing. Sharing
 * passes the gallery name and the text form of the image on the current page to a ShareHelper.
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
import de.zenvevan.data.ImageGallery;
import de.zenvevan.presentation.components.adapters.ShareHelper;
import de.zenvevan.presentation.components.views.ImagesGalleryView;

public class ImageGalleryFragment extends BaseFragment{

private ImagesGalleryView mImagesGalleryView;
/**
 * Supplied from outside through setImageGallery; while null, both updateUI and shareButtonClicked
 * do nothing.
 */
private ImageGallery mImageGallery;


// **********************************************************************************************
//                                  Public methods
// **********************************************************************************************

    @Override
    public View onCreateView(LayoutInflater inflater,  ViewGroup container, Bundle savedInstanceState) {
        View fragmentView = inflater.inflate(R.layout.screen_image_gallery, container, false);

        setHasOptionsMenu(true);
        // Keeps the instance across configuration changes, so the gallery set earlier is still
        // here when onCreateView runs again and redraws it.
        setRetainInstance(true);

        mImagesGalleryView = (ImagesGalleryView)
                fragmentView.findViewById(R.id.images_gallery);

        // Must run after mImagesGalleryView is bound, because updateUI uses it without a null
        // check.
        updateUI();

        return fragmentView;
    }

    public void updateUI() {
        if (mImageGallery != null) {
            mImagesGalleryView.loadImagesWithPageIndicator(mImageGallery.getImages());
            // The page is set after the images are loaded, so the stored position points into the
            // new image list.
            mImagesGalleryView.setCurrentPage(mImageGallery.getPosition());
            setActionBarTitle(mImageGallery.getName());
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.share, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Defaults to true so only the share item is claimed here; any other item goes to the
        // superclass.
        boolean handled = true;
        int itemId = item.getItemId();

        if (itemId == R.id.action_share) {
            shareButtonClicked();
        } else {
            handled = super.onOptionsItemSelected(item);
        }
        return handled;
    }

    public void shareButtonClicked() {
        if (mImageGallery != null) {
            // The visible page index picks which image is shared, so the share follows the user's
            // swiping and not the gallery's stored position.
            final int currentPage = mImagesGalleryView.getCurrentPage();

            ShareHelper shareHelper = new ShareHelper(getActivity(),
                    mImageGallery.getName(),
                    "",
                    String.valueOf(mImageGallery.getImageAtPosition(currentPage)));
            shareHelper.displayShareMenuPane();
        }
    }

// **********************************************************************************************
//                                  Setters & Getters
// **********************************************************************************************

    public void setImageGallery(ImageGallery imageGallery) {
        // Only stores the gallery; if the view already exists, call updateUI afterwards to show
        // it.
        mImageGallery = imageGallery;
    }
}
