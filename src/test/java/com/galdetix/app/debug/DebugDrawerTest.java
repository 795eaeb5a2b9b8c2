package com.galdetix.app.debug;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Build;
import android.preference.ListPreference;
import android.preference.SwitchPreference;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;

import com.galdetix.api.R;
import com.galdetix.app.decorator.activity.DecoratedTestActivity;
import com.galdetix.app.preference.BooleanPreference;
import com.galdetix.intercom.app.IntercomApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DebugDrawerTest {

    @Test
    public void opensWithItsSettingsOnceDebugSettingsAreEnabled() {
        BooleanPreference isDebugSettingsEnabled =
                IntercomApplication.from(RuntimeEnvironment.getApplication()).getApplicationComponent().isDebugSettingsEnabled();
        Activity first = Robolectric.setupActivity(Activity.class);
        View title = new View(first);
        first.setContentView(title);
        title.setOnLongClickListener(new EnableDebugSettingsOnLongClickListener(isDebugSettingsEnabled));
        title.performLongClick();
        assertTrue(isDebugSettingsEnabled.get());

        // the app decorates its next screens with the debug drawer, as debug settings are enabled
        DecoratedTestActivity activity = Robolectric.setupActivity(DecoratedTestActivity.class);
        DrawerLayout drawer = (DrawerLayout) activity.findViewById(R.id.drawer);
        drawer.openDrawer(Gravity.END, false);
        assertTrue(drawer.isDrawerOpen(Gravity.END));
        assertTrue(activity.findViewById(R.id.content) instanceof CoordinatorLayout);
        DebugSettingsFragment fragment = (DebugSettingsFragment) activity.getFragmentManager().findFragmentById(R.id.debug_settings);
        assertTrue(((SwitchPreference) fragment.findPreference("debug_settings_enabled")).isChecked());
        assertFalse(((SwitchPreference) fragment.findPreference("debug_logs_show")).isChecked());
        assertEquals("PRODUCTION", ((ListPreference) fragment.findPreference("debug_environment")).getValue());
        assertEquals(Build.MODEL, fragment.findPreference("device_model").getSummary());
        assertEquals("Not set", fragment.findPreference("build_date").getSummary());
    }
}
