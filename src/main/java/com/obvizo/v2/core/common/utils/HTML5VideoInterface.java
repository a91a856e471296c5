package com.obvizo.v2.core.common.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.webkit.JavascriptInterface;

/**
 * JavaScript interface through which a page's HTML5 videos are played (see Utils.replaceHtml5VideosScript): in the
 * video player of the system.
 */
public class HTML5VideoInterface {

    private static final String TAG = "HTML5VideoInterface";

    private final Activity mActivity;

    public HTML5VideoInterface(Activity activity, String sectionId) {
        super();
        mActivity = activity;
    }

    @JavascriptInterface
    public void playVideo(String url) {
        mActivity.runOnUiThread(() -> {
            try {
                mActivity.startActivity(new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.parse(url), "video/*"));
            } catch (ActivityNotFoundException e) {
                GBLog.w(TAG, "No video player for " + url);
            }
        });
    }
}
