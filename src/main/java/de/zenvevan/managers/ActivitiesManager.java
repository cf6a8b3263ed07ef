package de.zenvevan.managers;

import android.text.format.DateUtils;

import com.google.calendar.manager.access.service.CalendarSyncService;

import de.zenvevan.data.Filter;
import de.zenvevan.data.Hotel;
import de.zenvevan.data.Message;
import de.zenvevan.data.TimeAnchor;
import de.zenvevan.services.callbacks.CallbackType;
import de.zenvevan.services.callbacks.DataBaseCallback;
import de.zenvevan.services.callbacks.ResponseCallback;
import de.zenvevan.services.callbacks.RestCallback;
import de.zenvevan.services.database.managers.DBActivities;
import de.zenvevan.services.webservice.managers.WSActivities;
import de.zenvevan.services.webservice.response.ActivityRestResponse;
import de.zenvevan.services.webservice.volley.GsonVolleyRequest;
import de.zenvevan.services.webservice.volley.VolleyManager;
import de.zenvevan.utils.BrandsConfig;
import de.zenvevan.utils.UtilsDate;
import de.zenvevan.utils.comparators.MessageDateComparator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;

import timber.log.Timber;

/**
 * Manager Class used only for {@link Message} calls You should use this class for every activity related operation.
 */
public class ActivitiesManager extends BaseManager {

	/**
	 * Extra hours past the end of a day that still count toward that day's group;
	 * groupActivitiesByDate applies them only for the ROBINSON client type.
	 */
	public final static int MIDNIGHT_HOUR_AMOUNT = 1;

	private static ActivitiesManager sInstance = null;
	private ArrayList<Message> mMessages;
	private Message mSelectedMessage;

	/**
	 * Provides a singleton instance of ActivityManager.
	 * @return singleton instance of ActivityManager class
	 */
	public static ActivitiesManager instance() {
		if (sInstance == null) {
			sInstance = new ActivitiesManager();
		}
		return sInstance;
	}

	/**
	 * Loads activities from location (hotel)
	 * @param responseCallback Save or Error will be triggered after function
	 */
	public void loadActivities(final ResponseCallback<?> responseCallback) {
		final Hotel checkedHotel = HotelManager.instance().getCheckedHotel();
		// The database load runs on its own thread and starts before the web request, so cached
		// activities can reach the callback before the server result. Both paths pass through
		// createDatabaseCallback.
		loadActivitiesFromDataBaseAsync(createDatabaseCallback(responseCallback, "DB finished"));

		WSActivities wsActivities = new WSActivities();
		wsActivities.setRequestProcessor(new GsonVolleyRequest.RequestProcessor<ActivityRestResponse>() {
			@Override
			public void processData(ActivityRestResponse response) {
				ArrayList<Message> messageArrayList = response.getActivitiesArray();
				// The web list is stored and reloaded on a new thread, so mMessages, set on the
				// next line, can later be replaced by that callback's hours-only result.
				processActivitiesListAsync(messageArrayList, createDatabaseCallback(responseCallback, "WS + DB finished"));
				mMessages = filterActivities(messageArrayList);
				response.setFilteredActivities(mMessages);
				Timber.e("WS finished" + (mMessages == null || (mMessages != null && mMessages.isEmpty())));
			}
		});

		// The saved places filter is sent only when a checked hotel exists and has places enabled;
		// otherwise the request carries a null filter.
		if (checkedHotel != null && checkedHotel.isPlacesEnabled()) {
			wsActivities.getActivities(FilterManager.instance().getSavedPlacesFilter(), new RestCallback<ActivityRestResponse>(responseCallback));
		} else {
			wsActivities.getActivities(null, new RestCallback<ActivityRestResponse>(responseCallback));
		}
	}

	/**
	 * Applies only the hours filter to the response's filtered list and stores the result in
	 * mMessages. The flag labels the log line, which logs true when the result is null or empty.
	 */
	public DataBaseCallback<ActivityRestResponse> createDatabaseCallback(final ResponseCallback<?> responseCallback, final String flag) {
		return new DataBaseCallback<ActivityRestResponse>(responseCallback) {
				@Override
				protected void processData(final ActivityRestResponse baseRestResponse) {
					// filterActivitiesByHours returns null when no message passes, so mMessages
					// can be null after this.
					mMessages = filterActivitiesByHours(baseRestResponse.getFilteredActivities());
					baseRestResponse.setFilteredActivities(mMessages);
					Timber.e(flag + (mMessages == null || (mMessages != null && mMessages.isEmpty())));
				}
			};
	}
	/**
	 * Loads activities from database and do processing after it
	 * @param dataBaseCallback Responsible for {@link ActivityRestResponse} processing after data is retrieved
	 */
	public void loadActivitiesFromDataBaseAsync(final DataBaseCallback<ActivityRestResponse> dataBaseCallback) {
		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				DBActivities dbActivities = new DBActivities();
				dbActivities.loadActivities(dataBaseCallback);
			}
		});
		thread.start();
	}

	/**
	 * Loads favorite activities
	 * @param responseCallback Save or Error will be triggered after function execution
	 */
	public void loadFavoriteActivities(final ResponseCallback<?> responseCallback) {
		DBActivities dbActivities = new DBActivities();
		dbActivities.getFavoriteActivities(new DataBaseCallback<ActivityRestResponse>(responseCallback) {
			@Override
			protected void processData(final ActivityRestResponse baseRestResponse) {}
		});
	}

	public ArrayList<Message> getFavoriteActivities() {
		DBActivities dbActivities = new DBActivities();
		return dbActivities.getFavoriteActivities();
	}

	/**
	 * Loads activities for convention
	 * @param conventionCode Identifier to filter activities
	 * @param responseCallback Save or Error will be triggered after function execution
	 */
	public void loadConventionActivities(final String conventionCode, final ResponseCallback<?> responseCallback) {
		DBActivities dbActivities = new DBActivities();
		dbActivities.loadActivitiesForConventionCode(conventionCode, new DataBaseCallback<ActivityRestResponse>(responseCallback) {
			@Override
			protected void processData(final ActivityRestResponse baseRestResponse) {}
		});

		WSActivities wsActivities = new WSActivities();
		wsActivities.setRequestProcessor(new GsonVolleyRequest.RequestProcessor<ActivityRestResponse>() {
			@Override
			public void processData(ActivityRestResponse response) {
				DBActivities dbActivities = new DBActivities();
				dbActivities.insertActivitiesForConvention(response.getActivitiesArray(), conventionCode);
			}
		});

		Hotel checkedHotel = HotelManager.instance().getCheckedHotel();
		if (checkedHotel != null && checkedHotel.isPlacesEnabled()) {
			wsActivities.getConventionActivities(conventionCode, FilterManager.instance().getSavedPlacesFilter(),
				new RestCallback<ActivityRestResponse>(responseCallback));
		} else {
			wsActivities.getConventionActivities(conventionCode, null, new RestCallback<ActivityRestResponse>(responseCallback));
		}
	}

	/**
	 * Syncs events with user personal calendar
	 */
	public void syncCalendarEvents() {
		CalendarSyncService calendarSyncService = new CalendarSyncService();
		calendarSyncService.syncCalendarEvents();
	}

	/**
	 * Returns the loaded activity with the given id
	 * @param messageId Id of activity
	 * @return Activity having specified messageId as ID
	 */
	public Message getActivityById(long messageId) {
		// Searches only the last loaded list; returns null when nothing has been loaded or after
		// clearCache.
		if (mMessages != null) {
			for (Message message : mMessages) {
				if (message.getObjectId() == messageId) {
					return message;
				}
			}
		}
		return null;
	}

	/**
	 * Sets specified message as favorite and modifies database record
	 * @param messageId Id of activity
	 * @param favorite States if specified message is favorite or not
	 */
	public void setActivityFavorite(final long messageId, final boolean favorite) {
		DBActivities dbActivities = new DBActivities();
		dbActivities.setActivityFavorite(messageId, favorite);
	}

	/**
	 * Searches for specified activity in grouped activities.
	 * @param activitiesGrouped activities list grouped by sections
	 * @param messageId id of activity to retrieve
	 * @return an int[] having the coordinates in the first twodimension of activitiesGrouped list, in order to focus
	 * activity in the full list of activities
	 */
	public int[] findActivityByIdFromGroup(ArrayList<ArrayList<Message>> activitiesGrouped, long messageId) {
		// If messageId is not found, the result is {0, 0}, the same as a match at the first child
		// of the first group.
		int indexGroup = 0;
		int indexChild = 0;
		for (int i = 0; i < activitiesGrouped.size(); i++) {
			ArrayList<Message> list = activitiesGrouped.get(i);
			boolean messageFound = false;
			int childPosition = 0;
			for (Message message : list) {
				if (message.getObjectId() == messageId) {
					indexGroup = i;
					indexChild = childPosition;
					messageFound = true;
					break;
				}
				childPosition++;
			}
			if (messageFound) {
				break;
			}
		}
		return new int[] { indexGroup, indexChild };
	}


	/**
	 * Clears activities cache.
	 */
	public void clearCache() {
		DBActivities dbActivities = new DBActivities();
		dbActivities.deleteActivities();
		VolleyManager.instance().clearRequestCacheForKey(CallbackType.ACTIVITIES_GET);
		if (mMessages != null) {
			// The list is emptied in place before the reference is dropped, so a caller still
			// holding it from getActivitiesList sees it empty.
			mMessages.clear();
		}
		mSelectedMessage = null;
		mMessages = null;
	}

	public Message getSelectedMessage() {
		return mSelectedMessage;
	}

	public void setSelectedMessage(final Message mSelectedMessage) {
		this.mSelectedMessage = mSelectedMessage;
	}

	public ArrayList<Message> getActivitiesList() {
		return mMessages;
	}

	public void loadGroupedActivities(Message message) {
		DBActivities dbActivities = new DBActivities();
		dbActivities.getActivitiesFromSameLocation(message);
	}

	/**
	 * Filters the activities list by hours and returns the filtered list.
	 * @return filtered activities list
	 */
	public ArrayList<Message> filterActivitiesByHours(final ArrayList<Message> messages) {
		Filter filter = FilterManager.instance().getFilter();
		// The input list itself is returned when the filter or messages is null, or when hours
		// filtering is off. Returns null instead of an empty list when nothing matches.
		ArrayList<Message> messagesFiltered = messages;

		if (filter != null && messages != null) {
			if (filter.isShouldFilterByHours()) {
				messagesFiltered = new ArrayList<>();
				for (Message message : messages) {
					if (isActivityBetweenHoursFilterInterval(message, filter)) {
						messagesFiltered.add(message);
					}
				}
				if (messagesFiltered.isEmpty()) {
					messagesFiltered = null;
				}
			}
		}
		return messagesFiltered;
	}

	/**
	 * Checks if activity start and end times are in the intervals established by the HoursFilter.
	 * @return true if both start and end times are inside the filter interval.
	 */
	public boolean isActivityBetweenHoursFilterInterval(final Message message, final Filter filter) {
		// Only HH:mm is compared, so the dates are ignored; both the start and the end must fall
		// inside the filter's time-of-day interval.
		String sHour = UtilsDate.parseLocalDateTimeToString(message.getStart(), UtilsDate.TIME_FORMAT_HH_MM);
		String sAnchorInitHour = UtilsDate.parseDateToString(filter.getStartDate(), UtilsDate.TIME_FORMAT_HH_MM);
		String eHour = UtilsDate.parseLocalDateTimeToString(message.getEnd(), UtilsDate.TIME_FORMAT_HH_MM);
		String eAnchorFinishTime = UtilsDate.parseDateToString(filter.getEndDate(), UtilsDate.TIME_FORMAT_HH_MM);
		boolean hourOfStartActivityInFilterInterval = UtilsDate.isHourInInterval(sHour, sAnchorInitHour, eAnchorFinishTime);
		boolean hourOfEndActivityInFilterInterval = UtilsDate.isHourInInterval(eHour, sAnchorInitHour, eAnchorFinishTime);
		return hourOfStartActivityInFilterInterval && hourOfEndActivityInFilterInterval;
	}

	public boolean isActivityEndDateLaterThenDaysFilter(final Message message, final Filter filter) {
		// True only when the activity ends strictly before the filter end date; an equal instant
		// fails.
		return message.getEnd().toDate().before(filter.getEndDate());
	}

	public ArrayList<Message> filterActivities(final ArrayList<Message> messages) {
		boolean shouldFilterByUserInterests = FilterManager.instance().getInterestFilter() == FilterManager.InterestFilter.INTEREST_FILTER_USER;
		// Returns null for null input and also when filtering removes every message; when no
		// filter applies, the input list itself is returned.
		ArrayList<Message> messagesFiltered = null;

		if (messages != null) {
			Filter filter = FilterManager.instance().getFilter();
			if (shouldFilterByUserInterests || filter.shouldApplyAnyFilter()) {
				messagesFiltered = new ArrayList<>();

				for (Message message : messages) {
					// Each active check can only clear the flag, so a message is kept only if it
					// passes every active filter.
					boolean addActivity = true;

					//Check if message should be filtered by user interests
					addActivity = addActivity && !(shouldFilterByUserInterests && !message.isRelevantForUser());

					//Check if message should be filtered by hours
					addActivity = addActivity && !(filter.isShouldFilterByHours() && !isActivityBetweenHoursFilterInterval(message, filter));

					//Check if message should be filtered by days
					addActivity = addActivity && !(filter.shouldFilterByDays() && !isActivityEndDateLaterThenDaysFilter(message, filter));

					if (addActivity) {
						messagesFiltered.add(message);
					}
				}
				if (messagesFiltered.isEmpty()) {
					messagesFiltered = null;
				}
			} else {
				messagesFiltered = messages;
			}
		}
		return messagesFiltered;
	}

	/**
	 * Stores the activities in the database and loads them back, in another thread
	 * @param activityList list of activities to process
	 * @param activityResponseDataBaseCallback response of processing in database
	 */
	public void processActivitiesListAsync(final ArrayList<Message> activityList, final DataBaseCallback<ActivityRestResponse> activityResponseDataBaseCallback) {
		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				// Insertion and reload run on a new thread so the caller returns at once; results
				// arrive only through the callback.
				new DBActivities().insertActivitiesAndLoad(activityList, activityResponseDataBaseCallback);
			}
		});
		thread.start();
	}

	/***
	 * Method looks for highest possiblty activity for time anchor jump system.
	 * @param timeAnchor time anchor to jump to
	 * @param activitiesGrouped activities list grouped by sections
	 * @return int[2] int[0] for group and int[1] for child coordinates.
	 */
	public int[] findActivityPathForJumpAnchors(final TimeAnchor timeAnchor,
		final ArrayList<ArrayList<Message>> activitiesGrouped) {

		Date nowDate = new Date();
		// The anchor is today's date at the anchor's hours and minutes.
		Date jumpAnchorDate = UtilsDate.formatDateWithTime(nowDate, timeAnchor.getHours(), timeAnchor.getMinutes());
		// Starts at Long.MAX_VALUE so the first eligible interval is always smaller.
		long bestDateTimestamp = Long.MAX_VALUE;
		//Return values, should be default coordinates in the case that no path to an activity is found
		int resultGroupIndex = -1;
		int resultChildIndex = -1;

		for (int groupIndex = 0; groupIndex < activitiesGrouped.size(); groupIndex++) {
			ArrayList<Message> group = activitiesGrouped.get(groupIndex);

			int lastActivityPosition = group.size() - 1;
			//Proceed if it's the current day
			boolean isTodayActivitiesGroup = false;
			if (lastActivityPosition >= 0) {
				// Whether a group belongs to today is decided from the start of its first message.
				Date firstMessageDate = group.get(0).getStart().toDate();
				isTodayActivitiesGroup = DateUtils.isToday(firstMessageDate.getTime());
			}
			if (isTodayActivitiesGroup) {
				//Proceed selecting activity path for jumping
				for (int childIndex = 0; childIndex < group.size(); childIndex++) {

					Message child = group.get(childIndex);
					Date startDate = child.getStart().toDate();

					// Milliseconds from the anchor to the activity start, e.g. anchor 14:00 and
					// start 14:30 gives 1,800,000. Negative values, for starts before the anchor,
					// never win on interval.
					long timeInterval = startDate.getTime() - jumpAnchorDate.getTime();
					Boolean isActivityVisible = child.getStart().toDate().after(nowDate)
						&& child.getShowStartTime();
					// Fallback: if no activity in today's group qualified, the group's last
					// position is taken, so a today group always yields a path.
					Boolean shouldGetTheLastValidActivity = (resultGroupIndex == -1) && (childIndex == lastActivityPosition);

					if (((timeInterval < bestDateTimestamp)
						&& (timeInterval >= 0) && isActivityVisible) || shouldGetTheLastValidActivity) {
						resultGroupIndex = groupIndex;
						resultChildIndex = childIndex;
						bestDateTimestamp = timeInterval;
						// An activity starting exactly at the anchor time cannot be beaten, so the
						// search stops.
						if (timeInterval == 0) {
							break;
						}
					}
				}
				// Only the first group that is today is examined. The result stays {-1, -1} when
				// no group is today.
				break;
			}
		}
		return new int[] { resultGroupIndex, resultChildIndex };
	}

	/**
	 * Group activities by date and returns a list of that groups.
	 * @param activityList List of activities to be grouped
	 * @return grouped activities list
	 * @see #MIDNIGHT_HOUR_AMOUNT
	 */
	public ArrayList<ArrayList<Message>> groupActivitiesByDate(final ArrayList<Message> activityList) {
		ArrayList<ArrayList<Message>> activitiesGroupedByDateList = new ArrayList<>();
		if (activityList != null && !activityList.isEmpty()) {
			// Sorts the caller's list in place.
			Collections.sort(activityList, new MessageDateComparator());
			ArrayList<ArrayList<Message>> activityGroupedByDate = new ArrayList<>();
			DateTime lastDate = null;
			// Only ROBINSON extends each day by MIDNIGHT_HOUR_AMOUNT, so activities starting
			// within that hour after midnight stay in the previous day's group.
			boolean addMidnightHours = BrandsConfig.sClientType == BrandsConfig.ClientType.ROBINSON;

			ArrayList<Message> subList = new ArrayList<>();
			for (Message m : activityList) {
				// Start times are compared in UTC.
				DateTime dateMessage = m.getStart().toDateTime(DateTimeZone.UTC);
				DateTime dateLastPlusMidnight = UtilsDate.getStartOfDay(lastDate);
				DateTime finalLastPlusMidnight = UtilsDate.getEndOfDay(lastDate);
				if (addMidnightHours) {
					finalLastPlusMidnight = finalLastPlusMidnight.plusHours(MIDNIGHT_HOUR_AMOUNT);
				}
				// On the first message lastDate is null, and the check short-circuits before the
				// interval test.
				if (lastDate == null || !UtilsDate.isDateBetweenInterval(dateMessage, dateLastPlusMidnight, finalLastPlusMidnight)) {
					subList = new ArrayList<>();
					activityGroupedByDate.add(subList);
					// A group's day is set by its first message, so the extended window is
					// measured from that message's day, not from later ones.
					lastDate = m.getStart().toDateTime(DateTimeZone.UTC);
				}
				subList.add(m);
			}

			// An empty list, not null, is returned for null or empty input.
			activitiesGroupedByDateList = activityGroupedByDate;
		}
		return activitiesGroupedByDateList;
	}
}
