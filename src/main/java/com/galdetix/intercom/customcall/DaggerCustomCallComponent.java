/*
 * Wires the object graph for CustomCallFragment. The builder takes an optional CustomCallModule
 * and a required IntercomSystemComponent. The constructor chains a provider that reads the project
 * client from that component into the module's presenter factory. That factory is wrapped in
 * DoubleCheck, so the first injects call builds the presenter and later calls on the same
 * component reuse it.
 */
package com.galdetix.intercom.customcall;

import com.galdetix.intercom.app.IntercomSystemComponent;
import com.galdetix.intercom.project.IntercomProjectClient;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

@SuppressWarnings({"unchecked", "rawtypes"})
final class DaggerCustomCallComponent implements CustomCallComponent {
  private Provider<IntercomProjectClient> intercomProjectClientProvider;

  private Provider<CustomCallPresenter> providesCustomCallPresenterProvider;

  private final DaggerCustomCallComponent customCallComponent = this;

  private DaggerCustomCallComponent(CustomCallModule customCallModuleParam,
      IntercomSystemComponent intercomSystemComponentParam) {

    initialize(customCallModuleParam, intercomSystemComponentParam);

  }

  public static Builder builder() {
    return new Builder();
  }

  private void initialize(final CustomCallModule customCallModuleParam,
      final IntercomSystemComponent intercomSystemComponentParam) {
    this.intercomProjectClientProvider = new IntercomProjectClientProvider(intercomSystemComponentParam);
    // DoubleCheck makes the presenter a single instance per component, matching the activity scope
    // on the module method; without it, each injected fragment would get its own presenter.
    this.providesCustomCallPresenterProvider = DoubleCheck.provider(CustomCallModule_ProvidesCustomCallPresenterFactory.create(customCallModuleParam, intercomProjectClientProvider));
  }

  @Override
  public void injects(CustomCallFragment fragment) {
    injectCustomCallFragment(fragment);
  }

  private CustomCallFragment injectCustomCallFragment(CustomCallFragment instance) {
    // The presenter is obtained here rather than at construction, so the project client is not
    // requested from the system component until the first fragment is injected.
    CustomCallFragment_MembersInjector.injectPresenter(instance, providesCustomCallPresenterProvider.get());
    return instance;
  }

  private static final class IntercomProjectClientProvider implements Provider<IntercomProjectClient> {
    private final IntercomSystemComponent intercomSystemComponent;

    IntercomProjectClientProvider(IntercomSystemComponent intercomSystemComponent) {
      this.intercomSystemComponent = intercomSystemComponent;
    }

    @Override
    public IntercomProjectClient get() {
      // The client is re-read from the system component on each call, and a null return throws
      // from checkNotNullFromComponent.
      return Preconditions.checkNotNullFromComponent(intercomSystemComponent.intercomProjectClient());
    }
  }

  static final class Builder {
    private CustomCallModule customCallModule;

    private IntercomSystemComponent intercomSystemComponent;

    private Builder() {
    }

    public Builder customCallModule(CustomCallModule customCallModule) {
      this.customCallModule = Preconditions.checkNotNull(customCallModule);
      return this;
    }

    public Builder intercomSystemComponent(IntercomSystemComponent intercomSystemComponent) {
      this.intercomSystemComponent = Preconditions.checkNotNull(intercomSystemComponent);
      return this;
    }

    public CustomCallComponent build() {
      // A missing module defaults to a new CustomCallModule, which holds no state, while a missing
      // system component makes checkBuilderRequirement throw IllegalStateException.
      if (customCallModule == null) {
        this.customCallModule = new CustomCallModule();
      }
      Preconditions.checkBuilderRequirement(intercomSystemComponent, IntercomSystemComponent.class);
      return new DaggerCustomCallComponent(customCallModule, intercomSystemComponent);
    }
  }
}
