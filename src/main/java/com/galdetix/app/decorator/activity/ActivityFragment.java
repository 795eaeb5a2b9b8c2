package com.galdetix.app.decorator.activity;

import android.support.v4.app.Fragment;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Specifies the default fragment to initialize and display for the associated
 * activity. The fragment is added through the FragmentManager
 * into an existing container view.
 * 
 * Can be used by adding {@link FragmentActivityDecorator} to an existing 
 * activity's setup.
 */
@Retention(RetentionPolicy.RUNTIME)
public @interface ActivityFragment {
    /**
     * The tag is used both to add the fragment and to find it again after the activity is
     * recreated.
     */
    static final String DEFAULT_TAG = "activity_fragment";
    /**
     * -1 means no container was chosen. Any negative containerId is replaced with the library's
     * default content container id.
     */
    static final int DEFAULT_CONTAINER_ID = -1;
    
    /**
     * @return The {@link Fragment} to display
     */
    Class<? extends Fragment> value();
    
    /**
     * @return The container to add the fragment into. Defaults to
     * {@link #DEFAULT_CONTAINER_ID}
     */
    int containerId() default DEFAULT_CONTAINER_ID;
    
    /**
     * @return The tag to set for this fragment. Defaults to
     * {@link #DEFAULT_TAG}
     */
    String tag() default DEFAULT_TAG;
}
