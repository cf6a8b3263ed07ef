/*
 * Stores image URLs per hotel in a table named "HotelImages", writing an empty cached_image with
 * each row. insertHotelImages replaces one hotel's rows; getHotelImages reads them back, and
 * getImagesToDownload lists every row across all hotels whose cached_image still equals that empty
 * string. Both reads tag each Image as HOTEL_IMAGES and return null, not an empty list, when
 * hasData rejects the cursor.
 */
package de.zenvevan.services.database.managers;

import android.content.ContentValues;
import android.database.Cursor;

import de.zenvevan.data.Image;
import de.zenvevan.services.database.DataBaseManager;
import de.zenvevan.services.storrage.FileManager;

import java.util.ArrayList;

public class DBHotelImages extends DBBaseManager {


    /**
     * Get all images from certain hotel
     *
     * @param hotelId The hotelId
     * @return An ArrayList of images if exist, null otherwise.
     */
    public ArrayList<Image> getHotelImages(long hotelId) {
        // The id goes through the inherited quoteNumber before being concatenated into the WHERE
        // clause.
        Cursor cursor = DataBaseManager.instance().select(" SELECT * FROM " + "HotelImages" + " WHERE hotel_id=" + quoteNumber(hotelId));

        ArrayList<Image> images = null;
        if (hasData(cursor)) {
            images = new ArrayList<Image>();
            while (cursor.moveToNext()) {
                Image image = new Image();
                image.setImage(cursor.getString(cursor.getColumnIndex("image")));
                image.setImageType(FileManager.ImageType.HOTEL_IMAGES);
                images.add(image);
            }
            cursor.close();
        }
        return images;
    }

    /**
     * Save images in the database, replacing the stored ones of the hotel
     *
     * @param images  Images to persist
     * @param hotelId The hotelId the images belong to
     */
    public void insertHotelImages(ArrayList<Image> images, long hotelId) {
        if (images != null) {
            // The hotel's existing rows are deleted first, so repeated saves replace them; a null
            // list leaves rows untouched, while an empty list clears them.
            DataBaseManager.instance().delete("HotelImages", "hotel_id=" + quoteNumber(hotelId));
            // One ContentValues is reused, but each pass overwrites all three keys before
            // inserting, so no value from an earlier image carries over.
            ContentValues values = new ContentValues();
            for (Image image : images) {
                values.put("hotel_id", hotelId);
                values.put("image", image.getImage());
                values.put("cached_image", "");
                DataBaseManager.instance().insert("HotelImages", values);
            }
        }
    }

    public ArrayList<Image> getImagesToDownload() {
        // Matches rows of every hotel whose cached_image equals the empty string that
        // insertHotelImages writes.
        Cursor cursor = DataBaseManager.instance().select(" SELECT " + "*" + " FROM " + "HotelImages" + " WHERE " + "cached_image" + "=\"\"");

        ArrayList<Image> images = null;
        if (hasData(cursor)) {
            images = new ArrayList<Image>();
            while (cursor.moveToNext()) {
                Image image = new Image();
                image.setImage(cursor.getString(cursor.getColumnIndex("image")));
                image.setImageType(FileManager.ImageType.HOTEL_IMAGES);
                images.add(image);
            }
            cursor.close();
        }
        return images;
    }

    /**
     * Removes the rows of every hotel at once, not just one.
     */
    public void deleteHotelImages() {
        DataBaseManager.instance().delete("HotelImages", null);
    }
}
