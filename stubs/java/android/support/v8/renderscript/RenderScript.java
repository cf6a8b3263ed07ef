// Stand-in for the RenderScript support library's RenderScript (not served by any registry): the
// context that scripts and allocations are made with; the work runs in plain Java, so it holds
// nothing.
package android.support.v8.renderscript;

import android.content.Context;

public class RenderScript {

    private RenderScript() {
    }

    public static RenderScript create(Context context) {
        return new RenderScript();
    }
}
