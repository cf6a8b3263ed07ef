// Stand-in for the calendar manager library's CalendarSyncService (not served by any registry):
// the app keeps no events in the user's calendar, so a sync has nothing to copy; when it is done it
// sends the sync-complete broadcast through the context set on CalendarEventManager, which is
// where the app's receivers are registered.
package com.google.calendar.manager.access.service;

import android.content.Intent;

import com.google.calendar.manager.business.CalendarEventManager;

public class CalendarSyncService {

    private static final String ACTION_SYNC_COMPLETE = "com.google.calendar.manager.utils.events.sync.complete";

    public void syncCalendarEvents() {
        CalendarEventManager.instance().getContext().sendBroadcast(new Intent(ACTION_SYNC_COMPLETE));
    }
}
