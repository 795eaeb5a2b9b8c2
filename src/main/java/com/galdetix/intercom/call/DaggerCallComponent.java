/*
 * Builds the object graph for CallFragment. The builder collects a CallModule and an
 * IntercomSystemComponent, and the constructor wires providers that pull the project client, user
 * agent and device factory from that system component. Those three providers feed the module's
 * CallPresenter factory, which is wrapped in DoubleCheck. As a result, one presenter is created
 * lazily on first request and then reused by this component. Calling injects hands that shared
 * presenter to the fragment's presenter field.
 */
package com.galdetix.intercom.call;

import com.galdetix.android.intercom.api.IntercomUserAgent;
import com.galdetix.core.project.DeviceFactory;
import com.galdetix.intercom.app.IntercomSystemComponent;
import com.galdetix.intercom.project.IntercomProjectClient;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

@SuppressWarnings({"unchecked", "rawtypes"})
final class DaggerCallComponent implements CallComponent {
  private Provider<DeviceFactory> deviceFactoryProvider;

  private Provider<IntercomProjectClient> intercomProjectClientProvider;

  private Provider<IntercomUserAgent> intercomUserAgentProvider;

  private Provider<CallPresenter> providesCallPresenterProvider;

  private final DaggerCallComponent callComponent = this;

  private DaggerCallComponent(CallModule callModuleParam,
      IntercomSystemComponent intercomSystemComponentParam) {

    initialize(callModuleParam, intercomSystemComponentParam);

  }

  public static Builder builder() {
    return new Builder();
  }

  private void initialize(final CallModule callModuleParam,
      final IntercomSystemComponent intercomSystemComponentParam) {
    this.intercomProjectClientProvider = new IntercomProjectClientProvider(intercomSystemComponentParam);
    this.intercomUserAgentProvider = new IntercomUserAgentProvider(intercomSystemComponentParam);
    this.deviceFactoryProvider = new DeviceFactoryProvider(intercomSystemComponentParam);
    // DoubleCheck caches the first presenter built, so every fragment injected through this
    // component instance receives the same CallPresenter. The three upstream providers are not
    // cached and are only consulted when the factory actually runs.
    this.providesCallPresenterProvider = DoubleCheck.provider(CallModule_ProvidesCallPresenterFactory.create(callModuleParam, intercomProjectClientProvider, intercomUserAgentProvider, deviceFactoryProvider));
  }

  @Override
  public void injects(CallFragment fragment) {
    injectCallFragment(fragment);
  }

  private CallFragment injectCallFragment(CallFragment instance) {
    // The first get here builds the presenter, which in turn asks the system component for its
    // three dependencies, so nothing is requested from that component until a fragment is
    // injected.
    CallFragment_MembersInjector.injectPresenter(instance, providesCallPresenterProvider.get());
    return instance;
  }

  // Each nested provider reads from the system component on every get rather than holding the
  // value, and checkNotNullFromComponent throws if that component returns null.
  private static final class IntercomProjectClientProvider implements Provider<IntercomProjectClient> {
    private final IntercomSystemComponent intercomSystemComponent;

    IntercomProjectClientProvider(IntercomSystemComponent intercomSystemComponent) {
      this.intercomSystemComponent = intercomSystemComponent;
    }

    @Override
    public IntercomProjectClient get() {
      return Preconditions.checkNotNullFromComponent(intercomSystemComponent.intercomProjectClient());
    }
  }

  private static final class IntercomUserAgentProvider implements Provider<IntercomUserAgent> {
    private final IntercomSystemComponent intercomSystemComponent;

    IntercomUserAgentProvider(IntercomSystemComponent intercomSystemComponent) {
      this.intercomSystemComponent = intercomSystemComponent;
    }

    @Override
    public IntercomUserAgent get() {
      return Preconditions.checkNotNullFromComponent(intercomSystemComponent.intercomUserAgent());
    }
  }

  private static final class DeviceFactoryProvider implements Provider<DeviceFactory> {
    private final IntercomSystemComponent intercomSystemComponent;

    DeviceFactoryProvider(IntercomSystemComponent intercomSystemComponent) {
      this.intercomSystemComponent = intercomSystemComponent;
    }

    @Override
    public DeviceFactory get() {
      return Preconditions.checkNotNullFromComponent(intercomSystemComponent.deviceFactory());
    }
  }

  static final class Builder {
    private CallModule callModule;

    private IntercomSystemComponent intercomSystemComponent;

    private Builder() {
    }

    public Builder callModule(CallModule callModule) {
      // Setters reject null at once, so a missing value at build time can only come from never
      // calling the setter.
      this.callModule = Preconditions.checkNotNull(callModule);
      return this;
    }

    public Builder intercomSystemComponent(IntercomSystemComponent intercomSystemComponent) {
      this.intercomSystemComponent = Preconditions.checkNotNull(intercomSystemComponent);
      return this;
    }

    public CallComponent build() {
      // The module is optional and falls back to a fresh CallModule, while the system component is
      // required: checkBuilderRequirement throws IllegalStateException if it was never set.
      if (callModule == null) {
        this.callModule = new CallModule();
      }
      Preconditions.checkBuilderRequirement(intercomSystemComponent, IntercomSystemComponent.class);
      return new DaggerCallComponent(callModule, intercomSystemComponent);
    }
  }
}
