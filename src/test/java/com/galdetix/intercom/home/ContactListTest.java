/*
 * Robolectric tests of the home screen's station list, with the app launched, signed in and
 * granted its permissions against StandIns and a LocalController. signInAtHome runs the started
 * services and waits for the "Front Door Station" row before any test begins. Tests tap rows and
 * then check the Linphone core's calls, the next started activity, or a DialogFragment that shown
 * finds by tag. row finds a title's text view and climbs to the RecyclerView child that holds it,
 * and the custom-call test also uses it on CustomCallActivity. tearDown stops the user agent and
 * AppHost, then lan and standIns in a finally block.
 */
package com.galdetix.intercom.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.TextView;

import com.galdetix.android.intercom.api.C4CallManager;
import com.galdetix.api.AuthToken;
import com.galdetix.core.system.System;
import com.galdetix.intercom.AppHost;
import com.galdetix.intercom.R;
import com.galdetix.intercom.app.SettingsProvider;
import com.galdetix.intercom.app.IntercomApplication;
import com.galdetix.intercom.call.CallActivity;
import com.galdetix.intercom.customcall.CustomCallActivity;
import com.galdetix.log.Level;
import com.galdetix.log.Log;
import com.galdetix.standin.LocalController;
import com.galdetix.standin.StandIns;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.linphone.core.LinphoneCall;
import org.linphone.core.LinphoneCore;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;

/** The home screen's jobs, from the app's start through the stand-ins, with the controller on the home network; a screen tall enough for the whole list. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1200dp")
public class ContactListTest {
    private StandIns standIns;
    private LocalController lan;
    /**
     * The activity signInAtHome ends on; shown casts it to HomeActivity.
     */
    private Activity home;

    @Before
    public void signInAtHome() throws Exception {
        standIns = StandIns.start();
        lan = LocalController.start(standIns);
        JsonObject account = standIns.home.account();
        // launch, signIn and grantPermissions are nested, and the activity each returns goes to
        // the next.
        home = AppHost.grantPermissions(AppHost.signIn(AppHost.launch(),
                account.get("userName").getAsString(), account.get("password").getAsString()));
        // The services the app started during sign-in are run before the wait for the list.
        AppHost.runStartedServices();
        AppHost.waitFor(() -> row("Front Door Station") != null);
    }

    /** Shuts the SIP stack and the services down, as the app's process ends. */
    @After
    public void tearDown() throws Exception {
        try {
            IntercomApplication.from(home).getSystemComponent().intercomUserAgent().shutdown();
            AppHost.shutDown();
            Log.setLevel(Level.WARN); // the level a new process logs at; the intercom service had set its own
        } finally {
            lan.stop();
            standIns.stop();
        }
    }

    @Test
    public void listsTheStationsAndAddsOneTheControllerAdds() throws Exception {
        // Each station name doubles as the assertion message, so a failure names the missing row;
        // AllStations is the group row.
        for (String station : new String[]{"AllStations", "Front Door Station", "Kitchen Touchscreen", "Garage Station"}) {
            assertTrue(station, row(station) != null);
        }
        // The custom-call entry is a row of its own, found by its string resource.
        assertTrue(row(home.getString(R.string.custom_call)) != null);

        // A new intercom item with id 304 is added on the controller after the list has loaded;
        // the list must pick it up with no restart.
        standIns.home.addItem(new JsonParser().parse("{\"id\": 304, \"name\": \"Patio Station\", \"type\": 7, \"parentId\": 11,"
                + " \"control\": \"control4_intercom\", \"proxy\": \"intercom\", \"intercom\": {\"sipUserName\": \"patio\","
                + " \"isDoorStation\": true, \"hasCamera\": true, \"hasDisplay\": false, \"buttons\": []}}").getAsJsonObject());
        AppHost.waitFor(() -> row("Patio Station") != null);
    }

    @Test
    public void tappingAStationCallsItAndOpensTheCallScreen() throws Exception {
        row("Front Door Station").performClick();
        // The tap must place exactly one call; the wait ends as soon as the core holds it.
        AppHost.waitFor(() -> LinphoneCore.running().getCalls().length == 1);
        LinphoneCall call = LinphoneCore.running().getCalls()[0];
        // The call goes to the station's SIP user name at the controller's host.
        assertEquals("sip:frontdoor@c4-ashdown.home", call.getRemoteAddress().asStringUriOnly());
        assertEquals(CallActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void tappingTheGroupCallsItAndOpensTheCallScreen() throws Exception {
        row("AllStations").performClick();
        AppHost.waitFor(() -> LinphoneCore.running().getCalls().length == 1);
        // The group row calls its name as the SIP user.
        assertEquals("sip:AllStations@c4-ashdown.home", LinphoneCore.running().getCalls()[0].getRemoteAddress().asStringUriOnly());
        assertEquals(CallActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    /** The cloud refuses the session's token as the first call fetches the account: the failure is shown and the list still calls. */
    @Test
    public void aFailedCallIsReportedAndTheListStillCalls() throws Exception {
        SettingsProvider settings = IntercomApplication.from(home).getApplicationComponent().provider();
        System system = settings.getSelectedSystem();
        AuthToken token = system.authToken;
        // The stored system is rebuilt with every field kept except the token string, which
        // becomes "expired".
        settings.setSelectedSystem(new System(system.username, new AuthToken(token.realm, token.secret, "expired",
                token.validSeconds, token.permissions), system.controllerName, system.environment));
        row("Front Door Station").performClick();
        // The failure shows as the dialog tagged "C4TemporaryView" with the connection error
        // message, and no call is placed.
        AppHost.waitFor(() -> shown("C4TemporaryView") != null);
        TextView message = shown("C4TemporaryView").getDialog().findViewById(android.R.id.message);
        assertEquals(home.getString(R.string.contact_list_error_connection), message.getText().toString());
        assertEquals(0, LinphoneCore.running().getCalls().length);

        // Putting the original system back must let the next tap call, so the failure left the
        // list usable.
        settings.setSelectedSystem(system);
        row("Garage Station").performClick();
        AppHost.waitFor(() -> LinphoneCore.running().getCalls().length == 1);
    }

    @Test
    public void aTapDuringAPhoneCallIsRefusedWithItsReason() throws Exception {
        // The shadow TelephonyManager reports a phone call in progress (OFFHOOK).
        shadowOf((TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE)).setCallState(TelephonyManager.CALL_STATE_OFFHOOK);
        row("Front Door Station").performClick();
        AppHost.waitFor(() -> shown("C4TemporaryView") != null);
        TextView message = shown("C4TemporaryView").getDialog().findViewById(android.R.id.message);
        assertEquals(home.getString(R.string.contact_list_error_phone_call), message.getText().toString());
        assertEquals(0, LinphoneCore.running().getCalls().length);
        // No call is placed and no activity is started; the only result is the dialog with the
        // phone-call reason.
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void aCustomCallToTwoStationsIsOneCallToTheirGroup() throws Exception {
        row(home.getString(R.string.custom_call)).performClick();
        // The request intent is kept, because receiveResult must match it to hand the result back.
        Intent request = shadowOf(home).getNextStartedActivity();
        assertEquals(CustomCallActivity.class.getName(), request.getComponent().getClassName());
        Activity customCall = Robolectric.buildActivity(CustomCallActivity.class, request).setup().get();
        AppHost.waitFor(() -> row(customCall, "Kitchen Touchscreen") != null);
        // A case-insensitive text search for the group name finds nothing, so the picker shows
        // stations only.
        assertNull(row(customCall, "AllStations")); // stations only, no groups
        for (String station : new String[]{"Front Door Station", "Kitchen Touchscreen"}) {
            // The checkbox inside each station's row is clicked to pick it.
            row(customCall, station).findViewById(R.id.setting_checkbox).performClick();
        }
        customCall.findViewById(R.id.button_call).performClick();
        assertTrue(customCall.isFinishing());
        // The picker's result code and intent are delivered to home as the answer to the request.
        shadowOf(home).receiveResult(request, shadowOf(customCall).getResultCode(), shadowOf(customCall).getResultIntent());

        AppHost.waitFor(() -> LinphoneCore.running().getCalls().length == 1);
        // The two chosen stations are called as a single call to the shared custom group.
        assertEquals("sip:" + C4CallManager.CUSTOM_CALL_GROUP + "@c4-ashdown.home",
                LinphoneCore.running().getCalls()[0].getRemoteAddress().asStringUriOnly());
        JsonArray members = new JsonArray();
        members.add(301);
        members.add(302);
        // JsonArray equality depends on order, so the group must hold exactly the ids 301 and 302,
        // in that order.
        assertEquals(members, standIns.home.group(C4CallManager.CUSTOM_CALL_GROUP).get("members"));
        // The call screen is built from the activity home started after the result.
        Activity callScreen = Robolectric.buildActivity(CallActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        TextView title = callScreen.findViewById(R.id.page_title);
        AppHost.waitFor(() -> C4CallManager.CUSTOM_CALL_GROUP.equals(title.getText().toString())); // the hidden group's call is found
    }

    @Test
    public void anOs3ControllerShowsTheNotice() throws Exception {
        // The dialog's fragment is tagged with its simple class name.
        AppHost.waitFor(() -> shown(OS3NagDialog.class.getSimpleName()) != null);
    }

    /**
     * Returns null while no fragment has the tag; a fragment with the tag that is not a
     * DialogFragment would throw on the cast.
     */
    private DialogFragment shown(String tag) {
        return (DialogFragment) ((HomeActivity) home).getSupportFragmentManager().findFragmentByTag(tag);
    }

    private View row(String title) {
        return row(home, title);
    }

    /** The list row that shows this title, or null. */
    private static View row(Activity activity, String title) {
        ArrayList<View> found = new ArrayList<>();
        // findViewsWithText matches text views whose text contains the title, ignoring case, and
        // only the first match is used.
        activity.getWindow().getDecorView().findViewsWithText(found, title, View.FIND_VIEWS_WITH_TEXT);
        if (found.isEmpty()) {
            return null;
        }
        View row = found.get(0);
        // Climbs until the parent is a RecyclerView, so the match must sit inside one; otherwise
        // the climb reaches a parent that is not a View and the cast fails.
        while (!(row.getParent() instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        return row;
    }
}
