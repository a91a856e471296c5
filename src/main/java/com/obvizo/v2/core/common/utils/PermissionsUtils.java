package com.obvizo.v2.core.common.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.content.ContextCompat;

import com.obvizo.v2.GBApplication;

/**
 * Runtime permission checks.
 */
public final class PermissionsUtils {

    private PermissionsUtils() {
    }

    /**
     * Whether the music service may play in the foreground: FOREGROUND_SERVICE from API 28, and its media playback
     * type from API 34.
     */
    public static boolean isBackgroundPlaybackPermissionGranted() {
        Context context = GBApplication.getAppContext();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE
                && !isGranted(context, Manifest.permission.FOREGROUND_SERVICE_MEDIA_PLAYBACK)) {
            return false;
        }
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.P || isGranted(context, Manifest.permission.FOREGROUND_SERVICE);
    }

    private static boolean isGranted(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }
}
