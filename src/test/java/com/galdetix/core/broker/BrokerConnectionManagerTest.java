/*
 * Joins the connection manager to the pieces the app's modules wire around it, against the
 * StandIns and the LocalController on the home network. setUp signs in to the web services, builds
 * the system and its token manager, and builds the manager with a trust manager for the
 * controller's certificate. It records every connection state the manager emits. Connecting is
 * asynchronous, so each test polls with await, which also idles the main looper, until a state or
 * a value shows up. tearDown disconnects before stopping the servers.
 */
package com.galdetix.core.broker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.galdetix.api.AuthToken;
import com.galdetix.api.Environment;
import com.galdetix.api.WebServices;
import com.galdetix.api.project.ProjectService;
import com.galdetix.api.project.data.locks.LockState;
import com.galdetix.api.project.data.locks.LockStatus;
import com.galdetix.api.project.parser.ProjectGson;
import com.galdetix.api.retrofit.C4WebServicesTest;
import com.galdetix.api.retrofit.ProjectHostnameVerifier;
import com.galdetix.api.retrofit.ProjectTrustManager;
import com.galdetix.api.retrofit.project.C4ProjectService;
import com.galdetix.api.retrofit.project.C4ProjectServiceUrlInterceptor;
import com.galdetix.api.retrofit.project.ProjectAuthTokenManager;
import com.galdetix.api.retrofit.util.SSLUtils;
import com.galdetix.core.connection.ConnectionRequest;
import com.galdetix.core.connection.channel.ControlChannel;
import com.galdetix.core.director.ConnectionError;
import com.galdetix.core.director.ConnectionState;
import com.galdetix.core.director.DirectorClientImpl;
import com.galdetix.core.executor.RxExecutor;
import com.galdetix.core.network.MobileConnectivityMonitor;
import com.galdetix.core.project.DeviceFactoryImpl;
import com.galdetix.core.project.DoorLockDevice;
import com.galdetix.core.project.Item;
import com.galdetix.core.project.Light;
import com.galdetix.core.project.LruDeviceCache;
import com.galdetix.core.project.variable.JsonVariableParser;
import com.galdetix.core.project.variable.Variable;
import com.galdetix.core.ssdp.DirectorAddressLookup;
import com.galdetix.core.ssdp.Socket;
import com.galdetix.core.system.System;
import com.galdetix.standin.LocalController;
import com.galdetix.standin.StandIns;

import io.reactivex.Completable;
import io.reactivex.observers.TestObserver;
import io.reactivex.schedulers.Schedulers;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import javax.net.ssl.X509TrustManager;

import okhttp3.tls.HandshakeCertificates;

/**
 * The controller connection as the app's modules join it: discovery, broker session, subscriptions and
 * device commands against the controller stand-in on the home network.
 */
@RunWith(RobolectricTestRunner.class)
public class BrokerConnectionManagerTest {
    /**
     * The permission name handed to the PermissionsManager the manager is built with.
     */
    private static final String REMOTE_ACCESS = "RemoteAccess";

    private StandIns standIns;
    private LocalController lan;
    private WebServices webServices;
    private System system;
    private ProjectAuthTokenManager tokens;
    private X509TrustManager trustManager;
    private BrokerConnectionManager connectionManager;
    /**
     * States are added from the manager's threads while hasError iterates. A copy-on-write list
     * lets that iteration run over a snapshot without a ConcurrentModificationException.
     */
    private final List<ConnectionState> states = new CopyOnWriteArrayList<>();

    @Before
    public void setUp() throws Exception {
        standIns = StandIns.start();
        lan = LocalController.start(standIns);
        Application app = RuntimeEnvironment.getApplication();
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The connectivity service reports a connected Wi-Fi network, which the app's Application
        // is asked about once it is handed on as a MobileConnectivityMonitor.
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));

        webServices = C4WebServicesTest.webServices();
        AuthToken userToken = webServices.authenticate(C4WebServicesTest.signIn("robin@home.example", "open-sesame-7")).authToken;
        // The controller's common name comes from the signed-in account and identifies the
        // controller for the System built next.
        String controllerName = webServices.getAccounts(userToken.token).account.controllerCommonName;
        system = new System("robin@home.example", userToken, controllerName, Environment.PRODUCTION);
        tokens = new ProjectAuthTokenManager(webServices, system);
        // Only the controller's certificate is added as trusted, so TLS to the controller succeeds
        // and to anything else fails.
        trustManager = new HandshakeCertificates.Builder()
                .addTrustedCertificate(standIns.controller.certificate().certificate())
                .build().trustManager();
        // As DirectorConnectionModule builds it: the Application handed on as a MobileConnectivityMonitor.
        connectionManager = new BrokerConnectionManager(
                new BrokerAddressResolver(webServices, DirectorAddressLookup.create(), system),
                new ControlChannel(webServices, system, C4WebServicesTest.PHONE, SSLUtils.getSocketFactory(trustManager)),
                tokens, new MobileConnectivityMonitor(app), trustManager, Environment.PRODUCTION,
                new PermissionsManager(REMOTE_ACCESS));
        // Subscribed before any connect, so the first states are not missed.
        connectionManager.connectionStateObservable().subscribe(states::add);
    }

    @After
    public void tearDown() throws Exception {
        connectionManager.disconnect();
        lan.stop();
        standIns.stop();
    }

    @Test
    public void findsTheControllerAndOpensALocalBrokerSession() {
        connectionManager.connect();

        // connect() returns before the session exists, so the test polls for CONNECTED.
        await(() -> connectionManager.getCurrentConnectionState().is(ConnectionState.CONNECTED));
        assertFalse(connectionManager.isRemote());
        assertEquals("https://" + LocalController.HOST, connectionManager.getUrl());
        assertTrue(connectionManager.clientIdObservable().blockingFirst().length() > 0);
        assertTrue(connectionManager.socketObservable().blockingFirst().connected());
    }

    @Test
    public void commandsChangeSubscribedVariablesAndReadReplies() {
        // The project service is pointed at the controller through the connection manager, through
        // its URL interceptor, trust manager and hostname verifier.
        ProjectService projectService = C4ProjectService.build(Environment.PRODUCTION)
                .interceptor(new C4ProjectServiceUrlInterceptor(webServices, system, connectionManager))
                .authTokenManager(tokens)
                .cookieStore(RuntimeEnvironment.getApplication())
                .userAgentProvider(C4WebServicesTest.USER_AGENT)
                .trustManager(new ProjectTrustManager(connectionManager, trustManager, Environment.PRODUCTION))
                .hostnameVerifier(new ProjectHostnameVerifier(connectionManager))
                .create();
        // Subscriptions take their client id and socket from the manager's observables, so they
        // follow the session as it comes and goes.
        BrokerSubscriptionManager subscriptions = new BrokerSubscriptionManager(connectionManager.clientIdObservable(),
                connectionManager.socketObservable(), projectService, new JsonVariableParser(ProjectGson.getInstance()));
        DeviceFactoryImpl devices = new DeviceFactoryImpl(projectService, new RxExecutor(),
                new DirectorClientImpl(connectionManager, subscriptions, projectService), new LruDeviceCache(16));
        // Connecting only after the whole stack is built means the first session already carries
        // the subscriptions.
        connectionManager.connect();

        Light light = devices.create(Item.build().id(101).type(314).name("Pendants").create(), Light.class);
        TestObserver<Variable<Integer>> levels = light.getLevel().test();
        // A one-element array so the lambda can raise the level on each poll.
        int[] level = {0};
        // The broker pushes changes only once the subscription has started: command until one comes.
        await(() -> {
            if (connectionManager.getCurrentConnectionState().is(ConnectionState.CONNECTED)) {
                // Each poll sends a higher level, 1, then 2, and so on. The first pushed value
                // therefore lies between 1 and the last level sent, as checked below.
                light.setLevel(++level[0]);
            }
            return levels.valueCount() > 0;
        });
        Variable<Integer> variable = levels.values().get(0);
        assertEquals(101, variable.id);
        assertEquals(Light.VAR_LIGHT_LEVEL, variable.varName);
        assertTrue(variable.value >= 1 && variable.value <= level[0]);

        DoorLockDevice lock = devices.create(Item.build().id(201).type(308).name("Front Door Lock").create(), DoorLockDevice.class);
        TestObserver<?> lockState = lock.getLockState().test();
        // Waiting for either a value or an error lets a failure show through assertNoErrors
        // instead of a timeout.
        await(() -> lockState.valueCount() > 0 || lockState.errorCount() > 0);
        lockState.assertNoErrors();
        assertEquals(LockStatus.LOCKED, ((LockState) lockState.values().get(0)).getLockStatus());

        TestObserver<String> statuses = lock.observeStatus().test();
        await(() -> {
            // UNLOCK is sent again on every poll until a status arrives, for the same reason the
            // light was commanded repeatedly.
            lock.genericCommand("UNLOCK", new HashMap<>());
            return statuses.valueCount() > 0;
        });
        assertEquals("unlocked", statuses.values().get(0));
    }

    @Test
    public void anUnauthorisedSessionRenewsTheTokenOnce() throws Exception {
        // The token currently held, kept to compare with after renewal.
        String expired = tokens.getAuthToken().token;
        standIns.home.expireDirectorTokens();

        connectionManager.connect();

        await(() -> connectionManager.getCurrentConnectionState().is(ConnectionState.CONNECTED));
        // A different token proves that the session renewed it.
        assertNotEquals(expired, tokens.getAuthToken().token);
        // The renewal hid the failure: no UNAUTHORIZED error was ever recorded.
        assertFalse(hasError(ConnectionError.UNAUTHORIZED));
    }

    @Test
    public void anUnauthorisedSessionWhoseRenewalFailsReportsUnauthorised() throws Exception {
        // A token is fetched while the cloud is still up, so the one the manager holds is the one
        // that then expires.
        tokens.getAuthToken();
        standIns.home.expireDirectorTokens();
        standIns.cloud.stop(); // no new token to be had

        connectionManager.connect();

        await(() -> hasError(ConnectionError.UNAUTHORIZED));
        assertFalse(connectionManager.getCurrentConnectionState().is(ConnectionState.CONNECTED));
        // the error stands as the current state, and a request for a connection fails instead of waiting
        Completable.complete().observeOn(Schedulers.single()).blockingAwait(); // the session's state handler has ended
        ConnectionState state = connectionManager.getCurrentConnectionState();
        assertTrue(state.is(ConnectionState.ERROR));
        assertEquals(ConnectionError.UNAUTHORIZED, state.error.type);
        try {
            // Without a session, getConnection throws IOException at once instead of blocking
            // until a connection comes.
            connectionManager.getConnection(ConnectionRequest.getImageRequest("127.0.0.1", 80));
            fail("connection given without a session");
        } catch (IOException expected) {
        }
    }

    @Test
    public void noControllerFoundWithoutRemotePermissionReportsNoRemotePermission() {
        java.lang.System.setProperty(Socket.PROPERTY_ADDRESS, "127.0.0.3"); // nothing answers there

        connectionManager.connect();

        // The error arrives asynchronously, so it is polled for in the recorded states.
        await(() -> hasError(ConnectionError.NO_REMOTE_PERMISSION));
    }

    /**
     * Scans every state recorded so far, so an error counts even if the manager has since moved to
     * another state.
     */
    private boolean hasError(int type) {
        for (ConnectionState state : states) {
            if (state.is(ConnectionState.ERROR) && state.error.type == type) {
                return true;
            }
        }
        return false;
    }

    /**
     * Polls for up to 20 seconds. Each round runs the main looper's pending work, which some
     * callbacks need, and then sleeps 100 ms. The test fails with "timed out" once the deadline
     * has passed.
     */
    private static void await(BooleanSupplier condition) {
        long end = java.lang.System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            if (java.lang.System.currentTimeMillis() > end) {
                fail("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                // An interrupt ends the wait as an unchecked exception, so the condition is not
                // left unresolved.
                throw new IllegalStateException(e);
            }
        }
    }
}
