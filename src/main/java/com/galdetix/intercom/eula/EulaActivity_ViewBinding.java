/*
 * Attaches EulaActivity's bound fields and back click handler to views found under a root view,
 * and detaches them on unbind. The one-argument constructor uses the window's decor view as the
 * root, and each lookup fails when a view is missing or has the wrong type. unbind may run once; a
 * second call throws.
 */
package com.galdetix.intercom.eula;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galdetix.intercom.R;

public class EulaActivity_ViewBinding implements Unbinder
{
    private EulaActivity target;

    private View backButtonView;

    @UiThread
    public EulaActivity_ViewBinding(EulaActivity target)
    {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public EulaActivity_ViewBinding(final EulaActivity target, View source)
    {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.image_view_left, "field 'backButton' and method 'onBackClicked'");
        target.backButton = Utils.castView(view, R.id.image_view_left, "field 'backButton'", ImageView.class);
        backButtonView = view;
        // The debouncing listener filters rapid repeat taps before forwarding to onBackClicked.
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View clickedView)
            {
                target.onBackClicked();
            }
        });
        target.pageTitle = Utils.findRequiredViewAsType(source, R.id.page_title, "field 'pageTitle'", TextView.class);
        target.webView = Utils.findRequiredViewAsType(source, R.id.web_view, "field 'webView'", WebView.class);
    }

    @Override
    @CallSuper
    public void unbind()
    {
        EulaActivity target = this.target;
        if (target != null)
        {
            // Clearing target first sends a repeated unbind to the throwing branch.
            this.target = null;

            target.backButton = null;
            target.pageTitle = null;
            target.webView = null;

            // The anonymous listener captures the activity, so removing it stops the button from
            // referencing the activity; the stored view is dropped afterwards.
            backButtonView.setOnClickListener(null);
            backButtonView = null;
        }
        else
            throw new IllegalStateException("Bindings already cleared.");
    }
}
