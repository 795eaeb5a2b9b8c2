/*
 * Implements BaseApplicationComponent by wiring one memoizing provider per binding from
 * ApplicationModule, ApiModule, DebugPreferencesModule and PersistenceModule. Builder collects the
 * module instances and passes them to the private constructor, which runs initialize once to build
 * the provider graph. The accessors and injects methods then read from those providers, so each
 * object is created on its first request and shared for the life of this component instance.
 */
package com.galdetix.dependency.component;

import android.app.Activity;
import android.app.Application;
import android.content.SharedPreferences;
import android.support.v7.app.AppCompatActivity;

import com.galdetix.api.Device;
import com.galdetix.api.Environment;
import com.galdetix.api.UserAgentProvider;
import com.galdetix.api.WebServices;
import com.galdetix.app.debug.EnvironmentPreference;
import com.galdetix.app.decorator.activity.ActivityDecoratorsProvider;
import com.galdetix.app.decorator.activity.C4BaseActivity;
import com.galdetix.app.decorator.activity.C4BaseActivity_MembersInjector;
import com.galdetix.app.decorator.activity.C4BaseFragmentActivity;
import com.galdetix.app.decorator.activity.C4BaseFragmentActivity_MembersInjector;
import com.galdetix.core.provider.C4Provider;
import com.galdetix.core.provider.C4Provider_MembersInjector;
import com.galdetix.core.settings.C4Settings;
import com.galdetix.core.system.SystemsManager;
import com.galdetix.dependency.module.ApiModule;
import com.galdetix.dependency.module.ApiModule_ProvidesTrustManagerFactory;
import com.galdetix.dependency.module.ApiModule_ProvidesWebServicesFactory;
import com.galdetix.dependency.module.ApplicationModule;
import com.galdetix.dependency.module.ApplicationModule_ProvidesActivityDecoratorsFactory;
import com.galdetix.dependency.module.ApplicationModule_ProvidesApplicationFactory;
import com.galdetix.dependency.module.ApplicationModule_ProvidesApplicationIdFactory;
import com.galdetix.dependency.module.ApplicationModule_ProvidesDeviceFactory;
import com.galdetix.dependency.module.ApplicationModule_ProvidesDeviceIdFactory;
import com.galdetix.dependency.module.ApplicationModule_ProvidesEnvironmentFactory;
import com.galdetix.dependency.module.ApplicationModule_ProvidesEnvironmentPreferenceFactory;
import com.galdetix.dependency.module.ApplicationModule_ProvidesFragmentActivityDecoratorsFactory;
import com.galdetix.dependency.module.ApplicationModule_ProvidesSystemsManagerFactory;
import com.galdetix.dependency.module.ApplicationModule_ProvidesUserAgentProviderFactory;
import com.galdetix.dependency.module.DebugPreferencesModule;
import com.galdetix.dependency.module.DebugPreferencesModule_ProvidesShowDebugLogsPreferenceFactory;
import com.galdetix.dependency.module.PersistenceModule;
import com.galdetix.dependency.module.PersistenceModule_ProvidesRxSharedPreferencesFactory;
import com.galdetix.dependency.module.PersistenceModule_ProvidesSettingsFactory;
import com.galdetix.dependency.module.PersistenceModule_ProvidesSharedPreferencesFactory;
import com.f2prateek.rx.preferences2.Preference;
import com.f2prateek.rx.preferences2.RxSharedPreferences;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;
import javax.net.ssl.X509TrustManager;

@SuppressWarnings("unchecked")
public final class DaggerBaseApplicationComponent implements BaseApplicationComponent {
	private final DaggerBaseApplicationComponent baseApplicationComponent = this;

	/**
	 * Each provider field is assigned once in initialize and never again; every one is
	 * DoubleCheck-wrapped, so repeated get calls return the same instance.
	 */
	private Provider<Application> providesApplicationProvider;

	/**
	 * The device id is only an input to the Device binding; no accessor exposes it.
	 */
	private Provider<String> providesDeviceIdProvider;

	private Provider<Device> providesDeviceProvider;

	private Provider<SystemsManager> providesSystemsManagerProvider;

	private Provider<String> providesApplicationIdProvider;

	/**
	 * This wraps the cached SharedPreferences and is used only to build the debug-logs preference.
	 */
	private Provider<RxSharedPreferences> providesRxSharedPreferencesProvider;

	private Provider<SharedPreferences> providesSharedPreferencesProvider;

	private Provider<EnvironmentPreference> providesEnvironmentPreferenceProvider;

	/**
	 * The settings are built from shared preferences and the systems manager, and they feed both
	 * C4Provider injection and the environment preference.
	 */
	private Provider<C4Settings> providesSettingsProvider;

	private Provider<Environment> providesEnvironmentProvider;

	private Provider<ActivityDecoratorsProvider<AppCompatActivity>> providesActivityDecoratorsProvider;

	private Provider<ActivityDecoratorsProvider<Activity>> providesFragmentActivityDecoratorsProvider;

	private Provider<UserAgentProvider> providesUserAgentProvider;

	private Provider<X509TrustManager> providesTrustManagerProvider;

	private Provider<WebServices> providesWebServicesProvider;

	private Provider<Preference<Boolean>> providesShowDebugLogsPreferenceProvider;

	/**
	 * The constructor is private, so instances come only from Builder.build, which ensures that no
	 * module argument is null.
	 */
	private DaggerBaseApplicationComponent(ApplicationModule applicationModuleParam,
			ApiModule apiModuleParam,
			DebugPreferencesModule debugPreferencesModuleParam,
			PersistenceModule persistenceModuleParam) {

		initialize(applicationModuleParam, apiModuleParam, debugPreferencesModuleParam, persistenceModuleParam);
	}

	/**
	 * Each call returns a fresh Builder, and each built component keeps its own caches, so these
	 * singletons last per component instance, not per process.
	 */
	public static Builder builder() {
		return new Builder();
	}

	/**
	 * Order matters: every factory is handed the provider fields it depends on as they stand when
	 * create runs, so a dependency must be assigned above its dependents, or its factory would
	 * receive null. DoubleCheck defers every module call until get, so this method itself creates
	 * no objects.
	 */
	private void initialize(final ApplicationModule applicationModuleParam,
			final ApiModule apiModuleParam,
			final DebugPreferencesModule debugPreferencesModuleParam,
			final PersistenceModule persistenceModuleParam) {

		this.providesActivityDecoratorsProvider =
				DoubleCheck.provider(ApplicationModule_ProvidesActivityDecoratorsFactory.create(applicationModuleParam));

		this.providesFragmentActivityDecoratorsProvider =
				DoubleCheck.provider(ApplicationModule_ProvidesFragmentActivityDecoratorsFactory.create(applicationModuleParam));

		this.providesApplicationProvider = DoubleCheck.provider(ApplicationModule_ProvidesApplicationFactory.create(applicationModuleParam));

		this.providesDeviceIdProvider = DoubleCheck.provider(ApplicationModule_ProvidesDeviceIdFactory.create(applicationModuleParam));

		this.providesDeviceProvider = DoubleCheck.provider(ApplicationModule_ProvidesDeviceFactory.create(applicationModuleParam,
				providesDeviceIdProvider));

		// SystemsManager and SharedPreferences both take the single cached Application provider,
		// so both see the same instance.
		this.providesSystemsManagerProvider =
				DoubleCheck.provider(ApplicationModule_ProvidesSystemsManagerFactory.create(applicationModuleParam, providesApplicationProvider));

		this.providesSharedPreferencesProvider =
				DoubleCheck.provider(PersistenceModule_ProvidesSharedPreferencesFactory.create(persistenceModuleParam, providesApplicationProvider));

		// Settings needs both shared preferences and the systems manager, so it must follow both.
		this.providesSettingsProvider =
				DoubleCheck.provider(PersistenceModule_ProvidesSettingsFactory.create(persistenceModuleParam,
						providesSharedPreferencesProvider, providesSystemsManagerProvider));

		// The environment preference, the environment and the application id form a chain. A first
		// applicationId() call resolves the settings, then the environment preference, then the
		// environment, and only then produces the id.
		this.providesEnvironmentPreferenceProvider =
				DoubleCheck.provider(ApplicationModule_ProvidesEnvironmentPreferenceFactory.create(applicationModuleParam, providesSettingsProvider));

		this.providesEnvironmentProvider = DoubleCheck.provider(ApplicationModule_ProvidesEnvironmentFactory.create(applicationModuleParam,
				providesEnvironmentPreferenceProvider));

		this.providesApplicationIdProvider = DoubleCheck.provider(ApplicationModule_ProvidesApplicationIdFactory.create(applicationModuleParam,
				providesEnvironmentProvider));

		this.providesUserAgentProvider = DoubleCheck.provider(ApplicationModule_ProvidesUserAgentProviderFactory.create(applicationModuleParam,
				providesDeviceProvider));

		this.providesTrustManagerProvider =
				DoubleCheck.provider(ApiModule_ProvidesTrustManagerFactory.create(apiModuleParam, providesApplicationProvider));

		// Web services is the widest node, taking five providers. A first webServices() call
		// resolves the environment, the Application, the trust manager, the application id and the
		// user agent (which pulls in the device and the device id). A second call returns the
		// cached WebServices without calling any factory.
		this.providesWebServicesProvider = DoubleCheck.provider(ApiModule_ProvidesWebServicesFactory.create(apiModuleParam,
				providesEnvironmentProvider, providesApplicationProvider, providesTrustManagerProvider, providesApplicationIdProvider,
				providesUserAgentProvider));

		this.providesRxSharedPreferencesProvider =
				DoubleCheck.provider(PersistenceModule_ProvidesRxSharedPreferencesFactory.create(persistenceModuleParam,
						providesSharedPreferencesProvider));

		this.providesShowDebugLogsPreferenceProvider =
				DoubleCheck.provider(DebugPreferencesModule_ProvidesShowDebugLogsPreferenceFactory.create(debugPreferencesModuleParam,
						providesRxSharedPreferencesProvider));
	}

	/**
	 * Each injects overload delegates to a private helper that sets the annotated members. The
	 * helper's returned instance is not used here.
	 */
	@Override
	public void injects(C4BaseActivity c4BaseActivity) {
		injectC4BaseActivity(c4BaseActivity);
	}

	@Override
	public void injects(C4BaseFragmentActivity c4BaseFragmentActivity) {
		injectC4BaseFragmentActivity(c4BaseFragmentActivity);
	}

	@Override
	public void injects(C4Provider c4Provider) {
		injectC4Provider(c4Provider);
	}

	/**
	 * Accessors just call get on the matching provider, so repeated calls return the same cached
	 * object.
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

	@Override
	public ActivityDecoratorsProvider<AppCompatActivity> activityDecoratorsProvider() {
		return providesActivityDecoratorsProvider.get();
	}

	@Override
	public ActivityDecoratorsProvider<Activity> activityFragmentDecoratorsProvider() {
		return providesFragmentActivityDecoratorsProvider.get();
	}

	@Override
	public Preference<Boolean> showDebugLogs() {
		return providesShowDebugLogsPreferenceProvider.get();
	}

	/**
	 * This sets the AppCompatActivity decorators provider, while the fragment-activity helper
	 * below uses the Activity variant, so the two must not be swapped.
	 */
	private C4BaseActivity injectC4BaseActivity(C4BaseActivity instance) {
		C4BaseActivity_MembersInjector.injectActivityDecoratorsProvider(instance, providesActivityDecoratorsProvider.get());

		return instance;
	}

	private C4BaseFragmentActivity injectC4BaseFragmentActivity(C4BaseFragmentActivity instance) {
		C4BaseFragmentActivity_MembersInjector.injectActivityDecoratorsProvider(instance, providesFragmentActivityDecoratorsProvider.get());

		return instance;
	}

	/**
	 * C4Provider receives the cached C4Settings, which creates shared preferences, the Application
	 * and the systems manager on first use.
	 */
	private C4Provider injectC4Provider(C4Provider instance) {
		C4Provider_MembersInjector.injectC4Settings(instance, providesSettingsProvider.get());

		return instance;
	}

	public static final class Builder {
		private ApplicationModule applicationModule;

		private ApiModule apiModule;

		private DebugPreferencesModule debugPreferencesModule;

		private PersistenceModule persistenceModule;

		private Builder() {
		}

		/**
		 * Each setter rejects null through checkNotNull, so the NullPointerException happens at
		 * the call rather than at build time.
		 */
		public Builder applicationModule(ApplicationModule applicationModule) {
			this.applicationModule = Preconditions.checkNotNull(applicationModule);
			return this;
		}

		public Builder apiModule(ApiModule apiModule) {
			this.apiModule = Preconditions.checkNotNull(apiModule);
			return this;
		}

		public Builder debugPreferencesModule(DebugPreferencesModule debugPreferencesModule) {
			this.debugPreferencesModule = Preconditions.checkNotNull(debugPreferencesModule);
			return this;
		}

		public Builder persistenceModule(PersistenceModule persistenceModule) {
			this.persistenceModule = Preconditions.checkNotNull(persistenceModule);
			return this;
		}

		/**
		 * Only ApplicationModule is required: if it was never set, checkBuilderRequirement throws
		 * IllegalStateException. The other modules default to new instances that are stored back
		 * in the builder, so a second build() reuses those module objects but still gets fresh
		 * cached providers.
		 */
		public BaseApplicationComponent build() {
			Preconditions.checkBuilderRequirement(applicationModule, ApplicationModule.class);
			if (apiModule == null) {
				this.apiModule = new ApiModule();
			}
			if (debugPreferencesModule == null) {
				this.debugPreferencesModule = new DebugPreferencesModule();
			}
			if (persistenceModule == null) {
				this.persistenceModule = new PersistenceModule();
			}
			return new DaggerBaseApplicationComponent(applicationModule, apiModule, debugPreferencesModule, persistenceModule);
		}
	}
}
