package com.galdetix.intercom;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

import java.util.logging.Level;
import java.util.logging.Logger;

import okhttp3.mockwebserver.MockWebServer;

/**
 * The start command: runs {@link StartDriver} in Robolectric (the host), which starts the stand-ins of the cloud
 * and of the home's controller on this machine, then boots the app and prints the screens it lands on.
 * The system properties {@link StartDriver#USER} and {@link StartDriver#PASSWORD}, if set, sign in.
 */
public final class Start {
    private static final Logger SERVER_LOG = Logger.getLogger(MockWebServer.class.getName());

    private Start() {
    }

    public static void main(String[] args) throws Exception {
        // Keeps MockWebServer's per-request INFO lines from burying the printed screens.
        SERVER_LOG.setLevel(Level.WARNING);
        Result result = new JUnitCore().run(StartDriver.class);
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        // The exit status is 0 only when every test passed.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}
