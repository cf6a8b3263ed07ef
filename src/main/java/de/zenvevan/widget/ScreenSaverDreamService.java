package de.zenvevan.widget;

import android.annotation.TargetApi;
import android.os.Build;
import android.service.dreams.DreamService;
import android.support.v4.view.ViewPager;

import de.zenvevan.R;
import de.zenvevan.data.Image;
import de.zenvevan.presentation.components.views.DepthPageTransformer;
import de.zenvevan.presentation.components.views.ImagesGalleryView;
import de.zenvevan.utils.Constants;
import de.zenvevan.utils.Utils;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Daydream screen saver that shows the drawable images under the screen-saver base path and pages
 * through them on a timer.
 */
@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
public class ScreenSaverDreamService extends DreamService
{
	public final static int SLIDER_DELAY = 5000;

	private ImagesGalleryView mImagesGalleryView;
	private Timer mTimer;
	private TimerTask mPagerChanger;

    @Override
    public void onAttachedToWindow()
    {
        super.onAttachedToWindow();
        setFullscreen(true);

		this.setContentView(R.layout.screen_image_gallery);

		// load image gallery
		mImagesGalleryView = (ImagesGalleryView) findViewById(R.id.images_gallery);

		// load images to be displayed
		ArrayList<Image> images = Utils.getImagesIdsFromDrawable(Constants.SCREEN_SAVER_IMAGES_BASE_PATH);

		// set images into view
		mImagesGalleryView.loadImages(images);

		// init the pager transformation
		mImagesGalleryView.setPageTransformer(new DepthPageTransformer());
    }

	@Override
	public void onDreamingStarted()
	{
		super.onDreamingStarted();
		// schedule the image swiper
		final ViewPager viewPager = mImagesGalleryView.getViewPager();
		// Read once when dreaming starts. The task wraps to page 0 after the last page.
		final int pagesCount = mImagesGalleryView.getViewPager().getAdapter().getCount();

		// Daemon timer thread, so it alone never keeps the process alive.
		mTimer = new Timer(true);
		mPagerChanger = new TimerTask()
		{
			@Override
			public void run()
			{
				// get the current item
				int currentItem = viewPager.getCurrentItem();
				final int nextItem = (currentItem == pagesCount - 1 ? 0 : (currentItem + 1));

				// need to be executed on UI Thread
				viewPager.post(new Runnable()
				{
					@Override
					public void run()
					{
						viewPager.setCurrentItem(nextItem, true);
					}
				});

			}
		};

		// The first page change comes after 1.25 s, then every 2.5 s at a fixed rate. Each run
		// only posts the change to the pager.
		mTimer.scheduleAtFixedRate(mPagerChanger, 1250L, 2500L);
	}

	@Override
	public void onDreamingStopped()
	{
		super.onDreamingStopped();
		// the next onDreamingStarted schedules a new timer
		mTimer.cancel();
	}
}
