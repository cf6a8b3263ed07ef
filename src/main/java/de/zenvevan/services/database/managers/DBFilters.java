/*
 * Keeps Filter settings as rows of a table named after the Filter class, through DataBaseManager.
 * saveFilter writes a row as an upsert keyed on id, and getFilter reads back only the row with id
 * 1. getContentValuesFromFilter and parseFilterFromCursor must use the same column names; dates
 * are stored as epoch millis and booleans as 1 or 0.
 */
package de.zenvevan.services.database.managers;

import android.content.ContentValues;
import android.database.Cursor;

import de.zenvevan.data.Filter;
import de.zenvevan.services.database.DataBaseManager;

import java.util.Date;

public class DBFilters extends DBBaseManager{

    public void saveFilter(Filter filter){
        ContentValues values = getContentValuesFromFilter(filter);
        // Update comes first; if it changed fewer than one row, the same values are inserted, e.g.
        // the first save of id 1 updates zero rows and then inserts.
        if(DataBaseManager.instance().update(Filter.class.getSimpleName(),values,"id="+filter.getId())<1){
            DataBaseManager.instance().insert(Filter.class.getSimpleName(),values);
        }
    }

    public Filter getFilter(){
        Filter filter = null;
        // Only id 1 is fetched, so a filter saved under another id is stored but never returned
        // here; null is returned when that row is missing.
        Cursor cursor = DataBaseManager.instance().select(" SELECT * FROM " + Filter.class.getSimpleName() + " WHERE id="+quoteNumber(1));
        if(hasData(cursor)){
            while (cursor.moveToNext()){
                filter = parseFilterFromCursor(cursor);
            }
            cursor.close();
        }
        return filter;
    }

    public void deleteAllFilters(){
        DataBaseManager.instance().delete(Filter.class.getSimpleName(),null);
    }

    public ContentValues getContentValuesFromFilter(Filter filter){
        ContentValues filterValues = new ContentValues();
        filterValues.put("id",filter.getId());
        // Dates are stored as millisecond timestamps from getTime and rebuilt with new Date(long)
        // when parsed.
        filterValues.put("start",filter.getStartDate().getTime());
        filterValues.put("end",filter.getEndDate().getTime());
        filterValues.put("days",filter.getDays());
        filterValues.put("distance",filter.getDistance());
        // Booleans become 1 or 0, and parseFilterFromCursor treats only exactly 1 as true.
        filterValues.put("filter_days",filter.shouldFilterByDays()?1:0);
        filterValues.put("filter_distance", filter.shouldFilterByDistance() ? 1 : 0);
        filterValues.put("filter_hours", filter.isShouldFilterByHours() ? 1 : 0);
        return filterValues;
    }

    public Filter parseFilterFromCursor(Cursor cursor){
        Filter filter = new Filter();

        int id = cursor.getInt(cursor.getColumnIndex("id"));
        filter.setId(id);

        Date startDate = new Date(cursor.getLong(cursor.getColumnIndex("start")));
        filter.setStartDate(startDate);

        Date endDate = new Date(cursor.getLong(cursor.getColumnIndex("end")));
        filter.setEndDate(endDate);

        int days = cursor.getInt(cursor.getColumnIndex("days"));
        filter.setDay(days);

        double distance = cursor.getDouble(cursor.getColumnIndex("distance"));
        filter.setDistance(distance);

        int shouldFilterHours = cursor.getInt(cursor.getColumnIndex("filter_hours"));
        filter.setShouldFilterByHours(shouldFilterHours == 1);

        int shouldFilterDays = cursor.getInt(cursor.getColumnIndex("filter_days"));
        filter.setShouldFilterByDays(shouldFilterDays == 1);

        int shouldFilterDistance = cursor.getInt(cursor.getColumnIndex("filter_distance"));
        filter.setShouldFilterByDistance(shouldFilterDistance == 1);

        return filter;
    }



}
