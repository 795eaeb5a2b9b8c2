/*
 * Copies a System's AuthToken realm, secret and validity, its controller name and its environment
 * into a Bundle as strings, under the user-data keys that AndroidSystemsManager reads back.
 */
package com.galdetix.core.system;

import android.os.Bundle;

public final class SystemUtils
{
    private SystemUtils()
    {
    }

    public static Bundle systemToBundle(System system)
    {
        Bundle bundle = new Bundle();
        return systemToBundle(bundle, system);
    }

    public static Bundle systemToBundle(Bundle bundle, System system)
    {
        bundle.putString(AndroidSystemsManager.KEY_SECRET, system.authToken.secret);
        bundle.putString(AndroidSystemsManager.KEY_REALM, system.authToken.realm);
        // Stored as text because account user data holds strings; accountToSystem parses it back
        // with Integer.valueOf.
        bundle.putString(AndroidSystemsManager.KEY_VALID_SECONDS, String.valueOf(system.authToken.validSeconds));
        bundle.putString(AndroidSystemsManager.KEY_CONTROLLER_NAME, system.controllerName);
        // Enum name, which accountToSystem restores with Environment.valueOf.
        bundle.putString(AndroidSystemsManager.KEY_ENVIRONMENT, system.environment.name());
        return bundle;
    }
}
