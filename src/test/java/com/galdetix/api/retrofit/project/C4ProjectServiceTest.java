/*
 * Signs in through the web services, then builds a project service aimed at the controller
 * location, with a token manager, a cookie store and a trust manager for the controller's
 * certificate. It checks commands, item reads, properties, token renewal and subscriptions against
 * the StandIns home data. Setup order matters: the user token yields the controller name and the
 * location, and both feed the token manager and the builder.
 */
package com.galdetix.api.retrofit.project;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.galdetix.api.AuthToken;
import com.galdetix.api.Environment;
import com.galdetix.api.ServiceException;
import com.galdetix.api.WebServices;
import com.galdetix.api.retrofit.C4WebServicesTest;
import com.galdetix.api.project.ProjectService;
import com.galdetix.api.project.data.intercom.EndpointLists;
import com.galdetix.api.project.data.intercom.IntercomDevice;
import com.galdetix.api.project.data.item.BulkCommandResponse;
import com.galdetix.api.project.data.item.Item;
import com.galdetix.api.project.data.item.ItemCommand;
import com.galdetix.api.project.data.item.ItemCommandResponse;
import com.galdetix.api.project.data.system.Properties;
import com.galdetix.standin.StandIns;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import okhttp3.tls.HandshakeCertificates;

@RunWith(RobolectricTestRunner.class)
public class C4ProjectServiceTest {
    private StandIns standIns;
    private ProjectAuthTokenManager tokens;
    private ProjectService projectService;

    @Before
    public void setUp() throws IOException {
        standIns = StandIns.start();
        WebServices webServices = C4WebServicesTest.webServices();
        AuthToken userToken = webServices.authenticate(C4WebServicesTest.signIn("robin@home.example", "open-sesame-7")).authToken;
        String controllerName = webServices.getAccounts(userToken.token).account.controllerCommonName;
        // The token manager gets the web services plus the signed-in user, its token and the
        // controller name. It is kept in a field so a test can read the token it currently holds.
        tokens = new ProjectAuthTokenManager(webServices,
                new com.galdetix.core.system.System("robin@home.example", userToken, controllerName, Environment.PRODUCTION));
        // The builder adds only the controller's certificate and no platform ones, so the client
        // trusts that certificate alone.
        HandshakeCertificates trusted = new HandshakeCertificates.Builder()
                .addTrustedCertificate(standIns.controller.certificate().certificate())
                .build();
        projectService = new C4ProjectService.Builder(webServices.getLocation("REFLECTOR", userToken.token))
                .authTokenManager(tokens)
                .cookieStore(RuntimeEnvironment.getApplication())
                .userAgentProvider(C4WebServicesTest.USER_AGENT)
                .trustManager(trusted.trustManager())
                .create();
    }

    @After
    public void tearDown() throws IOException {
        standIns.stop();
    }

    @Test
    public void sendsCommandsAndReadsTheirReplies() throws IOException {
        List<Item> agents = projectService.getAgents("Communication");
        assertEquals(1, agents.size());

        ItemCommandResponse reply = projectService.sendItemCommand(agents.get(0).id,
                ItemCommand.build("GET_ENDPOINT_LIST").async(false).create());
        // parseResponseData fills reply.data with the named field's content as the given class,
        // which is why data is cast on the next line.
        reply.parseResponseData("endpoint_list", EndpointLists.class);
        List<IntercomDevice> stations = ((EndpointLists) reply.data).getIntercomList().getList();
        assertEquals(3, stations.size());
        assertEquals("Front Door Station", stations.get(0).getName());
        assertEquals("frontdoor@sip.home.example", stations.get(0).getAddress("ignored", false));

        // The level set on item 101 is read back through its LIGHT_LEVEL variable.
        projectService.sendItemCommand(101, ItemCommand.build("SET_LEVEL").param("LEVEL", 40).create());
        assertEquals(40, projectService.getItemVariables(101, Collections.singletonList("LIGHT_LEVEL")).get(0).value);

        // blockingGet waits for the bulk result; responseMap is keyed by item id.
        BulkCommandResponse<?> off = projectService.bulkCommand(Arrays.asList(101L, 102L), "OFF").blockingGet();
        assertEquals(1, off.responseMap.get(102L).result);
        assertEquals(0, projectService.getItemVariables(102, Collections.singletonList("LIGHT_LEVEL")).get(0).value);
    }

    @Test
    public void unknownCommandIsRefused() throws IOException {
        try {
            projectService.sendItemCommand(201, ItemCommand.create("FLY"));
            fail("an unknown command was taken");
        } catch (ServiceException e) {
            assertEquals(400, e.statusCode);
            // The message comes from the error body, so e.error is not null for this refusal.
            assertEquals("Unknown lock command FLY", e.error.message);
        }
    }

    @Test
    public void readsItemsPropertiesAndPlatformStatus() throws IOException {
        List<Item> items = projectService.getItems();
        Item porch = null;
        // The loop keeps the last item with id 103; porch stays null if no item has that id.
        for (Item item : items) {
            if (item.id == 103) {
                porch = item;
            }
        }
        assertEquals(14, items.size());
        assertEquals("Entry", porch.roomName);
        // capabilities maps names to values, here a Boolean.
        assertEquals(Boolean.FALSE, porch.capabilities.get("dimmer"));

        Properties properties = projectService.getProperties();
        assertEquals("84020", properties.zipcode);
        assertEquals(Integer.valueOf(12), properties.projectVersion);
        assertEquals("3.3.2.612345", projectService.getPlatformStatus().getDirectorVersion().version);
    }

    @Test
    public void expiredDirectorTokenIsRenewedAndTheCallRetried() throws IOException {
        AuthToken first = tokens.getAuthToken();
        // The first token is read before the director tokens expire, so the comparison below sees
        // the old one.
        standIns.home.expireDirectorTokens();

        // This call still succeeds, so the expired token was replaced through the manager and the
        // request was sent again.
        assertEquals("84020", projectService.getProperties().zipcode);
        assertNotEquals(first.token, tokens.getAuthToken().token);
    }

    @Test
    public void variableSubscriptionNamesAllItems() throws IOException {
        String id = projectService.getVariableSubscription(Arrays.asList(101L, 102L), "client-7",
                Collections.singletonList("LIGHT_LEVEL")).subscriptionId;

        assertEquals("client-7", standIns.home.subscription(id).clientId);
        // containsAll accepts the ids in any order, even with other ids present.
        assertTrue(standIns.home.subscription(id).itemIds.containsAll(Arrays.asList(101L, 102L)));
    }
}
