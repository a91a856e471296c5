/*
 * A process-wide singleton holds at most one binding to a browser's custom tabs service at a time.
 * bindCustomTabsService resolves the service action, binds to the first package the package
 * manager returns, and stores the connection only if binding succeeds. unbindCustomTabsService
 * releases that connection and clears the field, so a later bind can run again.
 */
package com.obvizo.v2;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ResolveInfo;
import android.os.IBinder;

import com.obvizo.v2.core.common.utils.GBLog;

import java.util.List;

/**
 * Stand-in for the custom tabs connection of a browser library: it binds to the custom tabs service of a browser
 * that offers one (none does under Robolectric) so the browser can warm up, and uses the service for nothing else.
 */
public class CustomTabsServiceController {

    private static final String TAG = "CustomTabsServiceController";
    private static final String ACTION_CUSTOM_TABS_SERVICE = "android.support.customtabs.action.CustomTabsService";

    private static CustomTabsServiceController sInstance;

    private ServiceConnection mConnection;

    /**
     * Synchronized, so threads racing on the first call still share one instance; the bind and
     * unbind methods are not synchronized.
     */
    public static synchronized CustomTabsServiceController instance() {
        if (sInstance == null) {
            sInstance = new CustomTabsServiceController();
        }
        return sInstance;
    }

    public void bindCustomTabsService(Context context) {
        // Returns early while a connection is held, so repeated calls keep the single existing
        // binding.
        if (mConnection != null) {
            return;
        }
        Intent intent = new Intent(ACTION_CUSTOM_TABS_SERVICE);
        List<ResolveInfo> services = context.getPackageManager().queryIntentServices(intent, 0);
        if (services.isEmpty()) {
            GBLog.d(TAG, "No browser offers custom tabs");
            return;
        }
        // The first result of queryIntentServices decides which browser is bound when several
        // offer the service.
        intent.setPackage(services.get(0).serviceInfo.packageName);
        ServiceConnection connection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                GBLog.d(TAG, "Custom tabs service of " + name.getPackageName() + " connected");
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                GBLog.d(TAG, "Custom tabs service of " + name.getPackageName() + " disconnected");
            }
        };
        // The connection is kept only when bindService returns true, so a refused bind leaves the
        // next call free to try again.
        if (context.bindService(intent, connection, Context.BIND_AUTO_CREATE)) {
            mConnection = connection;
        }
    }

    public void unbindCustomTabsService(Context context) {
        if (mConnection != null) {
            // Unbinding must use a context that owns the binding, or Android throws for an
            // unregistered connection.
            context.unbindService(mConnection);
            mConnection = null;
        }
    }
}
