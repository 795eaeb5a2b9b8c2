/*
 * Static helper that hands back whatever getCapabilities returns on the given tuner.
 */
package com.galdetix.core.project;

public final /* synthetic */ class Tuner$_CC {
    public static /* synthetic */ Object $default$getCapabilities(Tuner _this) {
        return _this.getCapabilities();
    }
}
