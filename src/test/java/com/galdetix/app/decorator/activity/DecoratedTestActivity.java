package com.galdetix.app.decorator.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;

import com.galdetix.api.R;

import java.util.ArrayList;
import java.util.List;

/** A screen of the app's kind for tests: an AppCompat theme, a content layout and the decorators a test adds. */
@ActivityFragment(Fragment.class)
public class DecoratedTestActivity extends DecoratedAppCompatActivity {

    public final List<ActivityDecorator<AppCompatActivity>> decorators = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setTheme(R.style.Theme_AppCompat_Light);
        ActivityDecorators.Builder<AppCompatActivity> builder = ActivityDecorators.build();
        builder.add(decorators);
        bind(builder.create());
        super.onCreate(savedInstanceState);
        setContentView(android.R.layout.simple_list_item_1);
    }
}
