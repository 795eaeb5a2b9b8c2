/*
 * Supplies ContactListPresenter values from ContactListModule. get() asks each provider for a
 * fresh dependency, in argument order, and passes them through the static helper to the module's
 * provides method, so each get builds a new presenter; any reuse has to come from how the
 * component holds this factory. The helper applies checkNotNullFromProvides, so a provides method
 * returning null fails at injection instead of leaving a null presenter.
 */
package com.galdetix.intercom.home;

import com.galdetix.android.intercom.api.IntercomUserAgent;
import com.galdetix.intercom.app.SettingsProvider;
import com.galdetix.intercom.project.IntercomProjectClient;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ContactListModule_ProvidesContactListPresenterFactory implements Factory<ContactListPresenter>
{
    private final ContactListModule module;
    private final Provider<IntercomProjectClient> projectClientProvider;
    private final Provider<IntercomUserAgent> userAgentProvider;
    private final Provider<SettingsProvider> settingsProvider;

    public ContactListModule_ProvidesContactListPresenterFactory(ContactListModule module,
                                                                 Provider<IntercomProjectClient> projectClientProvider,
                                                                 Provider<IntercomUserAgent> userAgentProvider,
                                                                 Provider<SettingsProvider> settingsProvider)
    {
        this.module = module;
        this.projectClientProvider = projectClientProvider;
        this.userAgentProvider = userAgentProvider;
        this.settingsProvider = settingsProvider;
    }

    @Override
    public ContactListPresenter get()
    {
        return providesContactListPresenter(module, projectClientProvider.get(), userAgentProvider.get(), settingsProvider.get());
    }

    /**
     * create and the constructor are equivalent; the module instance is held and reused for every
     * get.
     */
    public static ContactListModule_ProvidesContactListPresenterFactory create(ContactListModule module,
                                                                               Provider<IntercomProjectClient> projectClientProvider,
                                                                               Provider<IntercomUserAgent> userAgentProvider,
                                                                               Provider<SettingsProvider> settingsProvider)
    {
        return new ContactListModule_ProvidesContactListPresenterFactory(module, projectClientProvider, userAgentProvider, settingsProvider);
    }

    /**
     * Static, so a caller already holding the module and dependencies can get the null-checked
     * presenter without a factory instance.
     */
    public static ContactListPresenter providesContactListPresenter(ContactListModule instance, IntercomProjectClient intercomProjectClient, IntercomUserAgent userAgent, SettingsProvider settingsProvider)
    {
        return Preconditions.checkNotNullFromProvides(instance.providesContactListPresenter(intercomProjectClient, userAgent, settingsProvider));
    }
}
