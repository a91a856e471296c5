package com.obvizo.v2.core.common.views.categories.dropdown;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.obvizo.v2.core.common.activities.RootActivity;

/**
 * Category template DROPDOWN: the subsections in a drop-down list.
 */
public class CategoryDropdown extends FrameLayout {

    public CategoryDropdown(Context context) {
        super(context);
    }

    public CategoryDropdown(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CategoryDropdown(Context context, AttributeSet attrs, int defStyleAttr) {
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
