package ro.dralato.weather.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.Iterator;

import ro.dralato.weather.R;
import ro.dralato.weather.service.webservice.model.Weather;
import ro.dralato.weather.utils.DateUtils;

/**
 * Representation of a 3 days forecast weather, when it is called it initialize the view and create
 * all the weather components.
 */
public class WeatherView extends LinearLayout {

    private ArrayList<WeatherItemView> mWeatherItems;

    public WeatherView(Context context) {
        super(context);
        init();
    }

    public WeatherView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * Create and initialize the layout components
     */
    public void init() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        inflater.inflate(R.layout.weather_view, this, true);

        mWeatherItems = new ArrayList<WeatherItemView>();

        mWeatherItems.add((WeatherItemView) findViewById(R.id.weatherItem1));
        mWeatherItems.add((WeatherItemView) findViewById(R.id.weatherItem2));
        mWeatherItems.add((WeatherItemView) findViewById(R.id.weatherItem3));

    }

    /**
     * Based on a weather array list, this populate the layout components with that data
     * @param weatherList array weather model
     */
    public void loadDataOnUIComponents(ArrayList<Weather> weatherList) {
        removeAllViews();
        init();

        Iterator<WeatherItemView> iterator = mWeatherItems.iterator();
        for(Weather weatherData : weatherList) {
            WeatherItemView weatherView = iterator.next();

            if(weatherData.isIsToday()) {
                weatherView.setTitle(getResources().getString(R.string.current_time));
            } else {
                weatherView.setTitle(DateUtils.getDayStringFromDate(weatherData.getDate()));
                weatherView.setLowestTemperature(weatherData.getMinC());
            }
            weatherView.setHighestTemperature(weatherData.getMaxC());
            weatherView.setIconResourceImage(weatherData.getWeatherIconUrl());
            weatherView.setVisibility(View.VISIBLE);
        }
    }
}
