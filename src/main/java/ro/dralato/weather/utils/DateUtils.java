package ro.dralato.weather.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Date conversions for the weather forecast.
 */
public class DateUtils {

    /** Format of the forecast's date nodes, e.g. 2015-03-02 */
    private static final String FORECAST_DATE_FORMAT = "yyyy-MM-dd";

    /** Day of the week, e.g. Monday */
    private static final String DAY_FORMAT = "EEEE";

    /**
     * @param date forecast date text, e.g. 2015-03-02
     * @return the date at the start of that day
     * @throws IllegalArgumentException if the text is not such a date
     */
    public static Date parseStringToDate(String date) {
        try {
            return new SimpleDateFormat(FORECAST_DATE_FORMAT, Locale.US).parse(date);
        } catch (ParseException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /**
     * @return the name of the date's day of the week in the device's language
     */
    public static String getDayStringFromDate(Date date) {
        return new SimpleDateFormat(DAY_FORMAT, Locale.getDefault()).format(date);
    }
}
