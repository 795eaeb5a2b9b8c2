package com.galdetix.intercom.call;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.WindowManager;

import com.galdetix.app.decorator.activity.ActivityFragment;
import com.galdetix.intercom.R;
import com.galdetix.intercom.app.ConnectedActivity;

/**
 * The call screen: an incoming call while the app is in the foreground, or a call the app starts. Shows over the
 * lock screen and keeps the screen on.
 */
@ActivityFragment(CallFragment.class)
public class CallActivity extends ConnectedActivity
{
    /**
     * Carries no extras.
     */
    public static Intent createIntent(Context context)
    {
        return new Intent(context, CallActivity.class);
    }

    @Override
    protected void onSystemCreated(Bundle savedInstanceState)
    {
        // FLAG_TURN_SCREEN_ON also wakes a screen that is off when this window appears.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_call);
    }
}
