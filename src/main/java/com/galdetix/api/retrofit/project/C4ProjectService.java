/*
 * Exposes the project REST API through Retrofit. The Builder picks an environment base URL and
 * wires cookies, an optional hostname verifier, the auth request interceptor and a Gson converter,
 * then binds the inner Service interface. Most public methods run one Service call on the calling
 * thread through executeCall from RetrofitServiceBase, which yields the decoded body or throws
 * ServiceException or IOException. Others wrap that call in a Single subscribed on the IO
 * scheduler. Some methods first build a broker query or join ids and names into one parameter, and
 * the media session volume and mute controls all send async ItemCommands to one commands endpoint.
 */
package com.galdetix.api.retrofit.project;

import android.content.Context;

import com.galdetix.api.Environment;
import com.galdetix.api.Logger;
import com.galdetix.api.ServiceException;
import com.galdetix.api.UserAgentProvider;
import com.galdetix.api.project.BrokerQuery;
import com.galdetix.api.project.ProjectEndPoint;
import com.galdetix.api.project.ProjectService;
import com.galdetix.api.project.data.experience.ExperienceMenus;
import com.galdetix.api.project.data.item.Binding;
import com.galdetix.api.project.data.item.BulkCommand;
import com.galdetix.api.project.data.item.BulkCommandResponse;
import com.galdetix.api.project.data.item.Item;
import com.galdetix.api.project.data.item.ItemCommand;
import com.galdetix.api.project.data.item.ItemCommandResponse;
import com.galdetix.api.project.data.item.ItemCommands;
import com.galdetix.api.project.data.item.RoomIdList;
import com.galdetix.api.project.data.item.Subscription;
import com.galdetix.api.project.data.item.Variable;
import com.galdetix.api.project.data.system.PlatformStatus;
import com.galdetix.api.project.data.system.Properties;
import com.galdetix.api.project.parser.ProjectGson;
import com.galdetix.api.retrofit.RetrofitServiceBase;
import com.galdetix.api.retrofit.ServiceBuilderBase;
import com.galdetix.core.project.DeviceListVisibility;
import com.galdetix.core.project.DeviceListVisibilitySetter;
import com.galdetix.core.project.ItemType;
import com.galdetix.core.project.event.MediaSessionEvent;
import com.galdetix.rx.Join;
import com.galdetix.util.Preconditions;
import com.franmontiel.persistentcookiejar.PersistentCookieJar;
import com.franmontiel.persistentcookiejar.cache.SetCookieCache;
import com.franmontiel.persistentcookiejar.persistence.SharedPrefsCookiePersistor;

import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import javax.net.ssl.HostnameVerifier;

import okhttp3.CookieJar;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.HTTP;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

public class C4ProjectService extends RetrofitServiceBase implements ProjectService {

    public static String TAG = C4ProjectService.class.getSimpleName();

    /**
     * Resolves the base URL for the environment through ProjectEndPoint and starts a Builder with
     * it; the five shortcuts below only fix which environment is used.
     */
    public static Builder build(Environment env) {
        return new Builder(ProjectEndPoint.get(env));
    }

    public static Builder production() {
        return build(Environment.PRODUCTION);
    }

    public static Builder beta() {
        return build(Environment.BETA);
    }

    public static Builder beta2() {
        return build(Environment.BETA2);
    }

    public static Builder pqa() {
        return build(Environment.PQA);
    }

    public static Builder pqa2() {
        return build(Environment.PQA2);
    }

    /**
     * Setters return this so calls chain; the protected overrides hand the collected settings to
     * the base builder when it assembles OkHttp and Retrofit.
     */
    public static class Builder extends ServiceBuilderBase<C4ProjectService, Builder> {

        /**
         * Required: build rejects a missing manager, and the request interceptor is created with
         * it.
         */
        private ProjectAuthTokenManager m_authTokenManager;
        /**
         * Also required; either cookieStore overload sets it, and a later call replaces an earlier
         * one.
         */
        private CookieJar cookieJar;
        /**
         * Optional; while it stays null the OkHttp client keeps its default verifier.
         */
        private HostnameVerifier hostnameVerifier;

        public Builder(String baseUrl) {
            super(baseUrl);
        }

        public Builder authTokenManager(ProjectAuthTokenManager authTokenManager) {
            m_authTokenManager = Preconditions.notNull(authTokenManager, "authTokenManager == null");
            return this;
        }

        /**
         * Keeps cookies in SharedPreferences behind an in-memory SetCookieCache, so session
         * cookies outlive the process.
         */
        public Builder cookieStore(Context context) {
            Preconditions.notNull(context);
            cookieJar = new PersistentCookieJar(new SetCookieCache(),
                                                new SharedPrefsCookiePersistor(context));
            return this;
        }

        public Builder cookieStore(CookieJar cookieJar) {
            this.cookieJar = Preconditions.notNull(cookieJar);
            return this;
        }

        public Builder hostnameVerifier(HostnameVerifier hostnameVerifier) {
            this.hostnameVerifier = Preconditions.notNull(hostnameVerifier);
            return this;
        }

        @Override
        protected void configureClient(OkHttpClient.Builder client) {
            client.cookieJar(cookieJar);
            // The verifier is only installed when one was supplied.
            if (hostnameVerifier != null) {
                client.hostnameVerifier(hostnameVerifier);
            }
        }

        @Override
        protected Interceptor buildInterceptor(UserAgentProvider userAgentProvider) {
            // Requests pass through C4ProjectRequestInterceptor, built with the token manager that
            // build insists on and the user agent provider from the base builder.
            return new C4ProjectRequestInterceptor(m_authTokenManager, userAgentProvider);
        }

        @Override
        protected Converter.Factory buildConverterFactory() {
            // Uses the shared ProjectGson instance, so request bodies and responses are handled by
            // the same Gson as the rest of the project parsing.
            return GsonConverterFactory.create(ProjectGson.getInstance());
        }

        @Override
        protected C4ProjectService build(Retrofit retrofit, Logger log) {
            // Both checks run before the service is created, so a missing token manager or cookie
            // jar fails at build time rather than on the first request.
            Preconditions.notNull(m_authTokenManager, "authTokenManager == null");
            Preconditions.notNull(cookieJar, "cookieJar == null");
            // Error bodies are decoded with the base builder's default error converter for this
            // Retrofit instance.
            return new C4ProjectService(buildService(retrofit, Service.class), log, getDefaultErrorConverter(retrofit));
        }
    }

    /**
     * Retrofit-generated implementation of Service, used by every call method below.
     */
    private final Service service;

    /**
     * Package-private, so code outside the package gets instances from Builder.build after the
     * required settings are checked.
     */
    C4ProjectService(Service service, Logger log, Converter<ResponseBody, com.galdetix.api.Error> errorConverter) {
        super(log, errorConverter);
        this.service = service;
    }

    interface Service {

        @GET("/api/v1/properties")
        Call<Properties> getProperties();

        @GET("/api/v1/categories")
        Call<List<String>> getCategories();

        @GET("/api/v1/categories/lights")
        Call<List<Item>> getLights();

        @GET("/api/v1/items")
        Call<List<Item>> getItems();

        /**
         * q carries a broker query string such as the one getAgents builds.
         */
        @GET("/api/v1/items")
        Call<List<Item>> getItems(@Query("q") String items);

        /**
         * fields names the Item properties to return, and q filters which items come back.
         */
        @GET("/api/v1/items")
        Call<List<Item>> getItems(@Query("fields") String fields, @Query("q") String items);

        /**
         * A List query parameter expands into one varnames parameter per name.
         */
        @GET("/api/v1/items/{id}/variables")
        Call<List<Variable>> getItemVariables(@Path("id") long id, @Query("varnames") List<String> varnames);

        @GET("/api/v1/items/{id}/bindings")
        Call<List<Binding>> getItemBindings(@Path("id") long id);

        @GET("/api/v1/items/{id}/bindings")
        Call<List<Binding>> getItemBindings(@Path("id") long id, @Query("q") String items);

        @GET("/api/v1/items/bindings")
        Call<List<Binding>> getBindings(@Query("q") String items);

        /**
         * SubscriptionClient receives the caller's id string, not an item id.
         */
        @GET("/api/v1/items/{id}/variables")
        Call<Subscription> getItemVariableSubscription(@Path("id") long id, @Query("SubscriptionClient") String itemId, @Query("varnames") List<String> varnames);

        /**
         * ids is one string, already joined from the item id list.
         */
        @GET("/api/v1/items/variables")
        Call<Subscription> getVariableSubscription(@Query("id") String ids, @Query("SubscriptionClient") String itemId, @Query("varnames") List<String> varnames);

        /**
         * The fixed messagefilterq in the path leaves out messages whose device command equals
         * LUA_OUTPUT ($ne means not equal); Retrofit appends SubscriptionClient after it.
         */
        @GET("/api/v1/items/{id}/dataToUi?messagefilterq={\"data.devicecommand.command\":{\"$ne\":\"LUA_OUTPUT\"}}")
        Call<Subscription> getItemDataToUiSubscription(@Path("id") long id, @Query("SubscriptionClient") String itemId);

        @GET("/api/v1/items/dataToUi?messagefilterq={\"data.devicecommand.command\":{\"$ne\":\"LUA_OUTPUT\"}}")
        Call<Subscription> getDataToUiSubscription(@Query("id") String ids, @Query("SubscriptionClient") String itemId);

        /**
         * Here id is a query parameter, not a path segment.
         */
        @GET("/api/v1/system_events")
        Call<Subscription> getSystemEventSubscription(@Query("id") long id, @Query("systemevents") String sytemEvents, @Query("SubscriptionClient") String itemId);

        @GET("/api/v1/items/{id}/commands")
        Call<ItemCommands> getItemCommands(@Path("id") long id);

        @POST("/api/v1/items/{id}/commands")
        Call<ItemCommandResponse> sendCommand(@Path("id") long id, @Body ItemCommand itemCommand);

        @GET("/api/v1/locations")
        Call<List<Item>> getLocations();

        @GET("/api/v1/locations/rooms")
        Call<List<Item>> getRooms();

        @GET("/api/v1/experience")
        Call<ExperienceMenus> getExperienceMenus(@Query("id") long id);

        @GET("/api/v1/platform_status")
        Call<PlatformStatus> getPlatformStatus();

        @GET("/api/v1/locations/rooms/{id}/properties/light_scenes")
        Call<DeviceListVisibility> getLightSceneOrder(@Path("id") long id);

        @POST("/api/v1/locations/rooms/{id}/properties/light_scenes")
        Call<ItemCommandResponse> setLightSceneOrder(@Path("id") long id, @Body DeviceListVisibilitySetter setter);

        @PUT("/api/v1/items/commands")
        Call<BulkCommandResponse> bulkCommand(@Body BulkCommand bulkCommand);

        @GET("/api/v1/media_sessions")
        Call<List<MediaSessionEvent.SessionEntry>> getMediaSessions();

        @DELETE("/api/v1/media_sessions")
        Call<List<MediaSessionEvent.SessionEntry>> turnOffMediaSessions();

        @GET("/api/v1/media_sessions/{sessionId}")
        Call<MediaSessionEvent.SessionEntry> getMediaSession(@Path("sessionId") long id);

        @POST("/api/v1/media_sessions/{sessionId}")
        Call<Void> addRoomsToMediaSession(@Path("sessionId") long id, @Body RoomIdList idList);

        @HTTP(method="DELETE", path="/api/v1/media_sessions/{sessionId}", hasBody=true)
        Call<Void> removeRoomsFromMediaSession(@Path("sessionId") long id, @Body RoomIdList idList);

        @DELETE("/api/v1/media_sessions/{sessionId}")
        Call<Void> turnMediaSessionOff(@Path("sessionId") long id);

        @GET("/api/v1/media_sessions/{sessionId}/rooms")
        Call<List<MediaSessionEvent.SessionEntry>> getMediaSessionJoiningRooms(@Path("sessionId") long id);

        /**
         * Shared by all media session volume and mute methods; the async flag comes from
         * buildItemCommand.
         */
        @POST("/api/v1/media_sessions/{sessionId}/commands")
        Call<Void> sendMediaSessionCommandAsync(@Path("sessionId") long id, @Body ItemCommand itemCommand);
    }

    @Override
    public Properties getProperties() throws ServiceException, IOException {
        // executeCall blocks the calling thread until the response is decoded or fails.
        return executeCall(service.getProperties());
    }

    @Override
    public List<String> getCategories() throws ServiceException, IOException {
        return executeCall(service.getCategories());
    }

    @Override
    public List<Item> getLights() throws ServiceException, IOException {
        return executeCall(service.getLights());
    }

    @Override
    public List<Item> getItems() throws ServiceException, IOException {
        // Reflection lists every public field of Item, inherited ones included; the names are
        // folded into one string by Join and taken with a blocking wait on the calling thread.
        String fields = Observable.fromArray(Item.class.getFields())
                                  .map(f -> f.getName())
                                  .lift(new Join())
                                  .blockingFirst();
        // q is null, so Retrofit omits it and no filter is applied.
        return executeCall(service.getItems(fields, null));
    }

    @Override
    public List<Variable> getItemVariables(long itemId, List<String> varnames) throws ServiceException, IOException {
        return executeCall(service.getItemVariables(itemId, varnames));
    }

    @Override
    public List<Binding> getItemBindings(long itemId, String... classes) throws ServiceException, IOException {
        // With binding classes, a broker in query on bindingClass limits the result; for example
        // classes "A" and "B" return only bindings of those two classes. With none, the unfiltered
        // overload is called.
        if (classes.length > 0) {
            String bindingClasses = BrokerQuery.in("bindingClass", classes).toString();
            return executeCall(service.getItemBindings(itemId, bindingClasses));
        } else {
            return executeCall(service.getItemBindings(itemId));
        }
    }

    @Override
    public List<Binding> getBindings(long... ids) throws ServiceException, IOException {
        // No ids means no request at all; an empty list is returned at once.
        if (ids.length == 0) {
            return Collections.emptyList();
        }
        String itemIds = BrokerQuery.in("id", ids).toString();
        return executeCall(service.getBindings(itemIds));
    }

    @Override
    public Subscription getItemVariableSubscription(long itemId, String id, List<String> varnames) throws ServiceException, IOException {
        return executeCall(service.getItemVariableSubscription(itemId, id, varnames));
    }

    @Override
    public Subscription getVariableSubscription(List<Long> itemId, String id, List<String> varnames) throws ServiceException, IOException {
        // Folds the item ids into one string for the id parameter, blocking until Join emits it.
        String itemIds = Observable.fromIterable(itemId)
                                   .lift(new Join())
                                   .blockingFirst();
        return executeCall(service.getVariableSubscription(itemIds, id, varnames));
    }

    @Override
    public Subscription getItemDataToUiSubscription(long itemId, String id) throws ServiceException, IOException {
        return executeCall(service.getItemDataToUiSubscription(itemId, id));
    }

    @Override
    public Subscription getDataToUiSubscription(List<Long> itemId, String id) throws ServiceException, IOException {
        String itemIds = Observable.fromIterable(itemId)
                                   .lift(new Join())
                                   .blockingFirst();
        return executeCall(service.getDataToUiSubscription(itemIds, id));
    }

    @Override
    public Subscription getSystemEventSubscription(String id, List<String> systemEvents) throws ServiceException, IOException {
        // Event names are joined the same way; the endpoint id is always sent as 0, and the
        // caller's id goes into SubscriptionClient.
        String sytemEvents = Observable.fromIterable(systemEvents)
                                       .lift(new Join())
                                       .blockingFirst();
        return executeCall(service.getSystemEventSubscription(0, sytemEvents, id));
    }

    @Override
    public ItemCommandResponse sendItemCommand(long id, ItemCommand itemCommand) throws ServiceException, IOException {
        return executeCall(service.sendCommand(id, itemCommand));
    }

    @Override
    public ItemCommands getItemCommands(long id) throws ServiceException, IOException {
        return executeCall(service.getItemCommands(id));
    }

    @Override
    public List<Item> getLocations() throws ServiceException, IOException {
        return executeCall(service.getLocations());
    }

    @Override
    public List<Item> getRooms() throws ServiceException, IOException {
        return executeCall(service.getRooms());
    }

    @Override
    public List<Item> getAgents(String... agentNames) throws ServiceException, IOException {

        // Every query matches items whose type equals 9; names only narrow it further.
        BrokerQuery.Builder queryBuilder = BrokerQuery.buildAnd().eq("type", 9);

        // One name uses an equality test, several use an in test, and none leaves only the type
        // condition.
        if (agentNames.length == 1) {
            queryBuilder.eq("name", agentNames[0]);
        } else if (agentNames.length > 1) {
            queryBuilder.in("name", agentNames);
        }

        // The finished query goes out as q on the items endpoint.
        return executeCall(service.getItems(queryBuilder.create().toString()));
    }

    /**
     * Override for getExperienceMenus; while it is null the built-in menu set is produced.
     */
    private Observable<ExperienceMenus> experienceMenus;

    /**
     * Menus returned by getExperienceMenus instead of the default set.
     *
     * @param menus
     */
    public void setExperienceMenus(Observable<ExperienceMenus> menus) {
        experienceMenus = menus;
    }

    @Override
    public Observable<ExperienceMenus> getExperienceMenus(long id) throws ServiceException, IOException {
        // A set override is returned unchanged and no request is made.
        if (experienceMenus != null) {
            return experienceMenus;
        }
        // Fixed set of menu ids used when no menus were set
        ExperienceMenus menus = new ExperienceMenus();
        // collectInto adds into this list, so it must exist before the stream runs.
        menus.items = new ArrayList<>();
        // Emits the twelve experience type ids in this order, wraps each in a MenuItem, collects
        // them into the one menus object and emits it once. A fresh menus is built on each call,
        // so no request is made and results are never shared between calls.
        return Observable.fromArray(ItemType.TYPE_EXPERIENCE_WATCH, ItemType.TYPE_EXPERIENCE_LISTEN, ItemType.TYPE_EXPERIENCE_LIGHTING, ItemType.TYPE_EXPERIENCE_SHADES,
                                    ItemType.TYPE_EXPERIENCE_COMFORT, ItemType.TYPE_EXPERIENCE_SECURITY, ItemType.TYPE_EXPERIENCE_WAKEUPS, ItemType.TYPE_EXPERIENCE_SERVICES,
                                    ItemType.TYPE_EXPERIENCE_MYMUSIC, ItemType.TYPE_EXPERIENCE_INTERCOM, ItemType.TYPE_EXPERIENCE_VOICE, ItemType.TYPE_EXPERIENCE_SETTINGS)
                         .map(i -> {
                             ExperienceMenus.MenuItem menuItem = new ExperienceMenus.MenuItem();
                             menuItem.id = i;
                             return menuItem;
                         })
                         .<ExperienceMenus>collectInto(menus, (rx_menu, rx_menuItem) -> {
                             rx_menu.items.add(rx_menuItem);
                         })
                         .toObservable();
    }

    @Override
    public PlatformStatus getPlatformStatus() throws ServiceException, IOException {
        return executeCall(service.getPlatformStatus());
    }

    @Override
    public DeviceListVisibility getLightSceneOrder(long roomId) throws ServiceException, IOException {
        return executeCall(service.getLightSceneOrder(roomId));
    }

    @Override
    public ItemCommandResponse setLightSceneOrder(long roomId, DeviceListVisibilitySetter setter) throws ServiceException, IOException {
        return executeCall(service.setLightSceneOrder(roomId, setter));
    }

    @Override
    public Single<BulkCommandResponse> bulkCommand(Collection<Long> deviceIds, String command) {
        ProjectGson.getInstance();
        // Deferred: nothing is sent until the Single is subscribed, the call runs on the IO
        // scheduler, and a ServiceException or IOException arrives through onError. BulkCommand
        // pairs the device ids with the single command.
        return Single.fromCallable(() -> executeCall(service.bulkCommand(new BulkCommand(deviceIds, command)))).subscribeOn(Schedulers.io());
    }

    @Override
    public Single<List<MediaSessionEvent.SessionEntry>> getMediaSessions() {
        // Same deferred pattern; each subscription sends a new request.
        return Single.fromCallable(() -> executeCall(service.getMediaSessions())).subscribeOn(Schedulers.io());
    }

    @Override
    public void turnOffMediaSessions() throws ServiceException, IOException {
        // The returned session list is discarded; callers only see failures.
        executeCall(service.turnOffMediaSessions());
    }

    @Override
    public Single<MediaSessionEvent.SessionEntry> getMediaSession(long sessionId) {
        return Single.fromCallable(() -> executeCall(service.getMediaSession(sessionId))).subscribeOn(Schedulers.io());
    }

    @Override
    public void addRoomsToMediaSession(long sessionId, List<Long> roomIds) throws ServiceException, IOException {
        // Room ids are wrapped in RoomIdList to form the request body.
        executeCall(service.addRoomsToMediaSession(sessionId, new RoomIdList(roomIds)));
    }

    @Override
    public void removeRoomsFromMediaSession(long sessionId, List<Long> roomIds) throws ServiceException, IOException {
        executeCall(service.removeRoomsFromMediaSession(sessionId, new RoomIdList(roomIds)));
    }

    @Override
    public void turnMediaSessionOff(long sessionId) throws ServiceException, IOException {
        executeCall(service.turnMediaSessionOff(sessionId));
    }

    @Override
    public Single<List<MediaSessionEvent.SessionEntry>> getMediaSessionJoiningRooms(long sessionId) {
        return Single.fromCallable(() -> executeCall(service.getMediaSessionJoiningRooms(sessionId))).subscribeOn(Schedulers.io());
    }

    @Override
    public void pulseMediaSessionVolumeUp(long id) throws ServiceException, IOException {
        // Pulse and mute commands carry nothing beyond the command name and the async flag.
        ItemCommand itemCommand = buildItemCommand("PULSE_VOL_UP");
        executeCall(service.sendMediaSessionCommandAsync(id, itemCommand));
    }

    @Override
    public void pulseMediaSessionVolumeDown(long id) throws ServiceException, IOException {
        ItemCommand itemCommand = buildItemCommand("PULSE_VOL_DOWN");
        executeCall(service.sendMediaSessionCommandAsync(id, itemCommand));
    }

    @Override
    public void setMediaSessionVolumeLevel(long id, int level, String navId) throws ServiceException, IOException {
        ItemCommand itemCommand = buildItemCommand("SET_VOL_LEVEL");
        // Level and NAV_ID travel in tParams; the slider begin and end commands below use the same
        // two parameters.
        itemCommand.tParams.put("VOL_LEVEL", level);
        itemCommand.tParams.put("NAV_ID", navId);
        executeCall(service.sendMediaSessionCommandAsync(id, itemCommand));
    }

    @Override
    public void toggleMediaSessionMuteState(long id) throws ServiceException, IOException {
        ItemCommand itemCommand = buildItemCommand("TOGGLE_MUTE_STATE");
        executeCall(service.sendMediaSessionCommandAsync(id, itemCommand));
    }

    @Override
    public void beginMediaSessionVolumeSlider(long id, int level, String navId) throws ServiceException, IOException {
        ItemCommand itemCommand = buildItemCommand("BEGIN_VOL_SLIDER");
        itemCommand.tParams.put("VOL_LEVEL", level);
        itemCommand.tParams.put("NAV_ID", navId);
        executeCall(service.sendMediaSessionCommandAsync(id, itemCommand));
    }

    @Override
    public void endMediaSessionVolumeSlider(long id, int level, String navId) throws ServiceException, IOException {
        ItemCommand itemCommand = buildItemCommand("END_VOL_SLIDER");
        itemCommand.tParams.put("VOL_LEVEL", level);
        itemCommand.tParams.put("NAV_ID", navId);
        executeCall(service.sendMediaSessionCommandAsync(id, itemCommand));
    }

    /**
     * Every media session command is built through here, so each one is marked async before
     * create.
     */
    private ItemCommand buildItemCommand(String command) {
        return ItemCommand.build(command)
                          .async(true)
                          .create();
    }
}
