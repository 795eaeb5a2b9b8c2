package com.galdetix.sync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.accounts.Account;
import android.content.Intent;

import com.galdetix.core.director.DirectorClient;
import com.galdetix.core.project.Item;
import com.galdetix.core.project.repository.ProjectRepository;
import com.galdetix.core.provider.C4ProviderContract;
import com.galdetix.core.provider.C4ProviderContract.Lights;
import com.galdetix.intercom.AppHost;
import com.galdetix.intercom.StartDriver;
import com.galdetix.intercom.app.IntercomApplication;
import com.galdetix.log.Level;
import com.galdetix.log.Log;
import com.galdetix.standin.LocalController;
import com.galdetix.standin.StandIns;

import com.google.gson.JsonParser;

import io.reactivex.Single;

import java.util.List;
import java.util.Locale;
import java.util.stream.Collectors;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowLog;

/**
 * The project sync of a signed-in app at home, connected to the controller stand-in; the test plays the
 * system's sync manager ({@link AppHost#runRequestedSyncs()}).
 */
@RunWith(RobolectricTestRunner.class)
public class ProjectSyncTest {
    private StandIns standIns;
    private LocalController lan;
    private IntercomApplication application;
    private ProjectRepository repository;

    @Before
    public void setUp() throws Exception {
        standIns = StandIns.start();
        lan = LocalController.start(standIns);
        application = IntercomApplication.from(StartDriver.start(userName(),
                standIns.home.account().get("password").getAsString(), screen -> { }));
        repository = application.getSystemComponent().projectRepository();
        // the sign-in asks for a sync, and so does the connection while the provider holds no project version
        AppHost.waitFor(() -> syncRequests() == 2);
        // Runs the two syncs asked for above, so every test starts with a synced project.
        AppHost.runRequestedSyncs();
    }

    @After
    public void tearDown() throws Exception {
        // the provider's database is one for the process: the next test starts from a project not yet synced
        application.getContentResolver().delete(C4ProviderContract.Settings.withId("project_version"), null, null);
        AppHost.shutDown();
        lan.stop();
        standIns.stop();
    }

    @Test
    public void syncFillsTheProviderTheRepositoryReads() {
        assertEquals(12, (int) repository.getProjectVersion().blockingGet());
        assertEquals("[Ashdown Home]", names(repository.getSites()));
        assertEquals("[Entry, Kitchen, Living Room]", names(repository.getRooms(3)));
        assertEquals("[Pendants]", names(repository.getItems(Lights.withLocation(10).toString())));
        // the controller client keeps the cookies the controller sets, and sends them back
        assertTrue(standIns.controller.sessionCameBack());
    }

    @Test
    public void aChangedProjectVersionBringsANewSync() throws Exception {
        // a light with no capabilities and a fan with a UI but no capabilities are synced with the rest
        standIns.home.addItem(new JsonParser().parse("{\"id\": 104, \"name\": \"Pantry Light\", \"type\": 7,"
                + " \"parentId\": 10, \"control\": \"light\", \"proxy\": \"light\"}").getAsJsonObject());
        standIns.home.addItem(new JsonParser().parse("{\"id\": 105, \"name\": \"Kitchen Fan\", \"type\": 7,"
                + " \"parentId\": 10, \"control\": \"fan\", \"proxy\": \"fan\", \"UI\": {}}").getAsJsonObject());
        // Only a new project version makes the reconnect ask for a sync.
        standIns.home.properties().addProperty("projectVersion", 13);
        DirectorClient directorClient = application.getSystemComponent().directorClient();
        // A reconnect is what makes the client read the project version again.
        directorClient.disconnect();
        directorClient.connect();
        // Two requests came from setUp, so 3 means the reconnect asked for one.
        AppHost.waitFor(() -> syncRequests() == 3);
        AppHost.runRequestedSyncs();

        assertEquals(13, (int) repository.getProjectVersion().blockingGet());
        assertEquals("Pantry Light", item(104).name);
        assertEquals("Kitchen Fan", item(105).name);
    }

    @Test
    public void aFailedPropertiesCallLeavesTheNextConnectToBringASync() throws Exception {
        DirectorClient directorClient = application.getSystemComponent().directorClient();
        // errors logged, in the settings the intercom service reads and from now: the error log marks the failed call
        application.getApplicationComponent().provider().putIntPreference("setting_log_level_current", Level.WARN.ordinal());
        Log.setLevel(Level.WARN);
        // The failed parse is logged under the SystemProperties tag, which the wait below watches.
        standIns.home.properties().addProperty("projectVersion", "thirteen"); // an answer that does not parse
        directorClient.disconnect();
        directorClient.connect();
        AppHost.waitFor(() -> !ShadowLog.getLogsForTag("SystemProperties").isEmpty());

        // Restored only after the failure was logged, so the first reconnect saw the bad value.
        standIns.home.properties().addProperty("projectVersion", 13);
        directorClient.disconnect();
        directorClient.connect();
        // 3, not 4: the failed call asked for no sync, and this request comes from the second
        // connect.
        AppHost.waitFor(() -> syncRequests() == 3);
        AppHost.runRequestedSyncs();

        assertEquals(13, (int) repository.getProjectVersion().blockingGet());
    }

    @Test
    public void localeSyncStoresTheDriversTranslationsAndALocaleChangeRerunsIt() throws Exception {
        // en_US.po and en.po of the station whose driver has a translation URL; none for the others
        AppHost.waitFor(() -> item(301).regionId != -1 && item(301).languageId != -1);
        // Station 302's driver has no translation URL, so its language stays unset.
        assertEquals(-1, item(302).languageId);

        // The default locale is shared by the whole JVM; finally puts it back even when the wait
        // times out.
        Locale locale = Locale.getDefault();
        try {
            Locale.setDefault(Locale.GERMANY);
            application.sendBroadcast(new Intent(Intent.ACTION_LOCALE_CHANGED));
            // The rerun is done once the German text is served.
            AppHost.waitFor(() -> "Tor aufmachen".equals(repository.getTextString(301, "Open Gate")));
        } finally {
            Locale.setDefault(locale);
        }
    }

    private String userName() {
        return standIns.home.account().get("userName").getAsString();
    }

    private int syncRequests() {
        // Null until a sync is asked for on this account and authority; it counts requests, not
        // runs.
        ShadowContentResolver.Status status = ShadowContentResolver.getStatus(
                new Account(userName(), "com.galdetix.phoenix"), C4ProviderContract.CONTENT_AUTHORITY);
        return status == null ? 0 : status.syncRequests;
    }

    private Item item(long id) {
        return repository.getItem(id).blockingGet();
    }

    private static String names(Single<List<Item>> items) {
        // Sorted, so the result does not depend on query order.
        return items.blockingGet().stream().map(item -> item.name).sorted().collect(Collectors.toList()).toString();
    }
}
