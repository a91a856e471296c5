package com.obvizo.v2.core.data.links;

import android.app.Activity;
import android.webkit.WebView;

/**
 * Where an internal link is opened from: the activity that starts what the link opens.
 */
public class GBLinkContextBundle {

    private final Activity mActivity;

    private GBLinkContextBundle(Activity activity) {
        mActivity = activity;
    }

    /** A link of a page (url) shown by the activity, in the web view if any; only the activity is used. */
    public static GBLinkContextBundle createWebviewContext(Activity activity, String url, WebView webView) {
        return new GBLinkContextBundle(activity);
    }

    public Activity getActivity() {
        return mActivity;
    }
}
