package com.obvizo.v2.core.common.utils;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.obvizo.v2.core.common.activities.InternalBrowserActivity;
import com.obvizo.v2.core.data.languages.Languages;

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

    /** Opens the URL in the internal browser, from the context or, when it is null, the referenced activity. */
    public static void openInternalBrowser(Context context, String url, WeakReference<? extends Activity> activityReference) {
        Context from = context != null ? context : activityReference.get();
        if (from != null) {
            from.startActivity(new Intent(from, InternalBrowserActivity.class).putExtra(InternalBrowserActivity.EXTRA_URL, url));
        }
    }

    /** Opens the share sheet for the text "title message url" (empty parts left out), with the title as subject. */
    public static void share(Activity activity, String title, String url, String message, String sectionId) {
        StringBuilder text = new StringBuilder();
        for (String part : new String[]{title, message, url}) {
            if (Utils.isStringValid(part)) {
                text.append(text.length() > 0 ? " " : "").append(part);
            }
        }
        NativeShareManager.doNativeShareURL(activity, Languages.getShare(), text.toString(), title, null);
    }
}
