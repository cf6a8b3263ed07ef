/*
 * Robolectric test of WeatherPagesAdapter: it builds five Weather days on consecutive dates with
 * rising temperatures and checks that the adapter reports two pages. It then instantiates the
 * second page in a real ViewPager and checks the visibility and texts of that page's three item
 * views.
 */
package ro.dralato.weather.widgets.adapter;

import android.app.Application;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Calendar;

import ro.dralato.weather.R;
import ro.dralato.weather.service.webservice.model.Weather;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

@RunWith(RobolectricTestRunner.class)
public class WeatherPagesAdapterTest {

    @Test
    public void fiveDaysMakeTwoPagesOfUpToThree() {
        ArrayList<Weather> days = new ArrayList<Weather>();
        Calendar date = Calendar.getInstance();
        // Only the date fields are set, so the time of day stays that of getInstance. Because the
        // loop adds a day before each setDate, the days run from 2 to 6 March 2015, and i = 3
        // gives 5 March.
        date.set(2015, Calendar.MARCH, 1);
        for (int i = 0; i < 5; i++) {
            Weather weather = new Weather();
            date.add(Calendar.DAY_OF_MONTH, 1);
            weather.setDate(date.getTime());
            // The maximum is 10 + i, so the fourth day (i = 3) has 13, which the page shows as 13°
            // in highestTemperatureTxt.
            weather.setMaxC(10 + i);
            weather.setMinC(i);
            weather.setWeatherIconUrl("http://localhost/images/weather_sunny.png");
            days.add(weather);
        }
        Application context = RuntimeEnvironment.getApplication();
        WeatherPagesAdapter adapter = new WeatherPagesAdapter(context, days);

        // Five days in pages of up to three items split as 3 + 2, which gives two pages.
        assertEquals(2, adapter.getCount());

        // the second page holds days 4 and 5 (Thursday 5 and Friday 6 March); its third slot stays hidden
        View page = (View) adapter.instantiateItem(new ViewPager(context), 1);
        assertEquals(3, ((ViewGroup) page).getChildCount());
        View fourthDay = page.findViewById(R.id.weatherItem1);
        assertEquals(View.VISIBLE, fourthDay.getVisibility());
        assertEquals("THURSDAY", ((TextView) fourthDay.findViewById(R.id.titleTxt)).getText().toString());
        assertEquals("13°", ((TextView) fourthDay.findViewById(R.id.highestTemperatureTxt)).getText().toString());
        assertNotNull(((ImageView) fourthDay.findViewById(R.id.weatherImg)).getDrawable());
        assertEquals(View.VISIBLE, page.findViewById(R.id.weatherItem2).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.weatherItem3).getVisibility());
    }
}
