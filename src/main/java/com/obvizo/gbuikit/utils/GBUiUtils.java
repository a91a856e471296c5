package com.obvizo.gbuikit.utils;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

/**
 * View helpers.
 */
public final class GBUiUtils {

    private GBUiUtils() {
    }

    /**
     * Sets clipChildren and clipToPadding of every ancestor of the view, up to the root.
     */
    public static void setAllParentsClips(View view, boolean enabled) {
        ViewParent parent = view.getParent();
        while (parent instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) parent;
            group.setClipChildren(enabled);
            group.setClipToPadding(enabled);
            parent = group.getParent();
        }
    }
}
