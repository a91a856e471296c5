package com.obvizo.v2.core.common.views.categories.filters;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.ViewGroup;

import com.obvizo.v2.R;
import com.obvizo.v2.core.common.activities.RootActivity;
import com.obvizo.v2.core.common.views.categories.CategoryBar;
import com.obvizo.v2.data.SettingsConstants;

/**
 * Category template FILTERS: the subsections as a row of filters; the pages change only through them.
 */
public class CategoryFilters extends CategoryBar {

    public CategoryFilters(Context context, AttributeSet attrs) {
        super(context, attrs, SettingsConstants.CategoryTemplate.FILTERS);
    }

    /** Builds one filter per subsection of the section; a pick is told to listener. */
    public void initUI(String sectionId, RootActivity.SubsectionChangeListener listener) {
        addCells(sectionId, addScrollRow(), listener, GradientDrawable.RECTANGLE,
                getResources().getDimension(R.dimen.category_filters_cell_radius),
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /** Shows the subsection at this index as the selected one. */
    public void setItemSelected(int subsectionIndex) {
        select(subsectionIndex);
    }
}
