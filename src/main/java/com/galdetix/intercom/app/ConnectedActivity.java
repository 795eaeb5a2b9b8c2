/*
 * Base for screens that need a logged-in system. onCreate injects dependencies only when the
 * application holds a system component, and sends the user to LoginActivity when there is none. It
 * sends the user to PermissionsActivity when any permission is missing, and otherwise calls the
 * subclass's onSystemCreated. Only on that last path does it listen for a change to the SIP server
 * address, which unregisters, clears the system and restarts at HomeActivity. Decorators,
 * including the connection-state one, are added only when a system exists.
 */
package com.galdetix.intercom.app;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;

import com.galdetix.android.intercom.api.IntercomUserAgent;
import com.galdetix.app.decorator.activity.ActivityDecorators;
import com.galdetix.app.decorator.activity.C4BaseActivity;
import com.galdetix.core.director.DirectorClient;
import com.galdetix.intercom.home.HomeActivity;
import com.galdetix.intercom.login.LoginActivity;
import com.galdetix.intercom.permissions.PermissionsActivity;
import com.galdetix.intercom.project.IntercomProjectClient;
import com.galdetix.intercom.service.IntercomService;
import com.galdetix.intercom.util.PermissionsUtil;

import javax.inject.Inject;

public abstract class ConnectedActivity extends C4BaseActivity {
    private static final String TAG = ConnectedActivity.class.getSimpleName();

    @Inject
    DirectorClient directorClient;
    @Inject
    IntercomUserAgent intercomUserAgent;
    @Inject
    IntercomService intercomService;
    @Inject
    IntercomProjectClient projectClient;

    /**
     * Kept in a field because SharedPreferences holds registered listeners weakly; a lambda passed
     * inline could be collected. Only the sip_server_address key triggers the reset.
     */
    private SharedPreferences.OnSharedPreferenceChangeListener preferenceChangeListener =
            (preferences, key) -> {
                if (key.equals("sip_server_address")) {
                    // on changing the address invalidate the intercom ID and redirect to homescreen
                    intercomUserAgent.getC4RegistrationManager().unregister();
                    IntercomApplication.from(ConnectedActivity.this).clearSystem();
                    startActivityAndFinish(new Intent(this, HomeActivity.class));
                }
            };

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate. Without a system component injection is skipped and the
        // injected fields stay null.
        injectIfHasSystem();
        super.onCreate(savedInstanceState);
        if (!hasSystem()) {
            startActivityAndFinish(new Intent(this, LoginActivity.class));
            return;
        }

        // onSystemCreated runs only with all permissions granted. Otherwise the activity is
        // replaced and the preference listener is never registered.
        if (PermissionsUtil.haveAllPermissionsBeenGranted(this)) {
            onSystemCreated(savedInstanceState);
        } else {
            startActivityAndFinish(new Intent(this, PermissionsActivity.class));
            return;
        }

        PreferenceManager.getDefaultSharedPreferences(this)
                .registerOnSharedPreferenceChangeListener(preferenceChangeListener);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Also runs on the early-return paths. Unregistering a listener that SharedPreferences
        // never registered has no effect.
        PreferenceManager.getDefaultSharedPreferences(this)
                .unregisterOnSharedPreferenceChangeListener(preferenceChangeListener);
    }

    /**
     * Final so subclasses extend initSystemActivityDecorators instead. With no system component no
     * decorators are added, matching the skipped injection.
     */
    @Override
    protected final void initDecorators(ActivityDecorators.Builder builder) {
        if (hasSystem()) {
            initSystemActivityDecorators(builder);
        }
    }

    protected void startActivityAndFinish(Intent intent) {
        // Clears the task, so the finished activity and anything beneath it cannot be reached with
        // Back.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    /**
     * Called only after a system exists, injection has run and all permissions are granted.
     */
    protected abstract void onSystemCreated(Bundle savedInstanceState);

    private void injectIfHasSystem() {
        IntercomApplication intercomApplication = IntercomApplication.from(this);
        if (hasSystem()) {
            intercomApplication.getSystemComponent().inject(this);
        }
    }

    protected boolean hasSystem() {
        return IntercomApplication.from(this).hasSystemComponent();
    }

    protected void initSystemActivityDecorators(ActivityDecorators.Builder<AppCompatActivity> builder) {
        // Receives the injected fields, which are non-null only because initDecorators calls this
        // solely when a system exists.
        builder.add(new BrokerConnectionStateActivityDecorator<>(directorClient, intercomUserAgent, intercomService));
    }
}
