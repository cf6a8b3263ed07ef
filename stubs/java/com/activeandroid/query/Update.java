// Stands in for the ActiveAndroid ORM library (com.activeandroid), which no registry serves.
package com.activeandroid.query;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.Model;
import com.activeandroid.TableInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * An update of the rows that match: new Update(Type.class).set("a=?", x).where("b=?", y).execute().
 */
public final class Update {
    private final Class<? extends Model> mType;
    private final List<Object> mArgs = new ArrayList<>();
    private String mSet;
    private String mWhere;

    public Update(Class<? extends Model> table) {
        mType = table;
    }

    public Update set(String set, Object... args) {
        mSet = set;
        mArgs.addAll(0, Arrays.asList(args));
        return this;
    }

    public Update where(String where, Object... args) {
        mWhere = where;
        mArgs.addAll(Arrays.asList(args));
        return this;
    }

    public void execute() {
        ActiveAndroid.getDatabase().execSQL("UPDATE " + TableInfo.of(mType).getSqlName() + " SET " + mSet
                + (mWhere != null ? " WHERE " + mWhere : ""), mArgs.toArray());
    }
}
