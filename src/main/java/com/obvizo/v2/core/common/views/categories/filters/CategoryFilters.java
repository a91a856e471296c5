package com.obvizo.v2.core.common.views.categories.filters;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.obvizo.v2.core.common.activities.RootActivity;

/**
 * Category template FILTERS: the subsections as filters; the pages change only through them.
 */
public class CategoryFilters extends FrameLayout {

    public CategoryFilters(Context context) {
        super(context);
    }

    public CategoryFilters(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CategoryFilters(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Builds one filter per subsection of the section; a pick is told to listener. */
    public void initUI(String sectionId, RootActivity.SubsectionChangeListener listener) {
        throw new UnsupportedOperationException("not joined yet");
    }

    /** Shows the subsection at this index as the selected one. */
    public void setItemSelected(int subsectionIndex) {
        throw new UnsupportedOperationException("not joined yet");
    }
}
