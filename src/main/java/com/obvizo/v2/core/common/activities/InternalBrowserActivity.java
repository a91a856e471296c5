package com.obvizo.v2.core.common.activities;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The app's internal browser: a web view that loads the URL of EXTRA_URL and follows its links.
 */
public class InternalBrowserActivity extends AppCompatActivity {

    public static final String EXTRA_URL = InternalBrowserActivity.class.getName() + ".EXTRA_URL";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        webView.setWebViewClient(new WebViewClient());
        setContentView(webView);
        webView.loadUrl(getIntent().getStringExtra(EXTRA_URL));
    }
}
