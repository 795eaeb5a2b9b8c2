/*
 * Static helper that hands back whatever getCapabilities returns on the given thermostat.
 */
package com.galdetix.core.project;

public final /* synthetic */ class Thermostat$_CC {
    public static /* synthetic */ Object $default$getCapabilities(Thermostat _this) {
        return _this.getCapabilities();
    }
}
