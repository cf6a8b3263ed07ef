/*
 * Reads and writes the Activities table, turning each row into a Message and each Message back
 * into a row, with image lists kept in a separate table through DBActivityImages. Queries are
 * built as SQL strings from the DBBaseManager fragments and run through the DataBaseManager
 * singleton. Each loader checks the cursor with hasData, then maps rows with getMessageFromCursor,
 * which runs one more query per row for that activity's images. Some methods work on the caller's
 * thread, while others start a new thread and report back through
 * DataBaseCallback.deliverResponseOnMainThread or an app-wide broadcast under EXTRA_VALUE. Loaders
 * return null, not an empty list, when nothing matches, and a full refresh through
 * insertActivities wipes every row but keeps the favorite marks.
 */
package de.zenvevan.services.database.managers;

import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;

import de.zenvevan.data.Filter;
import de.zenvevan.data.Image;
import de.zenvevan.data.Message;
import de.zenvevan.managers.FilterManager;
import de.zenvevan.services.callbacks.CallbackType;
import de.zenvevan.services.callbacks.DataBaseCallback;
import de.zenvevan.services.database.DataBaseManager;
import de.zenvevan.services.storrage.FileManager;
import de.zenvevan.services.webservice.response.ActivityRestResponse;
import de.zenvevan.services.webservice.volley.VolleyManager;
import de.zenvevan.utils.ApplicationProvider;
import de.zenvevan.utils.BroadcastConstants;
import de.zenvevan.utils.UtilsDate;

import java.util.ArrayList;

/**
 * The class holds no fields, so instances can be created freely; every call works only through the
 * DataBaseManager singleton.
 */
public class DBActivities extends DBBaseManager
{
    /**
     * Builds SELECT * FROM Activities with up to three conditions, reading the FilterManager
     * singleton at call time. It returns null when no row matches, and runs on whatever thread
     * calls it.
     */
    public ArrayList<Message> loadActivitiesFiltered()
    {
        // Records whether a WHERE clause has already been written, so that appendFilterQuery joins
        // its first condition with AND instead of adding a second WHERE.
        boolean wasFiltered = false;
        StringBuilder query = new StringBuilder(Q_SELECT)
                .append(Q_ALL)
                .append(Q_FROM)
                .append("Activities");

        if (FilterManager.instance().getInterestFilter() == FilterManager.InterestFilter.INTEREST_FILTER_USER)
        {
            wasFiltered = true;
            query.append(Q_WHERE)
                    .append("relevant")
                    .append(Q_EQUAL)
                    .append(quoteNumber(1));
        }

        Filter filter = FilterManager.instance().getFilter();
        if (filter != null)
        {
            appendFilterQuery(query, filter, wasFiltered);
        }

        // When the result is empty, hasData has already closed the cursor, so the cursor is closed
        // only inside the branch that iterated it.
        Cursor activitiesCursor = DataBaseManager.instance().select(query.toString());
        ArrayList<Message> messages = null;
        if (hasData(activitiesCursor))
        {
            messages = new ArrayList<>();
            while (activitiesCursor.moveToNext())
            {
                messages.add(getMessageFromCursor(activitiesCursor));
            }
            activitiesCursor.close();
        }

        return messages;
    }

    /**
     * The query runs on the calling thread; only the delivery goes to the main thread. The list,
     * which may be null, is stored in the filtered-activities slot of the response.
     */
    public void loadActivities(final DataBaseCallback<ActivityRestResponse> dataBaseCallback)
    {
        ArrayList<Message> messages = loadActivitiesFiltered();

        ActivityRestResponse activityRestResponse = new ActivityRestResponse();
        activityRestResponse.setFilteredActivities(messages);

        dataBaseCallback.deliverResponseOnMainThread(activityRestResponse);
    }

    /**
     * Runs on a new thread, and the callback is invoked even when nothing matched. Unlike
     * loadActivities, the list goes into the activitiesArray slot of the response, not the
     * filtered slot.
     */
    public void loadActivitiesForConventionCode(final String conventionCode, final DataBaseCallback<ActivityRestResponse> dataBaseCallback)
    {
        new Thread(new Runnable()
        {
            @Override
            public void run()
            {
                ArrayList<Message> messages = getActivitiesForConventionCode(conventionCode);

                ActivityRestResponse activityRestResponse = new ActivityRestResponse();
                activityRestResponse.setActivitiesArray(messages);

                dataBaseCallback.deliverResponseOnMainThread(activityRestResponse);
            }
        }).start();

    }

    /**
     * Matches convention_id exactly. The code passes through quoteString, so any apostrophe in it
     * is doubled, and a null code becomes the text 'null'.
     */
    private ArrayList<Message> getActivitiesForConventionCode(String conventionCode)
    {
        StringBuilder query = new StringBuilder(Q_SELECT)
                .append(Q_ALL)
                .append(Q_FROM)
                .append("Activities")
                .append(Q_WHERE)
                .append("convention_id")
                .append(Q_EQUAL)
                .append(quoteString(conventionCode));

        Cursor activitiesCursor = DataBaseManager.instance().select(query.toString());
        ArrayList<Message> messages = null;
        if (hasData(activitiesCursor))
        {
            messages = new ArrayList<>();
            while (activitiesCursor.moveToNext())
            {
                messages.add(getMessageFromCursor(activitiesCursor));
            }
            activitiesCursor.close();
        }

        return messages;
    }

    /**
     * Adds the day and distance conditions, each written as "<=". For example, with wasFiltered
     * true, a day filter with end date 5000 ms and a distance filter of 2.5, the query grows by "
     * AND end<=5000 AND distance<=2.5". With wasFiltered false it grows by " WHERE end<=5000 AND
     * distance<=2.5". If neither filter is active, the query is left unchanged.
     */
    public void appendFilterQuery(StringBuilder query, Filter filter, boolean wasFiltered)
    {
        String andOperator;
        if (wasFiltered)
        {
            andOperator = Q_AND;
        }
        else
        {
            andOperator = Q_WHERE;
        }


        //Filter by days.
        if (filter.shouldFilterByDays())
        {
            // The value is the end date's epoch millis, appended unquoted and compared with the
            // stored end column.
            query.append(andOperator)
                    .append("end")
                    .append(Q_LESS)
                    .append(Q_EQUAL)
                    .append(filter.getEndDate().getTime());
            // Once one condition has been written, every later condition must be joined with AND.
            andOperator = Q_AND;
        }

        //Filter by distance.
        if (filter.shouldFilterByDistance())
        {
            query.append(andOperator)
                    .append("distance")
                    .append(Q_LESS)
                    .append(Q_EQUAL)
                    .append(filter.getDistance());
        }

    }


    /**
     * Stores the flag as 1 or 0 on the row with this id. An id that matches no row changes nothing
     * and raises no error.
     */
    public void setActivityFavorite(long activityId, boolean favorite)
    {
        ContentValues values = new ContentValues();
        if (favorite)
        {
            values.put("favorite", 1);
        }
        else
        {
            values.put("favorite", 0);
        }

        DataBaseManager.instance().update("Activities", values, ID + "=" + quoteNumber(activityId));
    }

    /**
     * Runs on a new thread and finds rows whose latitude and longitude exactly equal the given
     * message's. The result is broadcast under SERVICE_ACTIVITIES_GROUPED as the list, or as null
     * when nothing matches. If the message itself is stored, its own row is among the results.
     */
    public void getActivitiesFromSameLocation(final Message message)
    {
        new Thread(new Runnable()
        {
            @Override
            public void run()
            {
                StringBuilder query = new StringBuilder(Q_SELECT)
                        .append(Q_ALL)
                        .append(Q_FROM)
                        .append("Activities")
                        .append(Q_WHERE)
                        .append("latitude")
                        .append(Q_EQUAL)
                        .append(quoteNumber(message.getLatitude()))
                        .append(Q_AND)
                        .append("longitude")
                        .append(Q_EQUAL)
                        .append(quoteNumber(message.getLongitude()));

                Cursor activitiesCursor = DataBaseManager.instance().select(query.toString());
                ArrayList<Message> messages = null;
                if (hasData(activitiesCursor))
                {
                    messages = new ArrayList<>();
                    while (activitiesCursor.moveToNext())
                    {
                        messages.add(getMessageFromCursor(activitiesCursor));
                    }
                    activitiesCursor.close();
                }

                Intent intent = new Intent(BroadcastConstants.SERVICE_ACTIVITIES_GROUPED);
                intent.putExtra(BroadcastConstants.EXTRA_VALUE, messages);
                ApplicationProvider.context().sendBroadcast(intent);
            }
        }).start();
    }

    /**
     * Synchronous version, also used by insertActivities to snapshot the favorites before the
     * table is wiped. It returns null when no row has favorite set to 1.
     */
    public ArrayList<Message> getFavoriteActivities()
    {
        StringBuilder query = new StringBuilder(Q_SELECT)
                .append(Q_ALL)
                .append(Q_FROM)
                .append("Activities")
                .append(Q_WHERE)
                .append("favorite")
                .append(Q_EQUAL)
                .append(quoteNumber(1));

        Cursor activitiesCursor = DataBaseManager.instance().select(query.toString());
        ArrayList<Message> messages = null;
        if (hasData(activitiesCursor))
        {
            messages = new ArrayList<>();
            while (activitiesCursor.moveToNext())
            {
                messages.add(getMessageFromCursor(activitiesCursor));
            }
            activitiesCursor.close();
        }

        return messages;
    }

    /**
     * Thread wrapper around the synchronous overload. The list, which may be null, is delivered in
     * the filtered-activities slot.
     */
    public void getFavoriteActivities(final DataBaseCallback<ActivityRestResponse> dataBaseCallback)
    {
        new Thread(new Runnable()
        {
            @Override
            public void run()
            {
                ArrayList<Message> messages = getFavoriteActivities();

                ActivityRestResponse activityRestResponse = new ActivityRestResponse();
                activityRestResponse.setFilteredActivities(messages);

                dataBaseCallback.deliverResponseOnMainThread(activityRestResponse);
            }
        }).start();
    }

    /**
     * Runs on a new thread and broadcasts the result under SERVICE_GET_MESSAGE_DETAILS. The value
     * is null when no row has this id.
     */
    public void getActivityById(final long messageId)
    {
        new Thread(new Runnable()
        {
            @Override
            public void run()
            {
                StringBuilder query = new StringBuilder(Q_SELECT)
                        .append(Q_ALL)
                        .append(Q_FROM)
                        .append("Activities")
                        .append(Q_WHERE)
                        .append(ID)
                        .append(Q_EQUAL)
                        .append(quoteNumber(messageId));

                Cursor messageCursor = DataBaseManager.instance().select(query.toString());
                Message message = null;
                if (hasData(messageCursor))
                {
                    // If several rows share the id, each one overwrites message, so the last row
                    // read wins.
                    while (messageCursor.moveToNext())
                    {
                        message = getMessageFromCursor(messageCursor);
                    }
                    messageCursor.close();
                }

                Intent intent = new Intent(BroadcastConstants.SERVICE_GET_MESSAGE_DETAILS);
                intent.putExtra(BroadcastConstants.EXTRA_VALUE, message);
                ApplicationProvider.context().sendBroadcast(intent);
            }
        }).start();
    }

    /**
     * Maps the cursor's current row and never moves the cursor, so the caller drives iteration.
     * For the 0/1 flag columns, only an exact 1 counts as true; for example, a stored 2 reads as
     * false.
     */
    public Message getMessageFromCursor(Cursor activitiesCursor)
    {
        Message message = new Message();
        message.setObjectId(activitiesCursor.getLong(activitiesCursor.getColumnIndex(ID)));
        message.setTitle(activitiesCursor.getString(activitiesCursor.getColumnIndex("title")));
        message.setText(activitiesCursor.getString(activitiesCursor.getColumnIndex("description")));

        // The start and end columns hold millis written through UtilsDate.getLocalMillis in
        // getContentValuesFromActivity, and are turned back into date-times here.
        message.setStart(UtilsDate.getLocalDateTimeFromMillis(activitiesCursor.getLong(activitiesCursor.getColumnIndex("start"))));
        message.setEnd(UtilsDate.getLocalDateTimeFromMillis(activitiesCursor.getLong(activitiesCursor.getColumnIndex("end"))));

        message.setLatitude(activitiesCursor.getDouble(activitiesCursor.getColumnIndex("latitude")));
        message.setLongitude(activitiesCursor.getDouble(activitiesCursor.getColumnIndex("longitude")));

        // Issues a separate query on ActivityImages for every row mapped, and sets a null list
        // when the activity has no images.
        message.setImages(new DBActivityImages().getActivityImages(message.getObjectId()));

        message.setPhone(activitiesCursor.getString(activitiesCursor.getColumnIndex("phone")));
        message.setEmail(activitiesCursor.getString(activitiesCursor.getColumnIndex("email")));
        message.setWebsite(activitiesCursor.getString(activitiesCursor.getColumnIndex("website")));

        int relevance = activitiesCursor.getInt(activitiesCursor.getColumnIndex("relevant"));
        message.setRelevantForUser((relevance == 1));

        int isFavourite = activitiesCursor.getInt(activitiesCursor.getColumnIndex("favorite"));
        message.setFavorite((isFavourite == 1));

        message.setThumbUrl(activitiesCursor.getString(activitiesCursor.getColumnIndex("thumb")));
        message.setImageUrl(activitiesCursor.getString(activitiesCursor.getColumnIndex("image")));

        int showStartTime = activitiesCursor.getInt(activitiesCursor.getColumnIndex("show_start_time"));
        message.setShowStartTime((showStartTime == 1));
        int showEndTime = activitiesCursor.getInt(activitiesCursor.getColumnIndex("show_end_time"));
        message.setShowEndTime((showEndTime == 1));

        message.setPlace(activitiesCursor.getString(activitiesCursor.getColumnIndex("place")));
        message.setPlaceName(activitiesCursor.getString(activitiesCursor.getColumnIndex("place_name")));

        message.setDistance(activitiesCursor.getDouble(activitiesCursor.getColumnIndex("distance")));

        message.setExternalId(activitiesCursor.getString(activitiesCursor.getColumnIndex("ext_id")));

        message.setType(activitiesCursor.getString(activitiesCursor.getColumnIndex("type")));

        message.setConventionId(activitiesCursor.getString(activitiesCursor.getColumnIndex("convention_id")));

        return message;
    }

    /**
     * A null list leaves the table untouched. Any non-null list, even an empty one, first wipes
     * all activities and all activity images; the favorite marks are set again on the new rows.
     */
    public void insertActivities(ArrayList<Message> activities)
    {
        // The order of steps matters: snapshot the favorites, wipe all rows and images, insert the
        // new list, then restore the favorite marks by id.
        if (activities != null)
        {
            // The snapshot must be taken before deleteActivities, because favorite marks live only
            // in the rows and getContentValuesFromActivity does not write the favorite column.
            ArrayList<Message> favorites = getFavoriteActivities();
            deleteActivities();

            for (Message message : activities)
            {
                insertActivity(message);
            }
            if (favorites != null)
            {
                for (Message favorite : favorites)
                {
                    // A favorite whose id is missing from the new list matches no row, so its mark
                    // is simply dropped.
                    setActivityFavorite(favorite.getObjectId(), true);
                }
            }
        }
    }

    /**
     * A null list does nothing and starts no thread. Otherwise, on a new thread, only this
     * convention's rows are deleted, and each message is stamped with the code before it is
     * inserted, which changes the caller's objects.
     */
    public void insertActivitiesForConvention(final ArrayList<Message> activities, final String conventionCode)
    {
        if (activities != null)
        {
            new Thread(new Runnable()
            {
                @Override
                public void run()
                {
                    removeConventionActivities(conventionCode);
                    for (Message message : activities)
                    {
                        message.setConventionId(conventionCode);
                        insertActivity(message);
                    }
                }
            }).start();
        }
    }

    public void insertActivity(Message message)
    {
        ContentValues value = getContentValuesFromActivity(message);
        DataBaseManager.instance().insert("Activities", value);

        // Images are written after the row. insertActivityImages replaces this id's images only
        // when the list is non-null.
        new DBActivityImages().insertActivityImages(message.getImages(), message.getObjectId());
    }

    /**
     * The favorite column is not written, so a new row gets the column's table default until
     * setActivityFavorite is called.
     */
    public ContentValues getContentValuesFromActivity(Message message)
    {
        ContentValues value = new ContentValues();
        value.put(ID, message.getObjectId());
        value.put("title", message.getTitle());
        value.put("description", message.getText());
        value.put("image", message.getImageUrl());
        value.put("thumb", message.getThumbUrl());
        // Empty cached paths mark the pictures as not yet downloaded, so getThumbsToDownload and
        // getImagesToDownload select this row.
        value.put("cached_thumb", "");
        value.put("cached_image", "");
        value.put("latitude", message.getLatitude());
        value.put("longitude", message.getLongitude());
        value.put("website", message.getWebsite());
        value.put("relevant", message.isRelevantForUser() ? 1 : 0);
        value.put("phone", message.getPhone());
        value.put("email", message.getEmail());
        value.put("start", UtilsDate.getLocalMillis(message.getStart()));
        value.put("end", UtilsDate.getLocalMillis(message.getEnd()));

        value.put("show_start_time", message.getShowStartTime() ? 1 : 0);
        value.put("show_end_time", message.getShowEndTime() ? 1 : 0);

        value.put("place", message.getPlace());
        value.put("place_name", message.getPlaceName());

        value.put("distance", message.getDistance());

        value.put("ext_id", message.getExternalId());

        value.put("type", message.getType());

        // When the id is null, the key is left out entirely, so the insert leaves convention_id at
        // its table default.
        if (message.getConventionId() != null)
        {
            value.put("convention_id", message.getConventionId());
        }


        return value;
    }

    /**
     * First clears the Volley request cache for CONVENTION_ACTIVITIES, then deletes every image
     * row, then every activity row. A null where clause matches all rows.
     */
    public void deleteActivities()
    {
        VolleyManager.instance().clearRequestCacheForKey(CallbackType.CONVENTION_ACTIVITIES);
        new DBActivityImages().deleteActivityImages();
        DataBaseManager.instance().delete("Activities", null);
    }

    //Gets a list of thumb image urls that currently does not have any cached image.
    public ArrayList<Image> getThumbsToDownload()
    {
        // DISTINCT means rows sharing a thumb URL yield one entry. Each entry is typed
        // ACTIVITY_THUMB, and the method returns null when no row qualifies.
        StringBuilder query = new StringBuilder(Q_SELECT)
                .append(Q_DISTINCT)
                .append("thumb")
                .append(Q_FROM)
                .append("Activities")
                .append(Q_WHERE)
                .append("cached_thumb")
                .append("=\"\"");

        Cursor imagesCursor = DataBaseManager.instance().select(query.toString());
        ArrayList<Image> list = null;
        if (hasData(imagesCursor))
        {
            list = new ArrayList<>();
            while (imagesCursor.moveToNext())
            {
                Image image = new Image();
                image.setImage(imagesCursor.getString(imagesCursor.getColumnIndex("thumb")));
                image.setImageType(FileManager.ImageType.ACTIVITY_THUMB);
                list.add(image);
            }
            imagesCursor.close();
        }

        return list;
    }

    //Gets a list of images urls that currently does not have any cached image.
    public ArrayList<Image> getImagesToDownload()
    {
        // Rows sharing an image URL yield one entry, typed PAGE_IMAGE, not the ACTIVITY_IMAGES
        // type used for the ActivityImages table. The method returns null when no row qualifies.
        StringBuilder query = new StringBuilder(Q_SELECT)
                .append(Q_DISTINCT)
                .append("image")
                .append(Q_FROM)
                .append("Activities")
                .append(Q_WHERE)
                .append("cached_image")
                .append("=\"\"");

        Cursor imagesCursor = DataBaseManager.instance().select(query.toString());
        ArrayList<Image> list = null;
        if (hasData(imagesCursor))
        {
            list = new ArrayList<>();
            while (imagesCursor.moveToNext())
            {
                Image image = new Image();
                image.setImage(imagesCursor.getString(imagesCursor.getColumnIndex("image")));
                image.setImageType(FileManager.ImageType.PAGE_IMAGE);
                list.add(image);
            }
            imagesCursor.close();
        }

        return list;
    }

    /**
     * Inserts the given activities and delivers the filtered activities to the callback.
     */
    public void insertActivitiesAndLoad(ArrayList<Message> activities, DataBaseCallback<ActivityRestResponse> dataBaseCallback)
    {
        // Both steps run on the caller's thread, so the load sees the rows just written. With a
        // null list the insert is skipped, and the existing rows are loaded and delivered.
        insertActivities(activities);
        loadActivities(dataBaseCallback);
    }

    public void removeConventionActivities(String conventionCode)
    {
        // Deletes only activity rows. Image rows in ActivityImages are not touched here.
        DataBaseManager.instance().delete("Activities", "convention_id" + Q_EQUAL + quoteString(conventionCode));
    }
}
