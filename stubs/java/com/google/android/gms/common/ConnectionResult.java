// Stand-in for Google Play services' ConnectionResult (not served by any registry): the result
// of a Play services check or connection; the app reads only SUCCESS.
package com.google.android.gms.common;

public class ConnectionResult {
    public static final int SUCCESS = 0;
}
