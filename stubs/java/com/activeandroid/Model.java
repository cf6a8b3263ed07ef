// Stands in for the ActiveAndroid ORM library (com.activeandroid), which no registry serves.
package com.activeandroid;

import android.database.sqlite.SQLiteDatabase;

import com.activeandroid.query.Select;

/**
 * A row of the table described by the subclass's @Table/@Column annotations. The row id lives in
 * the "Id" column; it is null until the first save.
 */
public abstract class Model {
    Long mId;

    public Long getId() {
        return mId;
    }

    /**
     * Inserts the row on the first call and updates it afterwards. An insert dropped by a unique
     * column with ON CONFLICT IGNORE gives the id -1.
     */
    public Long save() {
        TableInfo info = TableInfo.of(getClass());
        SQLiteDatabase db = ActiveAndroid.getDatabase();
        if (mId == null) {
            mId = db.insert(info.getSqlName(), null, info.toValues(this));
        } else {
            db.update(info.getSqlName(), info.toValues(this), "Id=?", new String[]{mId.toString()});
        }
        return mId;
    }

    public static <T extends Model> T load(Class<T> type, long id) {
        return new Select().from(type).where("Id=?", id).executeSingle();
    }
}
