/*
 * Restarts the whole process through ProcessPhoenix and relaunches the activity that is showing,
 * using a copy of that activity's launch Intent, about one second after the request.
 */
package com.galdetix.app.util;

import android.app.Activity;
import android.content.Intent;

import com.jakewharton.processphoenix.ProcessPhoenix;

public final class ApplicationUtils {

    private ApplicationUtils() {

    }

    public static void restartApplicationToCurrentActivity(ApplicationState state) {
        Activity activity = state.getForegroundActivity();
        // Without a foreground activity there is nothing to relaunch, so the request is dropped
        // silently.
        if (activity == null) {
            return;
        }

        restartApplicationToCurrentActivity(activity);
    }

    public static void restartApplicationToCurrentActivity(Activity activity) {
        Intent intent = activity.getIntent();
        final Intent launchIntent = new Intent(intent);

        // Posting on the decor view runs the restart on the main thread after a 1000 ms delay,
        // once current UI work has finished.
        activity.getWindow().getDecorView().postDelayed(() -> ProcessPhoenix.triggerRebirth(activity, launchIntent),
                1000);
    }
}
