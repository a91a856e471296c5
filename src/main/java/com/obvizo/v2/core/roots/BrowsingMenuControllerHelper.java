package com.obvizo.v2.core.roots;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.core.content.ContextCompat;

import com.obvizo.v2.core.roots.activities.AbsRootBrowsingActivity;

/**
 * Lets any screen ask the root browsing activity to hide its menu, through a broadcast the
 * activity receives while it is resumed.
 */
public class BrowsingMenuControllerHelper {

    private static final String ACTION_HIDE_MENU = BrowsingMenuControllerHelper.class.getName() + ".HIDE_MENU";

    private Activity mActivity;

    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (mActivity instanceof AbsRootBrowsingActivity) {
                ((AbsRootBrowsingActivity<?>) mActivity).hideMenu();
            }
        }
    };

    /** Starts receiving the menu actions for this root browsing activity; once until unregisterBroadcast. */
    public void registerBroadcast(Activity activity) {
        if (mActivity == null) {
            mActivity = activity;
            ContextCompat.registerReceiver(activity, mReceiver, new IntentFilter(ACTION_HIDE_MENU),
                    ContextCompat.RECEIVER_NOT_EXPORTED);
        }
    }

    public void unregisterBroadcast() {
        if (mActivity != null) {
            mActivity.unregisterReceiver(mReceiver);
            mActivity = null;
        }
    }

    /** Asks the root browsing activity to hide its menu. */
    public static void sendHideMenuAction(Context context) {
        context.sendBroadcast(new Intent(ACTION_HIDE_MENU).setPackage(context.getPackageName()));
    }
}
