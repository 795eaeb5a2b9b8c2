/*
 * Drives the app from sign-in to the debug drawer. The test signs in with the home account, opens
 * settings and long-presses the App Version row, which turns the debug settings on. It then reruns
 * the application's onCreate as a restart and launches a screen. On that screen it checks that the
 * drawer opens and that the settings fragment shows the expected values. The StandIns and the
 * LocalController stay up for the whole flow and are always shut down in the finally block.
 */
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
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.galdetix.android.ui.list.view.C4ListView;
import com.galdetix.intercom.AppHost;
import com.galdetix.intercom.R;
import com.galdetix.intercom.StartDriver;
import com.galdetix.intercom.app.IntercomApplication;
import com.galdetix.standin.LocalController;
import com.galdetix.standin.StandIns;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp") // the whole settings list, down to the app's version
public class DebugDrawerTest {

    @Test
    public void opensWithItsSettingsOnceDebugSettingsAreEnabled() throws Exception {
        StandIns standIns = StandIns.start();
        LocalController lan = LocalController.start(standIns);
        try {
            // Signs in with the credentials stored on the home account; the callback for each
            // screen does nothing.
            Activity home = StartDriver.start(standIns.home.account().get("userName").getAsString(),
                    standIns.home.account().get("password").getAsString(), screen -> { });
            home.findViewById(R.id.button_settings).performClick();
            // The settings list and its rows appear asynchronously, so each one is polled for
            // before it is used.
            AppHost.waitFor(() -> home.findViewById(R.id.settings_list) != null);
            AppHost.waitFor(() -> appVersionRow(home) != null);
            appVersionRow(home).performLongClick();
            IntercomApplication application = IntercomApplication.from(home);
            // The long press is what enables the debug settings; if it did not, the drawer checks
            // below would have nothing to find.
            assertTrue(application.getApplicationComponent().isDebugSettingsEnabled().get());

            // the restart the long press asks for: the app decorates its screens with the debug drawer
            application.onCreate();
            Activity activity = AppHost.launch();
            DrawerLayout drawer = (DrawerLayout) activity.findViewById(R.id.drawer);
            // Passing false opens the drawer without animation, so isDrawerOpen is already true on
            // the next line.
            drawer.openDrawer(Gravity.END, false);
            assertTrue(drawer.isDrawerOpen(Gravity.END));
            assertTrue(activity.findViewById(R.id.content) instanceof CoordinatorLayout);
            DebugSettingsFragment fragment = (DebugSettingsFragment) activity.getFragmentManager().findFragmentById(R.id.debug_settings);
            assertTrue(((SwitchPreference) fragment.findPreference("debug_settings_enabled")).isChecked());
            assertFalse(((SwitchPreference) fragment.findPreference("debug_logs_show")).isChecked());
            // The environment preference should match the PRODUCTION environment the app runs
            // against.
            assertEquals("PRODUCTION", ((ListPreference) fragment.findPreference("debug_environment")).getValue());
            assertEquals(Build.MODEL, fragment.findPreference("device_model").getSummary());
            assertEquals("Not set", fragment.findPreference("build_date").getSummary());
        } finally {
            // The services are stopped in the reverse order of their start: the app first, then
            // the LocalController, then the StandIns it was started with.
            AppHost.shutDown();
            lan.stop();
            standIns.stop();
        }
    }

    /** The settings page's App Version row, once it shows. */
    private static View appVersionRow(Activity home) {
        // Only rows the RecyclerView has laid out are its children, so the row is found only if it
        // lies within the tall screen the class's qualifier asks for.
        RecyclerView list = ((C4ListView) home.findViewById(R.id.settings_list)).getRecyclerView();
        for (int i = 0; i < list.getChildCount(); i++) {
            // Rows without a title view give null here and are skipped instead of failing the
            // cast.
            TextView title = (TextView) list.getChildAt(i).findViewById(R.id.title_text);
            if (title != null && title.getText().toString().equals(home.getString(R.string.settings_app_version))) {
                return list.getChildAt(i);
            }
        }
        // Null tells the waitFor above to keep polling until the row is bound.
        return null;
    }
}
