/*
 * Declares an activity-scoped graph that injects a CustomCallFragment using CustomCallModule plus
 * objects exported by IntercomSystemComponent.
 */
package com.galdetix.intercom.customcall;

import com.galdetix.dependency.ActivityScope;
import com.galdetix.intercom.app.IntercomSystemComponent;

import dagger.Component;

@ActivityScope
@Component(
        modules = CustomCallModule.class,
        dependencies = IntercomSystemComponent.class
)
interface CustomCallComponent
{
    void injects(CustomCallFragment target);
}
