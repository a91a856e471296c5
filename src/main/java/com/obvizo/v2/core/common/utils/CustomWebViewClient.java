package com.obvizo.v2.core.common.utils;

import android.webkit.WebViewClient;

/**
 * WebViewClient of the app's web views; subclasses name the JavaScript interfaces their page uses.
 */
public class CustomWebViewClient extends WebViewClient {

    public CustomWebViewClient() {
        super();
    }

    protected String[] getJavascriptInterfaceNames() {
        throw new UnsupportedOperationException("not joined yet");
    }
}
