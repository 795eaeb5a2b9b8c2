package com.galdetix.intercom;

import android.app.Activity;

import com.galdetix.core.director.ConnectionState;
import com.galdetix.core.director.DirectorClient;
import com.galdetix.intercom.app.IntercomApplication;
import com.galdetix.intercom.home.HomeActivity;
import com.galdetix.intercom.login.LoginActivity;
import com.galdetix.intercom.permissions.PermissionsActivity;
import com.galdetix.standin.LocalController;
import com.galdetix.standin.StandIns;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.function.Consumer;

/**
 * The start command's run of the app in Robolectric (see {@link Start}): prints each screen the app lands on.
 */
@RunWith(RobolectricTestRunner.class)
public class StartDriver {
    /**
     * Names of the system properties, not the values themselves.
     */
    public static final String USER = "start.user";
    public static final String PASSWORD = "start.password";

    /**
     * Starts the app from its launcher. On the sign-in screen, signs in when a user name is given; on the
     * permissions screen, grants them; at home, runs the connection the app starts and waits for it to connect
     * or fail.
     * @param onScreen Told each screen the app lands on, in turn.
     * @return The screen it ends on.
     */
    public static Activity start(String userName, String password, Consumer<Activity> onScreen) throws Exception {
        Activity screen = AppHost.launch();
        onScreen.accept(screen);
        // With no user name the run stops on sign-in; the later steps do not match that screen and
        // are skipped.
        if (screen instanceof LoginActivity && userName != null && !userName.isEmpty()) {
            screen = AppHost.signIn(screen, userName, password);
            onScreen.accept(screen);
        }
        // The steps run in the app's own order, each on the screen the previous one returned, so a
        // start that lands straight at home skips the first two.
        if (screen instanceof PermissionsActivity) {
            screen = AppHost.grantPermissions(screen);
            onScreen.accept(screen);
        }
        if (screen instanceof HomeActivity) {
            // The connection runs in the services the home screen started; unless they run, the
            // client never leaves its first state.
            AppHost.runStartedServices();
            DirectorClient directorClient = IntercomApplication.from(screen).getSystemComponent().directorClient();
            // await, not waitFor: a connection that fails or is slow still returns the screen, for
            // the caller to report.
            AppHost.await(() -> {
                ConnectionState state = directorClient.connectionStateObservable().blockingFirst();
                // ERROR also ends the wait, so a refused connection does not run out the timeout.
                return state.is(ConnectionState.CONNECTED) || state.is(ConnectionState.ERROR);
            });
        }
        return screen;
    }

    /** Starts the stand-ins of the cloud and of the home's controller, then the app. */
    @Test
    @Config(qualifiers = "h1200dp") // tall enough for the whole list of stations
    public void start() throws Exception {
        StandIns standIns = StandIns.start();
        LocalController lan = LocalController.start(standIns);
        try {
            Activity screen = start(System.getProperty(USER), System.getProperty(PASSWORD),
                    landed -> System.out.println(AppHost.describe(landed)));
            IntercomApplication application = IntercomApplication.from(screen);
            // Counted now, so the wait below notices when the station list adds its texts.
            int shown = AppHost.visibleTexts(screen).size();
            // No new texts within the timeout means home is not printed a second time.
            if (screen instanceof HomeActivity && AppHost.await(() -> AppHost.visibleTexts(screen).size() > shown)) {
                System.out.println(AppHost.describe(screen)); // home again, with the stations the controller lists
            }
            // Without a sign-in there is no system component, and no controller to report.
            if (application.hasSystemComponent()) {
                DirectorClient directorClient = application.getSystemComponent().directorClient();
                System.out.println("Controller: " + directorClient.connectionStateObservable().blockingFirst() + " " + directorClient.getUrl());
            }
        } finally {
            // Stops in reverse order of start: the app's services, then the controller, then the
            // cloud.
            AppHost.shutDown();
            lan.stop();
            standIns.stop();
        }
    }
}
