/*
 * Base for debug settings sections: it keeps the drawer handed to configure and gives subclasses
 * an empty cleanup.
 */
package com.galdetix.app.debug;

import android.app.Activity;
import android.preference.PreferenceScreen;
import android.support.annotation.CallSuper;

public abstract class AbstractDebugSettings implements DebugSettings {

    DebugDrawer drawer;

    /**
     * Subclasses must call super so that drawer is set before their listeners use it.
     */
    @CallSuper
    @Override
    public void configure(DebugDrawer drawer, Activity activity, PreferenceScreen preferenceScreen) {
        this.drawer = drawer;
    }

    @Override
    public void cleanup() {

    }
}
