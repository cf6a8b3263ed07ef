// Stand-in for Crashlytics (not served by any registry): a crash reporting service kit; reports
// nothing.
package com.crashlytics.android;

public class Crashlytics {
}
