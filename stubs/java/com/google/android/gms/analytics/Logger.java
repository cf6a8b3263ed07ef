// Stand-in for Google Play services' analytics Logger (not served by any registry): the log
// level setting of the analytics service.
package com.google.android.gms.analytics;

public interface Logger {

    void setLogLevel(int level);

    final class LogLevel {
        public static final int VERBOSE = 0;

        private LogLevel() {
        }
    }
}
