/*
 * Binds the title text and settings checkbox of one intercom row holder by id from the row's view,
 * and clears both fields on unbind.
 */
package com.galdetix.intercom.customcall;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galdetix.intercom.R;

public class CustomCallFragment$IntercomViewHolder_ViewBinding implements Unbinder
{
    private CustomCallFragment.IntercomViewHolder target;

    public CustomCallFragment$IntercomViewHolder_ViewBinding(CustomCallFragment.IntercomViewHolder target,
                                                             View source)
    {
        this.target = target;

        // findRequiredViewAsType throws if the id is absent under source or the view is not of the
        // expected class, so a row layout without title_text or setting_checkbox fails at bind
        // time.
        target.titleTextView = Utils.findRequiredViewAsType(source, R.id.title_text, "field 'titleTextView'", TextView.class);
        target.checkBoxView = Utils.findRequiredViewAsType(source, R.id.setting_checkbox, "field 'checkBoxView'", CheckBox.class);
    }

    @Override
    public void unbind()
    {
        CustomCallFragment.IntercomViewHolder target = this.target;
        // target is nulled before the fields, so a repeated unbind throws rather than silently
        // running again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.titleTextView = null;
        target.checkBoxView = null;
    }
}
