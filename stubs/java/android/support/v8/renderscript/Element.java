// Stand-in for support renderscript-v8's Element: the pixel format of an allocation (four 8-bit channels only).
package android.support.v8.renderscript;

public class Element {

    private Element() {
    }

    public static Element U8_4(RenderScript rs) {
        return new Element();
    }
}
