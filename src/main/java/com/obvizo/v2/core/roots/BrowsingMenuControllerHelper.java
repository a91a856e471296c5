package com.obvizo.v2.core.roots;

import android.app.Activity;
import android.content.Context;

/**
 * Lets any screen ask the root browsing activity to hide its menu, through a broadcast the
 * activity receives while it is resumed.
 */
public class BrowsingMenuControllerHelper {

    /** Starts receiving the menu actions for this root browsing activity. */
    public void registerBroadcast(Activity activity) {
        throw new UnsupportedOperationException("not joined yet");
    }

    public void unregisterBroadcast() {
        throw new UnsupportedOperationException("not joined yet");
    }

    /** Asks the root browsing activity to hide its menu. */
    public static void sendHideMenuAction(Context context) {
        throw new UnsupportedOperationException("not joined yet");
    }
}
