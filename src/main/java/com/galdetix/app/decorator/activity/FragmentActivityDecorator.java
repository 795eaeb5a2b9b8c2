/*
 * Adds one fragment to a FragmentActivity during onCreate, using either an ActivityFragment
 * annotation on the activity class or explicit constructor values. The static from() methods go
 * from activity to class to annotation, then build a decorator from the annotation's fragment
 * class, container id and tag. On a fresh start, onCreate creates the fragment with the intent's
 * data and extras as arguments and commits an add transaction. On a restore it only looks up the
 * existing fragment, by tag or else by container id.
 */
package com.galdetix.app.decorator.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;

import com.galdetix.api.R;
import com.galdetix.util.Preconditions;
import com.galdetix.util.StringUtil;

public class FragmentActivityDecorator<F extends Fragment, A extends FragmentActivity>
        extends BaseActivityDecorator<A> {

    public static final String ARG_URI = "uri";
    private final Class<F> fragmentClass;
    private final int containerId;
    private final String tag;
    
    /**
     * Set in onCreate; null before that, or if the lookup on restore finds nothing.
     */
    private F fragment;
    
    /**
     * Builds a fragment {@link Bundle} from a {@link Intent}. The resulting bundle
     * holds the intent's data under the {@link #ARG_URI} key plus all of the
     * intent's extras.
     * @param intent
     * @return Bundle populated
     */
    public static Bundle intentToFragmentArguments(Intent intent) {
    	Bundle args = new Bundle();
    	
    	if (intent == null) {
    		return args;
    	}
    	
    	Uri data = intent.getData();
    	if (data != null) {
            args.putParcelable(ARG_URI, data);
    	}
    	// Extras are copied after the URI, so an extra also named "uri" replaces the intent data
    	// in the bundle.
    	if (intent.getExtras() != null) {
    		args.putAll(intent.getExtras());
    	}
    	
    	return args;
    }
    
    /**
     * Negative ids mean "not given": the annotation default -1 maps to R.id.content_container,
     * while 0 or any positive id is kept.
     */
    private static int getContainerIdOrDefault(int containerId) {
        return containerId > -1 ? containerId : R.id.content_container;
    }

    @SuppressWarnings("unchecked")
    private static <F extends Fragment> Class<F> cast(ActivityFragment annotation) {
        // The annotation value has a wildcard type, so it is cast through the raw Class to match
        // the caller's F without a runtime check.
        return (Class<F>) (Class) annotation.value();
    }
    
    public static boolean hasActivityFragment(FragmentActivity activity) {
        return activity.getClass().getAnnotation(ActivityFragment.class) != null;
    }
    
    /**
     * Gets the associated annotation value for the specified activity class.
     * @param activityClass
     * @return The {@link ActivityFragment} or null if not found.
     */
    public static ActivityFragment getFromActivity(Class<? extends FragmentActivity> activityClass) {
        Preconditions.notNull(activityClass, "activityClass == null");
        return activityClass.getAnnotation(ActivityFragment.class);
    }

    public static <F extends Fragment, A extends FragmentActivity> FragmentActivityDecorator<F, A> from(FragmentActivity activity) {
        Preconditions.notNull(activity, "activity == null");
        return from(activity.getClass());
    }

    public static <F extends Fragment, A extends FragmentActivity> FragmentActivityDecorator<F, A> from(Class<? extends FragmentActivity> activityClass) {
        Preconditions.notNull(activityClass, "activityClass == null");
        ActivityFragment annotation = getFromActivity(activityClass);
        // A class without the annotation is rejected here instead of producing a decorator with no
        // fragment class.
        if (annotation == null) {
            throw new IllegalArgumentException(
                "Activity class must have an ActivityFragment annotation!"
            );
        }
        return from(annotation);
    }

    public static <F extends Fragment, A extends FragmentActivity> FragmentActivityDecorator<F, A> from(ActivityFragment annotation) {
        Preconditions.notNull(annotation, "fragment == null");
        return new FragmentActivityDecorator<>(
                cast(annotation),
                getContainerIdOrDefault(annotation.containerId()),
                annotation.tag()
                
        );
    }
    
    public FragmentActivityDecorator(Class<F> fragmentClass, int containerId, String tag) {
        this.fragmentClass = Preconditions.notNull(fragmentClass, "fragmentClass == null");
        // The default is applied here as well, so direct constructor callers get the same handling
        // of -1 as decorators built from the annotation.
        this.containerId = getContainerIdOrDefault(containerId);
        this.tag = tag;
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        A activity = decorated();
        
        // On recreation the fragment manager restores attached fragments itself, so adding again
        // would create a second copy; the restored fragment is looked up instead. An empty tag
        // falls back to the container id, which matches how attach added it.
        if (savedInstanceState == null) {
            fragment = create(activity, savedInstanceState);
            attach(activity, fragment);
        }
        else if (!StringUtil.isEmpty(tag)) {
            fragment = (F) activity.getSupportFragmentManager().findFragmentByTag(tag);
        }
        else {
            fragment = (F) activity.getSupportFragmentManager().findFragmentById(containerId);
        }
    }

    public F getFragment() {
        return fragment;
    }

    public Class<F> getFragmentClass() {
        return fragmentClass;
    }

    public int getContainerId() {
        return containerId;
    }
    
    public String getTag() {
        return tag;
    }

    /**
     * Creates a fragment using the default constructor with arguments passed from the
     * {@link Intent} for the activity.
     */
    protected F create(FragmentActivity activity, Bundle savedInstanceState) {
        // Fragment.instantiate builds the fragment through its no-argument constructor and sets
        // the bundle from intentToFragmentArguments as its arguments.
        return (F) Fragment.instantiate(
                activity,
                fragmentClass.getName(),
                intentToFragmentArguments(activity.getIntent())
        );
    }
    
    /**
     * Attaches the {@link Fragment} to the activity through a {@link FragmentTransaction}. 
     */
    protected void attach(FragmentActivity activity, Fragment fragment) {
        FragmentTransaction ft = activity.getSupportFragmentManager().beginTransaction();
        if (!StringUtil.isEmpty(tag)) {
            ft.add(containerId, fragment, tag);
        }
        else {
            ft.add(containerId, fragment);
        }
        // commit() only schedules the transaction, so the fragment may not be in the manager yet
        // when onCreate returns.
        ft.commit();
    }
    
}
