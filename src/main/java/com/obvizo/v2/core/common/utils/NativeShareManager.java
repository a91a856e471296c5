package com.obvizo.v2.core.common.utils;

import android.app.Activity;
import android.content.Intent;

/**
 * Sharing through the system share sheet.
 */
public final class NativeShareManager {

    private NativeShareManager() {
    }

    /**
     * Opens the share sheet, titled chooserTitle, for the URL as text with its subject. The fifth argument is not
     * used (the callers pass null).
     */
    public static void doNativeShareURL(Activity activity, String chooserTitle, String url, String subject, Object unused) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, url);
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        activity.startActivity(Intent.createChooser(intent, chooserTitle));
    }
}
