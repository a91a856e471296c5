package com.obvizo.v2.core.common.views.categories.circleband;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;

import com.obvizo.v2.R;
import com.obvizo.v2.core.common.activities.RootActivity;
import com.obvizo.v2.core.common.views.categories.CategoryBar;
import com.obvizo.v2.data.SettingsConstants;

/**
 * Category template CIRCLEBAND: the subsections as a band of circles.
 */
public class CategoryCircleBand extends CategoryBar {

    public CategoryCircleBand(Context context, AttributeSet attrs) {
        this(context, attrs, SettingsConstants.CategoryTemplate.CIRCLEBAND);
    }

    protected CategoryCircleBand(Context context, AttributeSet attrs, SettingsConstants.CategoryTemplate template) {
        super(context, attrs, template);
    }

    /** Builds one circle per subsection of the section; a pick is told to listener. */
    public void initUI(Activity activity, String sectionId, RootActivity.SubsectionChangeListener listener) {
        int size = getResources().getDimensionPixelSize(R.dimen.category_circle_size);
        addCells(sectionId, addScrollRow(), listener, GradientDrawable.OVAL, 0, size, size);
    }

    /** Shows the subsection at this index as the selected one. */
    public void selectSubsection(int subsectionIndex) {
        select(subsectionIndex);
    }
}
