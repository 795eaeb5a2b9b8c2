/*
 * Shows the settings page and its sub-pages in one list whose items changeView replaces. A
 * SettingsPresenter built in onCreate receives list clicks, back taps and sign-out taps. It calls
 * back into this view to switch pages, refresh after a change, open dialogs or screens, or leave
 * to login. The view is attached to the presenter, the event bus and the click stream in
 * onCreateView and detached from all three in onDestroyView. The page shown is kept in
 * currentView, so a rebuilt view or a changed setting redraws the same page.
 */
package com.galdetix.intercom.settings;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galdetix.android.intercom.api.C4CallLog;
import com.galdetix.android.ui.list.C4List;
import com.galdetix.android.ui.list.C4ListFactory;
import com.galdetix.android.ui.list.view.C4ListView;
import com.galdetix.app.debug.EnableDebugSettingsOnLongClickListener;
import com.galdetix.app.view.LogViewer;
import com.galdetix.intercom.R;
import com.galdetix.intercom.app.ApplicationComponent;
import com.galdetix.intercom.app.IntercomApplication;
import com.galdetix.intercom.app.SharedPreferencesSettingsProvider;
import com.galdetix.intercom.eula.EulaActivity;
import com.galdetix.intercom.login.LoginActivity;
import com.galdetix.intercom.privacypolicy.PrivacyPolicyActivity;
import com.galdetix.log.C4Logger;
import com.galdetix.log.LogEntry;

import io.reactivex.disposables.Disposable;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The settings page of the home screen: the list of settings with its sub-pages, and sign-out.
 */
public class SettingsFragment extends Fragment implements SettingsPresenter.SettingsView {

    /**
     * Built once per fragment instance, so it outlives view recreation; only the view attached to
     * it changes.
     */
    private SettingsPresenter presenter;
    private C4List<SettingsPresenter.SettingBase> list;
    private Disposable clicks;
    /**
     * Kept across onDestroyView, so a rebuilt view reopens the last page. It is not written to the
     * saved state, so a recreated fragment starts on the main page.
     */
    private String currentView = SettingsPresenter.SETTINGS_VIEW_MAIN;

    public static SettingsFragment newInstance() {
        return new SettingsFragment();
    }

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ApplicationComponent component = IntercomApplication.from(getContext()).getApplicationComponent();
        presenter = new SettingsPresenter(component.webServices(), component.provider(), component.userAgent());
    }

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_settings, container, false);
        // One listener instance is shared by the list. Below, it is attached only to the row of
        // type setting_version, and the long-click listener is set to null on every other row,
        // since recycled rows would otherwise keep it.
        EnableDebugSettingsOnLongClickListener enableDebugSettings = new EnableDebugSettingsOnLongClickListener(
                IntercomApplication.from(getContext()).getApplicationComponent().isDebugSettingsEnabled());
        list = C4ListFactory.builder(SettingsPresenter.SettingBase.class)
                .withViewProvider(new SettingsViewFactory())
                .withViewTypeProvider(new SettingsViewTypeFactory())
                .withClicks()
                .withAdditionalBinding((holder, position, item) -> holder.itemView.setOnLongClickListener(
                        item.getType().equals("setting_version") ? enableDebugSettings : null))
                .build(this, (C4ListView) view.findViewById(R.id.settings_list));
        // Each list click goes to the presenter; the subscription is disposed in onDestroyView.
        clicks = list.getClicks().subscribe(presenter::settingSelected);
        view.findViewById(R.id.image_view_left).setOnClickListener(v -> presenter.back());
        view.findViewById(R.id.button_sign_out).setOnClickListener(v -> presenter.logout(getActivity()));

        // These registrations pair with the unregistrations in onDestroyView. Registering the same
        // subscriber twice with EventBus throws, so they must stay tied to view creation.
        presenter.takeView(this);
        EventBus.getDefault().register(this);
        // Redraws the page that was showing when the view was last destroyed, or the main page on
        // first creation.
        changeView(currentView);
        return view;
    }

    @Override public void onDestroyView() {
        super.onDestroyView();
        // Stops bus events from reaching this fragment while it has no view.
        EventBus.getDefault().unregister(this);
        presenter.dropView();
        clicks.dispose();
    }

    /**
     * The gateway reset chosen on the gateway page is sent to the controller.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onResetGateway(SharedPreferencesSettingsProvider.SettingChanged event) {
        IntercomApplication application = IntercomApplication.from(getContext());
        // Only reset_gateway changes act here, and only while a system component exists to provide
        // the project client; any other change is ignored.
        if (event.getType().equals("reset_gateway") && application.hasSystemComponent()) {
            application.getSystemComponent().intercomProjectClient().resetGateway();
        }
    }

    /**
     * Replaces the whole list with the named page's items. Any name not matched below falls
     * through to the main list.
     */
    @Override public void changeView(String viewName) {
        List<SettingsPresenter.SettingBase> items;
        switch (viewName) {
            // Returns before currentView is updated, so the page that was showing is kept.
            case SettingsPresenter.VIEW_HOME:
                getFragmentManager().popBackStack();
                return;
            case SettingsPresenter.SETTINGS_VIEW_START_CALLS:
                items = presenter.getStartCallsSettings();
                break;
            case SettingsPresenter.SETTINGS_VIEW_VIDEO_QUALITY:
                items = presenter.getVideoQualitySettings();
                break;
            case SettingsPresenter.SETTINGS_VIEW_RINGTONES:
                items = presenter.getRingtoneSettings();
                break;
            case SettingsPresenter.SETTINGS_VIEW_LOG_LEVEL:
                items = presenter.getLogLevels();
                break;
            case SettingsPresenter.SETTINGS_VIEW_CALL_HISTORY:
                items = presenter.getCallLogs();
                break;
            case SettingsPresenter.SETTINGS_VIEW_GATEWAY:
                items = presenter.getGatewaySettings();
                break;
            default:
                // Whether a system component exists is read on each call, so the main list
                // reflects the current state each time it is built.
                items = presenter.getMainList(IntercomApplication.from(getContext()).hasSystemComponent());
                break;
        }
        // Set only for pages actually drawn, and onSettingChanged redraws whatever is stored here.
        currentView = viewName;
        list.setAll(items);
    }

    @Override public void onSettingChanged() {
        changeView(currentView);
    }

    /**
     * The dialog shows the entry's toString() text unformatted.
     */
    @Override public void showCallLog(C4CallLog log) {
        new AlertDialog.Builder(getContext())
                .setTitle(R.string.settings_call_history)
                .setMessage(log.toString())
                .setPositiveButton(R.string.button_ok, null)
                .show();
    }

    @Override public void showLicenseAgreement() {
        startActivity(new Intent(getContext(), EulaActivity.class));
    }

    @Override public void showOpenSource() {
        new AlertDialog.Builder(getContext())
                .setTitle(R.string.settings_open_source)
                .setMessage(R.string.settings_open_source_notice)
                .setPositiveButton(R.string.button_ok, null)
                .show();
    }

    @Override public void showLogs() {
        new AlertDialog.Builder(getContext())
                .setTitle(R.string.settings_view_logs)
                .setView(new LogViewer(getContext()))
                .setPositiveButton(R.string.button_ok, null)
                .show();
    }

    @Override public void onLogout() {
        Intent intent = new Intent(getContext(), LoginActivity.class);
        // Clears the task so back from login does not reach the signed-in screens.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        getActivity().finish();
    }

    @Override public void onEmailLogs() {
        // Each buffered entry becomes one line, for example a WARN entry with tag Sip and message
        // timeout gives "W Sip: timeout". bufferedLogs holds entries newest first, so the text
        // lists them in that order. The presenter's call logs follow after a blank line.
        StringBuilder logs = new StringBuilder();
        for (LogEntry entry : C4Logger.get().bufferedLogs()) {
            logs.append(entry.displayLevel()).append(' ').append(entry.tag).append(": ").append(entry.message).append(System.lineSeparator());
        }
        logs.append(System.lineSeparator()).append(presenter.createCallLogsForSupport());
        Intent intent = new Intent(Intent.ACTION_SEND)
                .setType("text/plain")
                .putExtra(Intent.EXTRA_SUBJECT, getString(R.string.settings_email_logs_subject))
                .putExtra(Intent.EXTRA_TEXT, logs.toString());
        // A chooser offers every app that accepts a plain-text send, not only mail apps.
        startActivity(Intent.createChooser(intent, getString(R.string.settings_email_logs)));
    }

    @Override public void showPrivacyPolicy() {
        startActivity(new Intent(getContext(), PrivacyPolicyActivity.class));
    }
}
