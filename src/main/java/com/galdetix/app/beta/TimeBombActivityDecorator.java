package com.galdetix.app.beta;

import android.app.Activity;
import android.support.v7.app.AlertDialog;

import com.galdetix.api.R;
import com.galdetix.app.decorator.activity.BaseActivityDecorator;
import com.galdetix.app.util.BuildConfigUtil;
import com.galdetix.log.Log;
import com.galdetix.util.StringUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * This Activity decorator will put a timebomb on the app. It will read a BuildConfig field for the date the app was built and one
 * holding a number of days the app is valid. If a build is configured for it, it can be valid for this many days, at which point
 * it will be considered out of date and a dialog will be displayed, and the app will be killed.
 * 
 * This is mainly for beta apps, where we expect them to be valid only for a date range.
 *
 * @param <A> the decorated activity type
 */
public class TimeBombActivityDecorator<A extends Activity> extends BaseActivityDecorator<A> {
    /**
     * Blocks the app once the build is older than its allowed span. Checked on every resume, so an
     * app left open expires on its next return.
     */
    private static final String TAG = "TimeBombActivityDecorator";
    
    private static final String DATE_IN_FORMAT = "yyyy-MM-dd'T'HH:mm'Z'";
    private static final String TIME_BOMB = "TIME_BOMB"; //how many days does the app work for, -1 would indicate it does not stop working
    private static final String BUILD_DATE = "BUILD_TIME";

    private final String packageName;
    private AlertDialog dialog;

    public TimeBombActivityDecorator(String packageName) {
        this.packageName = packageName;
    }

    @Override
    public void onResume() {
        // A missing TIME_BOMB field reads as -1, which disables the check.
        if (isAppExpired(BuildConfigUtil.getStringValue(packageName, BUILD_DATE), BuildConfigUtil.getIntValue(packageName, TIME_BOMB, -1))) {
            showTimeBombDialog();
        }
    }

    /**
     * Expired only when now is strictly after build time plus buildSpan days. Example: built at
     * 10:00Z with span 30, it expires just after 10:00 thirty days later.
     */
    private boolean isAppExpired(String aBuildDate, int buildSpan) {
        Log.debug(TAG, "isAppExpired(" + aBuildDate + ", " + buildSpan + ")");
        // Both fields are required; either one missing means the app never expires.
        if (StringUtil.isEmpty(aBuildDate) || buildSpan == -1) {
            Log.debug(TAG, "build is not configured to trigger a timebomb");
            return false; //we make the assumption that stuff is only blocking if the build date and build span exist
        }
        
        Log.debug(TAG, "Attempting to parse time bomb timestamp " + aBuildDate);
        SimpleDateFormat df = new SimpleDateFormat(DATE_IN_FORMAT, Locale.US);
        // BUILD_TIME carries a literal 'Z' rather than a parsed zone, so UTC must be set here or
        // the device zone would shift it.
        df.setTimeZone(TimeZone.getTimeZone("UTC")); 
        try {
            Date buildDay = df.parse(aBuildDate);
            Calendar buildCalendar = Calendar.getInstance();
            buildCalendar.setTimeInMillis(buildDay.getTime());
            // Adds calendar days in the device's default zone, not a fixed count of milliseconds.
            buildCalendar.add(Calendar.DAY_OF_MONTH, buildSpan);
            Log.debug(TAG, "calendar is " + buildCalendar);
            Calendar todayCalendar = Calendar.getInstance();
            return (todayCalendar.compareTo(buildCalendar) == 1);
        } catch (ParseException e) {
        }
        // An unparsable build date is treated as not expired.
        return false;
    }

    private void showTimeBombDialog() {
        // Dismiss any earlier dialog so repeated resumes do not stack dialogs.
        if (dialog != null) {
            dialog.dismiss();
        }

        // Not cancelable, so the only way out is OK, which kills the process.
        dialog = new AlertDialog.Builder(decorated())
                                .setCancelable(false)
                                .setTitle(R.string.beta_app_expired_title)
                                .setMessage(R.string.beta_app_expired_message)
                                .setPositiveButton(R.string.ok, (a, b) -> {
                                    // pretty aggressive but ensures time bomb functions effectively
                                    android.os.Process.killProcess(android.os.Process.myPid());
                                })
                                .show();
    }
}
