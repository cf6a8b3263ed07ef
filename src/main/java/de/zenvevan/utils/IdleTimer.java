package de.zenvevan.utils;

import android.os.Handler;
import android.os.Looper;

/**
 * Calls back on the main thread once the given time has passed since the last start. Starting
 * again restarts the count; stopping cancels it.
 */
public class IdleTimer {

    public interface IIdleCallback {
        void inactivityDetected();
    }

    private final long mIdleTimeMillis;
    private final IIdleCallback mCallback;
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    private final Runnable mIdleRunnable = new Runnable() {
        @Override
        public void run() {
            mCallback.inactivityDetected();
        }
    };

    public IdleTimer(long idleTimeMillis, IIdleCallback callback) {
        mIdleTimeMillis = idleTimeMillis;
        mCallback = callback;
    }

    public void startIdleTimer() {
        mHandler.removeCallbacks(mIdleRunnable);
        mHandler.postDelayed(mIdleRunnable, mIdleTimeMillis);
    }

    public void stopIdleTimer() {
        mHandler.removeCallbacks(mIdleRunnable);
    }
}
