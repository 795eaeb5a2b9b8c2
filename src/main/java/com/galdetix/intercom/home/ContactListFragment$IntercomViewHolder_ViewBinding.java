/*
 * Attaches an IntercomViewHolder's state icon, title and subtitle fields to the views with those
 * ids under the given item view, failing if any is missing or has the wrong type. unbind nulls the
 * three fields and releases the holder; since no listeners are set, nothing else needs undoing.
 */
package com.galdetix.intercom.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galdetix.intercom.R;

public class ContactListFragment$IntercomViewHolder_ViewBinding implements Unbinder
{
    private ContactListFragment.IntercomViewHolder target;

    @UiThread
    public ContactListFragment$IntercomViewHolder_ViewBinding(
            ContactListFragment.IntercomViewHolder target,
            View source)
    {
        this.target = target;

        target.stateIcon = Utils.findRequiredViewAsType(
                source,
                R.id.image_view,
                "field 'stateIcon'",
                ImageView.class);
        target.titleTextView = Utils.findRequiredViewAsType(
                source,
                R.id.title_text,
                "field 'titleTextView'",
                TextView.class);
        target.subtitleTextView = Utils.findRequiredViewAsType(
                source,
                R.id.subtitle_text,
                "field 'subtitleTextView'",
                TextView.class);
    }

    @Override
    @CallSuper
    public void unbind()
    {
        ContactListFragment.IntercomViewHolder target = this.target;
        if (target != null)
        {
            // Clearing target first makes a repeated unbind take the throwing branch.
            this.target = null;

            target.stateIcon = null;
            target.titleTextView = null;
            target.subtitleTextView = null;
        }
        else
            throw new IllegalStateException("Bindings already cleared.");
    }
}
