/*
 * Hosts the custom call screen: it inflates activity_custom_call, binds the page title view
 * through ButterKnife and sets its text to the custom_call string.
 */
package com.galdetix.intercom.customcall;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.galdetix.app.decorator.activity.C4BaseActivity;
import com.galdetix.intercom.R;

public class CustomCallActivity extends C4BaseActivity
{
    public static Intent createIntent(Context context)
    {
        return new Intent(context, CustomCallActivity.class);
    }

    /**
     * Extras from the bundle are copied onto the intent, so the started activity can read them
     * from its launching intent.
     */
    public static Intent createIntentWithBundle(Context context, Bundle bundle)
    {
        Intent intent = createIntent(context);
        intent.putExtras(bundle);
        return intent;
    }

    @BindView(R.id.page_title)
    TextView pageTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_custom_call);
        // Binding must come after setContentView, since the title view is looked up in the
        // inflated layout; calling setText before binding would hit a null field.
        ButterKnife.bind(this);
        pageTitle.setText(R.string.custom_call);
    }
}
