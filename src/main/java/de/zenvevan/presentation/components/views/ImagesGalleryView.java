package de.zenvevan.presentation.components.views;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import de.zenvevan.R;
import de.zenvevan.data.Image;
import de.zenvevan.data.ImageGallery;
import de.zenvevan.presentation.ImageGalleryDetailsActivity;
import de.zenvevan.presentation.components.adapters.ImagesPagesAdapter;
import de.zenvevan.utils.Utils;

import java.util.ArrayList;

/**
 * View that displays image object list in a Swipe View.
 */
public class ImagesGalleryView extends RelativeLayout implements ViewPager.OnPageChangeListener {

    private LayoutInflater mInflater;
    private ImagesPagesAdapter mImagesPagerAdapter;
    private CustomViewPager mViewPager;
    private ImageButton[] mIndicatorsButtons;
    private int mIndicatorsCount;
    private LinearLayout mIndicatorsLayout;

    /**
     * Images galleryView constructor.
     *
     * @param context Context
     */
    public ImagesGalleryView(Context context) {
        super(context);
        init();
    }

    /**
     * Images galleryView constructor.
     *
     * @param context Context
     * @param attrs   AttributeSet
     */
    public ImagesGalleryView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * Images galleryView constructor.
     *
     * @param context  Context
     * @param attrs    AttributeSet
     * @param defStyle int
     */
    public ImagesGalleryView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * Inflate View with Gallery and PageIndicator layouts.
     */
    public void init() {
        mInflater = LayoutInflater.from(getContext());
        mInflater.inflate(R.layout.images_gallery_view, this, true);

        // Initialize Gallery layout.
        mViewPager = (CustomViewPager) findViewById(R.id.images_pager);

        // Initialize PageIndicators elements.
        mIndicatorsLayout = (LinearLayout) findViewById(R.id.pager_indicator_layout);

        // Page changes drive the indicator updates through onPageSelected.
        mViewPager.setOnPageChangeListener(this);
    }

    /**
     * Load gallery with swipe view and page indicator.
     *
     * @param imagesUrls ArrayList type Image
     */
    public void loadImagesWithPageIndicator(ArrayList<Image> imagesUrls) {
        mIndicatorsCount = imagesUrls.size();
        // Indicators are built only for two or more images. Setting the offscreen limit to the
        // image count keeps every page alive: with 5 images the limit is 5, so swiping never
        // reloads a page.
        if (mIndicatorsCount > 1) {
            mViewPager.setOffscreenPageLimit(mIndicatorsCount);
            createPagerIndicator();
        }
        loadImages(imagesUrls);
    }

    /**
     * Load gallery with swipe view.
     *
     * @param imagesUrls ArrayList type Image
     */
    public void loadImages(ArrayList<Image> imagesUrls) {
        this.setVisibility(VISIBLE);
        // A new adapter is created on each call, which drops any click delegate set earlier.
        // setOnImageClickDelegate must therefore run after this, or it fails on a null adapter.
        mImagesPagerAdapter = new ImagesPagesAdapter(getContext(), imagesUrls);
        mViewPager.setAdapter(mImagesPagerAdapter);
        mViewPager.setCurrentItem(0);
    }

    /**
     * Animate view pager by the transformer given.
     *
     * @param transformer PageTransformer
     */
    public void setPageTransformer(ViewPager.PageTransformer transformer) {
        mViewPager.setPageTransformer(true, transformer);
    }

    /**
     * Open an ImageGalleryDetailsActivity with the image clicked by the user.
     *
     * @param activity Activity
     */
    public void displayImageFullScreenDetailsOnClick(final Activity activity, final String galleryName) {
        setOnImageClickDelegate(new ImagesPagesAdapter.ViewPagerImageClickedListener() {
            @Override
            public void imageViewClicked(int position) {
                // Passes the whole list plus the clicked position, so the details screen opens at
                // the tapped image.
                ImageGallery imageGallery = new ImageGallery(mImagesPagerAdapter.getImagesList(), galleryName, position);
                Bundle bundle = new Bundle();
                bundle.putSerializable(ImageGalleryDetailsActivity.GALLERY_OBJECT_KEY, imageGallery);
                Utils.startClassActivityWithExtra(activity, ImageGalleryDetailsActivity.class, bundle, false);
            }
        });
    }

    /**
     * Set the delegate fot onClick action on image.
     *
     * @param imageClickDelegate click listener
     */
    public void setOnImageClickDelegate(ImagesPagesAdapter.ViewPagerImageClickedListener imageClickDelegate) {
        mImagesPagerAdapter.setOnImageClickListener(imageClickDelegate);
    }

    /**
     * Change the current visible page.
     *
     * @param pageIndex int
     */
    public void setCurrentPage(int pageIndex) {
        mViewPager.setCurrentItem(pageIndex);
    }

    /**
     * Get the current page visible to the user.
     *
     * @return index of the current page
     */
    public int getCurrentPage() {
        return mViewPager.getCurrentItem();
    }

    /**
     * Set page spacing between two page.
     *
     * @param marginPixels int
     */
    public void setPageMargin(int marginPixels) {
        mViewPager.setPageMargin(marginPixels);
    }

    /**
     * Create for the view pager a page indicator to guide the user with the number of images in the pager.
     */
    public void createPagerIndicator() {

        mIndicatorsButtons = new ImageButton[mIndicatorsCount];

        // Clears old indicators so a repeated load does not stack extra buttons.
        mIndicatorsLayout.removeAllViews();

        for (int index = 0; index < mIndicatorsCount; index++) {
            mIndicatorsButtons[index] = (ImageButton) mInflater.inflate(R.layout.image_page_indicator, mIndicatorsLayout, false);
            // The enabled indicator marks the current page. All start disabled and only the first
            // is enabled.
            mIndicatorsButtons[index].setEnabled(false);
            mIndicatorsLayout.addView(mIndicatorsButtons[index]);
        }

        // Needs at least one image. Callers reach this only when the count is above 1.
        mIndicatorsButtons[0].setEnabled(true);
    }

    /**
     * Hide pager indicators.
     *
     * @param yesNO boolean
     */
    public void hideViewPagerIndicators(boolean yesNO) {
        if (mIndicatorsLayout != null) {
            // true hides the indicators, false shows them.
            int visibility = (yesNO) ? GONE : VISIBLE;
            mIndicatorsLayout.setVisibility(visibility);
        }
    }

    /**
     * Update the page indicator according to the current swiped page.
     *
     * @param pagePosition int
     */
    public void updatePageIndicators(int pagePosition) {
        // Null until a gallery with more than one image is loaded, so page changes are ignored
        // then. pagePosition must be below mIndicatorsCount.
        if (mIndicatorsButtons != null) {
            for (int indicatorIndex = 0; indicatorIndex < mIndicatorsCount; indicatorIndex++) {
                mIndicatorsButtons[indicatorIndex].setEnabled(false);
            }
            mIndicatorsButtons[pagePosition].setEnabled(true);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        updatePageIndicators(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Return view pager from the gallery.
     *
     * @return view pager
     */
    public CustomViewPager getViewPager() {
        return mViewPager;
    }
}
