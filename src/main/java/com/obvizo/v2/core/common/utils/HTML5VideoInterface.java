package com.obvizo.v2.core.common.utils;

import android.app.Activity;

/**
 * JavaScript interface through which a page's HTML5 videos are played.
 */
public class HTML5VideoInterface {

    public HTML5VideoInterface(Activity activity, String sectionId) {
        super();
    }
}
