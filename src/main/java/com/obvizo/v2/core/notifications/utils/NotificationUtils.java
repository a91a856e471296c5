package com.obvizo.v2.core.notifications.utils;

/**
 * Notification channels.
 */
public final class NotificationUtils {

    private NotificationUtils() {
    }

    public static void checkNotificationChannels(String channelId) {
        throw new UnsupportedOperationException("not joined yet");
    }
}
