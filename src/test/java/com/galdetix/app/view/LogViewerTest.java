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

@RunWith(RobolectricTestRunner.class)
public class LogViewerTest {

    @Test
    public void debugDrawerShowsTheLogEntriesUntilClearedOrDisabled() {
        Log.setLevel(Level.WARN); // the level is the process's: an app start before may have set another
        ApplicationComponent component = IntercomApplication.from(RuntimeEnvironment.getApplication()).getApplicationComponent();
        component.isDebugSettingsEnabled().set(true);
        Preference<Boolean> showDebugLogs = component.showDebugLogs();
        DecoratedTestActivity activity = Robolectric.setupActivity(DecoratedTestActivity.class);
        C4Logger.get().clear();

        LogViewer viewer = (LogViewer) ((ViewGroup) activity.findViewById(R.id.content)).getChildAt(1);
        assertEquals(BottomSheetBehavior.STATE_HIDDEN, BottomSheetBehavior.from(viewer).getState());
        showDebugLogs.set(true);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(BottomSheetBehavior.STATE_COLLAPSED, BottomSheetBehavior.from(viewer).getState());

        Log.warn("Door", "station offline");
        shadowOf(Looper.getMainLooper()).idle();
        viewer.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        viewer.layout(0, 0, 480, 800);

        RecyclerView list = (RecyclerView) viewer.findViewById(R.id.recycler_view);
        assertEquals(1, list.getChildCount());
        View row = list.getChildAt(0);
        assertEquals("W", ((TextView) row.findViewById(R.id.debug_log_level)).getText().toString());
        assertEquals("Door", ((TextView) row.findViewById(R.id.debug_log_tag)).getText().toString());
        assertEquals("station offline", ((TextView) row.findViewById(R.id.debug_log_message)).getText().toString());

        viewer.findViewById(R.id.clear).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, list.getAdapter().getItemCount());

        Log.setLevel(Level.NONE);
        try {
            assertEquals(View.GONE, list.getVisibility());
            assertEquals(View.VISIBLE, viewer.findViewById(R.id.logging_disable).getVisibility());
        } finally {
            Log.setLevel(Level.WARN);
        }
    }
}
