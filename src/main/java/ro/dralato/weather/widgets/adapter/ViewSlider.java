package ro.dralato.weather.widgets.adapter;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import ro.dralato.weather.managers.WeatherManager;

/**
 * Slides the weather pager by its handle. The pager sits at the bottom of the screen with the
 * handle on top: dragging the handle down slides the pager down by the slide distance (the weather
 * view's height), so only the handle stays in sight; dragging it up shows the pager whole; a tap
 * toggles. On release the new state goes to WeatherManager, which broadcasts it to every weather
 * pager (visibilityChanged) and then announces the swipe (swipeActionDetected).
 */
public class ViewSlider implements View.OnTouchListener {

    /**
     * Told of each completed swipe of the handle
     */
    public interface OnSlideActionListener {
        /**
         * @param hidden true when the pager is slid down to its handle, false when it shows whole
         */
        void onSwipeActionDetected(boolean hidden);
    }

    private final int mSlideDistance;
    private View mViewToSlide;
    private OnSlideActionListener mOnSlideActionListener;
    private float mDownRawY;
    private float mDownTranslationY;

    /**
     * @param slideDistance how far, in pixels, the view slides down when hidden
     */
    public ViewSlider(int slideDistance) {
        mSlideDistance = slideDistance;
    }

    public void setOnSlideActionListener(OnSlideActionListener onSlideActionListener) {
        mOnSlideActionListener = onSlideActionListener;
    }

    public void setViewToSlide(View viewToSlide) {
        mViewToSlide = viewToSlide;
    }

    /**
     * Slides the view to the hidden (down to its handle) or shown position
     */
    public void visibilityChanged(boolean hidden) {
        if (mViewToSlide != null) {
            mViewToSlide.animate().translationY(hidden ? mSlideDistance : 0);
        }
    }

    /**
     * A swipe was completed: tells the listener the pager's state
     */
    public void swipeActionDetected() {
        if (mOnSlideActionListener != null) {
            mOnSlideActionListener.onSwipeActionDetected(WeatherManager.sHidden);
        }
    }

    @Override
    public boolean onTouch(View handle, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mViewToSlide.animate().cancel();
                mDownRawY = event.getRawY();
                mDownTranslationY = mViewToSlide.getTranslationY();
                return true;
            case MotionEvent.ACTION_MOVE:
                float translationY = mDownTranslationY + event.getRawY() - mDownRawY;
                mViewToSlide.setTranslationY(Math.max(0, Math.min(mSlideDistance, translationY)));
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                float moved = event.getRawY() - mDownRawY;
                boolean hidden;
                if (Math.abs(moved) < ViewConfiguration.get(handle.getContext()).getScaledTouchSlop()) {
                    hidden = !WeatherManager.sHidden;
                } else {
                    hidden = moved > 0;
                }
                WeatherManager.instance().setWeatherOnHiddenState(hidden);
                WeatherManager.instance().notifySwipeAction();
                return true;
            default:
                return false;
        }
    }
}
