package com.galdetix.intercom.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.galdetix.core.director.ConnectionState;
import com.galdetix.core.director.DirectorClient;
import com.galdetix.intercom.AppHost;
import com.galdetix.intercom.R;
import com.galdetix.intercom.home.HomeActivity;
import com.galdetix.intercom.login.LoginActivity;
import com.galdetix.intercom.permissions.PermissionsActivity;
import com.galdetix.standin.LocalController;
import com.galdetix.standin.StandIns;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class IntercomStartTest {
    private StandIns standIns;

    @Before
    public void setUp() throws Exception {
        standIns = StandIns.start();
    }

    @After
    public void tearDown() throws Exception {
        standIns.stop();
    }

    /** Fills in the sign-in form and sends it; returns where the app goes once the cloud has answered. */
    public static Activity signIn(Activity login, String userName, String password) throws Exception {
        ((EditText) login.findViewById(R.id.login_user_name)).setText(userName);
        ((EditText) login.findViewById(R.id.login_password)).setText(password);
        login.findViewById(R.id.button_sign_in).performClick();
        AppHost.waitFor(() -> login.isFinishing() || login.findViewById(R.id.login_error).getVisibility() == View.VISIBLE);
        return AppHost.follow(login);
    }

    private String userName() {
        return standIns.home.account().get("userName").getAsString();
    }

    /** Signs in and grants the permissions, as a first run does; returns home. */
    private Activity signedIn() throws Exception {
        return AppHost.grantPermissions(signIn(AppHost.launch(), userName(), standIns.home.account().get("password").getAsString()));
    }

    @Test
    public void firstStartLandsOnSignIn() throws Exception {
        assertTrue(AppHost.launch() instanceof LoginActivity);
    }

    @Test
    public void signInReachesPermissionsThenHome() throws Exception {
        Activity permissions = signIn(AppHost.launch(), userName(), standIns.home.account().get("password").getAsString());
        assertTrue(permissions instanceof PermissionsActivity);

        Activity home = AppHost.grantPermissions(permissions);
        assertTrue(home instanceof HomeActivity);
        IntercomApplication application = IntercomApplication.from(home);
        assertTrue(application.hasSystemComponent());
        com.galdetix.core.system.System system = application.getApplicationComponent().provider().getSelectedSystem();
        assertEquals(userName(), system.username);
        assertEquals(standIns.home.account().get("controllerCommonName").getAsString(), system.controllerName);
        assertEquals(system, application.getApplicationComponent().systemsManager().getSystem(userName()));
    }

    @Test
    @Config(qualifiers = "h1200dp") // tall enough for the whole list of stations
    public void startWithASelectedSystemGoesHomeAndConnects() throws Exception {
        LocalController lan = LocalController.start(standIns);
        IntercomApplication application = IntercomApplication.from(signedIn());
        application.onCreate(); // the app's next start, with the system the first run selected
        DirectorClient directorClient = application.getSystemComponent().directorClient();
        try {
            Activity home = AppHost.launch();
            assertTrue(home instanceof HomeActivity);
            AppHost.runStartedServices();
            AppHost.waitFor(() -> directorClient.connectionStateObservable().blockingFirst().is(ConnectionState.CONNECTED));
            assertEquals("https://" + LocalController.HOST, directorClient.getUrl());
            List<String> stations = new ArrayList<>();
            for (JsonObject item : standIns.home.items()) {
                if (item.has("proxy") && item.get("proxy").getAsString().equals("intercom")) {
                    stations.add(item.get("name").getAsString());
                }
            }
            assertEquals(3, stations.size());
            AppHost.waitFor(() -> AppHost.visibleTexts(home).containsAll(stations));
        } finally {
            directorClient.disconnect();
            lan.stop();
        }
    }

    @Test
    public void signOutReturnsToSignIn() throws Exception {
        IntercomApplication application = IntercomApplication.from(signedIn());
        application.clearSystem();
        assertFalse(application.hasSystemComponent());
        assertNull(application.getApplicationComponent().provider().getSelectedSystem());
        assertTrue(AppHost.launch() instanceof LoginActivity);
    }

    @Test
    public void wrongPasswordShowsTheRefusalAndStays() throws Exception {
        Activity login = AppHost.launch();
        assertTrue(signIn(login, userName(), "wrong") instanceof LoginActivity);
        assertFalse(login.isFinishing());
        assertEquals(login.getString(R.string.error_message_401), ((TextView) login.findViewById(R.id.login_error)).getText().toString());
        assertFalse(IntercomApplication.from(login).hasSystemComponent());
    }
}
