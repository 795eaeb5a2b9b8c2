package com.galdetix.intercom.home;

import android.os.Bundle;

import com.galdetix.intercom.R;
import com.galdetix.intercom.app.ConnectedActivity;

/**
 * The home screen, the app's launcher: a page that holds the home's views in its content container.
 */
public class HomeActivity extends ConnectedActivity
{
    @Override
    protected void onSystemCreated(Bundle savedInstanceState)
    {
        setContentView(R.layout.activity_home);
        if (savedInstanceState == null)
        {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.content_container, new ContactListFragment())
                    .commit();
        }
    }
}
