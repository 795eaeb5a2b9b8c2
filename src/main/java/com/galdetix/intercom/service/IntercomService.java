/*
 * Keeps a SIP user agent registered with the intercom server while the app is in the foreground,
 * and shows incoming and missed calls. register() checks permissions, then init() fetches the
 * device's own record off the main thread, applies stored settings and logging, creates the SIP
 * account if it is missing and starts registration. The registration-state stream then starts call
 * observation and, if a push supplied a join URL, joins that call once. A background listener
 * unregisters the account when the app leaves the foreground with no current call, and registers
 * it again on return. The fields isInitializing, joinCallUrl, callListener and disposables are
 * shared across these steps and are reset by stop().
 */
package com.galdetix.intercom.service;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.ContextCompat;

import com.galdetix.android.intercom.api.C4Address;
import com.galdetix.android.intercom.api.C4Call;
import com.galdetix.android.intercom.api.C4CallManager;
import com.galdetix.android.intercom.api.C4RegistrationException;
import com.galdetix.android.intercom.api.C4RegistrationState;
import com.galdetix.android.intercom.api.C4VideoParameters;
import com.galdetix.android.intercom.api.IntercomUserAgent;
import com.galdetix.api.AuthToken;
import com.galdetix.api.Locations;
import com.galdetix.api.ServiceException;
import com.galdetix.api.UserAgentProvider;
import com.galdetix.api.WebServices;
import com.galdetix.api.project.data.intercom.ExternalDevice;
import com.galdetix.api.project.data.system.PlatformStatus;
import com.galdetix.app.util.ApplicationState;
import com.galdetix.core.director.DirectorClient;
import com.galdetix.intercom.R;
import com.galdetix.intercom.app.ApplicationModule;
import com.galdetix.intercom.app.SettingsProvider;
import com.galdetix.intercom.call.CallActivity;
import com.galdetix.intercom.home.HomeActivity;
import com.galdetix.intercom.project.IntercomProjectClient;
import com.galdetix.intercom.util.PermissionsUtil;
import com.galdetix.log.Level;
import com.galdetix.log.Log;
import com.galdetix.util.StringUtil;
import com.f2prateek.rx.preferences2.Preference;
import com.newrelic.agent.android.NewRelic;

import io.reactivex.Single;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;

// Service that will register the user agent in the android application while it's in the foreground. It is stopped when the application is brought to the background unless
// a call is in progress. When the application is brought to the foreground it's started again.
public class IntercomService {

    private static final String TAG = IntercomService.class.getSimpleName();
    private static final String LOCATION_SIP = "SIP";
    private static final String LOCATION_SIP_TLS = "SIP-TLS";
    /**
     * Notification id for the answered-by-another notice; it is kept apart from INCOMING_CALL (0)
     * and from missed-call ids, which count up from 1.
     */
    private static final int CALL_WAS_ANSWERED = 6666666;
    /**
     * One fixed id is used both to post and to cancel the incoming-call notification, so a newer
     * incoming call replaces the older notice.
     */
    private static final int INCOMING_CALL = 0;
    /**
     * Passed to setMaxCalls, which limits the agent to one call at a time.
     */
    private static final int MAX_CALLS = 1;

    private final WebServices webServices;
    private final IntercomUserAgent intercomUserAgent;
    private final IntercomProjectClient intercomProjectClient;
    private final SettingsProvider settingsProvider;
    private final com.galdetix.core.system.System system;
    private final DirectorClient directorClient;
    private final ApplicationState applicationState;
    private final Application application;
    private final UserAgentProvider userAgentProvider;

    /**
     * Debug preferences: TLS selects both the transport and which locator endpoint is used, AVPF
     * goes to account security, and a non-blank server address bypasses the locator.
     */
    private final Preference<Boolean> isTlsEnabled;
    private final Preference<Boolean> isAvpfEnabled;
    private final Preference<String> debugSipServerAddress;

    /**
     * True from init() until a registration state arrives, getSelf fails or account creation
     * fails; it blocks a second init and stops the foreground listener from registering again.
     */
    private boolean isInitializing;

    /**
     * Created eagerly but attached to the call manager only by startObservingIncomingCalls after
     * registration succeeds.
     */
    private C4CallManager.C4CallListener callListener = createListener();
    /**
     * Holds the getSelf, platform-status, debug-preference and caller-id subscriptions; stop()
     * clears them all at once.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();
    /**
     * Set when getSelf succeeds and dropped by stop().
     */
    private ExternalDevice self;
    private Disposable connectionStateDisposable;
    private Disposable registrationStateDisposable;

    /**
     * Join URL from a pending push; while it is non-null further pushes are ignored, it is
     * consumed once registration succeeds, and it is dropped when the app goes to the background.
     */
    private String joinCallUrl;

    /**
     * Incremented before each missed-call notification, so the first id is 1 and each missed call
     * gets its own notification instead of replacing the previous one.
     */
    private int missedCallCount; // used for unique notification ids

    public IntercomService(Application application, WebServices webServices, IntercomUserAgent intercomUserAgent, IntercomProjectClient intercomProjectClient,
                           SettingsProvider settingsProvider, com.galdetix.core.system.System system, DirectorClient directorClient, ApplicationState applicationState,
                           UserAgentProvider userAgentProvider,
                           Preference<Boolean> isTlsEnabled, Preference<Boolean> isAvpfEnabled, Preference<String> debugSipServerAddress) {
        this.application = application;
        this.webServices = webServices;
        this.intercomUserAgent = intercomUserAgent;
        this.intercomProjectClient = intercomProjectClient;
        this.settingsProvider = settingsProvider;
        this.system = system;
        this.directorClient = directorClient;
        this.applicationState = applicationState;
        this.userAgentProvider = userAgentProvider;
        this.isTlsEnabled = isTlsEnabled;
        this.isAvpfEnabled = isAvpfEnabled;
        this.debugSipServerAddress = debugSipServerAddress;

        // The foreground/background listener is attached only outside tests; unregister() detaches
        // it.
        if (!ApplicationModule.IS_TESTING) {
            applicationState.addListener(backgroundListener);
        }
    }

    /**
     * Plain registration with no push to join, used on foreground return and by retry().
     */
    public void register() {
        register(null);
    }

    // Initialize the user agent
    public void register(final String joinCallUrl) {
        // Without permissions nothing is stored, so a push URL arriving now is dropped rather than
        // kept for later.
        if (!PermissionsUtil.haveAllPermissionsBeenGranted(application)) {
            Log.warn(TAG, "Permissions haven't been granted.");
            return;
        }

        if (joinCallUrl != null) {
            Log.debug(TAG, "Remote message received. (" + joinCallUrl + ")");
            // A second push while one is pending is ignored, even if registration has not finished
            // yet.
            if (this.joinCallUrl != null) {
                Log.debug(TAG, "Already processing a push notification.");
                return;
            }
        }

        // Registration starts when the state is neither ok nor progress, or when it is clearing,
        // because a clearing registration would end up unregistered. Example: if the state is ok
        // and a push arrives, the URL is not stored and no join happens.
        if (!isRegisteredOrRegistering() || isClearingRegistration()) {
            Log.debug(TAG, "We aren't registered with the intercom service, registering now.");
            // Stored before init() so the registration listener can join this call once the state
            // reaches ok.
            this.joinCallUrl = joinCallUrl;
            init();
        }
    }

    public void unregister() {
        // The listener is removed first so a later foreground event cannot register again after
        // teardown.
        applicationState.removeListener(backgroundListener);
        stop();
    }

    public void retry() {
        Log.debug(TAG, "Attempting to re-register.");
        // Unregisters the account, then tears down local state; a fresh registration follows only
        // if permissions are granted and the state is no longer ok or progress.
        unregisterAccount();
        stop();

        if (PermissionsUtil.haveAllPermissionsBeenGranted(application)) {
            if (!isRegisteredOrRegistering()) {
                register();
            }
        }
    }

    /**
     * Resets local state so a later init() can run: it clears the initializing flag, detaches the
     * call listener, unregisters the user agent and cancels pending subscriptions. It does not
     * unregister the account.
     */
    private void stop() {
        isInitializing = false;
        stopObservingIncomingCalls();
        intercomUserAgent.unregisterUserAgent();
        disposables.clear();
        if (connectionStateDisposable != null) {
            connectionStateDisposable.dispose();
            connectionStateDisposable = null;
        }
        if (registrationStateDisposable != null) {
            registrationStateDisposable.dispose();
            registrationStateDisposable = null;
        }

        self = null;
    }

    private void init() {
        // Repeated calls while a registration is underway return here, which keeps the account
        // from being created or registered twice.
        if (isInitializing) {
            Log.debug(TAG, "Registration is in progress, waiting.");
            return;
        }

        Log.debug(TAG, "Initializing.");
        isInitializing = true;
        // getSelf runs on the io scheduler and its result is handled on the single scheduler, so
        // the setup steps below run in order on one thread. On success isInitializing stays true
        // until the registration listener sees a state.
        disposables.add(intercomProjectClient.getSelf().subscribeOn(Schedulers.io()).observeOn(Schedulers.single())
                .subscribe(self -> {
                    Log.debug(TAG, "Got self");
                    IntercomService.this.self = self;
                    // Starts a separate, independent request; its result may land before or after
                    // registration.
                    getPlatformInfo();
                    setUserAgentPreferences();
                    setupLogging();
                    // A false result clears isInitializing so that a later register() can try
                    // again; SIP registration is not attempted.
                    if (createAccount(IntercomService.this.self)) {
                        registerWithSip();
                    } else {
                        isInitializing = false;
                    }
                }, e -> {
                    isInitializing = false;
                    Log.error(TAG, "SIP registration failed.", e);
                }));
    }

    private void setUserAgentPreferences() {
        // Each setting falls back to its default when it is unset: DND off, video on answer on,
        // high video quality and the agent's default ringtone.
        intercomUserAgent.getC4CallManager().setDndMode(settingsProvider.getBooleanPreference("setting_do_not_disturb", false));
        intercomUserAgent.enableAutoSendVideo(settingsProvider.getBooleanPreference("setting_start_calls_current", true));
        // Unknown or missing quality names resolve to the low size through getVideoSize.
        intercomUserAgent.setPreferredVideoParameters(getVideoSize(settingsProvider.getStringPreference("setting_video_quality_current", C4VideoParameters.VIDEO_SIZE_HIGH.getName())));
        intercomUserAgent.setRingtoneByFilename(settingsProvider.getStringPreference("setting_ringtone_current", intercomUserAgent.getDefaultRingtone().getFilename()));
        intercomUserAgent.setMaxCalls(MAX_CALLS);

        // Must run after the setters above, because it reads the video size and ringtone back from
        // the agent.
        setNewRelicAttributes();
    }

    private void setNewRelicAttributes() {
        NewRelic.setAttribute("videoSize", intercomUserAgent.getPreferredVideoParameters().getValue());
        NewRelic.setAttribute("ringtone", intercomUserAgent.getCurrentRingtone().getName());
        NewRelic.setAttribute("doNotDisturb", settingsProvider.getBooleanPreference("setting_do_not_disturb", false));
        NewRelic.setAttribute("callAnswerMode", settingsProvider.getBooleanPreference("setting_start_calls_current", true) ? "AudioWithVideo" : "AudioOnly");
        NewRelic.setAttribute("localeLang", Locale.getDefault().getLanguage());
        NewRelic.setAttribute("localeRegion", Locale.getDefault().getCountry());
    }

    private void setDirectorNewRelicAttributes(final PlatformStatus status) {
        // The attribute is set only when a status, a director version object and a non-empty
        // version string are all present.
        if(status != null && status.getDirectorVersion() != null) {
            final String directorVersion = status.getDirectorVersion().version;
            if(!StringUtil.isEmpty(directorVersion)) {
                NewRelic.setAttribute("DirectorVersion", directorVersion);
            }
        }
    }

    private void getPlatformInfo() {
        // Failures are only logged; registration continues without the header data.
        disposables.add(Single.fromCallable(intercomProjectClient::getPlatformStatus).subscribeOn(Schedulers.io()).observeOn(Schedulers.io())
                .subscribe(this::setUserAgentHeaderData, e -> {
                    android.util.Log.w(TAG, "There was a problem retrieving system information.");
                }));
    }

    private void setUserAgentHeaderData(final PlatformStatus platformStatus) {
        // The status is stored before the director version is read back from the same provider on
        // the next line.
        settingsProvider.setPlatformStatus(platformStatus);
        intercomUserAgent.setUserAgentHeader(settingsProvider.getDirectorVersion(), userAgentProvider.getUserAgent());
        intercomUserAgent.setControllerCommonName(system.controllerName);
        setDirectorNewRelicAttributes(platformStatus);
    }

    private void setupLogging() {
        // The stored integer is an index into Level.values(), with 0 as the default; an index
        // outside the enum's range throws.
        Level level = Level.values()[settingsProvider.getIntPreference("setting_log_level_current", 0)];
        // The app log level and the agent log level are mapped separately: the agent logs at DEBUG
        // only for VERBOSE. Example: a stored WARN gives app WARN and agent NONE, and any level
        // not listed gives WARN for both.
        switch (level) {
            case NONE:
                Log.setLevel(Level.NONE);
                intercomUserAgent.setLogLevel(Level.NONE);
                break;
            case WARN:
                Log.setLevel(Level.WARN);
                intercomUserAgent.setLogLevel(Level.NONE);
                break;
            case DEBUG:
                Log.setLevel(Level.DEBUG);
                intercomUserAgent.setLogLevel(Level.NONE);
                break;
            case VERBOSE:
                Log.setLevel(Level.DEBUG);
                intercomUserAgent.setLogLevel(Level.DEBUG);
                break;
            default:
                Log.setLevel(Level.WARN);
                intercomUserAgent.setLogLevel(Level.WARN);
        }
    }

    private void startRegistrationListener() {
        // Any earlier subscription is disposed so only one listener reacts to state changes.
        if (registrationStateDisposable != null) {
            registrationStateDisposable.dispose();
        }
        registrationStateDisposable = intercomUserAgent.getC4RegistrationManager().registrationStateObservable().subscribe(state -> {
            // Any emitted state ends the initializing phase, so a failed registration can also be
            // retried.
            isInitializing = false;
            if (state == C4RegistrationState.ok) {
                Log.info(TAG, "Registration successful. (" + state.getLocation() + ")");
                startDebugPreferencesListeners();
                // Incoming calls are observed only after a successful registration, so no call
                // events are handled while unregistered.
                startObservingIncomingCalls();
                if (joinCallUrl != null) {
                    joinCall(joinCallUrl);
                    // Cleared after joining, so the same push is not joined twice and the next
                    // push is accepted.
                    joinCallUrl = null;
                }
            } else if (state == C4RegistrationState.cleared) {
                Log.info(TAG, "Registration cleared. (" + state.getLocation() + ")");
                // Call observation is stopped only when the registration clears in the background
                // and connectionStateDisposable is set.
                if (!applicationState.isForeground() && connectionStateDisposable != null) {
                    Log.debug(TAG, "Stop listening for incoming calls.");
                    stopObservingIncomingCalls();
                    Log.debug(TAG, "Destroying network connection listener.");
                    connectionStateDisposable.dispose();
                    connectionStateDisposable = null;
                }
            }
        }, e -> Log.error(TAG, "Error"));
    }

    /**
     * The agent is initialized and its DNS servers set before the account registers; the state
     * listener is then attached outside tests.
     */
    private void registerWithSip() {
        intercomUserAgent.initialize();
        intercomUserAgent.setDnsServers(application);
        registerRemoteAccount();
        if (!ApplicationModule.IS_TESTING) {
            startRegistrationListener();
        }
    }

    private void startDebugPreferencesListeners() {
        // rx-preferences observables emit the current value on subscribe, so updateRegistration
        // and updateAvpfSetting run right after each successful registration and again whenever
        // the setting changes.
        disposables.add(isTlsEnabled.asObservable().subscribe(this::updateRegistration));
        disposables.add(isAvpfEnabled.asObservable().subscribe(this::updateAvpfSetting));
    }

    private void updateRegistration(boolean tlsEnabled) {
        // Only applies to remote director connections: it re-points the existing registration to
        // the resolved domain using TLS or TCP. A failure to resolve the domain is only printed.
        if (directorClient.isRemote()) {
            try {
                String username = system.username;
                if (intercomUserAgent.getC4RegistrationManager().isAccountRegistered(username)) {
                    Log.debug(TAG, "Update TLS for remote account.");
                    intercomUserAgent.getC4RegistrationManager().updateRegistrationLocation(username, getDomain(),
                            tlsEnabled ? C4Address.C4TransportType.tls : C4Address.C4TransportType.tcp);
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    private void updateAvpfSetting(boolean avpfEnabled) {
        // Passes the AVPF flag straight to the registration's security setting.
        intercomUserAgent.getC4RegistrationManager().updateRegistrationSecurity(avpfEnabled);
    }

    private void startObservingIncomingCalls() {
        // Replace any existing call listener with a fresh one
        if (callListener != null) {
            intercomUserAgent.getC4CallManager().removeListener(callListener);
            callListener = null;
        }

        callListener = createListener();
        intercomUserAgent.getC4CallManager().addListener(callListener);
    }

    private void stopObservingIncomingCalls() {
        // Stops the call manager listening and detaches the listener; nulling it makes
        // startObservingIncomingCalls create a new one.
        intercomUserAgent.getC4CallManager().stopListening();
        intercomUserAgent.getC4CallManager().removeListener(callListener);
        callListener = null;
    }

    /**
     * The account is keyed by the system username and shown as the caller id plus device model,
     * for example "Front Door (Pixel 4)". The auth token's token is used as the password and its
     * secret as the auth name. The method returns true if the account already exists, the creation
     * result otherwise, and false when resolving the domain throws IOException.
     */
    private boolean createAccount(ExternalDevice self) throws C4RegistrationException {
        String username = system.username;
        String accountName = self.callerId + " (" + android.os.Build.MODEL + ")";

        AuthToken authToken = system.authToken;
        String password = authToken.token;
        String authName = authToken.secret;
        try {
            Log.debug(TAG, "Checking for account. (" + username + ")");
            if (intercomUserAgent.getC4RegistrationManager().hasAccount(username)) {
                Log.debug(TAG, "Account already created.");
                return true;
            }
            Log.info(TAG, "Creating account.");
            boolean success = intercomUserAgent.getC4RegistrationManager().createAccount(username, accountName, password, getDomain(), authName, true,
                    isTlsEnabled.get() ? C4Address.C4TransportType.tls : C4Address.C4TransportType.tcp,
                    isAvpfEnabled.get());
            if (!success) {
                Log.error(TAG, "There was a problem creating your account.");
            }
            return success;
        } catch (IOException e) {
            Log.error(TAG, "There was a problem creating your account.");
            e.printStackTrace();
        }
        return false;
    }

    private String getDomain() throws IOException {
        // Leading and trailing whitespace is trimmed, so a blank override falls through to the
        // locator lookup.
        String debugDomain = debugSipServerAddress.get() != null ? debugSipServerAddress.get().trim() : "";
        if (!debugDomain.isEmpty()) {
            Log.warn(TAG, "Overriding sip server address with preference setting: " + debugDomain);
            return debugDomain;
        }

        Locations locations = webServices.getLocations(system.authToken.token);
        // The endpoint is chosen by transport: SIP-TLS when TLS is on, SIP otherwise.
        final Locations.EndPoint endPoint = locations.getEndPoint(isTlsEnabled.get() ? LOCATION_SIP_TLS : LOCATION_SIP);

        Log.debug(TAG, "Using sip server address from locator: " + Uri.parse(endPoint.endPointURL).getAuthority());
        // Only the URL authority, meaning the host plus any port, is used as the SIP domain.
        return Uri.parse(endPoint.endPointURL).getAuthority();
    }

    private void registerRemoteAccount() {
        Log.info(TAG, "Registering account.");
        // Registration is requested by username; the result arrives through the registration-state
        // stream.
        intercomUserAgent.getC4RegistrationManager().register(system.username);
    }

    private synchronized void joinCall(String joinCallUrl) {
        Log.debug(TAG, "Attempting to join");
        // The join request runs on the io scheduler; its true or false result is not consumed, so
        // failures only log or notify.
        Single.fromCallable(() -> {
            try {
                webServices.joinCall(joinCallUrl);
                return true;
            } catch (ServiceException e) {
                Log.error(TAG, "Call was answered by another", e);
                // A 481 status means another party already took the call, and only that status
                // shows the answered-by-another notice.
                if (e.statusCode == 481) {
                    showCallAnsweredByAnother();
                }
            } catch (IOException e) {
                e.printStackTrace();
                Log.error(TAG, "Unable to join call for " + joinCallUrl, e);
            } catch (NullPointerException e) {
                e.printStackTrace();
                Log.error(TAG, "Unable to join call.", e);
            } catch (Exception e) {
                e.printStackTrace();
                Log.error(TAG, "Exception for call " + this.joinCallUrl, e);
            }

            return false;
        }).subscribeOn(Schedulers.io()).subscribe();
    }

    private C4VideoParameters getVideoSize(String videoSize) {
        // Matches the stored name against each known size; a null or unmatched name falls through
        // to the low size.
        if (Objects.equals(C4VideoParameters.VIDEO_SIZE_AUTO.getName(), videoSize)) {
            return C4VideoParameters.VIDEO_SIZE_AUTO;
        } else if (Objects.equals(C4VideoParameters.VIDEO_SIZE_720P.getName(), videoSize)) {
            return C4VideoParameters.VIDEO_SIZE_720P;
        } else if (Objects.equals(C4VideoParameters.VIDEO_SIZE_HIGH.getName(), videoSize)) {
            return C4VideoParameters.VIDEO_SIZE_HIGH;
        } else {
            return C4VideoParameters.VIDEO_SIZE_LOW;
        }
    }

    private boolean isRegisteredOrRegistering() {
        C4RegistrationState registrationState = intercomUserAgent.getC4RegistrationManager().getCurrentRegistrationState();
        // Progress counts as registered so callers do not start a second registration while one is
        // underway.
        return registrationState == C4RegistrationState.ok || registrationState == C4RegistrationState.progress;
    }

    private boolean isClearingRegistration() {
        C4RegistrationState registrationState = intercomUserAgent.getC4RegistrationManager().getCurrentRegistrationState();
        return registrationState == C4RegistrationState.clearing;
    }

    private void unregisterAccount() {
        Log.debug(TAG, "Unregister account.");
        // The account is identified here by the stored account email.
        String email = settingsProvider.getAccountEmail();
        intercomUserAgent.getC4RegistrationManager().unregister(email);
    }

    private C4CallManager.C4CallListener createListener() {
        return new C4CallManager.C4CallListener() {
            // Holds the call that rang in until it connects, ends or is declined, so callEnded can
            // tell unanswered calls apart.
            private C4Call incomingCall;

            @Override
            public void callIncoming(C4Call call) {
                incomingCall = call;
                Log.debug(TAG, "Call Incoming from " + incomingCall);
                // In the foreground the call screen opens directly; NEW_TASK is needed because the
                // application context is not an activity. In the background the caller id is
                // looked up and a notification is shown.
                if (applicationState.isForeground()) {
                    Intent intent = CallActivity.createIntent(application);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    application.startActivity(intent);
                } else {
                    disposables.add(intercomProjectClient.getCallerIdForCall(incomingCall).subscribe(IntercomService.this::showIncomingCallNotification));
                }
            }

            @Override
            public void callError(C4Call c4Call) {
            }

            @Override
            public void callConnected(C4Call c4Call) {
                // Cleared on connect so that ending the call later does not report it as missed.
                incomingCall = null;
                removeIncomingCallNotification();
            }

            @Override
            public void callEnded(C4Call c4Call) {
                // An end while the call is still only incoming removes the ringing notice, and
                // shows a missed-call notice if the app is in the background or the status is
                // missed.
                if (incomingCall != null) {
                    removeIncomingCallNotification();
                    if (applicationState.isBackground() || c4Call.getCallStatus() == C4Call.C4CallStatus.missed) {
                        disposables.add(intercomProjectClient.getCallerIdForCall(incomingCall).subscribe(IntercomService.this::showMissedCallNotification));
                    }
                    incomingCall = null;
                }
                // In the background the account is unregistered after every call end, whether or
                // not the call was answered.
                if (applicationState.isBackground()) {
                    unregisterAccount();
                }
            }

            @Override
            public void callReleased(C4Call c4Call) {
            }

            @Override
            public void callDeclined(C4Call c4Call) {
                incomingCall = null;
                removeIncomingCallNotification();
                boolean isDoNotDisturb = settingsProvider.getBooleanPreference("setting_do_not_disturb", false);
                // A decline caused by an ongoing GSM call or by DND is still shown to the user as
                // a missed call.
                if (intercomUserAgent.getC4CallManager().isInGSMCall() || isDoNotDisturb) {
                    disposables.add(intercomProjectClient.getCallerIdForCall(c4Call).subscribe(IntercomService.this::showMissedCallNotification));
                }
            }

            @Override
            public void callInterrupted(C4Call c4Call) {
            }
        };
    }

    private void showCallAnsweredByAnother() {
        Log.debug(TAG, "Show call answered by another notification.");
        // Auto-cancel is on, so tapping this notice dismisses it.
        Notification notification = createNotification(application.getString(R.string.call_was_answered_by_another_party), null, true);
        showNotification(CALL_WAS_ANSWERED, notification);
    }

    private void showIncomingCallNotification(String callerId) {
        Log.debug(TAG, "Show incoming call notification.");
        // On Android M and later FLAG_IMMUTABLE is added, so the intent contents cannot be changed
        // by the receiving component.
        final int pendingIntentFlags = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE :
                PendingIntent.FLAG_UPDATE_CURRENT;
        // Dismissing the notification broadcasts to NotificationDismissedReceiver, which rejects
        // the ringing call.
        PendingIntent notificationDeletedPendingIntent = PendingIntent.getBroadcast(application, 0,
                new Intent(application, NotificationDismissedReceiver.class), pendingIntentFlags);
        Notification notification = createNotification(application.getString(R.string.incoming_call_from, callerId), notificationDeletedPendingIntent, false);
        showNotification(INCOMING_CALL, notification);
    }

    private void showMissedCallNotification(String callerId) {
        Log.debug(TAG, "Show missed call notification.");
        missedCallCount++;
        Notification notification = createNotification(application.getString(R.string.missed_call_from, callerId), null, false);
        // The count is both the notification id and the number of missed notices shown since this
        // service was created.
        showNotification(missedCallCount, notification);
    }

    private void showNotification(int id, Notification notification) {
        final NotificationManager notificationManager = (NotificationManager) application.getSystemService(Context.NOTIFICATION_SERVICE);
        // When no notification manager is available, the notification is silently skipped.
        if (notificationManager != null) {
            notificationManager.notify(id, notification);
        }
    }

    private void removeIncomingCallNotification() {
        final NotificationManager notificationManager = (NotificationManager) application.getSystemService(Context.NOTIFICATION_SERVICE);
        if (notificationManager != null) {
            notificationManager.cancel(INCOMING_CALL);
        }
    }

    private PendingIntent getContactListPendingIntent() {
        Map<String, Object> customEventAttributes = new HashMap<>();
        customEventAttributes.put("responseType", "answer");
        // The "answer" event is recorded whenever this intent is built, which happens during every
        // createNotification call, not when the user taps.
        NewRelic.recordCustomEvent("PushNotification", "UserResponse", customEventAttributes);

        Intent contactListIntent = new Intent(application, HomeActivity.class);
        // CLEAR_TASK makes a tap start the home screen on a fresh task.
        contactListIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        final int pendingIntentFlags = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE :
                PendingIntent.FLAG_UPDATE_CURRENT;
        return PendingIntent.getActivity(application, 0, contactListIntent, pendingIntentFlags);
    }

    private Notification createNotification(CharSequence text, PendingIntent deleteIntent, boolean autoCancel) {
        // With DND on, default vibration and lights are turned off; the explicit vibrate pattern
        // and high priority are still set.
        boolean isDoNotDisturb = settingsProvider.getBooleanPreference("setting_do_not_disturb", false);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(application, "call_notification_channel")
                .setDefaults(isDoNotDisturb ? 0 : Notification.DEFAULT_VIBRATE | Notification.DEFAULT_LIGHTS) // Use DND's preference to determine if we
                // should vibrate our phone.
                .setPriority(Notification.PRIORITY_HIGH)
                .setVibrate(new long[]{1000})
                .setVisibility(Notification.VISIBILITY_PUBLIC)
                .setColor(ContextCompat.getColor(application, R.color.element_color_accent))
                .setSmallIcon(R.drawable.intercom_glyph)
                .setContentText(text)
                .setContentIntent(getContactListPendingIntent())
                .setAutoCancel(autoCancel);
        if (deleteIntent != null) {
            builder.setDeleteIntent(deleteIntent);
        }
        return builder.build();
    }

    /**
     * Keeps registration tied to visibility, with a current call keeping the registration alive in
     * the background.
     */
    private final ApplicationState.Listener backgroundListener = new ApplicationState.Listener() {
        @Override
        public void onBecameForeground() {
            Log.debug(TAG, "Application is now in the foreground.");

            // During a call, returning to the foreground restores the camera to its earlier state
            // instead of registering again.
            if (intercomUserAgent.getC4CallManager().getCurrentCall() != null) {
                Log.debug(TAG, "Call in progress.");
                boolean shouldEnableVideo = intercomUserAgent.getC4CallManager().wasCameraEnabled();
                intercomUserAgent.getC4CallManager().enableCamera(shouldEnableVideo);
            } else if (!IntercomService.this.isInitializing) {
                Log.debug(TAG, "Re-registering after returning to foreground.");
                IntercomService.this.register();
            }
        }

        @Override
        public void onBecameBackground() {
            Log.debug(TAG, "Application is now in the background.");

            if (intercomUserAgent.getC4CallManager().getCurrentCall() != null) {
                // During a call only the camera is disabled; the registration is kept so the call
                // continues.
                intercomUserAgent.getC4CallManager().disableCameraForBackgroundState();
            } else if (isRegisteredOrRegistering()) {
                Log.debug(TAG, "No call in progress, un-registering.");
                // Only the account is unregistered here; the local state is not torn down, and the
                // pending push URL is dropped so it is not joined later.
                IntercomService.this.unregisterAccount();

                joinCallUrl = null;
            }
        }

    };
}
