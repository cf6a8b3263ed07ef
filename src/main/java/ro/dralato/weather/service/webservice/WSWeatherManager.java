package ro.dralato.weather.service.webservice;

import com.android.volley.Cache;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.util.ArrayList;

import ro.dralato.weather.managers.WeatherManager;
import ro.dralato.weather.service.webservice.model.Weather;
import ro.dralato.weather.service.webservice.parser.WeatherForecastParser;

public class WSWeatherManager
{
	/**
	 * Weather call back
	 */
	public interface WeatherForecastListener
	{
		public void onWeatherForecastSucceeded(ArrayList<Weather> weatherArrayList);

		public void onWeatherForecastFailed();
	}

	/**
	 * Get weather forecast
	 * @param url - weather url to execute the request for
	 * @param weatherForecastListener - callback to gather the data
	 */
	public void getForecastFor(final String url,final WeatherForecastListener weatherForecastListener)
	{
		// The queue is shared with the singleton, so the error path below reads the same cache
		// this request fills.
		final RequestQueue requestQueue = WeatherManager.instance().getRequestQueue();
		StringRequest stringRequest = new StringRequest(Request.Method.GET, url,
				new Response.Listener<String>()
				{
					@Override
					public void onResponse(String response)
					{
						ArrayList<Weather> weatherData;

						// try to parse the result
						WeatherForecastParser weatherForecastParser = new WeatherForecastParser();
						weatherData = weatherForecastParser.parseWeatherForecastResponse(response);

						// deliver parsed data
						deliverWeatherForecastResponse(weatherData,weatherForecastListener);
					}
				}, new Response.ErrorListener()
		{
			@Override
			public void onErrorResponse(VolleyError error)
			{
				// On a network error, the cached body for this URL, if any, is parsed instead.
				// Listeners can therefore receive older data through the success callback.
				Cache cache = requestQueue.getCache();
				Cache.Entry cacheEntry = cache.get(url);
				deliverWeatherForecastCacheResponse(cacheEntry,weatherForecastListener);
			}
		});

		// The tag lets the queue cancel all pending weather requests together.
		stringRequest.setTag(WSWeatherConstants.WSWeatherRequestType.GET_WEATHER);
		requestQueue.add(stringRequest);
	}

	/**
	 * Deliver weather forecast data to a listener
	 * @param weatherData
	 * @param weatherForecastListener
	 */
	private void deliverWeatherForecastResponse(ArrayList<Weather> weatherData,WeatherForecastListener weatherForecastListener)
	{
		// Only a null parse result counts as failure. An empty list is still delivered as success.
		if (weatherData == null) {
			weatherForecastListener.onWeatherForecastFailed();
		}
		else {
			weatherForecastListener.onWeatherForecastSucceeded(weatherData);
		}
	}

	/**
	 * Deliver weather forecast using internal cache to a listener
	 * @param cacheEntry
	 * @param weatherForecastListener
	 */
	private void deliverWeatherForecastCacheResponse(Cache.Entry cacheEntry,WeatherForecastListener weatherForecastListener)
	{
		if (cacheEntry != null) {
			// Decoded with the platform default charset.
			String response = new String (cacheEntry.data);

			ArrayList<Weather> weatherData;

			// try to parse the result
			WeatherForecastParser weatherForecastParser = new WeatherForecastParser();
			weatherData = weatherForecastParser.parseWeatherForecastResponse(response);

			// deliver parsed data
			deliverWeatherForecastResponse(weatherData,weatherForecastListener);
		}
		else {
			// Without a cached body, the error is reported as a plain failure.
			weatherForecastListener.onWeatherForecastFailed();
		}
	}
}
