/*
 * Drives a slider in a window through step settings, values and keys, and advances the main
 * looper's virtual clock after each change so delayed work settles. It checks both the value read
 * back and the values reported to a change listener.
 */
package com.galdetix.android.ui.slider;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class C4SliderViewTest {

    @Test
    public void valuesSettleOnTheSteps() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        C4SliderView slider = new C4SliderView(activity);
        activity.setContentView(slider, new ViewGroup.LayoutParams(400, ViewGroup.LayoutParams.WRAP_CONTENT));
        List<Integer> settled = new ArrayList<>();
        // Only onValueChanged records anything, so settled collects final values and ignores the
        // intermediate onValueChanging calls.
        slider.addValueChangeListener(new C4SliderView.ValueChangeListener() {
            @Override
            public void onValueChanged(int value, boolean fromUser) {
                settled.add(value);
            }

            @Override
            public void onValueChanging(int value, boolean fromUser) {
            }
        });
        // Attaching and idling report no value, since the expected list later begins with 60.
        settle();

        slider.setSteps(0, 100, 5);
        // 50 settles to 60 here and 40 settles to 36 below, so setValue moves an off-step value
        // rather than keeping it as given.
        slider.setValue(50);
        settle();
        assertEquals(60, slider.getValue());

        slider.setSteps(8);
        slider.setValue(40);
        settle();
        assertEquals(36, slider.getValue());

        slider.onKeyUp(KeyEvent.KEYCODE_5, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_5));
        settle();
        assertEquals(48, slider.getValue());
        assertEquals(Arrays.asList(60, 36, 48), settled);

        // Holding the right key for 1.2 s of looper time and then releasing moves 48 to 60, yet
        // settled gains just one entry, so a held key is reported once, when it ends.
        slider.onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1200));
        slider.onKeyUp(KeyEvent.KEYCODE_DPAD_RIGHT, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_RIGHT));
        settle();
        assertEquals(60, slider.getValue());
        assertEquals(Arrays.asList(60, 36, 48, 60), settled);
    }

    /**
     * Two seconds of virtual time let runnables the slider posts with a delay run before an
     * assertion.
     */
    private static void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }
}
