/*
 * Base for detail screens of one item held in mSelectedObject. onCreateView inflates a shared
 * layout, binds its views and then calls the abstract updateUI, where subclasses fill them,
 * followed by page-view tracking. mSelectedObject must be set before the view is created for the
 * buttons and tracking to be set up. The share and favorite buttons pass through base methods that
 * record analytics and then call subclass hooks: shareButtonClicked for sharing and a
 * FavoriteButtonActionListener for the favorite state.
 */
package de.zenvevan.presentation.fragments;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import de.zenvevan.R;
import de.zenvevan.data.BaseObjects;
import de.zenvevan.data.Image;
import de.zenvevan.presentation.components.adapters.ShareHelper;
import de.zenvevan.presentation.components.views.DetailsScreenButtonsListView;
import de.zenvevan.presentation.components.views.DetailsScreenInfoView;
import de.zenvevan.presentation.components.views.ImagesGalleryView;
import de.zenvevan.utils.Constants;
import de.zenvevan.utils.GAUtils;
import de.zenvevan.utils.Utils;
import de.zenvevan.utils.UtilsGUI;

import java.util.ArrayList;

public abstract class BaseDetailsFragment<T extends BaseObjects> extends BaseFragment {

    protected TextView mTitleTextView;

    protected ImagesGalleryView mImagesGallery;

    protected DetailsScreenInfoView mDetailsScreenInfoView;

    protected DetailsScreenButtonsListView mDetailsScreenButtons;

    protected WebView mDescriptionWebView;

    /**
     * Item on screen; while null, page tracking and sharing are skipped.
     */
    protected T mSelectedObject;

    /**
     * Mandatory empty constructor for the fragment manager to instantiate the
     * fragment (i.e. upon screen orientation changes).
     */
    public BaseDetailsFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View fragmentView = inflater.inflate(R.layout.screen_main_details, container,
                false);
        setHasOptionsMenu(true);
        setRetainInstance(true);

        mTitleTextView = (TextView) fragmentView.findViewById(R.id.title);
        mImagesGallery = (ImagesGalleryView) fragmentView.findViewById(R.id.activity_images_gallery);
        mDetailsScreenInfoView = (DetailsScreenInfoView) fragmentView.findViewById(R.id.details_info_screen);
        mDescriptionWebView = (WebView) fragmentView.findViewById(R.id.activity_description);
        mDetailsScreenButtons = (DetailsScreenButtonsListView) fragmentView.findViewById(R.id.details_buttons_list);

        mTitleTextView.setTypeface(Utils.loadFontFromAssets(Constants.FONT_ROBOTO_LIGHT));
        // transparent WebView
        mDescriptionWebView.setBackgroundColor(0x00000000);
        // Called only after every view field is bound, since subclasses fill those views here.
        updateUI();
        defaultGoogleAnalyticsTracking();
        return fragmentView;
    }

    public abstract void updateUI();

    /**
     * With an item set, the buttons get the item and the analytics prefix, and a page view is
     * tracked under its title. The prefix should be set through setGoogleAnalyticsCategoryPrefix
     * before the view is created, or the buttons receive null.
     */
    public void defaultGoogleAnalyticsTracking() {
        if (mSelectedObject != null) {
            mDetailsScreenButtons.setSelectedObject(mSelectedObject);
            mDetailsScreenButtons.setGoogleAnalyticsPrefixForTracking(mGoogleAnalyticsCategoryPrefix);

            // Track Page view
            GAUtils.trackDetailsPage(mSelectedObject, mSelectedObject.getTitle());
        }
    }

    public void setImagesOnGalleryView(ArrayList<Image> imagesArray, String webImageUrl, String galleryDetailsTitle) {
        // An empty or null image list falls back to a single image built from webImageUrl. For
        // example, an empty list plus a URL gives one gallery page; both missing leaves the
        // gallery unshown and turns the title black.
        if ((imagesArray == null || imagesArray.isEmpty()) && !Utils.isNullOrEmpty(webImageUrl)) {
            imagesArray = new ArrayList<Image>();
            imagesArray.add(new Image(webImageUrl));
        }
        if (imagesArray != null && !imagesArray.isEmpty()) {
            mImagesGallery.setVisibility(View.VISIBLE);
            mImagesGallery.loadImagesWithPageIndicator(imagesArray);
            mImagesGallery.displayImageFullScreenDetailsOnClick(getActivity(), galleryDetailsTitle);
        } else {
            mTitleTextView.setTextColor(getResources().getColor(android.R.color.black));
        }
    }

    public void loadDetailsHtmlTextOnWebView(String htmlText) {
        // The HTML is rendered with the default CSS style from Constants.
        UtilsGUI.loadHtmlTextOnWebView(mDescriptionWebView, htmlText, Constants.CSS_STYLE_DEFAULT);
    }

    /**
     * Tracks the share with value 0 and builds the helper with the item text turned from HTML into
     * plain text. The subclass hook runs before the menu is displayed, so it can adjust the
     * helper.
     */
    public void baseShareButtonClicked() {
        if (mSelectedObject != null) {
            String objectTitle = mSelectedObject.getTitle();
            GAUtils.trackObjectEvent(mSelectedObject, mGoogleAnalyticsCategoryPrefix, GAUtils.ACTION_SHARE_BUTTON_CLICKED, objectTitle, 0);
            ShareHelper shareHelper = new ShareHelper(getActivity(), objectTitle,
                    Html.fromHtml(mSelectedObject.getText()).toString(), mSelectedObject.getImageUrl());
            shareButtonClicked(shareHelper);
            shareHelper.displayShareMenuPane();
        }
    }

    public void addFavoriteButton(boolean isFavorite, final FavoriteButtonActionListener favoriteDelegate) {
        mDetailsScreenButtons.setFavoriteButtonState(isFavorite);
        mDetailsScreenButtons.setFavoriteButtonAction(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                baseFavoriteButtonClicked(favoriteDelegate);
            }
        });
    }

    /**
     * The new state is the opposite of the button's current state. The delegate updates the item
     * before the button flips, and then the listener is told and the event tracked.
     * mSelectedObject must be non-null here, because tracking reads its title.
     */
    public void baseFavoriteButtonClicked(FavoriteButtonActionListener favoriteActionListener) {
        boolean isFavoriteEnabled = !mDetailsScreenButtons.isFavoriteButtonState();
        favoriteActionListener.updateObjectForFavoriteState(isFavoriteEnabled);
        mDetailsScreenButtons.setFavoriteButtonState(isFavoriteEnabled);
        shouldDelegateFavoriteChanges(isFavoriteEnabled, mSelectedObject);
    }

    public void setTitle(String title) {
        // A null or empty title hides the view instead of showing a blank line.
        int isTitleVisible = Utils.isNullOrEmpty(title) ? View.GONE : View.VISIBLE;
        mTitleTextView.setText(title);
        mTitleTextView.setVisibility(isTitleVisible);
    }

    /**
     * Subclass hook called with the prepared helper just before the share menu opens.
     */
    public abstract void shareButtonClicked(ShareHelper shareHelper);

    /**
     * Implemented by subclasses to apply the toggled favorite state to their item.
     */
    public interface FavoriteButtonActionListener {
        public void updateObjectForFavoriteState(boolean isFavoriteEnabled);
    }
}
