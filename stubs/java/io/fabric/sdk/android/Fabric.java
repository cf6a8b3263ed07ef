// Stand-in for Fabric (not served by any registry): starts crash reporting kits; here nothing is
// started or sent.
package io.fabric.sdk.android;

import android.content.Context;

public final class Fabric {

    private Fabric() {
    }

    public static void with(Context context, Object... kits) {
    }
}
