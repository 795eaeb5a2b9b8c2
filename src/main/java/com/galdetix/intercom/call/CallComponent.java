/*
 * Declares the activity-scoped injector that builds call-screen objects from CallModule, taking
 * its other dependencies from IntercomSystemComponent.
 */
package com.galdetix.intercom.call;

import com.galdetix.dependency.ActivityScope;
import com.galdetix.intercom.app.IntercomSystemComponent;

import dagger.Component;

@ActivityScope
@Component(dependencies = IntercomSystemComponent.class, modules = CallModule.class)
interface CallComponent
{
    void injects( CallFragment target );
}
