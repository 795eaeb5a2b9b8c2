/*
 * Connects a custom-button row's title TextView to its holder, and later disconnects it. The
 * constructor looks up the view, and unbind may run only once per binding.
 */
package com.galdetix.intercom.call;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galdetix.intercom.R;

public class CallFragment$CustomButtonViewHolder_ViewBinding implements Unbinder {

    private CallFragment.CustomButtonViewHolder target;

    public CallFragment$CustomButtonViewHolder_ViewBinding(CallFragment.CustomButtonViewHolder target, View source) {
        this.target = target;

        // The lookup is required, so a layout without title_text, or with a non-TextView under
        // that id, fails here with an exception.
        target.titleTextView = Utils.findRequiredViewAsType(source, R.id.title_text, "field 'titleTextView'", TextView.class);
    }

    @Override
    public void unbind() {
        CallFragment.CustomButtonViewHolder target = this.target;
        // A second unbind finds target already null and throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.titleTextView = null;
    }
}
