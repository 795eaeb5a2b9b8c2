/*
 * Supplies one CustomCallPresenter per activity scope, built from the project client that the
 * component takes from IntercomSystemComponent.
 */
package com.galdetix.intercom.customcall;

import com.galdetix.dependency.ActivityScope;
import com.galdetix.intercom.project.IntercomProjectClient;

import dagger.Module;
import dagger.Provides;

@Module
class CustomCallModule
{
    @ActivityScope
    @Provides
    CustomCallPresenter providesCustomCallPresenter(IntercomProjectClient projectClient)
    {
        return new CustomCallPresenter(projectClient);
    }
}
