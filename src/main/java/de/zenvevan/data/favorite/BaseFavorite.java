package de.zenvevan.data.favorite;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;

/**
 * Remembers that the user marked an object as favorite, by the object's id. Each kind of content
 * has its own table (one subclass each), so the mark outlives reloads of the content itself.
 */
public abstract class BaseFavorite extends Model {

    @Column(name = "object_id")
    protected long objectId;

    public long getObjectId() {
        return objectId;
    }

    public void setObjectId(long objectId) {
        this.objectId = objectId;
    }
}
