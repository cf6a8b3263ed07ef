// Stands in for the ActiveAndroid ORM library (com.activeandroid), which no registry serves.
package com.activeandroid.query;

import com.activeandroid.Model;

/**
 * Start of a delete: new Delete().from(Type.class).where(...).execute().
 */
public final class Delete {

    public From from(Class<? extends Model> table) {
        return new From(table, null);
    }
}
