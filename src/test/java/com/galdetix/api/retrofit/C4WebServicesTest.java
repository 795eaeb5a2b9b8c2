/*
 * Runs the web service client against the servers that StandIns.start() brings up before each
 * test. It covers sign-in, account, user, license, location, push registration and call joining,
 * and checks how errors map to string resources. PHONE, USER_AGENT, webServices() and signIn() are
 * public so C4ProjectServiceTest can sign in the same way. One test uses its own MockWebServer to
 * return a bare failure.
 */
package com.galdetix.api.retrofit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import android.content.Context;

import com.galdetix.api.AccountLicenses;
import com.galdetix.api.AuthToken;
import com.galdetix.api.AuthenticateRequest;
import com.galdetix.api.C4ErrorMessageProvider;
import com.galdetix.api.ClientInfoBuilder;
import com.galdetix.api.Device;
import com.galdetix.api.Environment;
import com.galdetix.api.Error;
import com.galdetix.api.ErrorMessage;
import com.galdetix.api.License;
import com.galdetix.api.R;
import com.galdetix.api.ServiceException;
import com.galdetix.api.User;
import com.galdetix.api.UserAgentProvider;
import com.galdetix.api.WebServices;
import com.galdetix.standin.StandIns;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

@RunWith(RobolectricTestRunner.class)
public class C4WebServicesTest {
    /**
     * signIn copies these device fields into the sign-in client info, and they are also passed to
     * the user agent provider.
     */
    public static final Device PHONE = new Device("Android", "Pixel 8", "15", "Robin's phone", "Google", "7d5e3c1a-phone");
    public static final UserAgentProvider USER_AGENT = new UserAgentProvider("Intercom", "1.0", PHONE);

    private StandIns standIns;
    private WebServices webServices;

    public static WebServices webServices() {
        return C4WebServices.build(Environment.PRODUCTION)
                .appId("intercom")
                .userAgentProvider(USER_AGENT)
                .create();
    }

    /**
     * Each call builds a new request from the given credentials plus PHONE's device fields, so
     * sign-in and push registration use the same device UUID.
     */
    public static AuthenticateRequest signIn(String userName, String password) {
        return new AuthenticateRequest(new ClientInfoBuilder()
                .setApplicationKey("intercom").setUserName(userName).setPassword(password)
                .setOs(PHONE.os).setModel(PHONE.model).setOsVersion(PHONE.osVersion)
                .setDeviceName(PHONE.deviceName).setMake(PHONE.make).setDeviceUUID(PHONE.deviceUUID)
                .create());
    }

    @Before
    public void setUp() throws IOException {
        // Each test gets a new StandIns, and @After stops it even when the test fails.
        standIns = StandIns.start();
        webServices = webServices();
    }

    @After
    public void tearDown() throws IOException {
        standIns.stop();
    }

    @Test
    public void signsInAndReadsTheAccount() throws IOException {
        // The license is added before sign-in so the later license calls can find it by name.
        standIns.cloud.addLicense("4Sight Services", "2031-06-30T00:00:00Z");

        // The user name is given in different letter case from the email read back below, and
        // sign-in still succeeds.
        AuthToken token = webServices.authenticate(signIn("Robin@home.example", "open-sesame-7")).authToken;

        assertEquals("galdetix_hc250_000FFF5A6B7C", webServices.getAccounts(token.token).account.controllerCommonName);
        User user = webServices.getCurrentUser(token.token);
        assertEquals("Robin", user.firstName);
        assertEquals("robin@home.example", user.email);
        License license = webServices.getAccountLicenses(token.token).findLicense("4Sight Services");
        // The milliseconds equal the expiry instant given to addLicense above, so the expiry
        // string is read as UTC.
        assertEquals(1940544000000L, AccountLicenses.getExpirationDate(license).getTime());
        assertEquals(4, webServices.getAccountLicenseInfo(token.token).available);
        // The REFLECTOR location is the controller's URL, which C4ProjectServiceTest uses as its
        // base URL.
        assertEquals(standIns.controller.url(), webServices.getLocation("REFLECTOR", token.token));
        assertNotNull(webServices.register(token.token, PHONE.deviceUUID, "push-token").endpointArn);
        // The cloud records each registration keyed by device UUID, with the push token stored
        // under pnDeviceToken.
        assertEquals("push-token", standIns.cloud.registrations().get(PHONE.deviceUUID).get("pnDeviceToken").getAsString());
    }

    @Test
    public void wrongPasswordIsRefusedWithTheAccountMessage() throws IOException {
        Context context = RuntimeEnvironment.getApplication();
        try {
            // This password differs from the one that signs in elsewhere, so the cloud refuses
            // with 401.
            webServices.authenticate(signIn("robin@home.example", "open-sesame-8"));
            fail("signed in with a wrong password");
        } catch (ServiceException e) {
            assertEquals(401, e.statusCode);
            // The error carried by the exception selects the title and message resources.
            ErrorMessage message = new C4ErrorMessageProvider(context).getErrorMessage(e.error);
            assertEquals(context.getString(R.string.error_title_unable_to_connect), message.title);
            assertEquals(context.getString(R.string.error_message_401), message.message);
        }
    }

    @Test
    public void errorMessagesFollowCodeAndSubCode() {
        C4ErrorMessageProvider provider = new C4ErrorMessageProvider(RuntimeEnvironment.getApplication());
        Context context = RuntimeEnvironment.getApplication();

        // 403 with sub-code 15 has its own string, and an unknown sub-code falls back to the 403
        // default. For 418, the error's own text comes back.
        assertEquals(context.getString(R.string.error_message_403_15), provider.getErrorMessage(new Error(403, 15, null, "x")).message);
        assertEquals(context.getString(R.string.error_message_403_default), provider.getErrorMessage(new Error(403, 99, null, "x")).message);
        assertEquals("I'm a teapot", provider.getErrorMessage(new Error(418, "I'm a teapot")).message);
    }

    @Test
    public void joiningACallTwiceIsRefused() throws IOException {
        String joinUrl = standIns.cloud.offerCall("frontdoor@sip.home.example");

        // offerCall gives a join URL; the first join returns the offered address, and the second
        // join is refused with 481.
        assertEquals("frontdoor@sip.home.example", webServices.joinCall(joinUrl).toAddress);
        try {
            webServices.joinCall(joinUrl);
            fail("joined a call twice");
        } catch (ServiceException e) {
            assertEquals(481, e.statusCode);
        }
    }

    @Test
    public void serverErrorWithAnEmptyBodyIsAServiceErrorWithoutDetails() throws IOException {
        MockWebServer server = new MockWebServer();
        server.enqueue(new MockResponse().setResponseCode(500));
        server.start();
        try {
            // joinCall takes a full URL, so it can be pointed at the local server.
            webServices.joinCall(server.url("/event/v1/rest/calls/7/join").toString());
            fail("joined a call the server failed");
        } catch (ServiceException e) {
            assertEquals(500, e.statusCode);
            // A 500 with no body still becomes a ServiceException carrying the status, but with no
            // parsed error.
            assertNull(e.error);
        } finally {
            // Shutting down in finally frees the server even when an assertion fails.
            server.shutdown();
        }
    }
}
