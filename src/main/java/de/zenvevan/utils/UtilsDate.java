package de.zenvevan.utils;

import android.content.Context;
import android.text.format.DateUtils;

import de.zenvevan.R;
import de.zenvevan.data.Message;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.joda.time.DateTime;
import org.joda.time.DateTimeComparator;
import org.joda.time.DateTimeZone;
import org.joda.time.LocalDateTime;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

/**
 * This class provides some useful methods to manipulate dates and calendar objects.
 *
 */
public class UtilsDate {

	/**
	 * Only static helpers, so no instances.
	 */
	private UtilsDate() {
		
	}

	//==============================================================================================
	// Standard Java helpers
	//==============================================================================================

	/**
	 * Time format with hours and minutes.
	 */
	public static String TIME_FORMAT_HH_MM = "HH:mm";

	/**
	 * Convert a Date to a String
	 * @param date - the date
	 * @param format - the format to use
	 * @return the date as string
	 */
	public static String parseDateToString(Date date, String format) {

		// A new formatter is made per call because SimpleDateFormat keeps mutable state. Names of
		// days and months follow the device locale.
		final SimpleDateFormat dateFormat = new SimpleDateFormat(format, Locale.getDefault());
		String dateString = null;
		try {
			dateString = dateFormat.format(date);
		}
		catch(Exception e) {
			// If formatting throws, the trace is printed and null is returned.
			e.printStackTrace();
		}
		return dateString;
	}

	/**
	 * Method used to check if a date in milliseconds is on the day after today (UTC).
	 * @param millis - The date in milliseconds
	 * @return true if the date is tomorrow, otherwise false (also for negative values)
	 */
	public static boolean isTomorrow(long millis) {
		// Rejects the -1 that getLocalMillis returns for a missing date, so it is not tested as a
		// real instant.
		if (millis < 0) {
			return false;
		}
		// Both instants are in UTC, so "tomorrow" means the next UTC calendar day, not the next
		// day in the device's zone. At 23:30 UTC, tomorrow begins 30 minutes later.
		final DateTime dateToCheck = new DateTime(millis, DateTimeZone.UTC);
		final DateTime tomorrowDate = DateTime.now(DateTimeZone.UTC).plusDays(1);
		return isSameDay(dateToCheck, tomorrowDate);
	}

	/**
	 * Method used to format the start and/or end time of a message.
	 * @param message - The message
	 * @param context - The context used to load the string resources
	 * @return the formatted time, or null if neither start nor end time is shown
	 */
	public static String formatMessageTime(Message message, Context context) {
		// Both strings are built even if unused. A missing start or end arrives here as -1.
		final long startMillis = getLocalMillis(message.getStart());
		final long endMillis = getLocalMillis(message.getEnd());
		final String startTimeString = parseDateMillisToLocalizedDateFormat(startMillis, FORMAT_FLAGS_HH_MM);
		final String endTimeString = parseDateMillisToLocalizedDateFormat(endMillis, FORMAT_FLAGS_HH_MM);
		String messageTime = null;
		// The show flags alone pick the output; if neither is set, null is returned.
		if (message.getShowStartTime() && message.getShowEndTime()) {
			messageTime = context.getString(R.string.message_time_from_to, startTimeString, endTimeString);
		} else if (message.getShowStartTime()) {
			messageTime = context.getString(R.string.message_time_from, startTimeString);
		} else if (message.getShowEndTime()) {
			messageTime = context.getString(R.string.message_time_to, endTimeString);
		}
		return messageTime;
	}

	/**
	 * Method used to format the start and/or end date and time of a message.
	 * @param message - The message
	 * @param context - The context used to format the date range
	 * @return the formatted date and time, or null if neither start nor end time is shown
	 */
	public static String formatMessageDateAndTime(Message message, Context context) {
		final long startMillis = getLocalMillis(message.getStart());
		final long endMillis = getLocalMillis(message.getEnd());
		String messageDateTime = null;
		if (message.getShowStartTime() && message.getShowEndTime()) {
			messageDateTime = DateUtils.formatDateRange(context, startMillis, endMillis, FORMAT_FLAGS_DD_MM_YY_HH_MM);
		} else if (message.getShowStartTime()) {
			messageDateTime = parseDateMillisToLocalizedDateFormat(startMillis, FORMAT_FLAGS_DD_MM_YY_HH_MM);
		} else if (message.getShowEndTime()) {
			messageDateTime = parseDateMillisToLocalizedDateFormat(endMillis, FORMAT_FLAGS_DD_MM_YY_HH_MM);
		}
		return messageDateTime;
	}

	/**
	 * Method used to format the start date of a message, prefixed with "today" or "tomorrow" when it applies.
	 * @param message - The message
	 * @param mContext - The context used to load the string resources
	 * @return the formatted start date
	 */
	public static String formatMessageDate(Message message, Context mContext) {
		String headerDate = parseDateMillisToLocalizedDateFormat(getLocalMillis(message.getStart()),
				FORMAT_FLAGS_EEEE_D_MMMM);
		final long startDateMillis = getLocalMillis(message.getStart());
		// DateUtils.isToday checks against the device's zone, while isTomorrow compares UTC days.
		if (DateUtils.isToday(startDateMillis)) {
			headerDate = mContext.getString(R.string.today) + ", " + headerDate;
		} else if (isTomorrow(startDateMillis)) {
			headerDate = mContext.getString(R.string.tomorrow) + ", " + headerDate;
		}
		return headerDate;
	}

	/**
	 * Method used to format a date range; only positive values are treated as valid dates.
	 * @param context - The context used to format the date range
	 * @param startMillis - The start date in milliseconds
	 * @param endMillis - The end date in milliseconds
	 * @param formatFlags - Formatting flags
	 * @return the formatted range, a single formatted date, or an empty string if no date is valid
	 */
	public static String formatDateRange(Context context, long startMillis, long endMillis, int formatFlags) {
		// Zero and negative values both count as missing, which covers the -1 from getLocalMillis.
		final boolean hasValidStartDate = startMillis > 0;
		final boolean hasValidEndDate = endMillis > 0;
		String dateString = "";
		if (hasValidStartDate && hasValidEndDate) {
			dateString = DateUtils.formatDateRange(context, startMillis, endMillis, formatFlags);
		} else if (hasValidStartDate) {
			dateString = parseDateMillisToLocalizedDateFormat(startMillis, formatFlags);
		} else if (hasValidEndDate) {
			dateString = parseDateMillisToLocalizedDateFormat(endMillis, formatFlags);
		}
		return dateString;
	}

	/**
	 * Method used to get the ratio of time already elapsed between two dates.
	 * @param startDate - The start date in milliseconds
	 * @param endDate - The end date in milliseconds
	 * @return the elapsed ratio, or 0 if the interval has not started yet or is already over
	 */
	public static double ratioOfElapsedTime(long startDate, long endDate) {
		final double duration = endDate - startDate;
		final double currentTime = Calendar.getInstance().getTimeInMillis();
		final double elapsedTime = currentTime - startDate;
		// Returns 0 before the start and also from the end onward, so a finished interval reads 0,
		// not 1. The division only runs when start < now < end, so duration is always positive
		// here. Example: start 1000, end 3000, now 1500 gives 500 / 2000 = 0.25.
		return !(elapsedTime <= 0.0) && !(currentTime >= endDate) ? elapsedTime / duration : 0.0;
	}

	/**
	 * Parse a String to a Date.
	 * @param date - the date
	 * @param format - the format to use
	 * @return the date as Date
	 */
	public static Date parseStringToDate(String date, String format) {

		final DateFormat formatter = new SimpleDateFormat(format);
		Date parsedDate = null;
		try {
			parsedDate = formatter.parse(date);
		}
		catch (Exception e) { }
		return parsedDate;
	}

	/**
	 * Get the current date.
	 * @return the current date as Date
	 */
	public static Date getCurrentDate() {
		final Calendar calendar = Calendar.getInstance();
		return calendar.getTime();
	}

	/**
	 * Transform a date to a calendar object.
	 * @param date - the date to transform.
	 * @return the date as calendar object.
	 */
	public static Calendar dateToCalendar(Date date) {
		// A null date leaves the calendar at the current time instead of returning null.
		final Calendar c = Calendar.getInstance();
		if (date != null) {
			c.setTime(date);
		}
		return c;
	}

	/**
	 * Transform a calendar type to a date object.
	 * @param calendar - the calendar to transform.
	 * @return the calendar as type date.
	 */
	public static Date calendarToDate(Calendar calendar) {
		return calendar.getTime();
	}

	/**
	 * Transform a String to a Calendar object
	 * @param date - the date
	 * @param format - the format to use
	 * @return the date as Calendar
	 */
	public static Calendar stringToCalendar(String date, String format) {
		// Because of dateToCalendar, an unparsable string yields a calendar set to now, not null.
		final Date dateResult = parseStringToDate(date, format);
		return dateToCalendar(dateResult);
	}

	/**
	 * Transform a Calendar object to a String
	 * @param calendar - the calendar object
	 * @param format - the format to use
	 * @return the calendar as String
	 */
	public static String calendarToString(Calendar calendar, String format) {
		final Date dateResult = calendarToDate(calendar);
		return parseDateToString(dateResult,format);
	}

	/**
	 * Method used to create a date relative to today with the given hour and minute.
	 * @param dayOfWeek - number of days to add to today
	 * @param hour - hour of day to set
	 * @param minute - minute to set
	 * @return the created date
	 */
	public static Date createDateFromToday(int dayOfWeek, int hour, int minute) {
		Calendar cal = Calendar.getInstance();
		// Adding to DAY_OF_WEEK moves the date by whole days across week, month and year
		// boundaries. Seconds and milliseconds keep their current values.
		cal.add(Calendar.DAY_OF_WEEK, dayOfWeek);
		cal.set(Calendar.HOUR_OF_DAY, hour);
		cal.set(Calendar.MINUTE, minute); 
		return cal.getTime();
	}
	
	/**
	 * Method used to retrieve hour and minute values for specific date
	 * @param date
	 *            - A date to retrieve hour and minutes values from
	 * @return An Int array with 2 values [HOUR,MINUTE]
	 */
	public static int[] getHourMinuteValuesFromCalendar(Date date) {
		// A null date gives the current hour and minute.
		Calendar dateCalendar = UtilsDate.dateToCalendar(date);
		int[] hourMinuteInt = new int[2];
		hourMinuteInt[0] = dateCalendar.get(Calendar.HOUR_OF_DAY);
		hourMinuteInt[1] = dateCalendar.get(Calendar.MINUTE);
		return hourMinuteInt;
	}

	/**
	 * Method used to retrieve if a target HOUR_MINUTE_SECOND comes between a START and END Hours.
	 * @param hourToCheck - The hour to check
	 * @param startHour - Start hour to compare
	 * @param endHour - End hour to compare
	 * @return true if the target hour comes between START and END hours, otherwise false
	 */
	public static boolean isHourInInterval(String hourToCheck, String startHour, String endHour) {
		// Strings are compared as text, so this only works for zero-padded values of the same
		// width, such as "HH:mm". "9:00" sorts after "10:00". Both bounds are inclusive, and an
		// interval whose start is later than its end, such as "22:00" to "06:00", never matches.
		return hourToCheck.compareTo(startHour) >= 0
			&& hourToCheck.compareTo(endHour) <= 0;
	}

	/**
	 * Method used to check if two dates are on the same day ignoring time.
	 * @param date1 - The first date to compare
	 * @param date2 - The second date to compare
	 * @return true if the dates is on the same day, otherwise false
	 */
	public static boolean isSameDay(Date date1, Date date2) {
		// A null on either side gives false.
		if (date1 != null && date2 != null) {
		    final Calendar cal1 = Calendar.getInstance();
		    cal1.setTime(date1);
		    final Calendar cal2 = Calendar.getInstance();
		    cal2.setTime(date2);
		    return isSameDay(cal1, cal2);
		}
		return false;
	}

	/**
	 * Method used to check if two calendar objects are on the same day ignoring time.
	 * @param calendar1 - The first calendar object to compare
	 * @param calendar2 - The second calendar to compare
	 * @return true if the calendar objects is on the same day, otherwise false
	 */
	public static boolean isSameDay(Calendar calendar1, Calendar calendar2) {
		if (calendar1 != null && calendar2 != null) {
		    // ERA and YEAR are needed because DAY_OF_YEAR repeats every year. Fields are read in
		    // the calendars' own zone, which is the default zone for those created here.
		    return calendar1.get(Calendar.ERA) == calendar2.get(Calendar.ERA) &&
		                      calendar1.get(Calendar.YEAR) == calendar2.get(Calendar.YEAR) &&
		                      calendar1.get(Calendar.DAY_OF_YEAR) == calendar2.get(Calendar.DAY_OF_YEAR);
		}
		return false;
	}

	/**
	 * Method used to format a specific date with time.
	 * @param date - The date to format
	 * @param hour - hour to set in date
	 * @param minute - minute to set in date
	 * @return a formated date with hour and minute
	 */
	public static Date formatDateWithTime(Date date, int hour, int minute) {
		Calendar cal = dateToCalendar(date);
		cal.set(Calendar.HOUR_OF_DAY, hour);
		cal.set(Calendar.MINUTE, minute); 
		// Seconds and milliseconds are zeroed so two results with the same hour and minute compare
		// equal. A null date uses today.
		cal.set(Calendar.SECOND, 0);
		cal.set(Calendar.MILLISECOND, 0);
	    return cal.getTime();
	}

	//==============================================================================================
	// Joda time helpers
	//==============================================================================================

	/**
	 * Set the default time format Hour and Minute.
	 */
	public static int FORMAT_FLAGS_HH_MM = DateUtils.FORMAT_SHOW_TIME;

	/**
	 * Set the default time format Day, month and Year.
	 */
	public static int FORMAT_FLAGS_DD_MM_YY = DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_YEAR | DateUtils.FORMAT_NUMERIC_DATE;

	/**
	 * Set the default time format Day, month, Year , Hour and minute.
	 */
	public static int FORMAT_FLAGS_DD_MM_YY_HH_MM = DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_YEAR | DateUtils.FORMAT_NUMERIC_DATE | DateUtils.FORMAT_SHOW_TIME;

	/**
	 * Set the default time format WeekDay, Day of month and Month.
	 */
	public static int FORMAT_FLAGS_EEEE_D_MMMM = DateUtils.FORMAT_SHOW_WEEKDAY | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_NO_YEAR;

	/**
	 * Method used to check if a target date is in an interval.
	 * @param target - The date to check
	 * @param startInterval - The start interval
	 * @param endInterval - The end interval
	 * @return true if the target comes between the start and end intervals, otherwise false
	 */
	public static boolean isDateBetweenInterval(DateTime target, DateTime startInterval, DateTime endInterval) {
		// Both ends are exclusive, so a target equal to the start or the end gives false.
		return target.isAfter(startInterval) && target.isBefore(endInterval);
	}

	/**
	 * Method used to retrieve what's the end of day of a target date.
	 * @param date - The target date
	 * @return the end of day of the target date or the end of day of the date today
	 */
	public static DateTime getEndOfDay(DateTime date) {
		if (date == null) {
			date = new DateTime();
		}
		// Takes the day's first instant and sets millis-of-day to its maximum. Example: any time
		// on a given day becomes 23:59:59.999 of that day in the date's zone.
		return date.withTimeAtStartOfDay().millisOfDay().withMaximumValue();
	}

	/**
	 * Method used to retrieve what's the start of day of a target date.
	 * @param date - The target date
	 * @return the start of day of the target date or the start of day of the date today
	 */
	public static DateTime getStartOfDay(DateTime date) {
		if (date == null) {
			date = new DateTime();
		}
		return date.withTimeAtStartOfDay();
	}

	/**
	 * Method used to format a DateTime object to String.
	 * @param start - The DateTime object to parse
	 * @param format - The format to use in String
	 * @return the formatted DateTime object
	 */
	public static String parseDateTimeToString(DateTime start, String format) {
		final DateTimeFormatter dtf = DateTimeFormat.forPattern(format).withLocale(Locale.getDefault());
		return dtf.print(start);
	}

	/**
	 * Method used to format a LocalDateTime object to String.
	 * @param start - The LocalDateTime object to parse
	 * @param format - The format to use in String
	 * @return the formatted LocalDateTime object
	 */
	public static String parseLocalDateTimeToString(LocalDateTime start, String format) {
		final DateTimeFormatter dtf = DateTimeFormat.forPattern(format).withLocale(Locale.getDefault());
		return dtf.print(start);
	}

	/**
	 * Method used to check if two DateTime objects are on the same date (ignoring time).
	 * @param start - The DateTime to compare
	 * @param end - The second DateTime to compare
	 * @return true if the dates is the same day, otherwise false
	 */
	public static boolean isSameDay(DateTime start, DateTime end) {
		return DateTimeComparator.getDateOnlyInstance().compare(start, end) == 0;
	}

	/**
	 * Method used to get the value in millis from a local date time.
	 * @param localDateTime - The local date time
	 * @return the local date time in millis
	 */
	public static long getLocalMillis(LocalDateTime localDateTime) {
		// -1 stands for a missing value. isTomorrow treats negatives as invalid,
		// getLocalDateTimeFromMillis turns them back into null, and formatDateRange treats
		// anything not above 0 as invalid. The local time is placed in the device's default zone.
		return localDateTime == null ? -1 : localDateTime.toDateTime(DateTimeZone.getDefault()).getMillis();
	}

	/**
	 * Method used to get a local date time from a value in millis.
	 * @param milliseconds - The date in milliseconds
	 * @return the local date time, or null for negative values
	 */
	public static LocalDateTime getLocalDateTimeFromMillis(long milliseconds) {
		// Negative input, including the -1 sentinel, maps back to null.
		return milliseconds < 0 ? null : new DateTime(milliseconds, DateTimeZone.getDefault()).toLocalDateTime();
	}

	/**
	 * Method used to parse a date in milliseconds to String with localized formatted date in user language
	 * and also include the regional settings of the device.
	 * @param milliseconds - Date in Milliseconds
	 * @param flags - Formatting flags
	 * @return Localized formatted date with user-localized language and regional settings
	 */
	public static String parseDateMillisToLocalizedDateFormat(long milliseconds, int flags) {
		// Uses the application context, so the device locale and 12/24-hour setting apply.
		return DateUtils.formatDateTime(ApplicationProvider.context(), milliseconds, flags);
	}
}
