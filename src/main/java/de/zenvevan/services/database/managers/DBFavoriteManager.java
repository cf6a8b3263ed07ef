package de.zenvevan.services.database.managers;

import com.activeandroid.Model;
import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;
import com.activeandroid.query.Update;

import de.zenvevan.data.BaseObjects;
import de.zenvevan.data.favorite.BaseFavorite;

import java.util.List;

/**
 * Favorites are kept twice: a row per favorite object id in the favorite tables
 * (de.zenvevan.data.favorite), which survive a new download of the contents, and the "favorite"
 * column of the stored content itself, which the favorite lists read. The type adapters copy the
 * first into the second when contents are downloaded.
 */
public class DBFavoriteManager extends DBBaseManager {

    public static boolean isFavorite(Class<? extends BaseFavorite> favoriteType, long objectId) {
        return new Select().from(favoriteType).where("object_id=?", objectId).executeSingle() != null;
    }

    /**
     * Adds or removes the favorite row of the object and saves the object, whose favorite flag the
     * caller has already set. The stored content's favorite column follows the object id, as the
     * caller may hold a row that a newer download has replaced.
     */
    public static void updateFavorite(boolean isFavorite, BaseObjects object, BaseFavorite baseFavorite) {
        new Delete().from(baseFavorite.getClass()).where("object_id=?", object.getObjectId()).execute();
        if (isFavorite) {
            baseFavorite.setObjectId(object.getObjectId());
            baseFavorite.save();
        }
        object.save();
        new Update(object.getClass()).set("favorite=?", isFavorite ? 1 : 0)
                .where("object_id=?", object.getObjectId()).execute();
    }

    /**
     * Stored contents of the given type marked as favorite.
     */
    public static <T extends Model> List<T> getFavoriteObjects(Class<T> table) {
        return new Select().from(table).where("favorite=?", 1).execute();
    }

    /**
     * Stored contents of the given type marked as favorite that belong to the group.
     */
    public static <T extends Model> List<T> getFavoriteObjectsByGroupId(Class<T> table, long groupId) {
        return new Select().from(table).where("favorite=?", 1).where("group_id=?", groupId).execute();
    }
}
