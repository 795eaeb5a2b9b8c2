/*
 * Builds an activity-scoped graph over the system component, adding ContactListModule, to inject
 * ContactListFragment.
 */
package com.galdetix.intercom.home;

import com.galdetix.dependency.ActivityScope;
import com.galdetix.intercom.app.IntercomSystemComponent;

import dagger.Component;

@ActivityScope
@Component(dependencies = IntercomSystemComponent.class, modules = ContactListModule.class)
public interface ContactListComponent {
    void injects(ContactListFragment contactListFragment);
}
