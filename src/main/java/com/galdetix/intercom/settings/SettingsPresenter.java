/*
 * Builds the rows of the settings screen and its sub-screens, turns row taps into screen changes
 * or view actions, and tracks the screen being shown so back() can return to the main list or
 * leave to home. Rows are inner SettingBase subclasses. They read their checked state from the
 * settings provider or user agent and write choices back through those same objects. While a view
 * is attached, the presenter listens on the default EventBus and pushes changed preferences for
 * do-not-disturb, start-call mode and log level into the user agent and logger. logout() shows a
 * blocking spinner, unregisters from the current location, then clears the token, the selected
 * system and the view.
 */
package com.galdetix.intercom.settings;

import android.app.ProgressDialog;
import android.content.Context;

import com.galdetix.android.intercom.api.C4CallLog;
import com.galdetix.android.intercom.api.C4RegistrationState;
import com.galdetix.android.intercom.api.C4Ringtone;
import com.galdetix.android.intercom.api.C4VideoParameters;
import com.galdetix.android.intercom.api.IntercomUserAgent;
import com.galdetix.api.WebServices;
import com.galdetix.app.presenter.BasePresenter;
import com.galdetix.intercom.R;
import com.galdetix.intercom.app.IntercomApplication;
import com.galdetix.intercom.app.SettingsProvider;
import com.galdetix.intercom.app.SharedPreferencesSettingsProvider;
import com.galdetix.intercom.project.IntercomProjectClient;
import com.galdetix.log.Level;
import com.galdetix.log.Log;

import io.reactivex.Single;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SettingsPresenter extends BasePresenter<SettingsPresenter.SettingsView> {
    private static final String TAG = SettingsPresenter.class.getSimpleName();
    /**
     * Screen names passed to SettingsView.changeView: VIEW_HOME leaves settings, and the
     * SETTINGS_VIEW_* values name the main list and its sub-screens.
     */
    static final String VIEW_HOME = "view_home";
    static final String SETTINGS_VIEW_MAIN = "settings_view_main";

    static final String SETTINGS_VIEW_VIDEO_QUALITY = "settings_view_video_quality";

    static final String SETTINGS_VIEW_START_CALLS = "settings_view_start_calls";

    static final String SETTINGS_VIEW_RINGTONES = "settings_view_ringtones";

    static final String SETTINGS_VIEW_LOG_LEVEL = "settings_view_log_level";

    static final String SETTINGS_VIEW_CALL_HISTORY = "settings_view_call_history";
    static final String SETTINGS_VIEW_GATEWAY = "settings_view_gateway";

    /**
     * Distinct integer codes, one per kind of row, from header to footer.
     */
    static final int VIEW_TYPE_HEADER = 1;
    static final int VIEW_TYPE_BASE = 2;
    static final int VIEW_TYPE_READ_ONLY = 3;
    static final int VIEW_TYPE_SWITCH = 4;
    static final int VIEW_TYPE_ACTION = 5;
    static final int VIEW_TYPE_CHECK = 6;
    static final int VIEW_TYPE_START_CALL_ITEM = 7;
    static final int VIEW_TYPE_VIDEO_QUALITY_ITEM = 8;
    static final int VIEW_TYPE_RINGTONE_ITEM = 9;
    static final int VIEW_TYPE_LOG_LEVEL_ITEM = 10;
    static final int VIEW_TYPE_CALL_LOG_ITEM = 11;

    static final int VIEW_TYPE_FOOTER = 12;
    private static final String VIEW_KEYBOARD = "keyboard";
    private final WebServices webServices;
    private final SettingsProvider settingsProvider;
    private final IntercomUserAgent userAgent;
    /**
     * Subscription to registration-state changes, held only while a logout is in progress; it is
     * nulled once teardown runs or the view is dropped.
     */
    private Disposable registrationStateDisposable;
    /**
     * Screen currently shown; settingSelected sets it when drilling into a sub-screen, and back()
     * reads it to decide where to go.
     */
    private String currentView = SETTINGS_VIEW_MAIN;
    SettingsPresenter(final WebServices webServices, final SettingsProvider settingsProvider,
                      final IntercomUserAgent userAgent) {
        this.webServices = webServices;
        this.settingsProvider = settingsProvider;
        this.userAgent = userAgent;
    }

    /**
     * Registers on the default EventBus so onSettingChanged gets events only while a view is
     * attached; dropView undoes it.
     */
    @Override public void takeView(final SettingsView view) {
        super.takeView(view);
        EventBus.getDefault().register(this);
    }

    @Override public void dropView() {
        super.dropView();
        // Stops waiting on a logout still in progress so its callback no longer runs against a
        // dropped view.
        if (registrationStateDisposable != null) {
            registrationStateDisposable.dispose();
            registrationStateDisposable = null;
        }
        EventBus.getDefault().unregister(this);
    }

    /**
     * Rows for the main screen in display order; the account-dependent rows are added only when
     * isLoggedIn is true, so a logged-out list starts at the app-support header.
     */
    List<SettingBase> getMainList(boolean isLoggedIn) {
        List<SettingBase> items = new ArrayList<>();
        if (isLoggedIn) {
            //only valid if we are logged in
            items.add(new SettingsPresenter.SettingSwitch("setting_do_not_disturb",
                    settingsProvider.getBooleanPreference("setting_do_not_disturb")));
            // Shows the start-call mode as the text "true" or "false", reading true when nothing
            // is stored.
            items.add(new SettingsPresenter.SettingAction("setting_start_calls",
                    Boolean.toString(settingsProvider.getBooleanPreference("setting_start_calls_current", true))));
            items.add(new SettingsPresenter.SettingAction("setting_video_quality",
                    userAgent.getPreferredVideoParameters().getName()));
            // Falls back to the default ringtone when none has been chosen, so the row has a name
            // to show.
            C4Ringtone currentRingtone = userAgent.getCurrentRingtone() != null ? userAgent.getCurrentRingtone() : userAgent.getDefaultRingtone();
            items.add(new SettingsPresenter.SettingAction("setting_ringtone",
                    currentRingtone.getName()));
            items.add(new SettingsPresenter.SettingAction("setting_call_history", ""));
        }
        if (isLoggedIn) { //only valid if we are logged in
            items.add(new SettingsPresenter.SettingBase("setting_header_account_settings"));
            items.add(new SettingsPresenter.SettingReadOnly("setting_account_name",
                    settingsProvider.getAccountName()));
            items.add(new SettingsPresenter.SettingReadOnly("setting_email",
                    settingsProvider.getAccountEmail()));
            items.add(new SettingsPresenter.SettingReadOnly("setting_display_name",
                    settingsProvider.getDisplayName()));
            items.add(new SettingsPresenter.SettingReadOnly("setting_remote_access",
                    settingsProvider.getRemoteAccessExpires()));
        }

        items.add(
                new SettingsPresenter.SettingBase("setting_header_app_support"));
        items.add(new SettingsPresenter.SettingReadOnly("setting_version", settingsProvider.getVersion()));
        items.add(new SettingsPresenter.SettingReadOnly("setting_copyright", "© 2023 Example Holdings. All Rights Reserved."));

        //only valid if we are logged in
        if (isLoggedIn) {
            items.add(new SettingsPresenter.SettingReadOnly("setting_controller",
                    settingsProvider.getDirectorCommonName()));
            items.add(new SettingsPresenter.SettingReadOnly("setting_director_version", settingsProvider.getDirectorVersion()));
            // Gateway status comes from a stored string, defaulting to the unknown status's text.
            items.add(new SettingsPresenter.SettingAction("setting_gateway_status",settingsProvider.getStringPreference("gateway_status", IntercomProjectClient.GatewayStatus.unknown.getStatus())));
        }
        // Its type is still handled by settingSelected, which asks the view to email the logs.
        items.add(new SettingsPresenter.SettingReadOnly("setting_email_logs", ""));
        items.add(new SettingsPresenter.SettingAction("setting_view_logs", ""));
        items.add(new SettingsPresenter.SettingAction("setting_log_level", ""));
        items.add(new SettingsPresenter.SettingAction("setting_open_source", ""));
        items.add(new SettingsPresenter.SettingAction("setting_license_agreement", ""));
        items.add(new SettingsPresenter.SettingAction("setting_privacy_policy", ""));
        return items;
    }

    /**
     * Two radio rows, audio and video; each row works out its own checked state from the one
     * stored preference.
     */
    List<SettingBase> getStartCallsSettings() {
        List<SettingBase> items = new ArrayList<>();
        items.add(new SettingsPresenter.SettingStartCall("setting_start_calls_audio"));
        items.add(new SettingsPresenter.SettingStartCall("setting_start_calls_video"));
        return items;
    }

    /**
     * High and low rows share one type key and differ only by the video parameters they carry; an
     * info row follows them.
     */
    List<SettingBase> getVideoQualitySettings() {
        List<SettingBase> items = new ArrayList<>();
        items.add(new SettingsPresenter.SettingVideoSize("setting_video_quality_item", C4VideoParameters.VIDEO_SIZE_HIGH));
        items.add(new SettingsPresenter.SettingVideoSize("setting_video_quality_item", C4VideoParameters.VIDEO_SIZE_LOW));
        items.add(new SettingsPresenter.SettingBase("setting_video_quality_info"));
        return items;
    }

    /**
     * One radio row per ringtone the user agent offers, in the order it returns them.
     */
    List<SettingBase> getRingtoneSettings() {
        List<SettingBase> items = new ArrayList<>();
        for (C4Ringtone ringtone : userAgent.getRingtones()) {
            items.add(new SettingsPresenter.SettingRingtone("setting_ringtone_item", ringtone));
        }
        return items;
    }

    /**
     * A row that triggers a gateway reset through settingSelected, followed by an explanatory row.
     */
    List<SettingBase> getGatewaySettings() {
        List<SettingBase> items = new ArrayList<>();
        items.add(new SettingsPresenter.SettingReadOnly("setting_reset_gateway_item", ""));
        items.add(new SettingsPresenter.SettingBase("setting_reset_gateway_info"));
        return items;
    }
    /**
     * Four log-level rows; each stores its Level's ordinal, so matching a stored value back to a
     * row depends on the enum order staying fixed.
     */
    List<SettingBase> getLogLevels() {
        List<SettingBase> items = new ArrayList<>();
        items.add(new SettingsPresenter.SettingLogLevel("setting_log_level_item", Level.NONE));
        items.add(new SettingsPresenter.SettingLogLevel("setting_log_level_item", Level.WARN));
        items.add(new SettingsPresenter.SettingLogLevel("setting_log_level_item", Level.DEBUG));
        items.add(new SettingsPresenter.SettingLogLevel("setting_log_level_item", Level.VERBOSE));
        return items;
    }

    /**
     * One row per call log from the user agent, each wrapped so a tap can open it.
     */
    List<SettingBase> getCallLogs() {
        List<SettingBase> items = new ArrayList<>();
        for (C4CallLog log : userAgent.getCallLogs()) {
            items.add(new SettingsPresenter.SettingCall("setting_call_history_item", log));
        }
        return items;
    }

    String getDirectorVersion() {
        return settingsProvider.getDirectorVersion();
    }

    String getDirectorCommonName() {
        return settingsProvider.getDirectorCommonName();
    }

    /**
     * Joins each call log's string form, each followed by a line of 20 asterisks and a line break;
     * with no logs the result is an empty string.
     */
    String createCallLogsForSupport() {
        StringBuilder stringBuilder = new StringBuilder();
        for (C4CallLog log : userAgent.getCallLogs()) {
            stringBuilder.append(log).append("********************").append(System.lineSeparator());
        }
        return stringBuilder.toString();
    }

    /**
     * Dispatches on the row's type key: keys with a sub-screen switch the view and record it in
     * currentView for back(), other keys ask the view to act, and unknown keys do nothing.
     */
    void settingSelected(SettingBase setting) {
        switch (setting.getType()) {
            case "setting_video_quality":
                //video quality has sub category
                view.changeView(SETTINGS_VIEW_VIDEO_QUALITY);
                currentView = SETTINGS_VIEW_VIDEO_QUALITY;
                break;
            case "setting_start_calls":
                //start calls has sub category
                view.changeView(SETTINGS_VIEW_START_CALLS);
                currentView = SETTINGS_VIEW_START_CALLS;
                break;
            case "setting_ringtone":
                //ringtone has sub category
                view.changeView(SETTINGS_VIEW_RINGTONES);
                currentView = SETTINGS_VIEW_RINGTONES;
                break;
            case "setting_gateway_status":
                //gateway status has sub category
                view.changeView(SETTINGS_VIEW_GATEWAY);
                currentView = SETTINGS_VIEW_GATEWAY;
                break;

            case "setting_call_history":
                //call history has sub category
                view.changeView(SETTINGS_VIEW_CALL_HISTORY);
                currentView = SETTINGS_VIEW_CALL_HISTORY;
                break;
            case "setting_license_agreement":
                view.showLicenseAgreement();
                break;
            case "setting_open_source":
                view.showOpenSource();
                break;
            case "setting_privacy_policy":
                view.showPrivacyPolicy();
                break;
            case "setting_view_logs":
                view.showLogs();
                break;
            case "setting_email_logs":
                view.onEmailLogs();
                break;
            case "setting_call_history_item":
                // Only rows built by getCallLogs carry this key, so the cast holds for them.
                view.showCallLog(((SettingCall) setting).getCallLog());
                break;
            case "setting_log_level":
                view.changeView(SETTINGS_VIEW_LOG_LEVEL);
                currentView = SETTINGS_VIEW_LOG_LEVEL;
                break;
            case "setting_reset_gateway_item":
                // Only stores "reset" under "reset_gateway"; no screen change follows.
                settingsProvider.putStringPreference("reset_gateway", "reset");
                break;
        }
    }
    /**
     * From a sub-screen, returns to the main list; from the main list or any unrecognized screen,
     * asks the view to go home without changing currentView.
     */
    void back() {
        switch (currentView) {
            case SETTINGS_VIEW_START_CALLS:
            case SETTINGS_VIEW_VIDEO_QUALITY:
            case SETTINGS_VIEW_RINGTONES:
            case SETTINGS_VIEW_CALL_HISTORY:
            case SETTINGS_VIEW_LOG_LEVEL:
            case SETTINGS_VIEW_GATEWAY: {
                // Stops any ringtone preview started on the ringtones screen before leaving a
                // sub-screen.
                userAgent.stopRingtone();
                view.changeView(SETTINGS_VIEW_MAIN);
                currentView = SETTINGS_VIEW_MAIN;
                break;
            }
            case SETTINGS_VIEW_MAIN:
                view.changeView(VIEW_HOME);
                break;
            default: {
                view.changeView(VIEW_HOME);
                break;
            }
        }
    }

    /**
     * Shows a non-cancelable spinner and flags is_logging_out. It then either waits for the
     * registration state to reach cleared or none, or tears down at once when the chosen account
     * is not registered. Both paths end by unregistering everything, revoking the token in the
     * background, clearing the system and calling view.onLogout.
     */
    void logout(final Context context) {
        Log.debug(TAG, "Logging out.");
        final ProgressDialog dialog = new ProgressDialog(context);
        dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        dialog.setIndeterminate(true);
        dialog.setMessage(context.getResources().getString(R.string.logout_message));
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        settingsProvider.putBooleanPreference("is_logging_out",true);

        // Drops a subscription left by an earlier logout attempt so only one listener reacts.
        if (registrationStateDisposable != null) {
            registrationStateDisposable.dispose();
        }
        registrationStateDisposable =
                userAgent.getC4RegistrationManager().registrationStateObservable().subscribe(
                        state -> {
                            // Other states are ignored, and the dialog stays up until one of these
                            // two arrives.
                            if (state == C4RegistrationState.cleared || state == C4RegistrationState.none) {
                                settingsProvider.putBooleanPreference("is_logging_out", false);
                                Log.debug(TAG, "Successfully unregistered from " + state.getLocation() + " connection.");
                                // Disposing first stops later state changes from running this
                                // teardown again.
                                registrationStateDisposable.dispose();
                                registrationStateDisposable = null;
                                userAgent.getC4RegistrationManager().unregister();
                                unregister(settingsProvider.getSelectedSystem().authToken.token);
                                IntercomApplication.from(context).clearSystem();
                                dialog.cancel();
                                view.onLogout();
                            }
                        }, error -> Log.error(TAG, "Failed to logout."));
        // Picks the account to unregister from where the app is registered now: the account email
        // when remote, otherwise the local SIP address of record.
        final IntercomUserAgent.C4Location location = userAgent.getC4RegistrationManager().getCurrentRegistrationState().getLocation();
        final String uri = IntercomUserAgent.C4Location.remote.equals(location)
                ? settingsProvider.getAccountEmail()
                : settingsProvider.getSelf().sipAOR;
            // A registered account is unregistered, and the subscription above finishes the
            // logout; otherwise the same teardown runs right away without waiting for a state
            // change.
            if (userAgent.getC4RegistrationManager().isAccountRegistered(uri)) {
                Log.debug(TAG, "Attempting to unregister from " + location.name() + " connection.");
                userAgent.getC4RegistrationManager().unregister(uri);
            } else {
                Log.debug(TAG, "Attempting to unregister from all connections.");
                registrationStateDisposable.dispose();
                registrationStateDisposable = null;
                userAgent.getC4RegistrationManager().unregister();
                unregister(settingsProvider.getSelectedSystem().authToken.token);
                IntercomApplication.from(context).clearSystem();
                dialog.cancel();
                view.onLogout();
            }
    }

    /**
     * Revokes the auth token on the server on the io scheduler. retry(1) allows at most two
     * attempts, and a final failure is logged and turned into false so no error leaves the chain.
     */
    private void unregister(String token) {
        Single.fromCallable(() -> {
            webServices.unregister(token);
            return true;
        })
                .retry(1)
                .doOnError(t -> Log.error(TAG, "Failed to unregister auth token.", t))
                .onErrorReturnItem(false)
                .subscribeOn(Schedulers.io())
                .subscribe();
    }

    /**
     * Runs on the main thread for each settings-change event and applies the three keys that the
     * user agent or logger depends on; each event, known key or not, ends with
     * view.onSettingChanged.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSettingChanged(SharedPreferencesSettingsProvider.SettingChanged event) {
        switch (event.getType()) {
            case "setting_do_not_disturb":
                userAgent.getC4CallManager().setDndMode(settingsProvider.getBooleanPreference("setting_do_not_disturb"));
                break;
            case "setting_start_calls_current":
                userAgent.enableAutoSendVideo(settingsProvider.getBooleanPreference("setting_start_calls_current"));
                break;
            case "setting_log_level_current":
                // Turns the stored ordinal back into a Level, the inverse of
                // SettingLogLevel.setChecked; for example, a stored value equal to DEBUG.ordinal()
                // yields DEBUG.
                Level level = Level.values()[settingsProvider.getIntPreference("setting_log_level_current", 0)];
                // The app logger follows the chosen level up to DEBUG, while the user agent logs
                // only at VERBOSE, which sets both to DEBUG.
                switch (level) {
                    case NONE:
                        Log.setLevel(Level.NONE);
                        userAgent.setLogLevel(Level.NONE);
                        break;
                    case WARN:
                        Log.setLevel(Level.WARN);
                        userAgent.setLogLevel(Level.NONE);
                        break;
                    case DEBUG:
                        Log.setLevel(Level.DEBUG);
                        userAgent.setLogLevel(Level.NONE);
                        break;
                    case VERBOSE:
                        Log.setLevel(Level.DEBUG);
                        userAgent.setLogLevel(Level.DEBUG);
                        break;
                    default:
                        Log.setLevel(Level.WARN);
                        userAgent.setLogLevel(Level.WARN);
                        break;
                }
                break;
        }
        view.onSettingChanged();
    }

    /**
     * Base row: a type key that names the setting and picks its handling, plus an enabled flag
     * that starts true.
     */
    class SettingBase {
        protected final String type;
        protected boolean isEnabled = Boolean.TRUE;

        SettingBase(String type) {
            this.type = type;
        }

        public String getType() {
            return type;
        }

        public boolean isEnabled() {
            return isEnabled;
        }

        public void setEnabled(boolean enabled) {
            isEnabled = enabled;
        }
    }

    /**
     * Row with a text value shown under its title; SettingsReadOnlyViewHolder hides the text when
     * it is empty.
     */
    class SettingReadOnly extends SettingBase {
        private final String setting;

        SettingReadOnly(String type, String setting) {
            super(type);
            this.setting = setting;
        }

        String getSetting() {
            return setting;
        }
    }

    class SettingAction extends SettingReadOnly {
        SettingAction(String type, String setting) {
            super(type, setting);
        }
    }

    /**
     * Toggle row whose state is persisted as a boolean preference under its own type key.
     */
    class SettingCheck extends SettingBase {
        private boolean isChecked;

        SettingCheck(String type, boolean isChecked) {
            super(type);
            this.isChecked = isChecked;
        }

        boolean isChecked() {
            return isChecked;
        }

        void setChecked(boolean isChecked) {
            this.isChecked = isChecked;
            // Stores under the row's type, so the do-not-disturb switch writes
            // setting_do_not_disturb, the key that onSettingChanged reacts to.
            settingsProvider.putBooleanPreference(type, this.isChecked);
        }
    }




    class SettingSwitch extends SettingCheck {
        SettingSwitch(String type, boolean isChecked) {
            super(type, isChecked);
        }
    }

    /**
     * Radio row for the start-call mode; both rows share the single boolean
     * setting_start_calls_current, where true means video.
     */
    class SettingStartCall extends SettingBase {
        SettingStartCall(String type) {
            super(type);
        }
        boolean isChecked() {
            // Video row is checked when the preference is true (the default), audio row when it is
            // false; with false stored, the video row gives true==false, unchecked, and the audio
            // row gives false==false, checked.
            return type.equals("setting_start_calls_video") == settingsProvider.getBooleanPreference("setting_start_calls_current", true);
        }

        void setChecked(boolean isChecked) {
            // Unchecking is ignored; the newly checked row writes the value, true for video and
            // false for audio.
            if (isChecked) {
                settingsProvider.putBooleanPreference("setting_start_calls_current", type.equals("setting_start_calls_video"));
            }
        }
    }

    class SettingVideoSize extends SettingBase {
        private final C4VideoParameters c4VideoSize;

        SettingVideoSize(String type, C4VideoParameters videoSize) {
            super(type);
            this.c4VideoSize = videoSize;
        }

        /**
         * Checked when the stored size name matches this row's, with the high size assumed when
         * nothing is stored.
         */
        boolean isChecked() {
            return settingsProvider.getStringPreference("setting_video_quality_current", C4VideoParameters.VIDEO_SIZE_HIGH.getName())
                    .equals(c4VideoSize.getName());
        }

        void setChecked(boolean isChecked) {
            if (isChecked) {
                // Applies the size to the user agent before persisting its name.
                userAgent.setPreferredVideoParameters(c4VideoSize);
                settingsProvider.putStringPreference("setting_video_quality_current", c4VideoSize.getName());
            }
        }

        C4VideoParameters getVideoSize() {
            return c4VideoSize;
        }
    }

    class SettingRingtone extends SettingBase {
        private final C4Ringtone ringtone;

        public SettingRingtone(String type, C4Ringtone ringtone) {
            super(type);
            this.ringtone = ringtone;
        }

        boolean isChecked() {
            // Compared by filename, using the default ringtone's filename when nothing is stored.
            return settingsProvider.getStringPreference("setting_ringtone_current", userAgent.getDefaultRingtone().getFilename()).equals(ringtone.getFilename());
        }
        void setChecked(boolean isChecked) {
            // Stops any preview first, so checking a new row or unchecking the old one silences
            // the previous sound.
            userAgent.stopRingtone();
            if (isChecked) {
                // The default ringtone is not previewed; any other is played as soon as it is
                // selected.
                if (!ringtone.getFilename().equals(userAgent.getDefaultRingtone().getFilename())) {
                    userAgent.playRingtone(ringtone);
                }
                userAgent.setRingtoneByFilename(ringtone.getFilename());
                settingsProvider.putStringPreference("setting_ringtone_current", ringtone.getFilename());
            }
        }

        C4Ringtone getRingtone() {
            return ringtone;
        }
        String getName() {
            return ringtone.getName();
        }


    }
    class SettingLogLevel extends SettingBase {

        private final Level logLevel;

        SettingLogLevel(String type, Level level) {
            super(type);
            this.logLevel = level;
        }


        boolean isChecked() {
            // Checked when the stored ordinal equals this level's; with nothing stored, the level
            // with ordinal 0 is checked.
            return settingsProvider.getIntPreference("setting_log_level_current", 0) == (logLevel.ordinal());
        }

        void setChecked(boolean isChecked) {
            if (isChecked) {
                settingsProvider.putIntPreference("setting_log_level_current", logLevel.ordinal());
            }
        }
        Level getLogLevel() {
            return logLevel;
        }
    }




    /**
     * Row carrying one call log for the history screen and for showCallLog.
     */
    class SettingCall extends SettingBase {

        private final C4CallLog log;

        SettingCall(String type, C4CallLog log) {
            super(type);
            this.log = log;
        }
        public C4CallLog getCallLog() {
            return log;
        }
    }

    /**
     * Callbacks the presenter drives; changeView receives one of the screen-name constants.
     */
    interface SettingsView {
        void changeView(String viewName);
        void onSettingChanged();

        void showCallLog(C4CallLog log);

        void showLicenseAgreement();

        void showOpenSource();

        void showLogs();

        void onLogout();

        void onEmailLogs();

        void showPrivacyPolicy();
    }
}
