/*
 * Checks the log viewer in the debug drawer's bottom sheet. Entries logged with Log should appear
 * as rows, clearing should empty the list, and a level of NONE should hide the list behind a
 * disabled notice. A second test logs from a worker thread while the main thread keeps laying out
 * the list. Since a test has no window, each test idles the main looper so posted updates run, and
 * lays the viewer out by hand before reading rows.
 */
package com.galdetix.app.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.design.widget.BottomSheetBehavior;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galdetix.api.R;
import com.galdetix.app.decorator.activity.DecoratedTestActivity;
import com.galdetix.intercom.app.ApplicationComponent;
import com.galdetix.intercom.app.IntercomApplication;
import com.galdetix.log.C4Logger;
import com.galdetix.log.Level;
import com.galdetix.log.Log;
import com.f2prateek.rx.preferences2.Preference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.concurrent.locks.LockSupport;

@RunWith(RobolectricTestRunner.class)
public class LogViewerTest {

    @Test
    public void debugDrawerShowsTheLogEntriesUntilClearedOrDisabled() {
        LogViewer viewer = showDebugLogs();

        Log.warn("Door", "station offline");
        // The entry reaches the adapter through the main looper, so it must be idled before the
        // rows are read.
        shadowOf(Looper.getMainLooper()).idle();
        // Without a manual layout the RecyclerView creates no row views, and getChildCount would
        // be 0.
        layOut(viewer);

        RecyclerView list = (RecyclerView) viewer.findViewById(R.id.recycler_view);
        assertEquals(1, list.getChildCount());
        View row = list.getChildAt(0);
        // The level is shown as a single letter: W for warn.
        assertEquals("W", ((TextView) row.findViewById(R.id.debug_log_level)).getText().toString());
        assertEquals("Door", ((TextView) row.findViewById(R.id.debug_log_tag)).getText().toString());
        assertEquals("station offline", ((TextView) row.findViewById(R.id.debug_log_message)).getText().toString());

        viewer.findViewById(R.id.clear).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Clearing empties the adapter itself, not just the visible rows.
        assertEquals(0, list.getAdapter().getItemCount());

        // With logging off the list is hidden and the disabled notice is shown. The level is
        // restored in finally because it is process-wide and the next test expects WARN.
        Log.setLevel(Level.NONE);
        try {
            assertEquals(View.GONE, list.getVisibility());
            assertEquals(View.VISIBLE, viewer.findViewById(R.id.logging_disable).getVisibility());
        } finally {
            Log.setLevel(Level.WARN);
        }
    }

    @Test
    public void entriesLoggedFromAnotherThreadWhileTheListLaysOutShowNewestFirst() throws Exception {
        LogViewer viewer = showDebugLogs();
        RecyclerView list = (RecyclerView) viewer.findViewById(R.id.recycler_view);
        // Twenty entries are logged about 1 ms apart, so they arrive while the loop below is
        // laying out the list.
        Thread service = new Thread(() -> {
            for (int i = 0; i < 20; i++) {
                Log.warn("Door", "entry %d", i);
                LockSupport.parkNanos(1000000);
            }
        });
        service.start();
        // Every pass forces a new layout and runs posted updates, so adapter changes and layouts
        // interleave for as long as the thread logs.
        while (service.isAlive()) {
            list.requestLayout();
            layOut(viewer);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The thread has finished, so a final idle and layout show every entry.
        service.join();
        shadowOf(Looper.getMainLooper()).idle();
        layOut(viewer);

        // The adapter holds exactly as many items as the logger's buffer, so no entry was lost or
        // shown twice.
        assertEquals(C4Logger.get().bufferedLogs().size(), list.getAdapter().getItemCount());
        // The top row shows the message of the buffer's first entry.
        assertEquals(C4Logger.get().bufferedLogs().get(0).message,
                ((TextView) list.getChildAt(0).findViewById(R.id.debug_log_message)).getText().toString());
    }

    /** Turns the debug settings and the drawer's log viewer on for a screen of the app, with no entries yet. */
    private static LogViewer showDebugLogs() {
        Log.setLevel(Level.WARN); // the level is the process's: an app start before may have set another
        ApplicationComponent component = IntercomApplication.from(RuntimeEnvironment.getApplication()).getApplicationComponent();
        // Debug settings are turned on before the activity is built, so the screen is decorated
        // with the drawer and its viewer.
        component.isDebugSettingsEnabled().set(true);
        Preference<Boolean> showDebugLogs = component.showDebugLogs();
        DecoratedTestActivity activity = Robolectric.setupActivity(DecoratedTestActivity.class);
        // Clearing after setup drops anything logged while the screen started, so each test begins
        // with an empty list.
        C4Logger.get().clear();

        // The viewer is the second child of the content view.
        LogViewer viewer = (LogViewer) ((ViewGroup) activity.findViewById(R.id.content)).getChildAt(1);
        // The sheet stays hidden until the show-debug-logs preference is set.
        assertEquals(BottomSheetBehavior.STATE_HIDDEN, BottomSheetBehavior.from(viewer).getState());
        showDebugLogs.set(true);
        // One second of idle time lets the preference change reach the viewer and move the sheet
        // to collapsed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(BottomSheetBehavior.STATE_COLLAPSED, BottomSheetBehavior.from(viewer).getState());
        return viewer;
    }

    private static void layOut(View viewer) {
        // A fixed 480 by 800 measure and layout stands in for the window the test does not have.
        viewer.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        viewer.layout(0, 0, 480, 800);
    }
}
