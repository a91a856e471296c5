package com.obvizo.v2.core.notifications.utils;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import com.obvizo.v2.GBApplication;

/**
 * Notification channels.
 */
public final class NotificationUtils {

    private NotificationUtils() {
    }

    /** Creates the channel of this id (named by it, low importance) where the system has channels and it is missing. */
    public static void checkNotificationChannels(String channelId) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return;
        }
        NotificationManager manager = (NotificationManager) GBApplication.getAppContext()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager.getNotificationChannel(channelId) == null) {
            manager.createNotificationChannel(new NotificationChannel(channelId, channelId,
                    NotificationManager.IMPORTANCE_LOW));
        }
    }
}
