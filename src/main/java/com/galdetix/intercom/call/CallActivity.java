package com.galdetix.intercom.call;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.galdetix.intercom.app.ConnectedActivity;

/**
 * The call screen, opened for an incoming call while the app is in the foreground.
 */
public class CallActivity extends ConnectedActivity
{
    public static Intent createIntent(Context context)
    {
        return new Intent(context, CallActivity.class);
    }

    @Override
    protected void onSystemCreated(Bundle savedInstanceState)
    {
    }
}
