/*
 * Builds the contact list's dependencies and injects them into ContactListFragment. The Builder
 * needs an IntercomSystemComponent and creates a default ContactListModule if none is given.
 * initialize wraps the system component's getters as providers, then feeds them into the module's
 * factories for the list presenter and the item presenter factory, each held in DoubleCheck so one
 * component yields one instance of each. injects then writes these, plus the system component's
 * IntercomService, into the fragment's fields. Calls run in order: builder,
 * intercomSystemComponent, build, injects.
 */
package com.galdetix.intercom.home;

import com.galdetix.android.intercom.api.IntercomUserAgent;
import com.galdetix.core.project.DeviceFactory;
import com.galdetix.intercom.app.IntercomSystemComponent;
import com.galdetix.intercom.app.SettingsProvider;
import com.galdetix.intercom.project.IntercomProjectClient;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

@SuppressWarnings({"unchecked", "rawtypes"})
public final class DaggerContactListComponent implements ContactListComponent {
  // Kept so that injection can read intercomService straight from the system component on each
  // call.
  private final IntercomSystemComponent intercomSystemComponent;

  private Provider<IntercomProjectClient> intercomProjectClientProvider;

  private Provider<IntercomUserAgent> intercomUserAgentProvider;

  private Provider<SettingsProvider> settingsProvider;

  private Provider<ContactListPresenter> providesContactListPresenterProvider;

  private Provider<DeviceFactory> deviceFactoryProvider;

  private Provider<IntercomItemPresenterFactory> providesFactoryProvider;

  private final DaggerContactListComponent contactListComponent = this;

  // Reached only from Builder.build, which has already checked that the system component is set.
  private DaggerContactListComponent(ContactListModule contactListModuleParam,
      IntercomSystemComponent intercomSystemComponentParam) {
    this.intercomSystemComponent = intercomSystemComponentParam;
    initialize(contactListModuleParam, intercomSystemComponentParam);

  }

  public static Builder builder() {
    return new Builder();
  }

  private void initialize(final ContactListModule contactListModuleParam,
      final IntercomSystemComponent intercomSystemComponentParam) {
    // These adapters read the system component on every get; nothing is held at this level.
    this.intercomProjectClientProvider = new IntercomProjectClientProvider(intercomSystemComponentParam);
    this.intercomUserAgentProvider = new IntercomUserAgentProvider(intercomSystemComponentParam);
    this.settingsProvider = new SettingsProviderProvider(intercomSystemComponentParam);
    // DoubleCheck calls the module factory on the first get and returns that same presenter
    // afterwards. The providers it needs are created on the lines above, before it is built.
    this.providesContactListPresenterProvider = DoubleCheck.provider(ContactListModule_ProvidesContactListPresenterFactory.create(contactListModuleParam, intercomProjectClientProvider, intercomUserAgentProvider, settingsProvider));
    this.deviceFactoryProvider = new DeviceFactoryProvider(intercomSystemComponentParam);
    // The item presenter factory is held the same way: one instance per component.
    this.providesFactoryProvider = DoubleCheck.provider(ContactListModule_ProvidesFactoryFactory.create(contactListModuleParam, deviceFactoryProvider));
  }

  @Override
  public void injects(ContactListFragment contactListFragment) {
    injectContactListFragment(contactListFragment);
  }

  private ContactListFragment injectContactListFragment(ContactListFragment instance) {
    // Injecting twice with the same component gives the same presenter and item factory, while the
    // IntercomService is fetched anew from the system component on each injection.
    ContactListFragment_MembersInjector.injectPresenter(instance, providesContactListPresenterProvider.get());
    ContactListFragment_MembersInjector.injectItemFactory(instance, providesFactoryProvider.get());
    ContactListFragment_MembersInjector.injectIntercomService(instance, Preconditions.checkNotNullFromComponent(intercomSystemComponent.intercomService()));
    return instance;
  }

  // Adapts one getter of the system component to a Provider; the three classes below follow the
  // same pattern.
  private static final class IntercomProjectClientProvider implements Provider<IntercomProjectClient> {
    private final IntercomSystemComponent intercomSystemComponent;

    IntercomProjectClientProvider(IntercomSystemComponent intercomSystemComponent) {
      this.intercomSystemComponent = intercomSystemComponent;
    }

    @Override
    public IntercomProjectClient get() {
      // checkNotNullFromComponent throws a NullPointerException if the system component returns
      // null, so a missing binding fails here and is never injected as null.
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

  private static final class SettingsProviderProvider implements Provider<SettingsProvider> {
    private final IntercomSystemComponent intercomSystemComponent;

    SettingsProviderProvider(IntercomSystemComponent intercomSystemComponent) {
      this.intercomSystemComponent = intercomSystemComponent;
    }

    @Override
    public SettingsProvider get() {
      return Preconditions.checkNotNullFromComponent(intercomSystemComponent.settingsProvider());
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

  public static final class Builder {
    private ContactListModule contactListModule;

    private IntercomSystemComponent intercomSystemComponent;

    private Builder() {
    }

    /**
     * Package-private, and a null module is rejected at once.
     */
    Builder contactListModule(ContactListModule contactListModule) {
      this.contactListModule = Preconditions.checkNotNull(contactListModule);
      return this;
    }

    public Builder intercomSystemComponent(IntercomSystemComponent intercomSystemComponent) {
      // A null system component is rejected at once.
      this.intercomSystemComponent = Preconditions.checkNotNull(intercomSystemComponent);
      return this;
    }

    public ContactListComponent build() {
      // With no module given, a default one is created, so callers may skip this setter.
      if (contactListModule == null) {
        this.contactListModule = new ContactListModule();
      }
      // build throws an IllegalStateException if intercomSystemComponent was never called.
      Preconditions.checkBuilderRequirement(intercomSystemComponent, IntercomSystemComponent.class);
      return new DaggerContactListComponent(contactListModule, intercomSystemComponent);
    }
  }
}
