/*
 * Forces portrait orientation in onCreate when the is_phone resource is true, unless the activity
 * class allows landscape with AllowLandscapeOnPhone.
 */
package com.galdetix.app.decorator.activity;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;

import com.galdetix.api.R;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class LockOrientationActivityDecorator<A extends Activity> extends BaseActivityDecorator<A> {
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        if (!shouldAllowLandscape())
        {
            decorated().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    public boolean shouldAllowLandscape()
    {
        final AllowLandscapeOnPhone annot = decorated().getClass().getAnnotation(AllowLandscapeOnPhone.class);
        // Landscape is refused only when is_phone is true and the annotation is missing or false.
        // For example, a phone activity with a bare annotation gets the default value true and is
        // allowed to rotate.
        return !(decorated().getResources().getBoolean(R.bool.is_phone) && ((annot == null) || !annot.value()));
    }

    @Retention(RetentionPolicy.RUNTIME)
    public @interface AllowLandscapeOnPhone
    {
        boolean value() default true;
    }

}
