/*
 * Tracks, as the application's activity lifecycle callbacks, the resumed activity and a count of
 * started activities. The count decides foreground and background: the first start and the last
 * stop notify the listeners. Listeners sit in a copy-on-write list, so they can be added or
 * removed while a notification is running.
 */
package com.galdetix.app.util;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Follows the app's activities (registered as the application's activity lifecycle callbacks): the one
 * in the foreground, and whether any is started.
 */
public class ApplicationState implements Application.ActivityLifecycleCallbacks {

    public interface Listener {
        void onBecameForeground();

        void onBecameBackground();
    }

    private final List<Listener> listeners = new CopyOnWriteArrayList<>();
    private Activity foregroundActivity;
    private int started;

    public Activity getForegroundActivity() {
        return foregroundActivity;
    }

    public boolean isForeground() {
        return started > 0;
    }

    public boolean isBackground() {
        return !isForeground();
    }

    public void addListener(Listener listener) {
        listeners.add(listener);
    }

    public void removeListener(Listener listener) {
        listeners.remove(listener);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // The post-increment tests the old count, so going from 0 to 1 means the app came to the
        // foreground. When moving between activities, the new one starts before the old one stops,
        // so the count stays above zero and nothing is reported.
        if (started++ == 0) {
            for (Listener listener : listeners) {
                listener.onBecameForeground();
            }
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        foregroundActivity = activity;
    }

    @Override
    public void onActivityPaused(Activity activity) {
        // Cleared only when the pausing activity is the one recorded. Between a pause and the next
        // resume, there is no foreground activity.
        if (foregroundActivity == activity) {
            foregroundActivity = null;
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // The guard keeps the count from going below zero, so a stop whose start was never seen
        // fires nothing.
        if (started > 0 && --started == 0) {
            for (Listener listener : listeners) {
                listener.onBecameBackground();
            }
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
