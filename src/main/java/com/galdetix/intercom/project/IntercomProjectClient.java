/*
 * Finds the intercom agent in the project and uses it to register this app as a mobile user, fetch
 * and cache the endpoint list, and send gateway commands. A director CONNECTED event calls init,
 * which sets up the mobile user and stores the resulting self device, then calls refreshEndPoints.
 * That refresh pushes a new list to endPointsSubject and the cache. Endpoint and self observers
 * first get the cached value, then later updates. The agent lookup, the current user, the account
 * and the platform status are each fetched once and reused.
 */
package com.galdetix.intercom.project;

import com.galdetix.android.intercom.api.C4Address;
import com.galdetix.android.intercom.api.C4Call;
import com.galdetix.android.intercom.api.C4CallManager;
import com.galdetix.api.Account;
import com.galdetix.api.AccountLicenses;
import com.galdetix.api.AuthToken;
import com.galdetix.api.Device;
import com.galdetix.api.License;
import com.galdetix.api.ServiceException;
import com.galdetix.api.User;
import com.galdetix.api.WebServices;
import com.galdetix.api.project.ProjectService;
import com.galdetix.api.project.data.intercom.EndpointLists;
import com.galdetix.api.project.data.intercom.ExternalDevice;
import com.galdetix.api.project.data.intercom.GroupDevice;
import com.galdetix.api.project.data.intercom.Intercom;
import com.galdetix.api.project.data.intercom.IntercomDevice;
import com.galdetix.api.project.data.intercom.MobileUser;
import com.galdetix.api.project.data.item.Item;
import com.galdetix.api.project.data.item.ItemCommand;
import com.galdetix.api.project.data.system.PlatformStatus;
import com.galdetix.core.director.ConnectionState;
import com.galdetix.core.director.DirectorClient;
import com.galdetix.core.project.DeviceFactory;
import com.galdetix.core.project.IntercomAgent;
import com.galdetix.exception.NotFoundException;
import com.galdetix.intercom.app.SettingsProvider;
import com.galdetix.intercom.model.Cache;
import com.galdetix.log.Log;
import com.google.gson.JsonElement;

import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.BehaviorSubject;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

/**
 * Used for communication with the C4 platform and agent. Maintains a list of {@link Intercom} devices from the project.
 */
public class IntercomProjectClient {
    private final ProjectService projectService;
    private final DeviceFactory deviceFactory;
    private final Device device;
    private final com.galdetix.core.system.System system;
    private final Observable<ExternalDevice> selfObservable;
    private final Observable<List<Intercom>> intercomListObservable;
    private final SettingsProvider settingsProvider;
    private final WebServices webServices;
    private final Cache cache;

    /**
     * Filled lazily by getAccount and kept for the life of this client; stays null while fetches
     * fail.
     */
    private Account account;
    private User currentUser;

    /**
     * Stays null until init has received the mobile user; refreshEndPoints does nothing and no
     * self-filtering happens before then.
     */
    private ExternalDevice self;

    /**
     * Not final because it is replaced with a fresh lookup after a failure; see
     * createIntercomAgentSingle.
     */
    private Single<IntercomAgent> intercomAgentSingle;

    /**
     * PublishSubjects give new subscribers only later emissions, which is why the
     * create*Observable wrappers first emit the cached value themselves.
     */
    private final PublishSubject<List<Intercom>> endPointsSubject = PublishSubject.create();
    private final PublishSubject<ExternalDevice> selfSubject = PublishSubject.create();
    private PlatformStatus platformStatus;
    /**
     * A BehaviorSubject replays the latest status to each new subscriber, but only after
     * getPlatformStatus has fetched one.
     */
    private Subject<PlatformStatus> platformStatusSubject = BehaviorSubject.create();

    public enum GatewayStatus {
        offline("Offline"),
        fail("Fail"),
        registered("Registered"),
        unknown("Unknown");

        private final String status;

        GatewayStatus(String s) {
            status = s;
        }

        public String getStatus() {
            return status;
        }

        /**
         * Matches the display string exactly and case-sensitively, so "Registered" gives
         * registered, while "registered" or null logs a warning and gives unknown.
         */
        public static GatewayStatus getStatusByValue(String _value) {
            for (GatewayStatus value : values()) {
                if (Objects.equals(_value, value.getStatus())) {
                    return value;
                }
            }
            Log.warn(TAG, "Unable to retrieve gateway status.");
            return unknown;
        }
    }

    private static final long RETRY_COUNT = 3;
    private static final String TAG = IntercomProjectClient.class.getSimpleName();
    private static final String INTERCOM_AGENT = "Communication";

    public IntercomProjectClient(ProjectService projectService, DeviceFactory deviceFactory,
                                 com.galdetix.core.system.System system, Device device,
                                 SettingsProvider settingsProvider, WebServices webServices,
                                 DirectorClient directorClient, Cache cache) {
        this.projectService = projectService;
        this.deviceFactory = deviceFactory;
        this.system = system;
        this.device = device;
        this.settingsProvider = settingsProvider;
        this.webServices = webServices;
        this.cache = cache;

        this.intercomAgentSingle = createIntercomAgentSingle();

        this.selfObservable = createSelfObservable();
        this.intercomListObservable = createIntercomListObservable();

        // Every transition to CONNECTED, including later reconnects, re-runs init and so refreshes
        // self and the endpoint list.
        directorClient.connectionStateObservable()
                .subscribe(connectionState -> {
                    if (connectionState.is(ConnectionState.CONNECTED)) {
                        init();
                    }
                });
    }

    public Single<IntercomAgent> getIntercomAgent() {
        return intercomAgentSingle;
    }

    /**
     * Getter for retrieving the {@link GatewayStatus} of the intercom connection.
     * @return {@link GatewayStatus}
     */
    public Single<GatewayStatus> getGateWayStatus() {
        // Sends a synchronous GetGatewayStatus command to the agent and reads the gateway_status
        // field of the raw response; a missing field leaves unknown. Any failure, including
        // failing to find the agent, is logged and turned into unknown, so this Single never
        // errors.
        return getIntercomAgent().map(intercomAgent -> {
            GatewayStatus gatewayStatus = GatewayStatus.unknown;
            ItemCommand.Builder builder = new ItemCommand.Builder("GetGatewayStatus");
            builder.async(false);
            JsonElement gatewayStatusJson = projectService.sendItemCommand(intercomAgent.getId(), builder.create())
                    .rawResponse
                    .get("gateway_status");
            if (gatewayStatusJson != null) {
                gatewayStatus = GatewayStatus.getStatusByValue(gatewayStatusJson.getAsString());
            }

            return gatewayStatus;
        })
        .doOnError(throwable -> Log.error(TAG, "Unable to get gateway status", throwable))
        .onErrorReturnItem(GatewayStatus.unknown);
    }

    public void resetGateway() {
        // Sends the GatewayChanged command without reporting the result; the response is discarded
        // and a failure is only logged.
        getIntercomAgent()
                .map(intercomAgent -> {
                    ItemCommand.Builder builder = new ItemCommand.Builder("GatewayChanged");
                    builder.async(false);
                    return projectService.sendItemCommand(intercomAgent.getId(), builder.create());
                })
                .subscribe(
                        itemCommandResponse -> {},
                        throwable -> Log.warn(TAG, "Unable to reset gateway."));
    }

    public Single<String> getCallerIdForCall(C4Call call) {
        // Yields the matched device's name, or an empty string when no device matches or the
        // lookup fails.
        return getIntercomDeviceForCall(call)
                .map(Intercom::getName)
                .onErrorReturnItem("");
    }

    public Single<Intercom> getIntercomDeviceForCall(C4Call call) {
        // Searches only the first list the endpoint observable emits, which is the cached list
        // pushed on subscribe, so a refresh still in progress is not waited for. firstOrError
        // fails with NoSuchElementException when nothing matches.
        return subscribeIntercomList().firstOrError()
                .flatMapObservable(Observable::fromIterable)
                .filter(intercom -> {
                    C4Address remoteAddress = (call != null) ? call.getRemoteAddress() : null;
                    // A null call or remote address leaves an empty string to compare with.
                    String deviceCallId = (remoteAddress != null) ? remoteAddress.getUserName() : "";
                    if (intercom instanceof IntercomDevice) {
                        String sipUserName = ((IntercomDevice) intercom).getDeviceProperties().sipUserName;
                        return deviceCallId.equals(sipUserName);
                    } else if (intercom instanceof ExternalDevice) {
                        ExternalDevice device = (ExternalDevice) intercom;
                        // External devices match on the part before "@" of either the email or the
                        // SIP AOR: for an AOR of kitchen@host, the user name kitchen matches.
                        String email = device.email != null ? device.email.substring(0, device.email.indexOf("@")) : null;
                        String sipAor = device.sipAOR.substring(0, device.sipAOR.indexOf("@"));
                        return deviceCallId.equals(email) || deviceCallId.equals(sipAor);
                    } else if (intercom instanceof GroupDevice) {
                        // Group devices compare the whole AOR, so the custom call group matches
                        // the CUSTOM_CALL_GROUP constant itself.
                        String sipAor = ((GroupDevice) intercom).sipAOR;
                        return deviceCallId.equals(sipAor);
                    }

                    return false;
                })
                .firstOrError();
    }

    /**
     * Same matching rules as getIntercomDeviceForCall, but against a given user name instead of a
     * call's remote address; userName must not be null.
     */
    public Single<Intercom> getIntercomDeviceForUserName(String userName) {
        return subscribeIntercomList().firstOrError()
                .flatMapObservable(Observable::fromIterable)
                .filter(intercom -> {
                    if (intercom instanceof IntercomDevice) {
                        String sipUserName = ((IntercomDevice) intercom).getDeviceProperties().sipUserName;
                        return userName.equals(sipUserName);
                    } else if (intercom instanceof ExternalDevice) {
                        ExternalDevice device = (ExternalDevice) intercom;
                        String email = device.email != null ? device.email.substring(0, device.email.indexOf("@")) : null;
                        String sipAor = device.sipAOR.substring(0, device.sipAOR.indexOf("@"));
                        return userName.equals(email) || userName.equals(sipAor);
                    } else if (intercom instanceof GroupDevice) {
                        String sipAor = ((GroupDevice) intercom).sipAOR;
                        return userName.equals(sipAor);
                    }

                    return false;
                })
                .firstOrError();
    }

    /**
     * Fetches the endpoint lists through the agent and flattens them, always filtering out this
     * app's own device; addCustomCall decides whether the placeholder custom call group is
     * inserted.
     */
    private Single<List<Intercom>> getIntercomList(boolean addCustomCall) {
        return getIntercomAgent()
                .flatMap(this::getEndpointList)
                .map(endPointList -> createIntercomList(endPointList, true, addCustomCall));
    }
    private Single<List<Intercom>> getIntercomList() {
        return getIntercomList(true);
    }

    /**
     * Used to monitor the currently registered {@link Intercom} devices.
     *
     * @return Flattenable {@link Observable} that emits the currently registered {@link Intercom} devices.
     */
    public Observable<List<Intercom>> subscribeIntercomList() {
        Log.debug(TAG, "Subscribing to endpoints");
        return intercomListObservable;
    }

    /**
     * Will get the current list of {@link Intercom} devices from the C4 platform.
     * This list includes all {@link GroupDevice}'s
     */
    public void refreshEndPoints() {
        if (self == null) {
            Log.debug(TAG, "Self hasn't been initialized");
            return;
        }

        Log.debug(TAG, "Refreshing endpoints");
        // Runs the fetch on the io scheduler and delivers the result on the main thread. The list
        // goes to live subscribers and to the cache, and later subscribers get it from the cache.
        getIntercomList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        endPoints -> {
                            Log.debug(TAG, "Endpoints successfully refreshed");
                            endPointsSubject.onNext(endPoints);
                            cache.setEndPoints(endPoints);
                        },
                        throwable -> Log.error(TAG, "Failed to update endpoint list.", throwable)
                );
    }

    /**
     * Used for dialing calls.
     * @return {@link List<Intercom>} The endpoints list of registered {@link Intercom} devices from the Control4 platform
     */
    public Single<List<Intercom>> getIntercomListForCustomCall() {
        // Leaves out the custom call placeholder, so the list offered for building a custom call
        // holds only real groups and devices.
        return getIntercomList(false);
    }

    /**
     * Sets the devices of the hidden custom call group.
     * @return The custom call {@link GroupDevice}, to call them all at once.
     */
    public Single<Intercom> setCustomCallGroup(int[] deviceIds) {
        // For ids {12, 34} this builds <devices><device>12</device><device>34</device></devices>;
        // an empty array gives <devices></devices>.
        StringBuilder xml = new StringBuilder("<devices>");
        for (int deviceId : deviceIds) {
            xml.append("<device>").append(deviceId).append("</device>");
        }
        xml.append("</devices>");
        // Once the agent finishes setting the group, the Single emits a newly built custom call
        // group device, not a value returned by the agent.
        return getIntercomAgent()
                .flatMap(agent -> agent.setGroupDevices(C4CallManager.CUSTOM_CALL_GROUP, xml.toString())
                        .toSingle(this::createCustomCallDevice));
    }

    /**
     * Used to monitor the {@link ExternalDevice} of this connected App.
     *
     * @return {@link Observable<ExternalDevice>}
     */
    public Observable<ExternalDevice> getSelf() {
        return selfObservable;
    }

    public void init() {
        Log.debug(TAG, "Initializing");
        // License refresh runs on its own and does not block or gate the mobile user setup below.
        refreshLicenses();
        getIntercomAgent()
                .flatMap(this::setupMobileUser)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(
                    mobileUser -> {
                        Log.debug(TAG, "Received Mobile User.");
                        ExternalDevice self = mobileUser.exdevice;

                        // The proxy IP arrives on the mobile user rather than on its device, so it
                        // is copied onto the device before it is stored.
                        self.proxyIp = mobileUser.sipproxyip;
                        this.self = self;
                        // The previous cached value is read before the cache is overwritten, so
                        // the comparison below can tell whether self changed; observers are
                        // notified only on a change.
                        ExternalDevice cachedSelf = cache.getSelf();

                        cache.setSelf(self);
                        settingsProvider.setSelf(self);

                        if (!self.equals(cachedSelf)) {
                            selfSubject.onNext(this.self);
                        }

                        Log.debug(TAG, "Finished getting self");
                        // Called only after self is assigned, because refreshEndPoints returns
                        // early and removeSelf relies on self while it is null.
                        refreshEndPoints();
                    },
                    throwable -> Log.error(TAG, "Error connecting to Intercom agent.", throwable));
    }

    private Single<MobileUser> setupMobileUser(IntercomAgent agent) {
        // Each attempt to load the user gets 10 seconds, and retry(3) allows up to four attempts
        // before the error reaches init. The user's email is stored, and the agent registers the
        // mobile user with the first name, the system user name and this device's UUID.
        return Single.fromCallable(this::getCurrentUser)
            .timeout(10, TimeUnit.SECONDS)
            .retry(RETRY_COUNT)
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.io())
            .flatMap(user -> {
                settingsProvider.setAccountEmail(user.email);
                return agent.setupMobileUser(user.firstName, system.username, device.deviceUUID);
            });
    }

    /**
     * Synchronized so concurrent callers share one cached user. On an IOException it returns null
     * without caching, so a later call tries the web service again.
     */
    private synchronized User getCurrentUser() {
        if(currentUser != null) {
            return currentUser;
        }
        AuthToken authToken = settingsProvider.getSelectedSystem().authToken;

        try {
            currentUser = webServices.getCurrentUser(authToken.token);
            return currentUser;
        } catch (IOException e) {
            Log.error(TAG, "Could not connect to web services."  );
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Follows the same pattern as getCurrentUser: the account is cached after the first success,
     * and null is returned but not cached when the request fails.
     */
    public synchronized Account getAccount() {
        if(account != null) {
            return account;
        }

        AuthToken authToken = settingsProvider.getSelectedSystem().authToken;
        try {
            account = webServices.getAccounts(authToken.token).account;
            return account;
        } catch (IOException io) {
            io.printStackTrace();
            return null;
        }
    }

    /**
     * Runs a blocking call on the caller's thread on first use. Only a successful fetch is cached
     * and published to observers; a failure returns null and the next call tries again.
     */
    public PlatformStatus getPlatformStatus() {
        if(platformStatus != null) {
            return this.platformStatus;
        }
        try {
            platformStatus = projectService.getPlatformStatus();
            platformStatusSubject.onNext(platformStatus);
            return this.platformStatus;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    public Observable<PlatformStatus> observePlatformStatus() {
        // hide keeps callers from casting the result back to a Subject and pushing their own
        // values.
        return platformStatusSubject.hide();
    }

    private Single<IntercomAgent> createIntercomAgentSingle() {
        // Each attempt to find the agent gets 10 seconds, with up to four attempts, and cache
        // shares one lookup among all subscribers. Because cache would also keep a failure,
        // doOnError swaps the field for a new lookup, so the next getIntercomAgent call searches
        // again while current subscribers still get the error.
        return Single.fromCallable(this::getAgent)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .timeout(10, TimeUnit.SECONDS)
                .retry(RETRY_COUNT)
                .cache()
                .doOnError(ignored -> this.intercomAgentSingle = createIntercomAgentSingle());
    }

    private Observable<List<Intercom>> createIntercomListObservable() {
        // Each subscriber first gets the cached list, then every later refresh; cancelling the
        // subscription disposes its inner subscription to the subject.
        return Observable.create(emitter -> {
            emitter.onNext(cache.getEndPoints());
            Disposable disposable = endPointsSubject.subscribe(emitter::onNext);
            emitter.setCancellable(disposable::dispose);
        });
    }

    private Observable<ExternalDevice> createSelfObservable() {
        return Observable.create(emitter -> {
            // Unlike the endpoint list, a missing cached self is skipped, so the first emission
            // waits for init.
            ExternalDevice self = cache.getSelf();
            if (self != null) {
                emitter.onNext(self);
            }

            Disposable disposable = selfSubject.subscribe(emitter::onNext);
            emitter.setCancellable(disposable::dispose);
        });
    }

    private IntercomAgent getAgent() throws IOException, ServiceException, NotFoundException {
        // Only the first item of the Communication agent list is used. An empty or null list, or a
        // factory that builds no agent, ends in NotFoundException.
        List<Item> agentList = projectService.getAgents(INTERCOM_AGENT);
        IntercomAgent agent = null;

        if (agentList != null && agentList.size() > 0) {
            Item item = agentList.get(0);
            com.galdetix.core.project.Item i = projectItem(item);
            agent = deviceFactory.create(i, IntercomAgent.class);
        }
        if (agent == null) {
            throw new NotFoundException("No intercom agent found");
        }

        return agent;
    }

    private Single<EndpointLists> getEndpointList(IntercomAgent agent) {
        return agent.getEndpointList();
    }

    private List<Intercom> createIntercomList(EndpointLists endpointLists, boolean filterSelf, boolean addCustomCall) {
        List<Intercom> intercomList = new ArrayList<>();
        // Each section is skipped when it or its inner list is null, so a partial response still
        // gives a list.
        if (endpointLists.getIntercomList() != null && endpointLists.getIntercomList().getList() != null) {
            intercomList.addAll(endpointLists.getIntercomList().getList());
        }
        if (endpointLists.getExternalDeviceList() != null && endpointLists
                .getExternalDeviceList().getList() != null) {
            intercomList.addAll(endpointLists.getExternalDeviceList().getList());
        }

        // Groups are added only when at least one intercom or external device exists. Example:
        // intercoms [A, B], externals [E], groups [G1, G2] give [G1, G2, A, B, E], and with
        // addCustomCall the placeholder goes at index 1, giving [G1, Custom, G2, A, B, E].
        if (intercomList.size() > 0 && endpointLists.getGroups() != null && endpointLists
                .getGroups().getList() != null) {
            intercomList.addAll(0, endpointLists.getGroups().getList());
            if (addCustomCall) {
                intercomList.add(1, createCustomCallDevice());
            }
        }

        Log.debug(TAG, "filterSelf == " + filterSelf + ", self == " + self);
        if(filterSelf && self != null) {
            removeSelf(intercomList);
        }

        return intercomList;
    }

    /**
     * Removes only the first entry whose id equals self's id, checking groups and the custom
     * placeholder as well.
     */
    private void removeSelf(List<Intercom> intercomList) {
        Intercom self = null;

        for(Intercom intercom: intercomList) {
            if (this.self.getId() == intercom.getId()) {
                self = intercom;
                break;
            }
        }

        if (self != null) {
            intercomList.remove(self);
        }
    }

    /**
     * Creates a {@link GroupDevice} to be used as the Custom Call Button object.
     * @return {@link GroupDevice}
     */
    private GroupDevice createCustomCallDevice() {
        GroupDevice customCallDevice = new GroupDevice();
        // The groupId of -1 marks the placeholder; its name and AOR are both the custom call
        // constant, which is how the call lookups find it by user name.
        customCallDevice.groupId = -1;
        customCallDevice.name = C4CallManager.CUSTOM_CALL_GROUP;
        customCallDevice.sipAOR = C4CallManager.CUSTOM_CALL_GROUP;
        return customCallDevice;
    }

    private void refreshLicenses() {
        Single.fromCallable(this::getAccountLicenses)
                .subscribeOn(Schedulers.io())
                .doOnSuccess(accountLicense -> {
                    // The expiry setting is written only when this license exists; otherwise the
                    // previous stored value is left as it is.
                    License remoteAccess = accountLicense.findLicense("4Sight Services");
                    if (remoteAccess != null) {
                        // The pattern gives the day without a leading zero, the short month name
                        // in the default locale, and the four-digit year.
                        SimpleDateFormat dateFormat = new SimpleDateFormat("d MMM, yyyy");
                        settingsProvider.setRemoteAccessExpires(
                                dateFormat.format(AccountLicenses.getExpirationDate(remoteAccess)));
                    }
                })
                .subscribe(
                    licenses -> {},
                    throwable -> Log.error(TAG, "Failed to get account licenses", throwable));
    }

    private com.galdetix.core.project.Item projectItem(Item item) {
        // Copies the agent item into a core project item, using deviceOrder as the position and
        // always marking it not hidden.
        return new com.galdetix.core.project.Item.Builder()
                .id(item.id)
                .name(item.name)
                .proxy(item.proxy)
                .position(item.deviceOrder)
                .hidden(0)
                .type(item.type).create();

    }

    private AccountLicenses getAccountLicenses() throws IOException, ServiceException {
        // Exceptions here propagate into the Single in refreshLicenses, where they are logged.
        AuthToken authToken = settingsProvider.getSelectedSystem().authToken;
        return webServices.getAccountLicenses(authToken.token);
    }
}
