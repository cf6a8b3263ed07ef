/*
 * Keeps the list of image URLs for each activity in the ActivityImages table, keyed by
 * activity_id. It reads a list back for one activity, replaces one activity's list, lists rows not
 * yet cached, or clears the whole table. DBActivities drives it for each row it maps, inserts or
 * deletes.
 */
package de.zenvevan.services.database.managers;

import android.content.ContentValues;
import android.database.Cursor;

import de.zenvevan.data.Image;
import de.zenvevan.services.database.DataBaseManager;
import de.zenvevan.services.storrage.FileManager;

import java.util.ArrayList;

public class DBActivityImages extends DBBaseManager
{
    /**
     * Returns the activity's image URLs, each typed ACTIVITY_IMAGES, or null when the activity has
     * none.
     */
    public ArrayList<Image> getActivityImages(long activityId)
    {
        StringBuilder query = new StringBuilder(Q_SELECT)
                .append(Q_ALL)
                .append(Q_FROM)
                .append("ActivityImages")
                .append(Q_WHERE)
                .append("activity_id")
                .append(Q_EQUAL)
                .append(quoteNumber(activityId));

        Cursor imagesCursor = DataBaseManager.instance().select(query.toString());
        ArrayList<Image> imagesList = null;
        if (hasData(imagesCursor))
        {
            imagesList = new ArrayList<>();

            while (imagesCursor.moveToNext())
            {
                Image image = new Image();
                image.setImage(imagesCursor.getString(imagesCursor.getColumnIndex("image")));
                image.setImageType(FileManager.ImageType.ACTIVITY_IMAGES);
                imagesList.add(image);
            }
            imagesCursor.close();
        }
        return imagesList;
    }

    public void insertActivityImages(ArrayList<Image> images, long activityId)
    {
        // A null list leaves any existing images in place. An empty list deletes them and inserts
        // none.
        if (images != null)
        {
            //delete before inserting
            DataBaseManager.instance().delete("ActivityImages", "activity_id" + Q_EQUAL + quoteNumber(activityId));

            // One ContentValues object is reused for every image. Each put overwrites all three
            // keys, so each insert carries only the current image.
            ContentValues values = new ContentValues();
            for (Image image : images)
            {
                values.put("activity_id", activityId);
                values.put("image", image.getImage());
                values.put("cached_image", "");
                DataBaseManager.instance().insert("ActivityImages", values);
            }
        }
    }

    //Gets a list of images urls that currently does not have any cached image.
    public ArrayList<Image> getImagesToDownload()
    {
        // Unlike the DBActivities version, there is no DISTINCT here, so a URL stored for two
        // activities is listed twice. The method returns null when no row qualifies.
        StringBuilder query = new StringBuilder(Q_SELECT)
                .append(Q_ALL)
                .append(Q_FROM)
                .append("ActivityImages")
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
                image.setImageType(FileManager.ImageType.ACTIVITY_IMAGES);
                list.add(image);
            }
            imagesCursor.close();
        }
        return list;
    }

    public void deleteActivityImages()
    {
        DataBaseManager.instance().delete("ActivityImages", null);
    }
}
