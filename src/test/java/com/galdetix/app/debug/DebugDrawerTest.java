package com.galdetix.app.debug;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Build;
import android.preference.ListPreference;
import android.preference.PreferenceManager;
import android.preference.SwitchPreference;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;

import com.galdetix.api.Environment;
import com.galdetix.api.R;
import com.galdetix.app.decorator.activity.DecoratedTestActivity;
import com.galdetix.app.preference.BooleanPreference;
import com.galdetix.app.util.ApplicationState;
import com.galdetix.log.C4Logger;
import com.f2prateek.rx.preferences2.Preference;
import com.f2prateek.rx.preferences2.RxSharedPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DebugDrawerTest {

    @Test
    public void opensWithItsSettingsOnceDebugSettingsAreEnabled() {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
        BooleanPreference isDebugSettingsEnabled = new BooleanPreference(preferences, "debug_settings_enabled");
        Preference<Boolean> showDebugLogs = RxSharedPreferences.create(preferences).getBoolean("debug_logs_show", false);

        Activity first = Robolectric.setupActivity(Activity.class);
        View title = new View(first);
        first.setContentView(title);
        title.setOnLongClickListener(new EnableDebugSettingsOnLongClickListener(isDebugSettingsEnabled));
        title.performLongClick();
        assertTrue(isDebugSettingsEnabled.get());

        // the restarted app decorates its screens with the debug drawer, as debug settings are enabled
        List<DebugSettings> settings = Arrays.asList(
                new DebugSettingsEnabled(isDebugSettingsEnabled, new ApplicationState()),
                new NetworkDebugSettings<>(Environment.class,
                        new EnvironmentPreference(preferences, "debug_environment", "BETA", null), environment -> { }),
                new DebugLogSettings(showDebugLogs, C4Logger.get()),
                new BuildDebugSettings(),
                new DeviceDebugSettings());
        ActivityController<DecoratedTestActivity> controller = Robolectric.buildActivity(DecoratedTestActivity.class);
        DecoratedTestActivity activity = controller.get();
        activity.decorators.add(new DebugDrawerActivityDecorator<>(settings, true, showDebugLogs));
        controller.setup();

        DrawerLayout drawer = (DrawerLayout) activity.findViewById(R.id.drawer);
        assertTrue(drawer.isDrawerOpen(Gravity.END));
        assertTrue(activity.findViewById(R.id.content) instanceof CoordinatorLayout);
        DebugSettingsFragment fragment = (DebugSettingsFragment) activity.getFragmentManager().findFragmentById(R.id.debug_settings);
        assertTrue(((SwitchPreference) fragment.findPreference("debug_settings_enabled")).isChecked());
        assertFalse(((SwitchPreference) fragment.findPreference("debug_logs_show")).isChecked());
        assertEquals("BETA", ((ListPreference) fragment.findPreference("debug_environment")).getValue());
        assertEquals(Build.MODEL, fragment.findPreference("device_model").getSummary());
        assertEquals("Not set", fragment.findPreference("build_date").getSummary());
    }
}
