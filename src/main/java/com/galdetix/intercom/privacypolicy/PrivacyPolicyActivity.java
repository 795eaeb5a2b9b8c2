/*
 * Shows a screen with a title bar and a web view that loads the privacy policy page from a URL
 * string resource, and turns the left toolbar image into a back button that closes the screen.
 */
package com.galdetix.intercom.privacypolicy;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.galdetix.app.decorator.activity.C4BaseActivity;
import com.galdetix.intercom.R;

public class PrivacyPolicyActivity extends C4BaseActivity {
    @BindView(R.id.image_view_left)
    ImageView backButton;

    @BindView(R.id.page_title)
    TextView pageTitle;

    @BindView(R.id.web_view)
    WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy_policy);
        // Binding has to come after setContentView, because the annotated views are looked up in
        // the inflated layout; until then the three fields are null.
        ButterKnife.bind(this);

        pageTitle.setText(R.string.privacy_policy);
        backButton.setImageResource(R.drawable.gly_nav_back);
        backButton.setVisibility(View.VISIBLE);

        // A plain WebViewClient keeps link navigation inside this web view instead of handing it
        // to another app.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getString(R.string.privacy_policy_url));
    }

    @OnClick(R.id.image_view_left)
    public void onBackClicked() {
        finish();
    }
}
