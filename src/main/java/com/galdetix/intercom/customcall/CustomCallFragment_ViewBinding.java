/*
 * Connects a CustomCallFragment to its layout. It looks up the list and the call button into
 * fields, and routes clicks on the cancel button to onCancelClick. The cancel view is kept in a
 * field, so that unbind can remove its listener as well as clearing the fragment's fields.
 */
package com.galdetix.intercom.customcall;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galdetix.android.ui.list.view.C4ListView;
import com.galdetix.intercom.R;

public class CustomCallFragment_ViewBinding implements Unbinder
{
    private CustomCallFragment target;

    private View buttonCancelView;

    public CustomCallFragment_ViewBinding(final CustomCallFragment target, View source)
    {
        this.target = target;

        target.c4ListView = Utils.findRequiredViewAsType(source, R.id.custom_call_list, "field 'c4ListView'", C4ListView.class);
        target.callButton = Utils.findRequiredViewAsType(source, R.id.button_call, "field 'callButton'", Button.class);
        View view = Utils.findRequiredView(source, R.id.button_cancel, "method 'onCancelClick'");
        buttonCancelView = view;
        // DebouncingOnClickListener ignores further clicks until it re-enables on a later
        // main-thread pass, so a quick burst of taps triggers onCancelClick once.
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View clickedView)
            {
                target.onCancelClick();
            }
        });
    }

    @Override
    public void unbind()
    {
        CustomCallFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.c4ListView = null;
        target.callButton = null;

        // Removing the listener drops the anonymous class's reference to the fragment, so the
        // button no longer keeps the fragment reachable after unbind.
        buttonCancelView.setOnClickListener(null);
        buttonCancelView = null;
    }
}
