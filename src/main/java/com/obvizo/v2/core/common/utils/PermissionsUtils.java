package com.obvizo.v2.core.common.utils;

/**
 * Runtime permission checks.
 */
public final class PermissionsUtils {

    private PermissionsUtils() {
    }

    public static boolean isBackgroundPlaybackPermissionGranted() {
        throw new UnsupportedOperationException("not joined yet");
    }
}
