package ro.dralato.weather.widgets;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

import ro.dralato.weather.R;
import ro.dralato.weather.managers.WeatherManager;
import ro.dralato.weather.service.webservice.model.Weather;
import ro.dralato.weather.widgets.adapter.ViewSlider;
import ro.dralato.weather.widgets.adapter.WeatherPagesAdapter;

/**
 * A view pager that contains the weather components.
 *
 * It contains a progress bar if the weather is not yet downloaded, and it shows a page indicator
 * if the weather is downloaded. Every indicator button represents one weather page.
 */
public class WeatherPager extends RelativeLayout implements View.OnTouchListener,
        ViewTreeObserver.OnGlobalLayoutListener, ViewPager.OnPageChangeListener {

    private LinearLayout mProgressGroup;
    private TextView mProgressTxt;
    private ProgressBar mProgressView;
    private LinearLayout mIndicatorsLayout;
    private ViewPager mViewPager;
    private ImageButton mIndicatorsButtons[];
    private LayoutInflater mInflater;
    private int mIndicatorsCount;

    private View mSwipeIcon;
    private ViewSlider mViewSlider;
    private int mWeatherViewMaxHeight;
    private boolean mFirstRun = false;

    private String mUrl;
    private WeatherReceiver mReceiver;

    public WeatherPager(Context context) {
        super(context);
        init();
    }

    public WeatherPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public WeatherPager(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * Initialize the layout components
     */
    public void init() {
        mInflater = LayoutInflater.from(getContext());
        mInflater.inflate(R.layout.weather_pager, this, true);

        mViewPager = (ViewPager) findViewById(R.id.view_pager_weather);
        mIndicatorsLayout = (LinearLayout) findViewById(R.id.weather_page_count);
        mProgressGroup = (LinearLayout) findViewById(R.id.progressGroup);
        mProgressTxt = (TextView) findViewById(R.id.progressTxt);
        mProgressView = (ProgressBar) findViewById(R.id.progressView);

        mSwipeIcon = findViewById(R.id.view_slider);
        mFirstRun = true;

        mViewPager.setOnTouchListener(this);

        //calculate the weather view max height
        mWeatherViewMaxHeight = getContext().getResources().getDimensionPixelSize(R.dimen.weather_item_height) +
                getContext().getResources().getDimensionPixelSize(R.dimen.weather_indicator_height);

        mViewSlider = new ViewSlider(mWeatherViewMaxHeight);
        getViewTreeObserver().addOnGlobalLayoutListener(this);
        mViewPager.setOnPageChangeListener(this);
    }

    /**
     * Set listener that detect what events happen on the slide/swipe components
     *
     * @param slideActionListener
     */
    public void setOnSlideActionListener(ViewSlider.OnSlideActionListener slideActionListener) {
        mViewSlider.setOnSlideActionListener(slideActionListener);
    }

    /**
     * Get the weather data for the given url from the weather manager and update the UI with it
     * @param url
     */
    public void refreshData(String url) {
        mUrl = url;

        ArrayList<Weather> weatherArrayList = WeatherManager.instance().getWeatherData(url);//refresh data
        updateUI(weatherArrayList);
    }

    /**
     * When the weather pager is visible it register the receiver, in order to starts listening for all
     * events. When the pager is not longer visible that receiver must to be unregistered.
     * @param visibility
     */
    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        if(visibility == VISIBLE){
            registerReceiver();
        } else {
            unRegisterReceiver();
        }
    }

    /*
     * register the receiver in order to listen and receive weather forecast data that were broadcasted
     * from weather manager
     */
    public void registerReceiver() {
        mReceiver = new WeatherReceiver();
        IntentFilter intentFilter = new IntentFilter("ro.dralato.weather.response.error.code");
        intentFilter.addAction("ro.dralato.weather.weather.forecast");
        intentFilter.addAction("ro.dralato.weather.weather.visibility.changed");
        intentFilter.addAction("ro.dralato.weather.weather.page.changed");
        intentFilter.addAction("ro.dralato.weatherweather.swipe.action.detected");
        WeatherManager.instance().getApplicationContext().registerReceiver(mReceiver, intentFilter);
    }

    /*
     * unregister the receiver in order to not get response when the pager is not visible
     */
    public void unRegisterReceiver() {
        if(mReceiver != null) {
            WeatherManager.instance().getApplicationContext().unregisterReceiver(mReceiver);
            mReceiver = null;
        }
    }

    /**
     * Update the UI with the weather info, if that info is not available, display a Weather unavailable message
     * @param weatherArrayList
     */
    public void updateUI(ArrayList<Weather> weatherArrayList) {
        if(weatherArrayList != null && !weatherArrayList.isEmpty()) {
            mProgressGroup.setVisibility(View.GONE);
            mViewPager.setVisibility(View.VISIBLE);
            mIndicatorsLayout.setVisibility(View.VISIBLE);
            WeatherPagesAdapter weatherAdapter = new WeatherPagesAdapter(getContext(), weatherArrayList);
            mViewPager.setAdapter(weatherAdapter);
            mViewPager.setOffscreenPageLimit(weatherAdapter.getCount());
            mViewPager.setCurrentItem(WeatherManager.sWeatherPage);//restore the last selected weather page
            mIndicatorsCount = weatherAdapter.getCount();

            if (mIndicatorsCount > 1) {//don't display the indicator if there is only one page
                createPagerIndicator(WeatherManager.sWeatherPage);
            }
        } else if(!mFirstRun) { //don't display the weather unavailable for the first load
            mProgressView.setVisibility(View.GONE);
            mProgressTxt.setText(getContext().getString(R.string.weather_unavailable));
        } else {
            mFirstRun = false;
        }
    }

    /**
     * Create the weather indicator - it constructs the list of buttons that represents the
     * number of the weather pages.
     */
    public void createPagerIndicator(int position) {
        mIndicatorsButtons = new ImageButton[mIndicatorsCount];
        mIndicatorsLayout.removeAllViews();

        for(int i = 0 ; i < mIndicatorsCount ; i++) {
            mIndicatorsButtons[i] = (ImageButton) mInflater.inflate(R.layout.weather_page_indicator,
                    mIndicatorsLayout, false);

            mIndicatorsButtons[i].setEnabled(false);
            mIndicatorsLayout.addView(mIndicatorsButtons[i]);
        }

        mIndicatorsButtons[position].setEnabled(true);
    }

    /**
     * Display which weather indicator must to be enable and which not.
     * @param position
     */
    public void enablePageIndicatorsButtons(int position) {
        if(mIndicatorsButtons != null) {
            for(int i = 0; i < mIndicatorsCount; i++) {
                mIndicatorsButtons[i].setEnabled(false);
            }
            mIndicatorsButtons[position].setEnabled(true);
        }
    }


    /**
     * View Pager Listener, called while the current page is scrolled
     * @param position index of the position
     * @param positionOffset value that represents the percent that the currently selected view is off screen
     * @param positionOffsetPixels same as positionOffset, but represents the pixels that the currently selected view is off screen
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) { }

    /**
     * View Pager Listener, to know what position is in focus, when the page is selected
     * @param position index of the position
     */
    @Override
    public void onPageSelected(int position) {
        enablePageIndicatorsButtons(position);
        WeatherManager.instance().setWeatherPage(position);
    }
    @Override
    public void onPageScrollStateChanged(int state) { }


    @Override
    /**
     * When a touch event on the view pager is detected, disable the parent touch events, in order to disable swipe action
     */
    public boolean onTouch(View view, MotionEvent motionEvent) {
        view.getParent().requestDisallowInterceptTouchEvent(true);
        return false;
    }

    public int getWeatherViewMaxHeight() {
        return mWeatherViewMaxHeight;
    }

    /**
     * Once laid out, stop listening for layouts and attach the slider to this view and the swipe icon
     *
     */
    @Override
    public void onGlobalLayout() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            getViewTreeObserver().removeOnGlobalLayoutListener(this);
        } else {
            getViewTreeObserver().removeGlobalOnLayoutListener(this);
        }
        mViewSlider.setViewToSlide(this);
        mSwipeIcon.setOnTouchListener(mViewSlider);
        mViewSlider.visibilityChanged(WeatherManager.sHidden);
    }

    /**
     * Weather Receiver listen and receive all broadcast actions from weather manager
     */
    private class WeatherReceiver extends BroadcastReceiver {

        /**
         * When the WeatherManager is sending a broadcast action, this method will receive the message
         * based on WeatherManager action, this method will manage the app flow
         * @param context
         * @param intent
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            if(intent.getAction().equals("ro.dralato.weather.weather.forecast")) {
                ArrayList<Weather> weatherArrayList = WeatherManager.instance().getWeatherData(mUrl);//refresh data
                updateUI(weatherArrayList);
            } else if(intent.getAction().equals("ro.dralato.weather.response.error.code")) {
                updateUI(null);
            } else if(intent.getAction().equals("ro.dralato.weather.weather.visibility.changed")) {
                mViewSlider.visibilityChanged(WeatherManager.sHidden);
            } else if(intent.getAction().equals("ro.dralato.weather.weather.page.changed")) {
                mViewPager.setCurrentItem(WeatherManager.sWeatherPage, true);
            } else if(intent.getAction().equals("ro.dralato.weatherweather.swipe.action.detected")) {
                mViewSlider.swipeActionDetected();
            }
        }
    }
}
