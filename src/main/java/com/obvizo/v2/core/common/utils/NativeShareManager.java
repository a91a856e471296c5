package com.obvizo.v2.core.common.utils;

import android.app.Activity;
import android.graphics.Bitmap;

/**
 * Sharing through the system share sheet.
 */
public final class NativeShareManager {

    private NativeShareManager() {
    }

    public static void doNativeShareURL(Activity activity, String chooserTitle, String url, String subject, Bitmap image) {
        throw new UnsupportedOperationException("not joined yet");
    }
}
