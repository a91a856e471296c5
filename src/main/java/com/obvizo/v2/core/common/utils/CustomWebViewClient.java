package com.obvizo.v2.core.common.utils;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.obvizo.v2.GBApplication;

/**
 * WebViewClient of the app's web views; subclasses name the JavaScript interfaces their page uses. Those are the
 * app's own pages' (loaded as data, from a file or from the backend): a page from elsewhere starts without them.
 */
public class CustomWebViewClient extends WebViewClient {

    public CustomWebViewClient() {
        super();
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        if (url != null && !url.startsWith("data:") && !url.startsWith("about:") && !url.startsWith("file:")
                && !url.startsWith(GBApplication.getAppBaseUrl())) {
            for (String name : getJavascriptInterfaceNames()) {
                view.removeJavascriptInterface(name);
            }
        }
    }

    /** The JavaScript interfaces the page was given; none here. */
    protected String[] getJavascriptInterfaceNames() {
        return new String[0];
    }
}
