package com.obvizo.v2.core.common.views.categories.dropdown;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.obvizo.v2.R;
import com.obvizo.v2.core.common.activities.RootActivity;
import com.obvizo.v2.core.common.views.GBTextView;
import com.obvizo.v2.core.common.views.categories.CategoryBar;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants;

/**
 * Category template DROPDOWN: a header with the selected subsection's title; a tap on it drops down the list of the
 * subsections, a pick in it closes the list.
 */
public class CategoryDropdown extends CategoryBar {

    private GBTextView mHeader;
    private LinearLayout mList;

    public CategoryDropdown(Context context, AttributeSet attrs) {
        super(context, attrs, SettingsConstants.CategoryTemplate.DROPDOWN);
        setOrientation(VERTICAL);
    }

    /** Builds the header and one list entry per subsection of the section; a pick is told to listener. */
    public void initUI(Activity activity, String sectionId, RootActivity.SubsectionChangeListener listener) {
        int padding = getResources().getDimensionPixelSize(R.dimen.category_bar_cell_padding);
        mHeader = new GBTextView(activity);
        mHeader.setGBSettingsFont(Settings.getGbsettingsSectionsCategoriesCellFont(sectionId, SettingsConstants.CategoryTemplate.DROPDOWN));
        mHeader.setPadding(padding, padding, padding, padding);
        mHeader.setOnClickListener(v -> mList.setVisibility(mList.getVisibility() == VISIBLE ? GONE : VISIBLE));
        addView(mHeader);
        mList = new LinearLayout(activity);
        mList.setOrientation(VERTICAL);
        mList.setVisibility(GONE);
        addView(mList);
        addCells(sectionId, mList, listener, GradientDrawable.RECTANGLE, 0, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /** Shows the subsection at this index as the selected one, in the header, and closes the list. */
    public void selectSubsection(int subsectionIndex) {
        select(subsectionIndex);
    }

    @Override
    protected void select(int index) {
        super.select(index);
        mHeader.setText(mCells.get(index).getText());
        mList.setVisibility(GONE);
    }
}
