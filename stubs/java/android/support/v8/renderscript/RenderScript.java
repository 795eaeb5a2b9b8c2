// Stand-in for support renderscript-v8's RenderScript: the context the blur's allocations and scripts belong to.
package android.support.v8.renderscript;

import android.content.Context;

public class RenderScript {

    private RenderScript() {
    }

    public static RenderScript create(Context context) {
        return new RenderScript();
    }

    public void destroy() {
    }
}
