/*
 * Drives the intercom contact list screen. takeView waits for the first self device, loads the
 * intercom agent, then starts the intercom list subscription and a gateway status check; only a
 * registered gateway leads on to registration and device event subscriptions and an endpoint
 * refresh. A separate stream watches the platform's director version to show a nag dialog for
 * version 3. All subscriptions go into one CompositeDisposable that dropView clears, and most
 * callbacks check hasView first. The call methods build the device address from the account name
 * and whether the current registration location is remote.
 */
package com.galdetix.intercom.home;

import android.content.Context;

import com.galdetix.android.intercom.api.C4Call;
import com.galdetix.android.intercom.api.C4CallException;
import com.galdetix.android.intercom.api.C4CallParameters;
import com.galdetix.android.intercom.api.C4Reason;
import com.galdetix.android.intercom.api.C4RegistrationState;
import com.galdetix.android.intercom.api.IntercomUserAgent;
import com.galdetix.api.project.data.intercom.Intercom;
import com.galdetix.app.presenter.BasePresenter;
import com.galdetix.core.project.IntercomAgent;
import com.galdetix.exception.NotFoundException;
import com.galdetix.intercom.app.ApplicationModule;
import com.galdetix.intercom.app.IntercomApplication;
import com.galdetix.intercom.app.SettingsProvider;
import com.galdetix.intercom.project.IntercomProjectClient;
import com.galdetix.log.Log;
import com.galdetix.rx.ScheduleObservable;
import com.galdetix.util.StringUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.util.Collections;
import java.util.List;
import java.util.Objects;

public class ContactListPresenter extends BasePresenter<ContactListPresenter.ContactListView>
{
    /**
     * Screen callbacks. setIntercomList may receive an empty list when loading fails, and
     * createCustomCall is requested instead of a call when the chosen entry's id is -1.
     */
    interface ContactListView
    {
        void onError(C4Reason error);

        void startCall(Intercom intercom, C4Call call);

        void createCustomCall();

        void setIntercomList(List<Intercom> intercomList);

        void updateState();

        void onLogout();

        void showOs3NagDialog();
    }

    private static final String TAG = ContactListPresenter.class.getSimpleName();

    private final IntercomProjectClient intercomProjectClient;
    private final IntercomUserAgent userAgent;
    private final SettingsProvider settingsProvider;

    /**
     * Shared by every subscription here; dropView clears it, which disposes them but leaves it
     * usable for the next takeView.
     */
    private CompositeDisposable disposables = new CompositeDisposable();

    public ContactListPresenter(IntercomProjectClient intercomProjectClient, IntercomUserAgent userAgent, SettingsProvider settingsProvider)
    {
        this.intercomProjectClient = intercomProjectClient;
        this.userAgent = userAgent;
        this.settingsProvider = settingsProvider;
    }

    @Override
    public void takeView(ContactListView view)
    {
        super.takeView(view);

        // Starts two independent streams; the platform status stream has no subscribeOn, so it
        // subscribes on the calling thread.
        disposables.addAll(
                intercomProjectClient.getSelf()
                        .firstOrError()
                        .flatMap(device -> intercomProjectClient.getIntercomAgent())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(agent ->
                        {
                            Log.debug(TAG, "Found communication agent");
                            // The list subscription starts before the gateway check and does not
                            // depend on its result, so intercoms can show even when the gateway
                            // reports an error.
                            subscribeToIntercomList();
                            checkGatewayStatus(agent);
                        }, error ->
                        {
                            if(hasView())
                            {
                                // NotFoundException becomes notFound; any other failure, including
                                // NoSuchElementException when the self stream completes empty
                                // under firstOrError, becomes ioError.
                                view.onError((error instanceof NotFoundException) ? C4Reason.notFound : C4Reason.ioError);
                            }
                        }),

                intercomProjectClient.observePlatformStatus()
                        .map(platformStatus -> platformStatus.getDirectorVersion().version)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(this::showNagDialogIfOs3)
        );
    }

    @Override
    public void dropView()
    {
        super.dropView();
        disposables.clear();
    }

    /**
     * True only when the stored gateway status is registered and the user agent's registration
     * state is ok. The default is registered, so before any check has stored a status only the
     * registration state decides; a stored status other than registered gives false whatever the
     * state.
     */
    public boolean isRegistered()
    {
        String status = settingsProvider.getStringPreference("gateway_status", IntercomProjectClient.GatewayStatus.registered.getStatus());
        C4RegistrationState registrationState = userAgent.getC4RegistrationManager().getCurrentRegistrationState();

        return Objects.equals(status, IntercomProjectClient.GatewayStatus.registered.getStatus()) &&
                (registrationState == C4RegistrationState.ok);
    }

    private void checkGatewayStatus(IntercomAgent agent)
    {
        disposables.add(
                intercomProjectClient.getGateWayStatus()
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(status ->
                        {
                            Log.debug(TAG, "Gateway Status is " + status);
                            // Stored before branching, so isRegistered sees the latest status
                            // whatever the outcome.
                            settingsProvider.putStringPreference("gateway_status", status.getStatus());

                            // Registered: listen for registration changes unless testing, watch
                            // device changes, then refresh endpoints once. Any other status
                            // reports badGateway, and none of those subscriptions start.
                            if(status == IntercomProjectClient.GatewayStatus.registered)
                            {
                                if(!ApplicationModule.IS_TESTING)
                                {
                                    subscribeToRegistrationEvents();
                                }
                                subscribeToDeviceEvents(agent);
                                getEndpointList();
                            }
                            else
                            {
                                if(hasView()) view.onError(C4Reason.badGateway);
                            }
                        }, error ->
                        {
                            Log.error(TAG, "Failed to get gateway status", error);
                            if(hasView()) view.onError(C4Reason.ioError);
                        })
        );
    }

    /**
     * Every state change refreshes the view's state. A failed state also reports its reason,
     * except ioError, which only refreshes; for example, failed with notFound gives updateState
     * and then onError(notFound).
     */
    private void subscribeToRegistrationEvents()
    {
        disposables.add(
                userAgent.getC4RegistrationManager().registrationStateObservable()
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(registrationState ->
                        {
                            if(hasView()) view.updateState();

                            if (registrationState == C4RegistrationState.failed)
                            {
                                C4Reason reason = registrationState.getError();
                                if((reason != C4Reason.ioError) && hasView())
                                {
                                    view.onError(reason);
                                }
                            }
                        })
        );
    }

    /**
     * Each emitted list replaces the view's list. On error the view gets an empty list, and since
     * an errored stream ends, no further lists arrive until takeView subscribes again.
     */
    private void subscribeToIntercomList()
    {
        disposables.add(intercomProjectClient.subscribeIntercomList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(intercoms ->
                {
                    Log.debug(TAG, "Received intercom list");
                    if(hasView()) view.setIntercomList(intercoms);
                }, throwable ->
                {
                    Log.error(TAG, "Failed to get endpoint list.", throwable);
                    if(hasView()) view.setIntercomList(Collections.emptyList());
                }, () -> Log.debug(TAG, "List observable completed")));
    }

    /**
     * Changes to both devices and external devices trigger an endpoint refresh; errors are only
     * logged and end that stream's subscription.
     */
    private void subscribeToDeviceEvents(IntercomAgent agent)
    {
        Log.debug(TAG, "Subscribing to events.");
        disposables.add(agent.onDeviceChanged()
                .compose(ScheduleObservable.io())
                .subscribe(
                        variable -> getEndpointList(),
                        throwable -> Log.error(TAG, "Failed to update endpoint list.", throwable))
        );

        disposables.add(agent.onExternalDeviceChanged()
                .compose(ScheduleObservable.io())
                .subscribe(
                        variable -> getEndpointList(),
                        throwable -> Log.error(TAG, "Failed to update endpoint list.", throwable))
        );
    }

    public C4Call getCurrentCall()
    {
        return userAgent.getC4CallManager().getCurrentCall();
    }

    /**
     * Needs an attached view. A GSM call in progress is rejected with notAcceptable, an entry with
     * id -1 asks the view for a custom call, and anything else starts a direct call. A failed
     * start is only logged, so the view gets no callback.
     */
    public void initiateCall(Intercom intercom)
    {
        if(userAgent.getC4CallManager().isInGSMCall())
        {
            view.onError(C4Reason.notAcceptable);
        }
        else
        {
            if(intercom.getId() == -1)
            {
                view.createCustomCall();
            }
            else
            {
                try
                {
                    Log.debug(TAG, "Initiating call with " + intercom.getName());
                    // A remote registration location selects the remote form of the intercom's
                    // address for the account.
                    IntercomUserAgent.C4Location location = userAgent.getC4RegistrationManager().getCurrentRegistrationState().getLocation();
                    String endpoint = intercom.getAddress(intercomProjectClient.getAccount().name, location.equals(IntercomUserAgent.C4Location.remote));
                    boolean autoAnswer = settingsProvider.getBooleanPreference("setting_start_calls_current", true);
                    // Auto answer needs both the setting, which defaults to true, and a display on
                    // the intercom: setting on and no display gives false.
                    autoAnswer = (intercom.hasDisplay() && autoAnswer);
                    C4Call call = userAgent.getC4CallManager().startCall(endpoint, intercom.getName(), autoAnswer);
                    view.startCall(intercom, call);
                }
                catch(C4CallException e)
                {
                    Log.error(TAG, "Could not start call.");
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Calls the devices chosen for a custom call at once: one call to the hidden custom call group, set to them.
     */
    public void initiateCustomCall(int[] deviceIds)
    {
        // The group update runs off the main thread, and the call starts on the main thread once
        // the group returns. The call uses the forking type with both media direction arguments
        // set to sendReceive, and auto answer follows the same setting and display rule as
        // initiateCall. A group update failure reports ioError, while a failure to start the call
        // is only logged.
        disposables.add(
                intercomProjectClient.setCustomCallGroup(deviceIds)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(customCall ->
                        {
                            try
                            {
                                Log.debug(TAG, "Initiating custom call");
                                IntercomUserAgent.C4Location location = userAgent.getC4RegistrationManager().getCurrentRegistrationState().getLocation();
                                String endpoint = customCall.getAddress(intercomProjectClient.getAccount().name, location.equals(IntercomUserAgent.C4Location.remote));
                                boolean autoAnswer = settingsProvider.getBooleanPreference("setting_start_calls_current", true) && customCall.hasDisplay();
                                C4Call call = userAgent.getC4CallManager().startCall(endpoint, customCall.getName(), C4Call.C4CallType.forking,
                                        C4CallParameters.C4MediaDirection.sendReceive, C4CallParameters.C4MediaDirection.sendReceive, autoAnswer);
                                if(hasView()) view.startCall(customCall, call);
                            }
                            catch(C4CallException e)
                            {
                                Log.error(TAG, "Could not start custom call.", e);
                            }
                        }, throwable ->
                        {
                            Log.error(TAG, "Failed to set the custom call group.", throwable);
                            if(hasView()) view.onError(C4Reason.ioError);
                        })
        );
    }

    /**
     * Location and the auto answer setting are read once at call time, before the device lookup,
     * so a change during the lookup is not seen. Unlike initiateCall, auto answer here ignores
     * whether the device has a display.
     */
    public void reInitiateCall(String userName)
    {
        IntercomUserAgent.C4Location location = userAgent.getC4RegistrationManager().getCurrentRegistrationState().getLocation();
        boolean autoAnswer = settingsProvider.getBooleanPreference("setting_start_calls_current", true);
        disposables.add(
                intercomProjectClient.getIntercomDeviceForUserName(userName)
                        .subscribe(intercom ->
                        {
                            try
                            {
                                Log.debug(TAG, "Re-Initiating call with " + intercom.getName());
                                String endpoint = intercom.getAddress(intercomProjectClient.getAccount().name, location.equals(IntercomUserAgent.C4Location.remote));
                                C4Call call = userAgent.getC4CallManager().startCall(endpoint, intercom.getName(), autoAnswer);
                                view.startCall(intercom, call);
                            }
                            catch(C4CallException e)
                            {
                                Log.error(TAG, "Could not start call.");
                                e.printStackTrace();
                            }
                        }, throwable -> Log.error(TAG, "Failed to re-initiate call", throwable))
        );
    }

    /**
     * Clears the application's system state before telling the view; needs an attached view.
     */
    public void logout(Context context)
    {
        IntercomApplication.from(context).clearSystem();
        view.onLogout();
    }

    /**
     * Runs on each device change event and after a registered gateway check; it only asks the
     * client to refresh.
     */
    private void getEndpointList()
    {
        Log.debug(TAG, "Refreshing endpoint list.");
        intercomProjectClient.refreshEndPoints();
    }

    private void showNagDialogIfOs3(String version)
    {
        if(isOS3(version))
        {
            view.showOs3NagDialog();
        }
    }

    /**
     * True only for a non-empty version starting with 3: "3.1" gives true, "2.8" gives false, and
     * an empty string gives false.
     */
    private boolean isOS3(String version)
    {
        return !StringUtil.isEmpty(version) && version.startsWith("3");
    }
}
