/*
 * Stand-in for the commerce module, which can't be had: only the bridge type exists, no
 * implementation.
 */
package com.obvizo.v2.modules.commerce;

import android.app.Activity;

/**
 * What an active commerce module offers to the app.
 */
public interface GBCommerceBridge {

    void initBagReminder(Activity activity);
}
