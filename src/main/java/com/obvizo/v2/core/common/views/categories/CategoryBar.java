package com.obvizo.v2.core.common.views.categories;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.obvizo.v2.R;
import com.obvizo.v2.core.common.activities.RootActivity;
import com.obvizo.v2.core.common.views.GBTextView;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the category templates CIRCLEBAND, ICON_CIRCLEBAND, DROPDOWN and FILTERS: one title cell per subsection,
 * styled from categories.&lt;template&gt; of the section (background colour, cell colour and selected colour, cell
 * font whose selectedColor colours the selected title). A tapped cell is selected and told to the listener.
 */
public abstract class CategoryBar extends LinearLayout {

    /** The cells, by subsection index. */
    protected final List<GBTextView> mCells = new ArrayList<>();
    private final SettingsConstants.CategoryTemplate mTemplate;

    protected CategoryBar(Context context, AttributeSet attrs, SettingsConstants.CategoryTemplate template) {
        super(context, attrs);
        mTemplate = template;
    }

    /** Whether the cells are built. */
    public boolean hasBeenInitialized() {
        return !mCells.isEmpty();
    }

    /** Adds a row that scrolls sideways to the bar, for the cells. */
    protected ViewGroup addScrollRow() {
        HorizontalScrollView scroll = new HorizontalScrollView(getContext());
        scroll.setHorizontalScrollBarEnabled(false);
        LinearLayout row = new LinearLayout(getContext());
        row.setGravity(Gravity.CENTER_VERTICAL);
        scroll.addView(row);
        addView(scroll);
        return row;
    }

    /**
     * Adds one cell per subsection to container, of this GradientDrawable shape, corner radius (px) and layout size.
     */
    protected void addCells(String sectionId, ViewGroup container, RootActivity.SubsectionChangeListener listener,
                            int shape, float cornerRadius, int width, int height) {
        setBackgroundColor(Settings.getGbsettingsSectionsCategoriesBackgroundcolor(sectionId, mTemplate));
        int margin = getResources().getDimensionPixelSize(R.dimen.category_bar_cell_margin);
        int padding = getResources().getDimensionPixelSize(R.dimen.category_bar_cell_padding);
        for (int i = 0; i < Settings.getGbsettingsSectionsSubsectionsCount(sectionId); i++) {
            final int index = i;
            GBTextView cell = new GBTextView(getContext());
            cell.setGBSettingsFont(Settings.getGbsettingsSectionsCategoriesCellFont(sectionId, mTemplate));
            cell.setText(Settings.getGbsettingsSectionsSubsectionsTitle(sectionId, i));
            cell.setGravity(Gravity.CENTER);
            cell.setPadding(padding, padding, padding, padding);
            StateListDrawable background = new StateListDrawable();
            background.addState(new int[]{android.R.attr.state_selected},
                    shape(shape, cornerRadius, Settings.getGbsettingsSectionsCategoriesCellSelectedcolor(sectionId, mTemplate)));
            background.addState(new int[0], shape(shape, cornerRadius, Settings.getGbsettingsSectionsCategoriesCellColor(sectionId, mTemplate)));
            cell.setBackground(background);
            cell.setOnClickListener(v -> {
                select(index);
                listener.notifyChangeSubsection(index);
            });
            LayoutParams params = new LayoutParams(width, height);
            params.setMargins(margin, margin, margin, margin);
            container.addView(cell, params);
            mCells.add(cell);
        }
    }

    /** Shows the cell of the subsection at this index selected, the others not. */
    protected void select(int index) {
        for (int i = 0; i < mCells.size(); i++) {
            mCells.get(i).setSelected(i == index);
        }
    }

    private static GradientDrawable shape(int shape, float cornerRadius, int color) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(shape);
        drawable.setCornerRadius(cornerRadius);
        drawable.setColor(color);
        return drawable;
    }
}
