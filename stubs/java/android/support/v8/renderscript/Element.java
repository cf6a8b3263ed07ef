// Stand-in for the RenderScript support library's Element (not served by any registry): the
// element type of an allocation; only four 8-bit channels (one ARGB pixel) are used.
package android.support.v8.renderscript;

public class Element {

    private Element() {
    }

    public static Element U8_4(RenderScript rs) {
        return new Element();
    }
}
