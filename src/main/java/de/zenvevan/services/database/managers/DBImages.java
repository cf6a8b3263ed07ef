/*
 * Persists Image models through ActiveAndroid rather than raw SQL. saveImages stamps each image
 * with its parent id and image type and then saves it, and loadImages selects by those same two
 * fields. The type is matched against the upper-cased enum name.
 */
package de.zenvevan.services.database.managers;

import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;

import de.zenvevan.data.Image;
import de.zenvevan.services.storrage.FileManager;

import java.util.ArrayList;
import java.util.List;

public class DBImages extends DBBaseManager {
    public void saveImages(ArrayList<Image> images, long parentId, FileManager.ImageType type){
        for(Image currentImage : images){
            currentImage.setParentId(parentId);
            currentImage.setImageType(type);
            currentImage.save();
        }
    }

    /**
     * Warning this method use ActiveAndroid
     */
    public ArrayList<Image> loadImages(long parentId,FileManager.ImageType type){
        List<Image> images = new Select()
                .from(Image.class)
                .where("parent_id="+parentId)
                .where("image_type="+quoteString(type.name().toUpperCase()))
                .execute();
        // The query result is copied into a new ArrayList to match the return type.
        return new ArrayList<>(images);
    }

    /**
     * Warning this method use ActiveAndroid
     */
    public void deleteImages(){
        // Removes every Image row, whatever its type or parent.
        new Delete().from(Image.class).execute();
    }

    /**
     * Warning this method use ActiveAndroid
     */
    public void deleteImages(FileManager.ImageType imageType){
        new Delete()
                .from(Image.class)
                .where("image_type="+quoteString(imageType.name().toUpperCase()))
                .execute();
    }
}
