/*
 * Creates a CustomCallPresenter by asking its provider for the project client and passing it to
 * CustomCallModule's provides method. The factory caches nothing: each get builds a new presenter,
 * so a component that wants a single instance must wrap it.
 */
package com.galdetix.intercom.customcall;

import com.galdetix.intercom.project.IntercomProjectClient;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class CustomCallModule_ProvidesCustomCallPresenterFactory implements Factory<CustomCallPresenter>
{
    private final CustomCallModule module;

    private final Provider<IntercomProjectClient> projectClientProvider;

    public CustomCallModule_ProvidesCustomCallPresenterFactory(CustomCallModule module,
                                                               Provider<IntercomProjectClient> projectClientProvider)
    {
        this.module = module;
        this.projectClientProvider = projectClientProvider;
    }

    @Override
    public CustomCallPresenter get()
    {
        // The client is fetched from the provider on every call and then handed to the static
        // helper that does the construction.
        return providesCustomCallPresenter(module, projectClientProvider.get());
    }

    public static CustomCallModule_ProvidesCustomCallPresenterFactory create(CustomCallModule module,
                                                                             Provider<IntercomProjectClient> projectClientProvider)
    {
        return new CustomCallModule_ProvidesCustomCallPresenterFactory(module, projectClientProvider);
    }

    public static CustomCallPresenter providesCustomCallPresenter(CustomCallModule module,
                                                                  IntercomProjectClient projectClient)
    {
        // checkNotNullFromProvides throws if the module method returns null, so callers never
        // receive a null presenter.
        return Preconditions.checkNotNullFromProvides(module.providesCustomCallPresenter(projectClient));
    }
}
