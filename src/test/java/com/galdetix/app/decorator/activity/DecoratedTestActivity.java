package com.galdetix.app.decorator.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;

import com.galdetix.api.R;

import java.util.ArrayList;
import java.util.List;

/** A screen of the app's kind for tests: a C4BaseActivity with a content layout and the decorators a test adds. */
@ActivityFragment(Fragment.class)
public class DecoratedTestActivity extends C4BaseActivity {

    public final List<ActivityDecorator<AppCompatActivity>> decorators = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme must be set before super.onCreate, because AppCompat widgets need an AppCompat
        // theme.
        setTheme(R.style.Theme_AppCompat_Light);
        super.onCreate(savedInstanceState);
        setContentView(android.R.layout.simple_list_item_1);
    }

    @Override
    protected void initDecorators(ActivityDecorators.Builder<AppCompatActivity> builder) {
        // The list is read here, so a test has to fill it before the activity is set up.
        builder.add(decorators);
    }
}
