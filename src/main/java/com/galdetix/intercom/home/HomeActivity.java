package com.galdetix.intercom.home;

import android.os.Bundle;

import com.galdetix.intercom.R;
import com.galdetix.intercom.app.ConnectedActivity;
import com.galdetix.intercom.settings.SettingsFragment;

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
        findViewById(R.id.button_settings).setOnClickListener(view -> showSettings());
    }

    /**
     * Opens the settings page over the home's page; its back returns here.
     */
    private void showSettings()
    {
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.content_container, SettingsFragment.newInstance())
                .addToBackStack(null)
                .commit();
    }
}
