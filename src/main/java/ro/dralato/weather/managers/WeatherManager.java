/*
 * A lazily created singleton that caches weather forecast data fetched through WSWeatherManager
 * and announces state changes as broadcasts. Call initWeatherManagerWithApplicationContext before
 * any method that sends a broadcast, because each of them uses the stored context. getWeatherData
 * returns the cached list at once, and if that list is missing or older than 30 minutes it also
 * starts a fetch. The fetched result arrives later through the listener callbacks, which store it
 * and broadcast either a forecast intent or an error intent.
 */
package ro.dralato.weather.managers;

import android.content.Context;
import android.content.Intent;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

import java.util.ArrayList;
import java.util.Calendar;

import ro.dralato.weather.service.webservice.WSWeatherManager;
import ro.dralato.weather.service.webservice.model.Weather;

public class WeatherManager implements  WSWeatherManager.WeatherForecastListener {

    /** Weather related */
    private static final int NUMBER_OF_FORECAST_DAYS = 3;

    private static WeatherManager sInstance = null;
    /**
     * These are static because the visibility and page intents carry no extras, so receivers read
     * the new value from these fields.
     */
    public static boolean sHidden = false;
    public static int sWeatherPage = 0;

    protected Context mApplicationContext;

    /**
     * Set when the object is created, so the first staleness check counts from that moment. Each
     * successful fetch replaces it.
     */
    private Calendar mLastUpdatedTime;
    private ArrayList<Weather> mWeatherData;

    private RequestQueue mRequestQueue;

    private WeatherManager() {
        this.mLastUpdatedTime = Calendar.getInstance();
    }

    public static WeatherManager instance() {
        if (sInstance == null)
            sInstance = new WeatherManager();

        return sInstance;
    }

    public Context getApplicationContext() {
        return mApplicationContext;
    }

    public void initWeatherManagerWithApplicationContext(Context context)
    {
        this.mApplicationContext = context;
        this.mRequestQueue= Volley.newRequestQueue(context);
    }

    public RequestQueue getRequestQueue()
    {
        // If the context was never initialised, this builds the queue from the stored context.
        // WSWeatherManager gets the queue through instance().
        if (mRequestQueue == null)
            mRequestQueue = Volley.newRequestQueue(this.mApplicationContext);

        return mRequestQueue;
    }

    public void loadForecastData(String url) {
        new WSWeatherManager().getForecastFor(url,this);
    }

    public ArrayList<Weather> getWeatherData(String url) {
        // Example: if the data was loaded 31 minutes ago, the elapsed time exceeds 30*60*1000 =
        // 1,800,000 ms, so a refetch starts, but the old list is still returned.
        if (mWeatherData == null ||
                Calendar.getInstance().getTimeInMillis() - this.mLastUpdatedTime.getTimeInMillis() > 30 * 60 * 1000)
        {
            loadForecastData(url);
        }

        return mWeatherData;
    }

    public void setWeatherData(ArrayList<Weather> weatherData)
    {
        this.mWeatherData = weatherData;
    }

    /**
     * changes weather fragment visibility
     * @param hidden
     */
    public void setWeatherOnHiddenState(boolean hidden)
    {
        sHidden = hidden;
        Intent intent = new Intent("ro.dralato.weather.weather.visibility.changed");
        this.mApplicationContext.sendBroadcast(intent);
    }

    /**
     * changes the current weather page
     * @param currentPage - current page index
     */
    public void setWeatherPage(int currentPage)
    {
        sWeatherPage = currentPage;

        final Intent intent = new Intent("ro.dralato.weather.weather.page.changed");
        this.mApplicationContext.sendBroadcast(intent);
    }

    /**
     * complete swipe action
     */
    public void notifySwipeAction()
    {
        Intent intent = new Intent("ro.dralato.weatherweather.swipe.action.detected");
        this.mApplicationContext.sendBroadcast(intent);
    }

    /**
     * Responsible for broadcasting weather and error actions
     * to be caught accordingly
     */
    //region weather call back
    @Override
    public void onWeatherForecastSucceeded(ArrayList<Weather> weatherArrayList) {

        // The timestamp is updated only on success. After a failure, stale data stays stale, so
        // the next getWeatherData call tries again.
        this.mLastUpdatedTime = Calendar.getInstance();
        this.mWeatherData = weatherArrayList;

        Intent intent = new Intent("ro.dralato.weather.weather.forecast");
        this.mApplicationContext.sendBroadcast(intent);
    }

    @Override
    public void onWeatherForecastFailed() {

        Intent intent = new Intent("ro.dralato.weather.response.error.code");
        this.mApplicationContext.sendBroadcast(intent);
    }
    //endregion
}
