/*
 * Holds the shared pieces the table managers build on: SQL fragments for assembling query strings
 * by concatenation, helpers that quote values and wrap SQLite date functions, and cursor handling
 * through hasData. It also broadcasts error texts app-wide, and offers thumbnail and child-content
 * queries through ActiveAndroid's Select builder for model-based tables.
 */
package de.zenvevan.services.database.managers;

import android.content.Intent;
import android.database.Cursor;

import com.activeandroid.Model;
import com.activeandroid.query.Select;

import de.zenvevan.R;
import de.zenvevan.data.BaseObjects;
import de.zenvevan.data.Image;
import de.zenvevan.services.database.DataBaseManager;
import de.zenvevan.services.storrage.FileManager;
import de.zenvevan.utils.ApplicationProvider;
import de.zenvevan.utils.BroadcastConstants;

import java.util.ArrayList;
import java.util.List;

/**
 * This class is used as a base manager for all dataBase managers
 */
public class DBBaseManager
{
    /**
     * Keyword fragments carry their own surrounding spaces and operators carry none. For example,
     * Q_SELECT + Q_ALL + Q_FROM + "Activities" gives " SELECT * FROM Activities".
     */
    protected static final String Q_SELECT = " SELECT ";
    protected static final String Q_ALL = "*";
    protected static final String Q_COMMA = ",";
    protected static final String Q_FROM = " FROM ";
    protected static final String Q_QUOTE = "'";
    protected static final String Q_EQUAL = "=";
    protected static final String Q_NOT_EQUAL = "!=";
    protected static final String Q_GREATER = ">";
    protected static final String Q_LESS = "<";
    protected static final String Q_WHERE = " WHERE ";
    public static final String Q_OR = " OR ";
    protected static final String Q_AND = " AND ";
    protected static final String Q_ORDER_BY = " ORDER BY ";
    protected static final String Q_LIKE = " LIKE ";
    protected static final String Q_PERCENT = "%";
    protected static final String Q_DISTINCT = " DISTINCT ";

    //Common tags
    public static final String ID = "id";



    /**
     * Broadcasts the text under ERROR_VALUE. A null message is replaced by the
     * unknown_error_message string resource.
     */
    public void sendErrorMessage(String message)
    {
        Intent intent = new Intent(BroadcastConstants.SERVICE_RESPONSE_ERROR_MESSAGE_INTENT);
        if (message == null)
        {
            intent.putExtra(BroadcastConstants.ERROR_VALUE, ApplicationProvider.context().getString(R.string.unknown_error_message));
        }
        else
        {
            intent.putExtra(BroadcastConstants.ERROR_VALUE, message);
        }
        ApplicationProvider.context().sendBroadcast(intent);
    }

    /**
     * Returns true only for a non-null cursor with at least one row. A cursor with zero rows is
     * closed here, so callers close the cursor only in the true branch after iterating it.
     */
    public boolean hasData(Cursor cursor)
    {
        boolean hasRows = false;
        if (cursor != null && cursor.getCount() > 0)
        {
            hasRows = true;
        }
        else
        {
            if (cursor != null)
            {
                cursor.close();
            }
        }
        return hasRows;
    }

    /**
     * Wraps the value in single quotes and doubles any quote inside it, so "it's" becomes 'it''s'.
     * A null value becomes 'null', because StringBuilder appends the text "null".
     */
    public String quoteString(String string)
    {
        StringBuilder builder = new StringBuilder();
        builder.append(Q_QUOTE);
        // Single quotes inside the value are doubled so the literal can't be closed early.
        builder.append(string != null ? string.replace(Q_QUOTE, Q_QUOTE + Q_QUOTE) : string);
        builder.append(Q_QUOTE);

        return builder.toString();
    }

    /**
     * Quotes the number as a literal, so 1 becomes '1'. The double and long overloads below do the
     * same.
     */
    public String quoteNumber(int number)
    {
        StringBuilder builder = new StringBuilder();
        builder.append(Q_QUOTE);
        builder.append(number);
        builder.append(Q_QUOTE);

        return builder.toString();
    }

    public String quoteNumber(double number)
    {
        StringBuilder builder = new StringBuilder();
        builder.append(Q_QUOTE);
        builder.append(number);
        builder.append(Q_QUOTE);

        return builder.toString();
    }

    public String quoteNumber(long number)
    {
        StringBuilder builder = new StringBuilder();
        builder.append(Q_QUOTE);
        builder.append(number);
        builder.append(Q_QUOTE);

        return builder.toString();
    }

    public String qMax(String column)
    {
        return " MAX(" + column + ") ";
    }

    /**
     * Turns an expression holding epoch millis into SQLite's time() of seconds. For example,
     * 90000000 becomes 90000 seconds, which gives "01:00:00". dateQuery below does the same with
     * date().
     */
    public String timeQuery(String time)
    {
        return "time (" + time + "/1000, 'unixepoch')";
    }

    public String dateQuery(String time)
    {
        return "date (" + time + "/1000, 'unixepoch')";
    }

    /**
     * Gets the thumb urls of the given table that have no cached thumb yet.
     */
    public ArrayList<Image> getThumbsToDownload(String tableName, FileManager.ImageType imageType)
    {
        // Works like the Activities-specific version but takes the table and image type as
        // parameters, and returns null when no row qualifies.
        String query = Q_SELECT + Q_DISTINCT + "thumb" + Q_FROM + tableName + Q_WHERE + "cached_thumb" + Q_EQUAL + "\"\"";
        Cursor imagesCursor = DataBaseManager.instance().select(query);
        ArrayList<Image> list = null;
        if (hasData(imagesCursor))
        {
            list = new ArrayList<>();
            while (imagesCursor.moveToNext())
            {
                Image image = new Image();
                image.setImage(imagesCursor.getString(imagesCursor.getColumnIndex("thumb")));
                image.setImageType(imageType);
                list.add(image);
            }
            imagesCursor.close();
        }
        return list;
    }

    /**
     * Get typed content of a parent, ordered by the order index
     */
    protected <T extends Model> List<T> getObjectContentWithDefaultOrdering(Class<? extends Model> table, long objectId)
    {
        // Uses ActiveAndroid to return the rows of the given table whose parent_id equals
        // objectId, sorted by order_index ascending. The result type is not checked against T.
        return new Select()
                .from(table)
                .where("parent_id" + Q_EQUAL + objectId)
                .orderBy("order_index")
                .execute();
    }

    public ArrayList<Image> getThumbImages(Class<? extends BaseObjects> table)
    {
        // Adds one Image per returned row, built from that row's thumb URL. A null result from
        // execute yields null rather than an empty list.
        List<BaseObjects> baseObjectsList = new Select().distinct().from(table).execute();
        ArrayList<Image> images = null;
        if (baseObjectsList != null)
        {
            images = new ArrayList<>();
            for (BaseObjects objects : baseObjectsList)
            {
                images.add(new Image(objects.getThumbUrl()));
            }
        }
        return images;
    }
}
