package com.galdetix.app.debug;

import android.app.Activity;
import android.preference.PreferenceScreen;
import android.support.annotation.XmlRes;

/**
 * One section of the debug drawer, inflated from getResource.
 */
public interface DebugSettings {

    /**
     * Any preference fragment xml can be used as a Resource
     * @return Resource id
     */
    @XmlRes int getResource();

    /**
     * Called after the screen from getResource is inflated.
     */
    void configure(DebugDrawer drawer, Activity activity, PreferenceScreen preferenceScreen);

    /**
     * Releases subscriptions and listeners made in configure.
     */
    void cleanup();
}
