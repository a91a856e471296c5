package com.obvizo.v2.core.data.links;

import android.app.Activity;
import android.webkit.WebView;

/**
 * Where an internal link is opened from: the activity, the URL and the web view if any.
 */
public class GBLinkContextBundle {

    public static GBLinkContextBundle createWebviewContext(Activity activity, String url, WebView webView) {
        throw new UnsupportedOperationException("not joined yet");
    }
}
