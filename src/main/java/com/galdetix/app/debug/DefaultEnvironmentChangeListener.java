/*
 * Reacts to a debug environment switch by clearing the selected system and restarting the app into
 * the current activity, with a toast naming the new environment.
 */
package com.galdetix.app.debug;

import android.app.Activity;
import android.widget.Toast;

import com.galdetix.app.util.ApplicationState;
import com.galdetix.app.util.ApplicationUtils;
import com.galdetix.core.settings.SelectedSystemProvider;

public class DefaultEnvironmentChangeListener implements NetworkDebugSettings.OnEnvironmentChangedListener {

    private final ApplicationState applicationState;
    private final SelectedSystemProvider selectedSystemProvider;

    public DefaultEnvironmentChangeListener(ApplicationState applicationState, SelectedSystemProvider selectedSystemProvider) {
        this.applicationState = applicationState;
        this.selectedSystemProvider = selectedSystemProvider;
    }

    @Override
    public void onEnvironmentChanged(String environment) {
        Activity activity = applicationState.getForegroundActivity();
        // Without a foreground activity nothing happens, and the selected system is kept as well.
        if (activity == null) {
            return;
        }

        Toast.makeText(activity, "Environment changed to " + environment, Toast.LENGTH_LONG).show();

        // Clears the selected system before restarting
        selectedSystemProvider.setSelectedSystem(null);

        ApplicationUtils.restartApplicationToCurrentActivity(applicationState);
    }
}
