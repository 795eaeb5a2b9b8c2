/*
 * Builds and holds the application-wide object graph. The builder collects the modules, the
 * constructor links one memoizing provider per binding, and the accessor and inject methods hand
 * those objects out or set them on framework-created classes. Each provider is wrapped with
 * Dagger's DoubleCheck, so a binding is built on its first get() and that same instance is
 * returned for the life of this component. plus(SystemModule) opens a nested component that reads
 * this component's provider fields directly, so system-level objects share the application's
 * preferences, web services and trust manager. Nothing is constructed until first requested;
 * initialize only links factories, and it must assign each provider before any factory that takes
 * it as an argument.
 */
package com.galdetix.intercom.app;

import android.app.Activity;
import android.app.Application;
import android.content.SharedPreferences;
import android.support.v7.app.AppCompatActivity;

import com.galdetix.android.intercom.api.IntercomUserAgent;
import com.galdetix.api.Device;
import com.galdetix.api.Environment;
import com.galdetix.api.ErrorMessageProvider;
import com.galdetix.api.UserAgentProvider;
import com.galdetix.api.WebServices;
import com.galdetix.api.project.ProjectService;
import com.galdetix.api.retrofit.project.ProjectAuthTokenManager;
import com.galdetix.app.debug.EnvironmentPreference;
import com.galdetix.app.debug.NetworkDebugSettings;
import com.galdetix.app.decorator.activity.ActivityDecoratorsProvider;
import com.galdetix.app.decorator.activity.C4BaseActivity;
import com.galdetix.app.decorator.activity.C4BaseActivity_MembersInjector;
import com.galdetix.app.decorator.activity.C4BaseFragmentActivity;
import com.galdetix.app.decorator.activity.C4BaseFragmentActivity_MembersInjector;
import com.galdetix.app.preference.BooleanPreference;
import com.galdetix.app.util.ApplicationState;
import com.galdetix.core.broker.PermissionsManager;
import com.galdetix.core.connection.channel.ControlChannel;
import com.galdetix.core.director.AddressResolver;
import com.galdetix.core.director.ConnectionManager;
import com.galdetix.core.director.DirectorClient;
import com.galdetix.core.director.SubscriptionManager;
import com.galdetix.core.executor.Executor;
import com.galdetix.core.project.DeviceCache;
import com.galdetix.core.project.DeviceFactory;
import com.galdetix.core.project.DoorLockFactory;
import com.galdetix.core.project.repository.ProjectRepository;
import com.galdetix.core.project.variable.JsonVariableParser;
import com.galdetix.core.provider.C4Provider;
import com.galdetix.core.provider.C4Provider_MembersInjector;
import com.galdetix.core.service.ConnectionService;
import com.galdetix.core.service.ConnectionService_MembersInjector;
import com.galdetix.core.settings.C4Settings;
import com.galdetix.core.system.SystemProperties;
import com.galdetix.core.system.SystemsManager;
import com.galdetix.dependency.module.ApiModule;
import com.galdetix.dependency.module.ApiModule_ProvidesExecutorFactory;
import com.galdetix.dependency.module.ApiModule_ProvidesSSLSocketFactoryFactory;
import com.galdetix.dependency.module.ApiModule_ProvidesTrustManagerFactory;
import com.galdetix.dependency.module.ApiModule_ProvidesWebServicesFactory;
import com.galdetix.dependency.module.AuthenticationModule;
import com.galdetix.dependency.module.AuthenticationModule_ProvidesProjectAuthTokenProviderFactory;
import com.galdetix.dependency.module.DebugPreferencesModule;
import com.galdetix.dependency.module.DebugPreferencesModule_ProvidesShowDebugLogsPreferenceFactory;
import com.galdetix.dependency.module.DeviceFactoryModule;
import com.galdetix.dependency.module.DeviceFactoryModule_ProvidesDeviceCacheFactory;
import com.galdetix.dependency.module.DeviceFactoryModule_ProvidesDeviceFactoryFactory;
import com.galdetix.dependency.module.DeviceFactoryModule_ProvidesDoorLockFactoryFactory;
import com.galdetix.dependency.module.DirectorClientModule;
import com.galdetix.dependency.module.DirectorClientModule_ProvidesDirectorClientFactory;
import com.galdetix.dependency.module.DirectorConnectionModule;
import com.galdetix.dependency.module.DirectorConnectionModule_ProvidesAddressResolverFactory;
import com.galdetix.dependency.module.DirectorConnectionModule_ProvidesConnectionManagerFactory;
import com.galdetix.dependency.module.DirectorConnectionModule_ProvidesControlChannelFactory;
import com.galdetix.dependency.module.DirectorConnectionModule_ProvidesPermissionManagerFactory;
import com.galdetix.dependency.module.DirectorConnectionModule_ProvidesSubscriptionManagerFactory;
import com.galdetix.dependency.module.DirectorConnectionModule_ProvidesVariableParserFactory;
import com.galdetix.dependency.module.PersistenceModule;
import com.galdetix.dependency.module.PersistenceModule_ProvidesRxSharedPreferencesFactory;
import com.galdetix.dependency.module.PersistenceModule_ProvidesSettingsFactory;
import com.galdetix.dependency.module.PersistenceModule_ProvidesSharedPreferencesFactory;
import com.galdetix.dependency.module.ProjectRepositoryModule;
import com.galdetix.dependency.module.ProjectRepositoryModule_ProvidersProjectRepositoryFactory;
import com.galdetix.dependency.module.ProjectServiceModule;
import com.galdetix.dependency.module.ProjectServiceModule_ProvidesProjectServiceFactory;
import com.galdetix.dependency.module.SyncModule;
import com.galdetix.dependency.module.SyncModule_ProvidesLocaleSyncFactory;
import com.galdetix.dependency.module.SyncModule_ProvidesSyncAdapterFactory;
import com.galdetix.dependency.module.SyncModule_ProvidesSyncManagerFactory;
import com.galdetix.dependency.module.SystemModule;
import com.galdetix.dependency.module.SystemModule_ProvidesRemotePermissionFactory;
import com.galdetix.dependency.module.SystemModule_ProvidesSystemFactory;
import com.galdetix.dependency.module.SystemModule_ProvidesSystemPropertiesFactory;
import com.galdetix.intercom.eula.EulaActivity;
import com.galdetix.intercom.fcm.IntercomFcmMessagingService;
import com.galdetix.intercom.fcm.IntercomFcmMessagingService_MembersInjector;
import com.galdetix.intercom.home.OS3NagDialog;
import com.galdetix.intercom.home.OS3NagDialogPresenter_Factory;
import com.galdetix.intercom.home.OS3NagDialog_MembersInjector;
import com.galdetix.intercom.login.LoginActivity;
import com.galdetix.intercom.login.LoginActivity_MembersInjector;
import com.galdetix.intercom.model.Cache;
import com.galdetix.intercom.permissions.PermissionsActivity;
import com.galdetix.intercom.permissions.PermissionsActivity_MembersInjector;
import com.galdetix.intercom.project.IntercomProjectClient;
import com.galdetix.intercom.service.IntercomService;
import com.galdetix.intercom.service.NotificationDismissedReceiver;
import com.galdetix.intercom.service.NotificationDismissedReceiver_MembersInjector;
import com.galdetix.receiver.LocaleChangeReceiver;
import com.galdetix.receiver.LocaleChangeReceiver_MembersInjector;
import com.galdetix.sync.ProjectLocaleSync;
import com.galdetix.sync.ProjectSyncAdapter;
import com.galdetix.sync.ProjectSyncManager;
import com.galdetix.sync.ProjectSyncService;
import com.galdetix.sync.ProjectSyncService_MembersInjector;
import com.f2prateek.rx.preferences2.Preference;
import com.f2prateek.rx.preferences2.RxSharedPreferences;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.X509TrustManager;

public final class DaggerApplicationComponent implements ApplicationComponent {
  /**
   * Each provider field is assigned once in initialize and stays null until then; its first get()
   * builds the object and later calls return that same object.
   */
  private Provider<SharedPreferences> providesSharedPreferencesProvider;

  private Provider<Application> providesApplicationProvider;

  private Provider<Executor> providesExecutorProvider;

  private Provider<Device> providesDeviceProvider;

  private Provider<WebServices> providesWebServicesProvider;

  private Provider<X509TrustManager> providesTrustManagerProvider;

  private Provider<Environment> providesEnvironmentProvider;

  private Provider<ApplicationState> providesActivityLifecycleWatcherProvider;

  private Provider<EnvironmentPreference> providesEnvironmentPreferenceProvider;

  private Provider<RxSharedPreferences> providesRxSharedPreferencesProvider;

  private Provider<ActivityDecoratorsProvider<AppCompatActivity>> providesActivityDecoratorsProvider;

  private Provider<ActivityDecoratorsProvider<Activity>> providesFragmentActivityDecoratorsProvider;

  private Provider<SystemsManager> providesSystemsManagerProvider;

  /**
   * Backs the Cache binding built from shared preferences; it feeds the settings provider here and
   * the intercom project client in the nested component.
   */
  private Provider<Cache> providesEndpointsRepoProvider;

  private Provider<SettingsProvider> providesSettingsProvider;

  /**
   * Built from the same trust manager instance used by web services; read by the control channel
   * and locale sync bindings of the nested component.
   */
  private Provider<SSLSocketFactory> providesSSLSocketFactoryProvider;

  private Provider<String> providesApplicationIdProvider;

  private Provider<UserAgentProvider> providesUserAgentProvider;

  private Provider<IntercomUserAgent> providesIntercomUserAgentProvider;

  private Provider<ErrorMessageProvider> providesErrorMessageProvider;

  /**
   * Combines the lifecycle watcher and the settings provider, and is one of the six inputs to the
   * AppCompat activity decorators.
   */
  private Provider<NetworkDebugSettings.OnEnvironmentChangedListener> providesOnEnvironmentChangeListenerProvider;

  private Provider<BooleanPreference> providesIsDebugSettingsEnabledProvider;

  private Provider<Preference<Boolean>> providesShowDebugLogsPreferenceProvider;

  /**
   * These three preferences are built from the reactive preferences and are read only by the
   * intercom service binding of the nested component.
   */
  private Provider<Preference<String>> providesDebugSipServerAddressProvider;

  private Provider<Preference<Boolean>> providesIsTlsEnabledProvider;

  private Provider<Preference<Boolean>> providesIsAvpfEnabledProvider;

  /**
   * Built from shared preferences and the systems manager, and read only when a C4Provider is
   * injected.
   */
  private Provider<C4Settings> providesC4SettingsProvider;

  /**
   * Reached only from Builder.build, which has already filled every module argument, so initialize
   * never receives a null module.
   */
  private DaggerApplicationComponent(
      ApplicationModule applicationModuleParam,
      ApiModule apiModuleParam,
      PersistenceModule persistenceModuleParam,
      DebugPreferencesModule debugPreferencesModuleParam,
      IntercomApiModule intercomApiModuleParam) {

    initialize(applicationModuleParam, apiModuleParam, persistenceModuleParam, debugPreferencesModuleParam, intercomApiModuleParam);

  }

  /**
   * A fresh builder per call; nothing is shared between builders.
   */
  public static Builder builder() {
    return new Builder();
  }

  /**
   * Each factory stores the Provider field it is given at create time, so every field must be
   * assigned before any line that passes it on; moving a line above one of its inputs would hand
   * that factory a null provider. No object is built here, only the chain of factories.
   */
  private void initialize(final ApplicationModule applicationModuleParam, final ApiModule apiModuleParam, final PersistenceModule persistenceModuleParam, final DebugPreferencesModule debugPreferencesModuleParam, final IntercomApiModule intercomApiModuleParam) {
    // Assigned first because shared preferences, the lifecycle watcher, the systems manager, the
    // trust manager and the intercom user agent all take it.
    this.providesApplicationProvider = DoubleCheck.provider(ApplicationModule_ProvidesApplicationFactory.create(applicationModuleParam));

    // Shared preferences sit under the Cache, the settings provider, the environment and debug
    // preferences, the reactive preferences, the systems manager and C4Settings, so this must
    // precede all of them.
    this.providesSharedPreferencesProvider = DoubleCheck.provider(PersistenceModule_ProvidesSharedPreferencesFactory.create(persistenceModuleParam, providesApplicationProvider));

    // The Cache must exist before the settings provider on the next step, which takes it as an
    // input.
    this.providesEndpointsRepoProvider = DoubleCheck.provider(ApplicationModule_ProvidesEndpointsRepoFactory.create(applicationModuleParam, providesSharedPreferencesProvider));

    // Needs both shared preferences and the Cache; it in turn feeds the environment preference and
    // the environment-change listener below.
    this.providesSettingsProvider = DoubleCheck.provider(ApplicationModule_ProvidesSettingsProviderFactory.create(applicationModuleParam, providesSharedPreferencesProvider, providesEndpointsRepoProvider));

    this.providesEnvironmentPreferenceProvider = DoubleCheck.provider(ApplicationModule_ProvidesEnvironmentPreferenceFactory.create(applicationModuleParam, providesSharedPreferencesProvider, providesSettingsProvider));

    this.providesActivityLifecycleWatcherProvider = DoubleCheck.provider(ApplicationModule_ProvidesActivityLifecycleWatcherFactory.create(applicationModuleParam, providesApplicationProvider));

    // Both inputs, the lifecycle watcher and the settings provider, are assigned just above.
    this.providesOnEnvironmentChangeListenerProvider = DoubleCheck.provider(ApplicationModule_ProvidesOnEnvironmentChangeListenerFactory.create(applicationModuleParam, providesActivityLifecycleWatcherProvider, providesSettingsProvider));

    this.providesIsDebugSettingsEnabledProvider = DoubleCheck.provider(ApplicationModule_ProvidesIsDebugSettingsEnabledFactory.create(applicationModuleParam, providesSharedPreferencesProvider));

    this.providesDeviceProvider = DoubleCheck.provider(ApplicationModule_ProvidesDeviceFactory.create(applicationModuleParam));

    // The reactive preferences are built from the shared preferences binding and feed the
    // debug-log, TLS, AVPF and SIP address preferences.
    this.providesRxSharedPreferencesProvider = DoubleCheck.provider(PersistenceModule_ProvidesRxSharedPreferencesFactory.create(persistenceModuleParam, providesSharedPreferencesProvider));

    this.providesShowDebugLogsPreferenceProvider = DoubleCheck.provider(DebugPreferencesModule_ProvidesShowDebugLogsPreferenceFactory.create(debugPreferencesModuleParam, providesRxSharedPreferencesProvider));

    // Takes six providers, every one assigned in the lines above; this is the heaviest wiring step
    // in the outer graph.
    this.providesActivityDecoratorsProvider = DoubleCheck.provider(ApplicationModule_ProvidesActivityDecoratorsFactory.create(applicationModuleParam, providesEnvironmentPreferenceProvider, providesOnEnvironmentChangeListenerProvider, providesIsDebugSettingsEnabledProvider, providesActivityLifecycleWatcherProvider, providesDeviceProvider, providesShowDebugLogsPreferenceProvider));

    // Unlike the AppCompat variant, this binding takes no other providers, only the module.
    this.providesFragmentActivityDecoratorsProvider = DoubleCheck.provider(ApplicationModule_ProvidesFragmentActivityDecoratorsFactory.create(applicationModuleParam));

    // Must precede C4Settings on the next step, which depends on it; the nested sync manager also
    // reads it.
    this.providesSystemsManagerProvider = DoubleCheck.provider(ApplicationModule_ProvidesSystemsManagerFactory.create(applicationModuleParam, providesApplicationProvider, providesSharedPreferencesProvider));

    this.providesC4SettingsProvider = DoubleCheck.provider(PersistenceModule_ProvidesSettingsFactory.create(persistenceModuleParam, providesSharedPreferencesProvider, providesSystemsManagerProvider));

    // The environment is derived from the environment preference and feeds web services here, plus
    // the connection manager and project service in the nested component.
    this.providesEnvironmentProvider = DoubleCheck.provider(ApplicationModule_ProvidesEnvironmentFactory.create(applicationModuleParam, providesEnvironmentPreferenceProvider));

    // The single trust manager reused by web services, the SSL socket factory, and the nested
    // connection manager and project service.
    this.providesTrustManagerProvider = DoubleCheck.provider(ApiModule_ProvidesTrustManagerFactory.create(apiModuleParam, providesApplicationProvider));

    this.providesApplicationIdProvider = DoubleCheck.provider(ApplicationModule_ProvidesApplicationIdFactory.create(applicationModuleParam));

    this.providesUserAgentProvider = DoubleCheck.provider(ApplicationModule_ProvidesUserAgentProviderFactory.create(applicationModuleParam, providesDeviceProvider));

    // Combines environment, application, trust manager, application id and user agent, all five
    // assigned above.
    this.providesWebServicesProvider = DoubleCheck.provider(ApiModule_ProvidesWebServicesFactory.create(apiModuleParam, providesEnvironmentProvider, providesApplicationProvider, providesTrustManagerProvider, providesApplicationIdProvider, providesUserAgentProvider));

    this.providesIntercomUserAgentProvider = DoubleCheck.provider(IntercomApiModule_ProvidesIntercomUserAgentFactory.create(intercomApiModuleParam, providesApplicationProvider));

    this.providesErrorMessageProvider = DoubleCheck.provider(ApplicationModule_ProvidesErrorMessageProviderFactory.create(applicationModuleParam));

    // Assigned after the trust manager because it is built from that same instance.
    this.providesSSLSocketFactoryProvider = DoubleCheck.provider(ApiModule_ProvidesSSLSocketFactoryFactory.create(apiModuleParam, providesTrustManagerProvider));

    // The executor takes no inputs; only the nested device factory reads it.
    this.providesExecutorProvider = DoubleCheck.provider(ApiModule_ProvidesExecutorFactory.create(apiModuleParam));

    // These three reactive preferences are only linked here and are consumed by the nested
    // intercom service.
    this.providesIsTlsEnabledProvider = DoubleCheck.provider(ApplicationModule_ProvidesIsTlsEnabledFactory.create(applicationModuleParam, providesRxSharedPreferencesProvider));

    this.providesIsAvpfEnabledProvider = DoubleCheck.provider(ApplicationModule_ProvidesIsAvpfEnabledFactory.create(applicationModuleParam, providesRxSharedPreferencesProvider));

    this.providesDebugSipServerAddressProvider = DoubleCheck.provider(ApplicationModule_ProvidesDebugSipServerAddressFactory.create(applicationModuleParam, providesRxSharedPreferencesProvider));
  }

  /**
   * Like every accessor in this class, returns the one shared instance and may trigger its
   * construction, along with its inputs, on first call.
   */
  @Override
  public Application application() {
    return providesApplicationProvider.get();
  }

  @Override
  public Device device() {
    return providesDeviceProvider.get();
  }

  @Override
  public SystemsManager systemsManager() {
    return providesSystemsManagerProvider.get();
  }

  @Override
  public WebServices webServices() {
    return providesWebServicesProvider.get();
  }

  @Override
  public String applicationId() {
    return providesApplicationIdProvider.get();
  }

  /**
   * Sets the AppCompat activity decorators on the activity; it must be called before the activity
   * reads that member.
   */
  @Override
  public void injects(C4BaseActivity c4BaseActivity) {
    injectC4BaseActivity(c4BaseActivity);
  }

  @Override
  public ActivityDecoratorsProvider<AppCompatActivity> activityDecoratorsProvider() {
    return providesActivityDecoratorsProvider.get();
  }

  @Override
  public ActivityDecoratorsProvider<Activity> activityFragmentDecoratorsProvider() {
    return providesFragmentActivityDecoratorsProvider.get();
  }

  /**
   * A fragment activity receives the Activity-typed decorators, not the AppCompat ones used by
   * C4BaseActivity.
   */
  @Override
  public void injects(C4BaseFragmentActivity c4BaseFragmentActivity) {
    injectC4BaseFragmentActivity(c4BaseFragmentActivity);
  }

  @Override
  public Preference<Boolean> showDebugLogs() {
    return providesShowDebugLogsPreferenceProvider.get();
  }

  @Override
  public void injects(C4Provider c4Provider) {
    injectC4Provider(c4Provider);
  }

  /**
   * Sets only the settings provider on the application object.
   */
  @Override
  public void inject(IntercomApplication intercomApplication) {
    injectIntercomApplication(intercomApplication);
  }

  @Override
  public void inject(LoginActivity loginActivity) {
    injectLoginActivity(loginActivity);
  }

  @Override
  public void inject(EulaActivity eulaActivity) {
    injectEulaActivity(eulaActivity);
  }

  /**
   * Returns the SettingsProvider binding; the nested component's settingsProvider() forwards here,
   * so both return the same object.
   */
  @Override
  public SettingsProvider provider() {
    return providesSettingsProvider.get();
  }

  @Override
  public IntercomUserAgent userAgent() {
    return providesIntercomUserAgentProvider.get();
  }

  @Override
  public Environment environment() {
    return providesEnvironmentProvider.get();
  }

  @Override
  public BooleanPreference isDebugSettingsEnabled() {
    return providesIsDebugSettingsEnabledProvider.get();
  }

  @Override
  public ErrorMessageProvider errorMessageProvider() {
    return providesErrorMessageProvider.get();
  }

  /**
   * checkNotNull throws NullPointerException on a null module before any nested state exists. Each
   * call creates a new nested component with its own providers, so two calls yield two separate
   * director clients, project services and so on, while both share this component's singletons.
   */
  @Override
  public IntercomSystemComponent plus(SystemModule systemModule) {
    Preconditions.checkNotNull(systemModule);
    return new IntercomSystemComponentImpl(systemModule);
  }

  /**
   * Returns the same instance it was given, after setting its one member.
   */
  private C4BaseActivity injectC4BaseActivity(C4BaseActivity instance) {
    C4BaseActivity_MembersInjector.injectActivityDecoratorsProvider(instance, providesActivityDecoratorsProvider.get());
    return instance;
  }

  private C4BaseFragmentActivity injectC4BaseFragmentActivity(C4BaseFragmentActivity instance) {
    // Goes through the public accessor, which returns the same shared instance a direct get()
    // would.
    C4BaseFragmentActivity_MembersInjector.injectActivityDecoratorsProvider(instance, activityFragmentDecoratorsProvider());
    return instance;
  }

  private C4Provider injectC4Provider(C4Provider instance) {
    // The C4Settings built from shared preferences and the systems manager.
    C4Provider_MembersInjector.injectC4Settings(instance, providesC4SettingsProvider.get());
    return instance;
  }

  private IntercomApplication injectIntercomApplication(IntercomApplication instance) {
    IntercomApplication_MembersInjector.injectSettingsProvider(instance, providesSettingsProvider.get());
    return instance;
  }

  /**
   * As a C4BaseActivity the login screen first gets the base decorators, then its own settings
   * provider; skipping the first call would leave the base member unset.
   */
  private LoginActivity injectLoginActivity(LoginActivity instance) {
    C4BaseActivity_MembersInjector.injectActivityDecoratorsProvider(instance, providesActivityDecoratorsProvider.get());
    LoginActivity_MembersInjector.injectSettingsProvider(instance, providesSettingsProvider.get());
    return instance;
  }

  /**
   * Only the base-class decorators are set for this activity.
   */
  private EulaActivity injectEulaActivity(EulaActivity instance) {
    C4BaseActivity_MembersInjector.injectActivityDecoratorsProvider(instance, providesActivityDecoratorsProvider.get());
    return instance;
  }

  /**
   * Collects module instances before the component exists; every setter rejects null at once with
   * NullPointerException rather than failing later in build.
   */
  public static final class Builder {
    private ApplicationModule applicationModule;

    private ApiModule apiModule;

    private PersistenceModule persistenceModule;

    private DebugPreferencesModule debugPreferencesModule;

    private IntercomApiModule intercomApiModule;

    private Builder() {
    }

    public Builder applicationModule(ApplicationModule applicationModule) {
      // The only module without a default; build fails if this setter was never called.
      this.applicationModule = Preconditions.checkNotNull(applicationModule);
      return this;
    }

    public Builder apiModule(ApiModule apiModule) {
      this.apiModule = Preconditions.checkNotNull(apiModule);
      return this;
    }

    public Builder persistenceModule(PersistenceModule persistenceModule) {
      this.persistenceModule = Preconditions.checkNotNull(persistenceModule);
      return this;
    }

    public Builder debugPreferencesModule(DebugPreferencesModule debugPreferencesModule) {
      this.debugPreferencesModule = Preconditions.checkNotNull(debugPreferencesModule);
      return this;
    }

    public Builder intercomApiModule(IntercomApiModule intercomApiModule) {
      this.intercomApiModule = Preconditions.checkNotNull(intercomApiModule);
      return this;
    }

    /**
     * Calling build twice gives two components with separate singletons but the same module
     * objects.
     */
    public ApplicationComponent build() {
      // Throws IllegalStateException when applicationModule is null, since no default can be made
      // for it.
      Preconditions.checkBuilderRequirement(applicationModule, ApplicationModule.class);
      // Each remaining module falls back to a new instance from its no-argument constructor; a
      // module passed in through its setter takes precedence.
      if (apiModule == null) {
        this.apiModule = new ApiModule();
      }
      if (persistenceModule == null) {
        this.persistenceModule = new PersistenceModule();
      }
      if (debugPreferencesModule == null) {
        this.debugPreferencesModule = new DebugPreferencesModule();
      }
      if (intercomApiModule == null) {
        this.intercomApiModule = new IntercomApiModule();
      }
      return new DaggerApplicationComponent(applicationModule, apiModule, persistenceModule, debugPreferencesModule, intercomApiModule);
    }
  }

  /**
   * An inner class, so its factories can take the outer component's provider fields directly; its
   * own bindings are memoized per nested instance, not per application.
   */
  private final class IntercomSystemComponentImpl implements IntercomSystemComponent {
    private final ProjectServiceModule projectServiceModule;

    private final AuthenticationModule authenticationModule;

    private final DirectorConnectionModule directorConnectionModule;

    private final SyncModule syncModule;

    private final ProjectRepositoryModule projectRepositoryModule;

    private final DeviceFactoryModule deviceFactoryModule;

    private final DirectorClientModule directorClientModule;

    private final IntercomModule intercomModule;

    /**
     * The System from the caller's SystemModule is the root that most nested bindings build on.
     */
    private Provider<com.galdetix.core.system.System> providesSystemProvider;

    private Provider<ProjectService> providesProjectServiceProvider;

    private Provider<ProjectRepository> providersProjectRepositoryProvider;

    private Provider<AddressResolver> providesAddressResolverProvider;

    private Provider<ControlChannel> providesControlChannelProvider;

    /**
     * The String from SystemModule that the permissions manager is built from.
     */
    private Provider<String> providesRemotePermissionProvider;

    private Provider<PermissionsManager> providesPermissionManagerProvider;

    private Provider<ProjectAuthTokenManager> providesProjectAuthTokenProvider;

    private Provider<ConnectionManager> providesConnectionManagerProvider;

    private Provider<JsonVariableParser> providesVariableParserProvider;

    private Provider<SubscriptionManager> providesSubscriptionManagerProvider;

    private Provider<DirectorClient> providesDirectorClientProvider;

    private Provider<DeviceCache> providesDeviceCacheProvider;

    private Provider<DeviceFactory> providesDeviceFactoryProvider;

    private Provider<ProjectLocaleSync> providesLocaleSyncProvider;

    private Provider<ProjectSyncAdapter> providesSyncAdapterProvider;

    private Provider<DoorLockFactory> providesDoorLockFactoryProvider;

    private Provider<SystemProperties> providesSystemPropertiesProvider;

    private Provider<ProjectSyncManager> providesSyncManagerProvider;

    private Provider<IntercomProjectClient> providesIntercomProjectClientProvider;

    private Provider<IntercomService> providesIntercomServiceProvider;

    /**
     * Only SystemModule comes from the caller; the other eight modules are created here with
     * no-argument constructors, so plus cannot supply them. They are assigned before initialize
     * because initialize passes them to the factories.
     */
    private IntercomSystemComponentImpl(SystemModule systemModule) {
      this.projectServiceModule = new ProjectServiceModule();
      this.authenticationModule = new AuthenticationModule();
      this.directorConnectionModule = new DirectorConnectionModule();
      this.syncModule = new SyncModule();
      this.projectRepositoryModule = new ProjectRepositoryModule();
      this.deviceFactoryModule = new DeviceFactoryModule();
      this.directorClientModule = new DirectorClientModule();
      this.intercomModule = new IntercomModule();
      initialize(systemModule);

    }

    // The presenter type is not visible from this package, hence Object.
    private Object oS3NagDialogPresenter() {
      // Not wrapped in DoubleCheck, so each dialog injection creates a new presenter, while its
      // four arguments are the shared singletons and may be built by these get() calls.
      return OS3NagDialogPresenter_Factory.newInstance(providesApplicationProvider.get(), providesSystemProvider.get(), providesIntercomUserAgentProvider.get(), providesWebServicesProvider.get());
    }

    /**
     * Same ordering rule as the outer initialize. Outer fields such as web services are already
     * assigned, because the outer constructor ran initialize before plus could be called.
     */
    private void initialize(final SystemModule systemModule) {
      // Assigned first; the token manager, address resolver, control channel and many later
      // bindings take it.
      this.providesSystemProvider = DoubleCheck.provider(SystemModule_ProvidesSystemFactory.create(systemModule));

      // The project auth token manager comes from the outer web services and this component's
      // System.
      this.providesProjectAuthTokenProvider = DoubleCheck.provider(AuthenticationModule_ProvidesProjectAuthTokenProviderFactory.create(authenticationModule, providesWebServicesProvider, providesSystemProvider));

      this.providesAddressResolverProvider = DoubleCheck.provider(DirectorConnectionModule_ProvidesAddressResolverFactory.create(directorConnectionModule, providesWebServicesProvider, providesSystemProvider));

      // The control channel reuses the outer SSL socket factory, so it shares the application
      // trust manager.
      this.providesControlChannelProvider = DoubleCheck.provider(DirectorConnectionModule_ProvidesControlChannelFactory.create(directorConnectionModule, providesSystemProvider, providesDeviceProvider, providesWebServicesProvider, providesSSLSocketFactoryProvider));

      this.providesRemotePermissionProvider = DoubleCheck.provider(SystemModule_ProvidesRemotePermissionFactory.create(systemModule));

      // Built from the remote permission String just above.
      this.providesPermissionManagerProvider = DoubleCheck.provider(DirectorConnectionModule_ProvidesPermissionManagerFactory.create(directorConnectionModule, providesRemotePermissionProvider));

      // Takes seven providers, four of them the resolver, channel, token manager and permissions
      // manager linked just above; everything from the project service down depends on it.
      this.providesConnectionManagerProvider = DoubleCheck.provider(DirectorConnectionModule_ProvidesConnectionManagerFactory.create(directorConnectionModule, providesAddressResolverProvider, providesControlChannelProvider, providesProjectAuthTokenProvider, providesApplicationProvider, providesTrustManagerProvider, providesEnvironmentProvider, providesPermissionManagerProvider));

      // Must follow the connection manager, one of its eight inputs; the subscription manager,
      // director client and device factory then depend on it.
      this.providesProjectServiceProvider = DoubleCheck.provider(ProjectServiceModule_ProvidesProjectServiceFactory.create(projectServiceModule, providesEnvironmentProvider, providesWebServicesProvider, providesSystemProvider, providesProjectAuthTokenProvider, providesApplicationProvider, providesConnectionManagerProvider, providesUserAgentProvider, providesTrustManagerProvider));

      this.providesVariableParserProvider = DoubleCheck.provider(DirectorConnectionModule_ProvidesVariableParserFactory.create(directorConnectionModule));

      // Needs the project service, the variable parser and the connection manager.
      this.providesSubscriptionManagerProvider = DoubleCheck.provider(DirectorConnectionModule_ProvidesSubscriptionManagerFactory.create(directorConnectionModule, providesProjectServiceProvider, providesVariableParserProvider, providesConnectionManagerProvider));

      // The director client sits at the end of the chain System, connection manager, project
      // service, subscription manager.
      this.providesDirectorClientProvider = DoubleCheck.provider(DirectorClientModule_ProvidesDirectorClientFactory.create(directorClientModule, providesConnectionManagerProvider, providesSubscriptionManagerProvider, providesProjectServiceProvider));

      this.providesDeviceCacheProvider = DoubleCheck.provider(DeviceFactoryModule_ProvidesDeviceCacheFactory.create(deviceFactoryModule));

      // Mixes the outer executor with the nested project service, director client and device
      // cache.
      this.providesDeviceFactoryProvider = DoubleCheck.provider(DeviceFactoryModule_ProvidesDeviceFactoryFactory.create(deviceFactoryModule, providesProjectServiceProvider, providesExecutorProvider, providesDirectorClientProvider, providesDeviceCacheProvider));

      // The repository needs the device factory, so it cannot move above it.
      this.providersProjectRepositoryProvider = DoubleCheck.provider(ProjectRepositoryModule_ProvidersProjectRepositoryFactory.create(projectRepositoryModule, providesApplicationProvider, providesDeviceFactoryProvider));

      // Locale sync needs the repository, so it follows it; the sync adapter and sync manager
      // below take it as input.
      this.providesLocaleSyncProvider = DoubleCheck.provider(SyncModule_ProvidesLocaleSyncFactory.create(syncModule, providesApplicationProvider, providersProjectRepositoryProvider, providesSystemProvider, providesConnectionManagerProvider, providesSSLSocketFactoryProvider));

      this.providesSyncAdapterProvider = DoubleCheck.provider(SyncModule_ProvidesSyncAdapterFactory.create(syncModule, providesApplicationProvider, providesProjectServiceProvider, providesLocaleSyncProvider));

      // The door lock factory is built from the device factory and the repository.
      this.providesDoorLockFactoryProvider = DoubleCheck.provider(DeviceFactoryModule_ProvidesDoorLockFactoryFactory.create(deviceFactoryModule, providesDeviceFactoryProvider, providersProjectRepositoryProvider));

      // System properties are derived from the project service and the director client.
      this.providesSystemPropertiesProvider = DoubleCheck.provider(SystemModule_ProvidesSystemPropertiesFactory.create(systemModule, providesProjectServiceProvider, providesDirectorClientProvider));

      // Combines the outer systems manager with five nested bindings, all assigned above.
      this.providesSyncManagerProvider = DoubleCheck.provider(SyncModule_ProvidesSyncManagerFactory.create(syncModule, providesDirectorClientProvider, providesSystemsManagerProvider, providesSystemProvider, providesSystemPropertiesProvider, providersProjectRepositoryProvider, providesLocaleSyncProvider));

      // Uses the outer Cache and settings provider alongside nested bindings such as the director
      // client.
      this.providesIntercomProjectClientProvider = DoubleCheck.provider(IntercomModule_ProvidesIntercomProjectClientFactory.create(intercomModule, providesProjectServiceProvider, providesDeviceFactoryProvider, providesSystemProvider, providesDeviceProvider, providesSettingsProvider, providesWebServicesProvider, providesDirectorClientProvider, providesEndpointsRepoProvider));

      // Linked last because it takes the project client from the line above; its twelve inputs
      // include the TLS, AVPF and SIP address preferences from the outer component.
      this.providesIntercomServiceProvider = DoubleCheck.provider(IntercomModule_ProvidesIntercomServiceFactory.create(intercomModule, providesApplicationProvider, providesWebServicesProvider, providesIntercomUserAgentProvider, providesIntercomProjectClientProvider, providesSettingsProvider, providesSystemProvider, providesDirectorClientProvider, providesActivityLifecycleWatcherProvider, providesUserAgentProvider, providesIsTlsEnabledProvider, providesIsAvpfEnabledProvider, providesDebugSipServerAddressProvider));
    }

    @Override
    public void inject(IntercomService intercomService) {
    }

    /**
     * Gives the sync service the project service and the sync adapter from this nested component.
     */
    @Override
    public void injects(ProjectSyncService projectSyncService) {
      injectProjectSyncService(projectSyncService);
    }

    @Override
    public void injects(ConnectionService connectionService) {
      injectConnectionService(connectionService);
    }

    @Override
    public void injects(LocaleChangeReceiver localeChangeReceiver) {
      injectLocaleChangeReceiver(localeChangeReceiver);
    }

    @Override
    public ProjectService projectService() {
      return providesProjectServiceProvider.get();
    }

    @Override
    public ProjectRepository projectRepository() {
      return providersProjectRepositoryProvider.get();
    }

    @Override
    public DeviceFactory deviceFactory() {
      return providesDeviceFactoryProvider.get();
    }

    @Override
    public DoorLockFactory doorLockFactory() {
      return providesDoorLockFactoryProvider.get();
    }

    @Override
    public DirectorClient directorClient() {
      return providesDirectorClientProvider.get();
    }

    @Override
    public ProjectSyncAdapter projectSyncAdapter() {
      return providesSyncAdapterProvider.get();
    }

    @Override
    public SystemProperties systemProperties() {
      return providesSystemPropertiesProvider.get();
    }

    @Override
    public ProjectSyncManager projectSyncManager() {
      return providesSyncManagerProvider.get();
    }

    /**
     * Forwards to the outer component, so nested and outer callers get the same decorators
     * instance.
     */
    @Override
    public ActivityDecoratorsProvider<AppCompatActivity> activityDecoratorsProvider() {
      return DaggerApplicationComponent.this.activityDecoratorsProvider();
    }

    @Override
    public ActivityDecoratorsProvider<Activity> activityFragmentDecoratorsProvider() {
      return DaggerApplicationComponent.this.activityFragmentDecoratorsProvider();
    }

    @Override
    public void inject(IntercomFcmMessagingService intercomFcmMessagingService) {
      injectIntercomFcmMessagingService(intercomFcmMessagingService);
    }

    @Override
    public void inject(OS3NagDialog oS3NagDialog) {
      injectOS3NagDialog(oS3NagDialog);
    }

    @Override
    public void inject(UnregisterReceiver unregisterReceiver) {
      injectUnregisterReceiver(unregisterReceiver);
    }

    @Override
    public IntercomProjectClient intercomProjectClient() {
      return providesIntercomProjectClientProvider.get();
    }

    /**
     * Forwards to the outer component; the user agent is application-wide, not per system.
     */
    @Override
    public IntercomUserAgent intercomUserAgent() {
      return DaggerApplicationComponent.this.userAgent();
    }

    @Override
    public SettingsProvider settingsProvider() {
      return DaggerApplicationComponent.this.provider();
    }

    @Override
    public void inject(PermissionsActivity permissionsActivity) {
      injectPermissionsActivity(permissionsActivity);
    }

    @Override
    public IntercomService intercomService() {
      return providesIntercomServiceProvider.get();
    }

    @Override
    public void inject(NotificationDismissedReceiver notificationDismissedReceiver) {
      injectNotificationDismissedReceiver(notificationDismissedReceiver);
    }

    @Override
    public void inject(ConnectedActivity connectedActivity) {
      injectConnectedActivity(connectedActivity);
    }

    private ProjectSyncService injectProjectSyncService(ProjectSyncService instance) {
      ProjectSyncService_MembersInjector.injectService(instance, providesProjectServiceProvider.get());
      ProjectSyncService_MembersInjector.injectSyncAdapter(instance, providesSyncAdapterProvider.get());
      return instance;
    }

    private ConnectionService injectConnectionService(ConnectionService instance) {
      ConnectionService_MembersInjector.injectDirectorClient(instance, providesDirectorClientProvider.get());
      return instance;
    }

    private LocaleChangeReceiver injectLocaleChangeReceiver(LocaleChangeReceiver instance) {
      LocaleChangeReceiver_MembersInjector.injectProjectSync(instance, providesLocaleSyncProvider.get());
      return instance;
    }

    /**
     * The base decorators come from the outer component, while the intercom service comes from
     * this nested one, so activities injected through different plus results get different
     * services.
     */
    private PermissionsActivity injectPermissionsActivity(PermissionsActivity instance) {
      C4BaseActivity_MembersInjector.injectActivityDecoratorsProvider(instance, providesActivityDecoratorsProvider.get());
      PermissionsActivity_MembersInjector.injectIntercomService(instance, providesIntercomServiceProvider.get());
      return instance;
    }

    private NotificationDismissedReceiver injectNotificationDismissedReceiver(NotificationDismissedReceiver instance) {
      NotificationDismissedReceiver_MembersInjector.injectUserAgent(instance, providesIntercomUserAgentProvider.get());
      return instance;
    }

    /**
     * Sets five members; whichever get() here comes first may build much of the nested graph,
     * since the intercom service and project client reach nearly every nested binding.
     */
    private ConnectedActivity injectConnectedActivity(ConnectedActivity instance) {
      C4BaseActivity_MembersInjector.injectActivityDecoratorsProvider(instance, providesActivityDecoratorsProvider.get());
      ConnectedActivity_MembersInjector.injectDirectorClient(instance, providesDirectorClientProvider.get());
      ConnectedActivity_MembersInjector.injectIntercomUserAgent(instance, providesIntercomUserAgentProvider.get());
      ConnectedActivity_MembersInjector.injectIntercomService(instance, providesIntercomServiceProvider.get());
      ConnectedActivity_MembersInjector.injectProjectClient(instance, providesIntercomProjectClientProvider.get());
      return instance;
    }

    private IntercomFcmMessagingService injectIntercomFcmMessagingService(IntercomFcmMessagingService instance) {
      IntercomFcmMessagingService_MembersInjector.injectIntercomService(instance, providesIntercomServiceProvider.get());
      return instance;
    }

    private OS3NagDialog injectOS3NagDialog(OS3NagDialog instance) {
      // The presenter is built fresh for this dialog by oS3NagDialogPresenter().
      OS3NagDialog_MembersInjector.injectPresenter(instance, oS3NagDialogPresenter());
      return instance;
    }

    /**
     * Sets the nested System plus the outer user agent and web services.
     */
    private UnregisterReceiver injectUnregisterReceiver(UnregisterReceiver instance) {
      UnregisterReceiver_MembersInjector.injectSystem(instance, providesSystemProvider.get());
      UnregisterReceiver_MembersInjector.injectUserAgent(instance, providesIntercomUserAgentProvider.get());
      UnregisterReceiver_MembersInjector.injectWebServices(instance, providesWebServicesProvider.get());
      return instance;
    }
  }
}
