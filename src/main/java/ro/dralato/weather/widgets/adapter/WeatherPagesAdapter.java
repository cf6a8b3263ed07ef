/*
 * Shows a weather list as ViewPager pages of three consecutive entries each, the last page holding
 * whatever is left. getCount and instantiateItem use the same page size, so every entry lands on
 * exactly one page. Each page's view is itself the page key that the pager passes back to
 * destroyItem and isViewFromObject.
 */
package ro.dralato.weather.widgets.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

import ro.dralato.weather.service.webservice.model.Weather;
import ro.dralato.weather.widgets.WeatherView;

/**
 * Pages of the weather pager: each page is a WeatherView with up to 3 consecutive days.
 */
public class WeatherPagesAdapter extends PagerAdapter {

    private static final int DAYS_PER_PAGE = 3;

    private Context mContext;
    private ArrayList<Weather> mWeatherList;

    public WeatherPagesAdapter(Context context, ArrayList<Weather> weatherList) {
        mContext = context;
        mWeatherList = weatherList;
    }

    @Override
    public int getCount() {
        // This is a ceiling division: 5 entries give (5 + 2) / 3 = 2 pages, 6 give 2, 7 give 3,
        // and an empty list gives 0.
        return (mWeatherList.size() + DAYS_PER_PAGE - 1) / DAYS_PER_PAGE;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        int start = position * DAYS_PER_PAGE;
        // The end is clamped to the list size, so the last page can be short: with 5 entries, page
        // 1 runs from 3 to min(6, 5) = 5 and holds two days.
        int end = Math.min(start + DAYS_PER_PAGE, mWeatherList.size());

        WeatherView weatherView = new WeatherView(mContext);
        // The subList view is copied into a new ArrayList before the page receives it.
        weatherView.loadDataOnUIComponents(new ArrayList<Weather>(mWeatherList.subList(start, end)));
        container.addView(weatherView);
        return weatherView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The identity check holds because instantiateItem returns the added view as the page
        // object.
        return view == object;
    }
}
