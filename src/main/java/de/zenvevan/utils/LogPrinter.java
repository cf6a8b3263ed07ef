package de.zenvevan.utils;

import android.util.Log;

/**
 * Debug log output, printed only while mDebugMode is on (set at application start).
 */
public class LogPrinter {

    public static boolean mDebugMode;

    public static void print(String tag, String message) {
        if (mDebugMode) {
            Log.d(tag, message);
        }
    }
}
