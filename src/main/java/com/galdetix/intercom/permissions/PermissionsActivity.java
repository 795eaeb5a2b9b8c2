/*
 * Asks for the runtime permissions in PermissionsUtil.PERMISSIONS on a fresh start and on each tap
 * of the grant button. When a result comes back and every one of them is granted, it registers
 * with the intercom service and replaces the whole task with the home screen.
 */
package com.galdetix.intercom.permissions;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;

import com.galdetix.app.decorator.activity.C4BaseActivity;
import com.galdetix.intercom.R;
import com.galdetix.intercom.app.IntercomApplication;
import com.galdetix.intercom.home.HomeActivity;
import com.galdetix.intercom.service.IntercomService;
import com.galdetix.intercom.util.PermissionsUtil;

import javax.inject.Inject;

/**
 * Asks for the permissions calls need; once they are granted, registers with the intercom service and goes home.
 */
public class PermissionsActivity extends C4BaseActivity
{
    /**
     * Ties the results in onRequestPermissionsResult to the request made here; results that carry
     * any other code are ignored.
     */
    private static final int REQUEST_PERMISSIONS = 1;

    @Inject
    IntercomService intercomService;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // Injection runs before super.onCreate, so the base activity's decorator provider, which
        // the injector also fills, is set before the base class starts.
        IntercomApplication.from(this).getSystemComponent().inject(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_permissions);

        findViewById(R.id.button_grant_permissions).setOnClickListener(view -> requestPermissions());
        // A recreated activity has a non-null saved state, so the request is not raised again on
        // its own; the button still raises it.
        if (savedInstanceState == null)
        {
            requestPermissions();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults)
    {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Checks the live grant state of all permissions rather than grantResults. After a partial
        // grant, for example microphone allowed and camera denied, the user stays here and can tap
        // the button again.
        if (requestCode == REQUEST_PERMISSIONS && PermissionsUtil.haveAllPermissionsBeenGranted(this))
        {
            intercomService.register();

            Intent intent = new Intent(this, HomeActivity.class);
            // CLEAR_TASK with NEW_TASK removes this activity and everything under it, so back from
            // home does not return here.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            finish();
        }
    }

    private void requestPermissions()
    {
        ActivityCompat.requestPermissions(this, PermissionsUtil.PERMISSIONS, REQUEST_PERMISSIONS);
    }
}
