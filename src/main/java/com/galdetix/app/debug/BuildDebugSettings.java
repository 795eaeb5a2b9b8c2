/*
 * Fills the build section of the debug drawer with the git SHA and build time, both read from
 * BuildConfig fields found by package name.
 */
package com.galdetix.app.debug;

import android.app.Activity;
import android.preference.Preference;
import android.preference.PreferenceScreen;

import com.galdetix.api.R;
import com.galdetix.app.util.BuildConfigUtil;
import com.galdetix.log.Log;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class BuildDebugSettings extends AbstractDebugSettings {

    private static final String DATE_IN_FORMAT = "yyyy-MM-dd'T'HH:mm'Z'";
    /**
     * A 12-hour clock with an AM/PM marker, written in the device's default time zone because no
     * zone is set on the display formatter.
     */
    private static final String DATE_DISPLAY_FORMAT = "yyyy-MM-dd hh:mm a";

    @Override
    public int getResource() {
        return R.xml.debug_settings_build;
    }

    @Override
    public void configure(DebugDrawer drawer, Activity activity, PreferenceScreen preferenceScreen) {
        super.configure(drawer, activity, preferenceScreen);

        Preference name = preferenceScreen.findPreference("build_name");
        Preference code = preferenceScreen.findPreference("build_code");
        Preference sha = preferenceScreen.findPreference("build_sha");
        Preference date = preferenceScreen.findPreference("build_date");

        String packageName = activity.getApplicationContext().getPackageName();
        String strSHA = BuildConfigUtil.getStringValue(packageName, "GIT_SHA");
        // A missing field shows "Not set" rather than an empty summary.
        sha.setSummary(strSHA == null ? "Not set" : strSHA);

        try {
            String strDate = BuildConfigUtil.getStringValue(packageName, "BUILD_TIME");
            SimpleDateFormat sdf = new SimpleDateFormat(DATE_IN_FORMAT, Locale.US);
            // The stored time is read as UTC, so a build stamped 14:30 UTC shows as 02:30 PM on a
            // device set to UTC and shifts with other zones.
            sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
            Date dDate = sdf.parse(strDate);

            SimpleDateFormat fullDateFormat = new SimpleDateFormat(DATE_DISPLAY_FORMAT, Locale.US);
            date.setSummary(fullDateFormat.format(dDate));
        }
        catch (ParseException | NullPointerException e) {
            Log.warn("DebugSettings", "Unable to decode BuildConfig field BUILD_TIME");
            date.setSummary("Not set");
        }
    }
}
