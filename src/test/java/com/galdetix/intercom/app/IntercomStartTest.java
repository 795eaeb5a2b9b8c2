/*
 * Runs the whole app under Robolectric against StandIns, starting a LocalController in the tests
 * that need the controller, and checks where each start lands. A first launch reaches sign-in.
 * Signing in with the home's account, then granting permissions, reaches home, stores the selected
 * system and connects the director client. A later start with that system goes straight home and
 * connects. Clearing the system returns to sign-in, and a wrong password keeps the sign-in screen
 * with the 401 message.
 */
package com.galdetix.intercom.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import com.galdetix.core.director.ConnectionState;
import com.galdetix.core.director.DirectorClient;
import com.galdetix.intercom.AppHost;
import com.galdetix.intercom.R;
import com.galdetix.intercom.StartDriver;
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
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class IntercomStartTest {
    /**
     * Started anew before each test. Its home supplies the account and items that the assertions
     * compare against.
     */
    private StandIns standIns;

    @Before
    public void setUp() throws Exception {
        standIns = StandIns.start();
    }

    @After
    public void tearDown() throws Exception {
        // This also clears AppHost's static maps of services and runs of syncs, which would
        // otherwise carry over into the next test.
        AppHost.shutDown();
        standIns.stop();
    }

    private String userName() {
        return standIns.home.account().get("userName").getAsString();
    }

    /** Signs in and grants the permissions, as a first run does; returns home. */
    private Activity signedIn() throws Exception {
        // The order is needed: launch lands on sign-in, signIn leads to the permissions screen,
        // and grantPermissions follows on to home.
        return AppHost.grantPermissions(AppHost.signIn(AppHost.launch(), userName(), standIns.home.account().get("password").getAsString()));
    }

    @Test
    public void firstStartLandsOnSignIn() throws Exception {
        assertTrue(AppHost.launch() instanceof LoginActivity);
    }

    /** The start command's run: sign-in, permissions, home, the connection to the controller, and home lists the stations. */
    @Test
    @Config(qualifiers = "h1200dp") // tall enough for the whole list of stations
    public void signInReachesPermissionsThenHome() throws Exception {
        LocalController lan = LocalController.start(standIns);
        List<Activity> screens = new ArrayList<>();
        Activity home = StartDriver.start(userName(), standIns.home.account().get("password").getAsString(), screens::add);
        try {
            // StartDriver reports every screen it lands on, so exactly these three, in this order,
            // means no other screen came between them.
            assertEquals(Arrays.asList(LoginActivity.class, PermissionsActivity.class, HomeActivity.class),
                    screens.stream().map(Object::getClass).collect(Collectors.toList()));
            IntercomApplication application = IntercomApplication.from(home);
            // The fully qualified name is needed because System alone would mean java.lang.System.
            com.galdetix.core.system.System system = application.getApplicationComponent().provider().getSelectedSystem();
            assertEquals(userName(), system.username);
            assertEquals(standIns.home.account().get("controllerCommonName").getAsString(), system.controllerName);
            assertEquals(system, application.getApplicationComponent().systemsManager().getSystem(userName()));
            // StartDriver.start waited for either CONNECTED or ERROR; this rules out ERROR.
            assertTrue(application.getSystemComponent().directorClient().connectionStateObservable().blockingFirst().is(ConnectionState.CONNECTED));
            List<String> stations = new ArrayList<>();
            // Only items whose proxy is intercom count as stations, and the home is expected to
            // hold exactly three.
            for (JsonObject item : standIns.home.items()) {
                if (item.has("proxy") && item.get("proxy").getAsString().equals("intercom")) {
                    stations.add(item.get("name").getAsString());
                }
            }
            assertEquals(3, stations.size());
            // The list can fill in after the connection, so this waits instead of checking at
            // once. The h1200dp height lets all three stations be laid out.
            AppHost.waitFor(() -> AppHost.visibleTexts(home).containsAll(stations));
        } finally {
            AppHost.shutDown();
            lan.stop();
        }
    }

    @Test
    public void startWithASelectedSystemGoesHomeAndConnects() throws Exception {
        LocalController lan = LocalController.start(standIns);
        IntercomApplication application = IntercomApplication.from(signedIn());
        application.onCreate(); // the app's next start, with the system the first run selected
        DirectorClient directorClient = application.getSystemComponent().directorClient();
        try {
            assertTrue(AppHost.launch() instanceof HomeActivity);
            // Runs the services the app started, as StartDriver does, before waiting for the
            // client to report CONNECTED.
            AppHost.runStartedServices();
            AppHost.waitFor(() -> directorClient.connectionStateObservable().blockingFirst().is(ConnectionState.CONNECTED));
            // The client must be pointed at the LocalController host over https.
            assertEquals("https://" + LocalController.HOST, directorClient.getUrl());
        } finally {
            AppHost.shutDown();
            lan.stop();
        }
    }

    @Test
    public void signOutReturnsToSignIn() throws Exception {
        IntercomApplication application = IntercomApplication.from(signedIn());
        // After clearing, both the system component and the selected system are gone, so the next
        // launch lands on sign-in.
        application.clearSystem();
        assertFalse(application.hasSystemComponent());
        assertNull(application.getApplicationComponent().provider().getSelectedSystem());
        assertTrue(AppHost.launch() instanceof LoginActivity);
    }

    @Test
    public void wrongPasswordShowsTheRefusalAndStays() throws Exception {
        Activity login = AppHost.launch();
        // signIn returns once the login screen is finishing or shows its error. Here it must stay
        // open, show the 401 text, and have no system component created.
        assertTrue(AppHost.signIn(login, userName(), "wrong") instanceof LoginActivity);
        assertFalse(login.isFinishing());
        assertEquals(login.getString(R.string.error_message_401), ((TextView) login.findViewById(R.id.login_error)).getText().toString());
        assertFalse(IntercomApplication.from(login).hasSystemComponent());
    }
}
