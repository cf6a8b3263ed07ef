package de.zenvevan.widget;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.Window;
import android.view.WindowManager;

import de.zenvevan.R;
import de.zenvevan.presentation.components.views.DepthPageTransformer;
import de.zenvevan.presentation.components.views.ImagesGalleryView;
import de.zenvevan.utils.Constants;
import de.zenvevan.utils.Utils;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Full-screen slideshow started after a period of inactivity: the same images, layout and page
 * changes as ScreenSaverDreamService. Any user interaction closes it.
 */
public class ScreenSaverActivity extends Activity {

    private ImagesGalleryView mImagesGalleryView;
    private Timer mTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.screen_image_gallery);

        mImagesGalleryView = (ImagesGalleryView) findViewById(R.id.images_gallery);
        mImagesGalleryView.loadImages(Utils.getImagesIdsFromDrawable(Constants.SCREEN_SAVER_IMAGES_BASE_PATH));
        mImagesGalleryView.setPageTransformer(new DepthPageTransformer());
    }

    @Override
    protected void onResume() {
        super.onResume();
        final ViewPager viewPager = mImagesGalleryView.getViewPager();
        final int pagesCount = viewPager.getAdapter().getCount();

        mTimer = new Timer(true);
        if (pagesCount == 0) {
            // No images: nothing to page through.
            return;
        }
        // Same timing as the dream: first change after 1.25 s, then every 2.5 s. After the last
        // page the slideshow starts again at the first.
        mTimer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                final int nextItem = (viewPager.getCurrentItem() + 1) % pagesCount;

                // need to be executed on UI Thread
                viewPager.post(new Runnable() {
                    @Override
                    public void run() {
                        viewPager.setCurrentItem(nextItem, true);
                    }
                });
            }
        }, 1250L, 2500L);
    }

    @Override
    protected void onPause() {
        super.onPause();
        mTimer.cancel();
    }

    @Override
    public void onUserInteraction() {
        super.onUserInteraction();
        finish();
    }
}
