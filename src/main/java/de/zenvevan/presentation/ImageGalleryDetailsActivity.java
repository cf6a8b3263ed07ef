package de.zenvevan.presentation;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBarActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import de.zenvevan.R;
import de.zenvevan.data.ImageGallery;
import de.zenvevan.presentation.components.adapters.ImagesPagesAdapter;
import de.zenvevan.presentation.components.adapters.ShareHelper;
import de.zenvevan.presentation.components.views.ImagesGalleryView;
import de.zenvevan.utils.Utils;

/**
 * Activity class that is responsible for the activating the ViewPager on a
 * fullscreen mode. If the screen is touched inside this Activity all navigation
 * elements in the ActionBar need to be removed in order for the user to be able
 * to see full screen images
 * 
 */
public class ImageGalleryDetailsActivity extends ActionBarActivity {
    public static final String GALLERY_OBJECT_KEY = "gallery.object.image";
    public static final int PAGE_MARGIN = 80;

    private ImageGallery mImageGallery;
    private ImagesGalleryView mImagesGalleryView;

    /**
     * OnCreate method initializes the ViewPager which in turn initializes the
     * ViewPagerIndicator for the current page
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.screen_image_gallery);
        mImagesGalleryView = (ImagesGalleryView) findViewById(R.id.images_gallery);
        // Page margin is the gap between neighbouring pages while swiping.
        mImagesGalleryView.setPageMargin(PAGE_MARGIN);

        // The extra must hold a serializable ImageGallery. If it is missing, mImageGallery stays
        // null, and both updateUI and sharing then do nothing.
        mImageGallery = (ImageGallery) getIntent().getSerializableExtra(GALLERY_OBJECT_KEY);

        updateUI();

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // activate the ViewPager transformation only if the device supports
        if (Utils.isGreaterThanHoneyComb()) {
            mImagesGalleryView.setPageTransformer(new ZoomOutPageTransformer());
            mImagesGalleryView.setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
                @Override
                public void onSystemUiVisibilityChange(int visibility) {
                    // A set low-profile flag counts as "controls visible", and passing true hides
                    // the action bar and indicators. So the bars stay hidden while the system UI
                    // is dimmed and come back when it is restored.
                    boolean controlsVisible = (visibility & View.SYSTEM_UI_FLAG_LOW_PROFILE) != 0;
                    setContentControlsVisibility(controlsVisible);
                }
            });
        }
        mImagesGalleryView.setOnImageClickDelegate(new ImagesPagesAdapter.ViewPagerImageClickedListener() {
            @Override
            public void imageViewClicked(int position) {
                // On newer devices a tap only toggles the low-profile flag, and the listener above
                // then updates the bars. Older devices toggle the action bar directly.
                if (Utils.isGreaterThanHoneyComb()) {
                    setSystemUiVisibilityForHoneyComb();
                } else {
                    // Passing true hides a showing bar and false shows a hidden one, so each tap
                    // flips the state.
                    boolean isVisible = getSupportActionBar().isShowing();
                    setContentControlsVisibility(isVisible);
                }
            }
        });
    }

    /**
     * A method responsible for showing/hiding the ViewPagerIndicator view when
     * user taps inside ViewPager
     * 
     * @param isVisible
     *            a boolean that defines if the controls are currently visible
     */
    public void setContentControlsVisibility(boolean isVisible) {
        // True hides the action bar and the page indicators; false shows both.
        if (isVisible) {
            getSupportActionBar().hide();
        } else {
            getSupportActionBar().show();
        }
        mImagesGalleryView.hideViewPagerIndicators(isVisible);
    }

    /**
     * A method responsible for showing/hiding the view status bar from the
     * screen
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public void setSystemUiVisibilityForHoneyComb() {
        int visibility = mImagesGalleryView.getSystemUiVisibility();
        // Flips between low profile and fully visible, so repeated taps alternate.
        if ((visibility & View.SYSTEM_UI_FLAG_LOW_PROFILE) != 0) {
            mImagesGalleryView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
        } else {
            mImagesGalleryView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.share, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = true;
        int itemId = item.getItemId();
        if (itemId == R.id.action_share) {
            shareButtonClicked();

        } else if (itemId == android.R.id.home) {
            // The up arrow behaves exactly like the back button.
            onBackPressed();
        } else {
            handled = super.onOptionsItemSelected(item);
        }
        return handled;
    }

    public void shareButtonClicked() {
        if (mImageGallery != null) {
            // Shares the image on the page currently shown, which may differ from the gallery's
            // starting position after swiping.
            int currentPage = mImagesGalleryView.getCurrentPage();
            ShareHelper shareHelper = new ShareHelper(this, mImageGallery.getName(), "", String.valueOf(mImageGallery.getImageAtPosition(currentPage)));
            shareHelper.displayShareMenuPane();
        }
    }

    /**
     * A method that is responsible for loading the current image information
     */
    public void updateUI() {
        if (mImageGallery != null) {
            // Images must be loaded before the page is selected, otherwise the starting position
            // would not exist yet.
            mImagesGalleryView.loadImagesWithPageIndicator(mImageGallery.getImages());
            mImagesGalleryView.setCurrentPage(mImageGallery.getPosition());
            getSupportActionBar().setTitle(mImageGallery.getName());
        }
    }

    /**
     * Class defining the PageTransformer used when the user scrolls images in
     * the image gallery
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public class ZoomOutPageTransformer implements ViewPager.PageTransformer {
        /**
         * Neighbouring pages shrink to no less than 85% and fade to no less than 50% opacity.
         */
        private static final float MIN_SCALE = 0.85f;
        private static final float MIN_ALPHA = 0.5f;

        @Override
        public void transformPage(View view, float position) {
            int pageWidth = view.getWidth();
            int pageHeight = view.getHeight();

            if (position < -1) { // [-Infinity,-1) This page is way off-screen
                                 // to the left
                view.setAlpha(0);
            } else if (position <= 1) { // [-1,1]
                // Modify the default slide transition to shrink the page as
                // well
                float scaleFactor = Math.max(MIN_SCALE, 1 - Math.abs(position));
                // With a page 1000 wide and 1600 high at scale 0.9, vertMargin is 80 and
                // horzMargin is 50. A page at position -0.1 therefore shifts by 50 - 40 = 10.
                float vertMargin = pageHeight * (1 - scaleFactor) / 2;
                float horzMargin = pageWidth * (1 - scaleFactor) / 2;
                if (position < 0) {
                    // Pages left of centre move right and pages right of centre move left, closing
                    // the gap left by scaling.
                    view.setTranslationX(horzMargin - vertMargin / 2);
                } else {
                    view.setTranslationX(-horzMargin + vertMargin / 2);
                }

                // Scale the page down (between MIN_SCALE and 1)
                view.setScaleX(scaleFactor);
                view.setScaleY(scaleFactor);

                // Fade the page relative to its size.
                view.setAlpha(MIN_ALPHA + (scaleFactor - MIN_SCALE) / (1 - MIN_SCALE) * (1 - MIN_ALPHA));
            } else { // (1,+Infinity] This page is way off-screen to the right
                // Off-screen pages are hidden so a page at scale 0.85 does not linger at the
                // edges.
                view.setAlpha(0);
            }
        }
    }
}
