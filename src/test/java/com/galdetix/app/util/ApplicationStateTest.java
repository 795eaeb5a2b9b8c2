/*
 * Checks that ApplicationState tracks the foreground activity and tells its listeners when the app
 * as a whole enters the foreground or the background. The state is registered for the
 * application's activity lifecycle callbacks. Two activities are then run through a hand-off like
 * a real screen change, and the test checks that only one foreground event and one background
 * event come out.
 */
package com.galdetix.app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ApplicationStateTest {

    @Test
    public void followsTheActivitiesIntoForegroundAndBackground() {
        ApplicationState state = new ApplicationState();
        // Registering on the application lets the state see every activity's lifecycle without any
        // activity knowing about it.
        RuntimeEnvironment.getApplication().registerActivityLifecycleCallbacks(state);
        List<String> calls = new ArrayList<>();
        state.addListener(new ApplicationState.Listener() {
            @Override
            public void onBecameForeground() {
                calls.add("foreground");
            }

            @Override
            public void onBecameBackground() {
                calls.add("background");
            }
        });
        // Before any activity has started, the app counts as being in the background.
        assertTrue(state.isBackground());

        ActivityController<Activity> first = Robolectric.buildActivity(Activity.class).setup();
        assertSame(first.get(), state.getForegroundActivity());
        // The first activity pauses, the second resumes, and only then does the first stop. In
        // that order no background event is sent between the two screens.
        first.pause();
        ActivityController<Activity> second = Robolectric.buildActivity(Activity.class).setup();
        first.stop();
        assertSame(second.get(), state.getForegroundActivity());
        assertTrue(state.isForeground());

        second.pause().stop();
        // Once the last activity has stopped, there is no foreground activity.
        assertNull(state.getForegroundActivity());
        assertTrue(state.isBackground());
        // Exactly one foreground event and one background event for the whole run, in that order.
        assertEquals(java.util.Arrays.asList("foreground", "background"), calls);
    }
}
