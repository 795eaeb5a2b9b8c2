/*
 * Fills the activity's pageTitle field by finding the page_title view under the window's decor
 * view, and clears that field again on unbind.
 */
package com.galdetix.intercom.customcall;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galdetix.intercom.R;

public class CustomCallActivity_ViewBinding implements Unbinder
{
    private CustomCallActivity target;

    public CustomCallActivity_ViewBinding(CustomCallActivity target)
    {
        this(target, target.getWindow().getDecorView());
    }

    public CustomCallActivity_ViewBinding(CustomCallActivity target, View source)
    {
        this.target = target;

        target.pageTitle = Utils.findRequiredViewAsType(source, R.id.page_title, "field 'pageTitle'", TextView.class);
    }

    @Override
    public void unbind()
    {
        CustomCallActivity target = this.target;
        // target is nulled on the first unbind, so a second call throws instead of clearing fields
        // on an activity already released.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.pageTitle = null;
    }
}
