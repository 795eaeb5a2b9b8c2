package com.galdetix.intercom;

import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Context;
import android.content.ISyncAdapter;
import android.content.ISyncContext;
import android.content.Intent;
import android.content.SyncResult;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.XmlResourceParser;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Looper;
import android.os.Process;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.galdetix.intercom.R;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowBinder;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.function.BooleanSupplier;

import org.xmlpull.v1.XmlPullParser;

/**
 * Plays the Android host for the app under Robolectric: launches the launcher activity of the manifest,
 * opens the activities the app starts, answers permission requests, and reads the screen.
 */
public final class AppHost {
    /**
     * Shared by waitFor and await: 20 seconds of wall-clock time.
     */
    private static final long TIMEOUT_MS = 20000;
    /**
     * Static and keyed by class name: one controller per service, kept across calls until
     * shutDown.
     */
    private static final Map<String, ServiceController<? extends Service>> services = new HashMap<>();
    /**
     * Never reset, so every start command gets a new id, as the system would give.
     */
    private static int startId;
    /**
     * Keyed by account plus authority, holding the number of sync requests already run.
     */
    private static final Map<String, Integer> syncsRun = new HashMap<>();

    private AppHost() {
    }

    /** On the home's Wi-Fi, starts the launcher activity, then the activities it starts in turn; returns the one it lands on. */
    public static Activity launch() throws Exception {
        Application application = RuntimeEnvironment.getApplication();
        ConnectivityManager connectivity = (ConnectivityManager) application.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The active network is set before launch, so the app's first start already sees Wi-Fi.
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo()); // plays any ringtone, as a phone would
        // Null if the manifest declares no launcher activity, and open would then fail.
        Intent launch = application.getPackageManager().getLaunchIntentForPackage(application.getPackageName());
        return follow(open(launch));
    }

    /** Opens each activity of the app the given one starts, in turn; returns the last (a system screen, such as the permission request, is left to the caller). */
    public static Activity follow(Activity activity) throws Exception {
        while (true) {
            idle();
            // Reading the intent consumes it, so each started activity is opened only once.
            Intent next = shadowOf(activity).getNextStartedActivity();
            // An implicit intent has no component; it targets a system screen, so the walk stops
            // there.
            if (next == null || next.getComponent() == null) {
                return activity;
            }
            // From here on, only the activities the newest screen starts are followed.
            activity = open(next);
        }
    }

    /** Types the user name and password into the sign-in screen and sends them; returns where the app goes once the cloud has answered. */
    public static Activity signIn(Activity login, String userName, String password) throws Exception {
        ((EditText) login.findViewById(R.id.login_user_name)).setText(userName);
        ((EditText) login.findViewById(R.id.login_password)).setText(password);
        login.findViewById(R.id.button_sign_in).performClick();
        // Either outcome ends the wait: the screen finishing after success, or the error view
        // shown; anything else times out with an AssertionError.
        waitFor(() -> login.isFinishing() || login.findViewById(R.id.login_error).getVisibility() == View.VISIBLE);
        return follow(login);
    }

    /** Grants what the activity asked for, answers its request, and follows where it goes. */
    public static Activity grantPermissions(Activity activity) throws Exception {
        // Null if the activity requested nothing, which fails on the next line.
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // Granted at the app level first, so the app's permission checks after the callback pass
        // too.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
        // Left all zeros, which is PackageManager.PERMISSION_GRANTED for every entry.
        int[] results = new int[request.requestedPermissions.length];
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        return follow(activity);
    }

    /** Runs the services the app has started since the last call, one instance a service, and their commands. */
    @SuppressWarnings("unchecked")
    public static void runStartedServices() throws ClassNotFoundException {
        Application application = RuntimeEnvironment.getApplication();
        Intent intent;
        // Drains the queue of started services; each start intent is taken once.
        while ((intent = shadowOf(application).getNextStartedService()) != null) {
            String name = intent.getComponent().getClassName();
            // Created once, so later starts reach the running instance, as they would under the
            // system.
            if (!services.containsKey(name)) {
                services.put(name, Robolectric.buildService((Class<? extends Service>) Class.forName(name), intent).create());
            }
            services.get(name).withIntent(intent).startCommand(0, ++startId);
        }
    }

    /** Ends the app's process: destroys the services that run. */
    public static void shutDown() {
        // Both maps are cleared afterwards, so the next launch creates services afresh and sync
        // counts start again from zero.
        for (ServiceController<? extends Service> service : services.values()) {
            service.destroy();
        }
        services.clear();
        syncsRun.clear();
    }

    /**
     * Plays the system's sync manager: for each sync adapter the app registers (a service for
     * android.content.SyncAdapter and its xml), and each account of its type, runs once the sync the app
     * asked for since the last call, through the adapter's binder, and waits for it to end.
     */
    @SuppressWarnings("unchecked")
    public static void runRequestedSyncs() throws Exception {
        Application application = RuntimeEnvironment.getApplication();
        PackageManager packageManager = application.getPackageManager();
        Intent bind = new Intent("android.content.SyncAdapter").setPackage(application.getPackageName());
        // GET_META_DATA is needed, or loadXmlMetaData finds no metadata to load.
        for (ResolveInfo info : packageManager.queryIntentServices(bind, PackageManager.GET_META_DATA)) {
            XmlResourceParser xml = info.serviceInfo.loadXmlMetaData(packageManager, "android.content.SyncAdapter");
            // Skips to the first start tag, the root element holding the adapter's attributes.
            while (xml.next() != XmlPullParser.START_TAG) {
            }
            // Both attributes are read in the android namespace; a name without it would not
            // match.
            String authority = xml.getAttributeValue("http://schemas.android.com/apk/res/android", "contentAuthority");
            String accountType = xml.getAttributeValue("http://schemas.android.com/apk/res/android", "accountType");
            for (Account account : AccountManager.get(application).getAccountsByType(accountType)) {
                int requests = ShadowContentResolver.getStatus(account, authority, true).syncRequests;
                // For example, 3 requests against 2 already run: the sync runs once and 3 is
                // recorded, so several requests since the last call collapse into one sync.
                if (requests > syncsRun.getOrDefault(account + authority, 0)) {
                    syncsRun.put(account + authority, requests);
                    // A fresh service for each sync, destroyed once the sync ends.
                    ServiceController<? extends Service> service = Robolectric.buildService(
                            (Class<? extends Service>) Class.forName(info.serviceInfo.name), bind).create();
                    CountDownLatch finished = new CountDownLatch(1);
                    // The sync adapter's binder accepts startSync only from the system uid; the
                    // uid is restored right after, so later calls come from the app again.
                    ShadowBinder.setCallingUid(Process.SYSTEM_UID);
                    ISyncAdapter.Stub.asInterface(service.get().onBind(bind)).startSync(new ISyncContext.Stub() {
                        @Override
                        public void sendHeartbeat() {
                        }

                        @Override
                        public void onFinished(SyncResult result) {
                            // Runs on the adapter's sync thread; counting down releases the wait
                            // below.
                            finished.countDown();
                        }
                    }, authority, account, new Bundle());
                    ShadowBinder.setCallingUid(Process.myUid());
                    // Idles the main looper while waiting, so work the sync posts there can run;
                    // fails after the timeout.
                    waitFor(() -> finished.getCount() == 0);
                    service.destroy();
                }
            }
        }
    }

    /** Waits, running the main thread's tasks, until the condition holds. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        if (!await(condition)) {
            throw new AssertionError("Timed out");
        }
    }

    /** Waits, running the main thread's tasks, until the condition holds; false if it did not in time. */
    public static boolean await(BooleanSupplier condition) throws InterruptedException {
        // The deadline is checked only after the condition fails, so a condition that holds late
        // is still seen, and each retry comes after a 20 ms sleep and an idle.
        long end = System.currentTimeMillis() + TIMEOUT_MS;
        // Idles first, so tasks already posted count before the first check.
        idle();
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                return false;
            }
            Thread.sleep(20);
            idle();
        }
        return true;
    }

    /** The texts shown on the activity's screen: of each visible text view, its text, or its hint if empty. */
    public static List<String> visibleTexts(Activity activity) {
        List<String> texts = new ArrayList<>();
        collectTexts(activity.getWindow().getDecorView(), texts);
        return texts;
    }

    /** The activity's name and the texts on its screen. */
    public static String describe(Activity activity) {
        return activity.getClass().getSimpleName() + " " + visibleTexts(activity);
    }

    @SuppressWarnings("unchecked")
    private static Activity open(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        // setup takes the activity through create, start and resume, so its views exist once this
        // returns.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void collectTexts(View view, List<String> texts) {
        // A hidden or gone view drops its whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView textView = (TextView) view;
            // The hint stands in only for an empty EditText; an empty plain TextView adds nothing.
            CharSequence text = textView.getText().length() > 0 || !(view instanceof EditText) ? textView.getText() : textView.getHint();
            // A transformation such as password masking applies only to entered text, so a
            // password field is listed in masked form; a hint is never transformed.
            if (textView.getTransformationMethod() != null && textView.getText().length() > 0) {
                text = textView.getTransformationMethod().getTransformation(text, textView);
            }
            if (text != null && text.length() > 0) {
                texts.add(text.toString());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectTexts(group.getChildAt(i), texts);
            }
        }
    }
}
