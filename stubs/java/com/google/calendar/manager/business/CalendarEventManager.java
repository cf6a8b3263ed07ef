// Stand-in for the calendar manager library's CalendarEventManager (not served by any registry):
// holds the application context that the library's sync works with.
package com.google.calendar.manager.business;

import android.content.Context;

public class CalendarEventManager {

    private static CalendarEventManager sInstance;

    private Context mContext;

    private CalendarEventManager() {
    }

    public static synchronized CalendarEventManager instance() {
        if (sInstance == null) {
            sInstance = new CalendarEventManager();
        }
        return sInstance;
    }

    public void setContext(Context context) {
        mContext = context;
    }

    public Context getContext() {
        return mContext;
    }
}
