/*
 * On TV devices, starts an idle timer that opens ScreenSaverActivity after 30 seconds of
 * inactivity, and can stop that timer later. The timer lives in a static field that both methods
 * share.
 */
package de.zenvevan.widget;

import android.app.Activity;
import android.content.Intent;

import de.zenvevan.R;
import de.zenvevan.utils.Constants;
import de.zenvevan.utils.IdleTimer;

public final class ScreenSaverUtils
{
	private static final int INACTIVITY_TIME = 30000; // 30 secs
	/**
	 * Fixed once, when the class loads: true only if a screen saver image path is set.
	 */
	private static final boolean shouldHaveFakeScreensaver = !Constants.SCREEN_SAVER_IMAGES_BASE_PATH
			.isEmpty();
	private static IdleTimer idleTimer;

	public static void willPresentFakeScreensaver(final Activity activity)
	{

		if (shouldHaveFakeScreensaver
				&& activity.getResources().getBoolean(R.bool.is_TV))
		{

			idleTimer = new IdleTimer(INACTIVITY_TIME,
					new IdleTimer.IIdleCallback()
					{
						@Override
						public void inactivityDetected()
						{
							activity.startActivity(new Intent(activity, ScreenSaverActivity.class));
						}
					});

			idleTimer.startIdleTimer();
		}
	}

	public static void willStopScreensaverIdleTimer()
	{
		// The field stays null until willPresentFakeScreensaver starts a timer, so calling this
		// method first does nothing.
		if (idleTimer != null)
		{
			idleTimer.stopIdleTimer();
		}
	}

}
