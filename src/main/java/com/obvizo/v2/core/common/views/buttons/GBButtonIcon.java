/*
 * GBButton subclass that exposes its label TextView, so callers can set an icon or style on it
 * directly.
 */
package com.obvizo.v2.core.common.views.buttons;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * GBButton whose label goes with an icon.
 */
public class GBButtonIcon extends GBButton {

    public GBButtonIcon(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TextView getTextView() {
        return mTextView;
    }
}
