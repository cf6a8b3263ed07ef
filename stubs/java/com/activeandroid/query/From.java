// Stands in for the ActiveAndroid ORM library (com.activeandroid), which no registry serves.
package com.activeandroid.query;

import android.text.TextUtils;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.Model;
import com.activeandroid.TableInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The table part of a Select or Delete. Several where calls are joined with AND; their "?"
 * arguments are passed to SQLite as selection args.
 */
public final class From {
    private final Class<? extends Model> mType;
    /** "SELECT ... FROM " for a Select, null for a Delete. */
    private final String mSelect;
    private final List<String> mWhere = new ArrayList<>();
    private final List<String> mArgs = new ArrayList<>();
    private String mOrderBy;

    From(Class<? extends Model> type, String select) {
        mType = type;
        mSelect = select;
    }

    public From where(String clause, Object... args) {
        mWhere.add("(" + clause + ")");
        for (Object arg : args) {
            mArgs.add(String.valueOf(arg));
        }
        return this;
    }

    public From orderBy(String orderBy) {
        mOrderBy = orderBy;
        return this;
    }

    /**
     * Returns the selected rows, or null for a Delete.
     */
    public <T extends Model> List<T> execute() {
        if (mSelect == null) {
            ActiveAndroid.getDatabase().delete(TableInfo.of(mType).getSqlName(), where(), args());
            return null;
        }
        return query("");
    }

    /**
     * Returns the first selected row, or null when there is none.
     */
    public <T extends Model> T executeSingle() {
        List<T> rows = query(" LIMIT 1");
        return rows.isEmpty() ? null : rows.get(0);
    }

    private String where() {
        return mWhere.isEmpty() ? null : TextUtils.join(" AND ", mWhere);
    }

    private String[] args() {
        return mArgs.toArray(new String[mArgs.size()]);
    }

    private <T extends Model> List<T> query(String limit) {
        TableInfo info = TableInfo.of(mType);
        String where = where();
        String sql = mSelect + info.getSqlName()
                + (where != null ? " WHERE " + where : "")
                + (mOrderBy != null ? " ORDER BY " + mOrderBy : "")
                + limit;
        return info.load(ActiveAndroid.getDatabase().rawQuery(sql, args()));
    }
}
