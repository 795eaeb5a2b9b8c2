package com.galdetix.intercom.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

/**
 * The runtime permissions the call layer needs: the microphone and camera for calls, the phone state to hold
 * intercom calls during phone calls.
 */
public final class PermissionsUtil
{
    public static final String[] PERMISSIONS = {
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.CAMERA,
            Manifest.permission.READ_PHONE_STATE
    };

    private PermissionsUtil()
    {
    }

    public static boolean haveAllPermissionsBeenGranted(Context context)
    {
        for (String permission : PERMISSIONS)
        {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED)
            {
                return false;
            }
        }
        return true;
    }
}
