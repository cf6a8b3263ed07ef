package de.zenvevan.utils;

import timber.log.Timber;

/**
 * Logs exceptions that the app catches and carries on from.
 */
public class ExceptionHandler {

    public static void logCaughtException(Exception exception) {
        Timber.e(exception, "Caught exception");
    }
}
