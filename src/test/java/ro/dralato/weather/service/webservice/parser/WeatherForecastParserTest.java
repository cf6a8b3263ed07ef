/*
 * Robolectric test of WeatherForecastParser against a fixed XML reply with one current condition
 * and two forecast days. The parser must return three entries. The current condition comes first,
 * marked as today, with its single temperature used as both maximum and minimum. One entry then
 * follows for each weather element, in document order.
 */
package ro.dralato.weather.service.webservice.parser;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;

import ro.dralato.weather.service.webservice.model.Weather;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class WeatherForecastParserTest {

    /**
     * Icon URLs sit inside CDATA sections, and the test expects them back as plain text.
     */
    private static final String FORECAST = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
            + "<data>\n"
            + "  <request><type>City</type><query>Berlin</query></request>\n"
            + "  <current_condition>\n"
            + "    <observation_time>09:00 AM</observation_time>\n"
            + "    <temp_C>12</temp_C><temp_F>54</temp_F><weatherCode>116</weatherCode>\n"
            + "    <weatherIconUrl><![CDATA[http://localhost/images/weather_partly_cloudy.png]]></weatherIconUrl>\n"
            + "  </current_condition>\n"
            + "  <weather>\n"
            + "    <date>2015-03-02</date>\n"
            + "    <tempMaxC>14</tempMaxC><tempMaxF>57</tempMaxF><tempMinC>3</tempMinC><tempMinF>37</tempMinF>\n"
            + "    <weatherCode>113</weatherCode>\n"
            + "    <weatherIconUrl><![CDATA[http://localhost/images/weather_sunny.png]]></weatherIconUrl>\n"
            + "  </weather>\n"
            + "  <weather>\n"
            + "    <date>2015-03-03</date>\n"
            + "    <tempMaxC>9</tempMaxC><tempMaxF>48</tempMaxF><tempMinC>-2</tempMinC><tempMinF>28</tempMinF>\n"
            + "    <weatherCode>296</weatherCode>\n"
            + "    <weatherIconUrl><![CDATA[http://localhost/images/weather_rain.png]]></weatherIconUrl>\n"
            + "  </weather>\n"
            + "</data>\n";

    @Test
    public void forecastIsParsedIntoDaysWithTodayFirst() {
        ArrayList<Weather> days = new WeatherForecastParser().parseWeatherForecastResponse(FORECAST);

        // One current condition plus two weather elements gives three entries.
        assertEquals(3, days.size());
        Weather today = days.get(0);
        assertTrue(today.isIsToday());
        assertEquals(12, today.getMaxC());
        // The current condition has only temp_C 12, so both maximum and minimum are 12.
        assertEquals(12, today.getMinC());
        assertEquals("http://localhost/images/weather_partly_cloudy.png", today.getWeatherIconUrl());

        // Index 2 is the second weather element; index 1 holds the first forecast day.
        Weather tomorrow = days.get(2);
        assertFalse(tomorrow.isIsToday());
        // A fixed pattern with Locale.US keeps the comparison independent of the device locale.
        assertEquals("2015-03-03", new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(tomorrow.getDate()));
        assertEquals(9, tomorrow.getMaxC());
        // The negative tempMinC of -2 must keep its sign.
        assertEquals(-2, tomorrow.getMinC());
    }
}
