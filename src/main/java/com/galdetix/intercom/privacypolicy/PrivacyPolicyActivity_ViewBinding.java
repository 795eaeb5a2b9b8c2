/*
 * Connects the three annotated fields of PrivacyPolicyActivity to views found in a layout and
 * routes clicks on the left image to onBackClicked. unbind later clears those references and
 * removes the listener.
 */
package com.galdetix.intercom.privacypolicy;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galdetix.intercom.R;

public class PrivacyPolicyActivity_ViewBinding implements Unbinder {
  private PrivacyPolicyActivity target;

  private View backButtonView;

  public PrivacyPolicyActivity_ViewBinding(PrivacyPolicyActivity target) {
    // Searches from the activity window's decor view, so this constructor only finds the views
    // once the activity's content has been set.
    this(target, target.getWindow().getDecorView());
  }

  public PrivacyPolicyActivity_ViewBinding(final PrivacyPolicyActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.image_view_left, "field 'backButton' and method 'onBackClicked'");
    target.backButton = Utils.castView(view, R.id.image_view_left, "field 'backButton'", ImageView.class);
    backButtonView = view;
    // The debouncing listener ignores rapid repeat clicks, so a quick double tap calls
    // onBackClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onBackClicked();
      }
    });
    target.pageTitle = Utils.findRequiredViewAsType(source, R.id.page_title, "field 'pageTitle'", TextView.class);
    target.webView = Utils.findRequiredViewAsType(source, R.id.web_view, "field 'webView'", WebView.class);
  }

  @Override
  public void unbind() {
    PrivacyPolicyActivity target = this.target;
    // Because the first call clears target, a second unbind throws here instead of touching the
    // fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.backButton = null;
    target.pageTitle = null;
    target.webView = null;

    backButtonView.setOnClickListener(null);
    backButtonView = null;
  }
}
