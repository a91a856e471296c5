package com.obvizo.v2.core.common.utils;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.os.Build;

import java.lang.ref.WeakReference;

/**
 * Intent and pending intent helpers.
 */
public final class IntentUtils {

    private IntentUtils() {
    }

    /** The flags plus FLAG_IMMUTABLE where the system has it (API 23+; required from API 31). */
    public static int getPendingIntentFlags(int flags) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return flags | PendingIntent.FLAG_IMMUTABLE;
        }
        return flags;
    }

    public static void openInternalBrowser(Context context, String url, WeakReference<? extends Activity> activityReference) {
        throw new UnsupportedOperationException("not joined yet");
    }

    public static void share(Activity activity, String title, String url, String message, String sectionId) {
        throw new UnsupportedOperationException("not joined yet");
    }
}
