package com.obvizo.v2.core.common.views.cells;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Shown instead of a section's content while its addon is deactivated.
 */
public class GoneFishingCell extends FrameLayout {

    public GoneFishingCell(Context context) {
        super(context);
    }

    public GoneFishingCell(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GoneFishingCell(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void initUI(Activity activity, int topMargin, int bottomMargin, String sectionId) {
        throw new UnsupportedOperationException("not joined yet");
    }
}
