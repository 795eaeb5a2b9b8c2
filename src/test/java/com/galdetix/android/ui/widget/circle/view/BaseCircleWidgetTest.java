/*
 * Builds a minimal circle widget subclass whose ring has two named states, lays it out at 300x300
 * and draws it into a bitmap, then checks which state objects gained a gradient. The RingState
 * fields are created per test instance, so a gradient found on them comes only from that test's
 * drawing.
 */
package com.galdetix.android.ui.widget.circle.view;

import static android.view.View.MeasureSpec.EXACTLY;
import static android.view.View.MeasureSpec.makeMeasureSpec;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;

import com.galdetix.android.ui.widget.circle.component.CircleSpec;
import com.galdetix.android.ui.widget.circle.component.RingSpec;
import com.galdetix.android.ui.widget.circle.component.RingState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BaseCircleWidgetTest {

    /**
     * The inner Dial class reads these fields in createRingSpec, which is why it is not static.
     */
    private final RingState idle = new RingState("idle", new int[] {Color.GRAY, Color.GRAY}, 0);
    private final RingState ringing = new RingState("ringing", new int[] {Color.WHITE, Color.RED, Color.WHITE, Color.RED}, 1);

    /** A dial with a centre circle and a full ring of two states, as the call screen builds it. */
    private class Dial extends BaseCircleWidget {
        Dial(Context context) {
            super(context);
        }

        Dial(Context context, AttributeSet attrs) {
            super(context, attrs, 0);
        }

        @Override
        public CircleSpec createCircleSpec() {
            return CircleSpec.build().gradientPreset(0, getContext()).create();
        }

        @Override
        public RingSpec createRingSpec() {
            return RingSpec.build().shape(1).hasTrack(true).ringStates(new RingState[] {idle, ringing}).create();
        }
    }

    @Test
    public void ringDrawsTheStateItIsSetTo() {
        // A null attribute set takes the three-argument constructor path; the second test covers
        // the one-argument constructor.
        Dial dial = new Dial(RuntimeEnvironment.getApplication(), null);
        dial.measure(makeMeasureSpec(300, EXACTLY), makeMeasureSpec(300, EXACTLY));
        dial.layout(0, 0, 300, 300);
        dial.getCircle().setActive(true);
        dial.getRing().setActive(true);
        dial.getRing().setState("ringing");
        // Drawing relies on the measured size and on both parts being active, which the lines
        // above set.
        dial.draw(new Canvas(Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888)));

        assertNotNull(ringing.getGradient());
        // Only the drawn state is expected to get a gradient; idle was never drawn here, so it
        // stays null.
        assertNull(idle.getGradient());
        // A name that matches neither state is rejected.
        assertThrows(IllegalArgumentException.class, () -> dial.getRing().setState("busy"));
    }

    @Test
    public void dialBuiltInCodeDrawsItsCircleAndRing() {
        Dial dial = new Dial(RuntimeEnvironment.getApplication());
        dial.measure(makeMeasureSpec(300, EXACTLY), makeMeasureSpec(300, EXACTLY));
        dial.layout(0, 0, 300, 300);
        dial.getCircle().setActive(true);
        dial.getRing().setActive(true);
        dial.draw(new Canvas(Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888)));

        // With no state set, drawing is expected to use idle.
        assertNotNull(idle.getGradient());
    }
}
