/*
 * Device section of the debug drawer: it fills fixed preference keys with manufacturer, model,
 * screen size, density, OS release, API level and an optional device UUID. Every key must exist in
 * the section's XML, because each lookup result is used without a null check.
 */
package com.galdetix.app.debug;

import android.app.Activity;
import android.os.Build;
import android.preference.Preference;
import android.preference.PreferenceScreen;
import android.util.DisplayMetrics;

import com.galdetix.api.R;

public final class DeviceDebugSettings extends AbstractDebugSettings {

    /**
     * Maps the exact density bucket constants to their names. Any other value, such as 420, gives
     * "unknown", and the summary then reads "420dpi (unknown)"; 480 gives "480dpi (xxhdpi)".
     */
    private static String getDensityString(DisplayMetrics displayMetrics) {
        switch(displayMetrics.densityDpi) {
            case DisplayMetrics.DENSITY_LOW:
                return "ldpi";
            case DisplayMetrics.DENSITY_MEDIUM:
                return "mdpi";
            case DisplayMetrics.DENSITY_TV:
                return "tvdpi";
            case DisplayMetrics.DENSITY_HIGH:
                return "hdpi";
            case DisplayMetrics.DENSITY_XHIGH:
                return "xhdpi";
            case DisplayMetrics.DENSITY_XXHIGH:
                return "xxhdpi";
            case DisplayMetrics.DENSITY_XXXHIGH:
                return "xxxhdpi";
        }
        return "unknown";
    }

    /**
     * Null when built with the no-argument constructor; the summary then shows "NA".
     */
    private final String deviceUuid;

    public DeviceDebugSettings() {
        this(null);
    }

    public DeviceDebugSettings(String deviceUuid) {
        this.deviceUuid = deviceUuid;
    }

    @Override
    public int getResource() {
        return R.xml.debug_settings_device;
    }

    @Override
    public void configure(DebugDrawer drawer, Activity activity, PreferenceScreen preferenceScreen) {
        super.configure(drawer, activity, preferenceScreen);

        // Taken from the activity's resources, so the values reflect the current configuration,
        // including orientation.
        DisplayMetrics displayMetrics = activity.getResources().getDisplayMetrics();
        String densityString = getDensityString(displayMetrics);

        Preference manufacturer = preferenceScreen.findPreference("device_make");
        Preference model = preferenceScreen.findPreference("device_model");
        Preference resolution = preferenceScreen.findPreference("device_resolution");
        Preference density = preferenceScreen.findPreference("device_density");
        Preference release = preferenceScreen.findPreference("device_release");
        Preference apiLevel = preferenceScreen.findPreference("device_api");
        Preference uuid = preferenceScreen.findPreference("device_uuid");

        manufacturer.setSummary(Build.MANUFACTURER);

        model.setSummary(Build.MODEL);

        // Height comes first, so a 1080-wide by 1920-tall portrait screen shows "1920x1080".
        resolution.setSummary(displayMetrics.heightPixels + "x" + displayMetrics.widthPixels);

        density.setSummary(displayMetrics.densityDpi + "dpi (" + densityString + ")");

        release.setSummary(Build.VERSION.RELEASE);

        // SDK_INT is the numeric API level, while RELEASE above is the user-visible version
        // string.
        apiLevel.setSummary(String.valueOf(Build.VERSION.SDK_INT));

        uuid.setSummary(deviceUuid == null ? "NA" : deviceUuid);
    }
}
