package com.obvizo.v2.core.html.utils;

/**
 * Parameters of an HTML plugin page shown in a PluginWebView.
 */
public class PluginParams {

    /** Whether the page may call every method of the plugin interface. */
    private boolean mAllMethodsAccess;

    public void setAllMethodsAccess(boolean allMethodsAccess) {
        mAllMethodsAccess = allMethodsAccess;
    }

    public boolean isAllMethodsAccess() {
        return mAllMethodsAccess;
    }
}
