package com.obvizo.v2.core.common.views.categories.iconcircleband;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.obvizo.v2.core.common.activities.RootActivity;

/**
 * Category template ICON_CIRCLEBAND: a band of subsection icons that the navbar logo opens and closes.
 */
public class CategoryIconCircleBand extends FrameLayout {

    public CategoryIconCircleBand(Context context) {
        super(context);
    }

    public CategoryIconCircleBand(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CategoryIconCircleBand(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Builds one entry per subsection of the section; a pick is told to listener. */
    public void initUI(Activity activity, String sectionId, RootActivity.SubsectionChangeListener listener) {
        throw new UnsupportedOperationException("not joined yet");
    }

    public boolean hasBeenInitialized() {
        throw new UnsupportedOperationException("not joined yet");
    }

    /** Shows the subsection at this index as the selected one. */
    public void selectSubsection(int subsectionIndex) {
        throw new UnsupportedOperationException("not joined yet");
    }
}
