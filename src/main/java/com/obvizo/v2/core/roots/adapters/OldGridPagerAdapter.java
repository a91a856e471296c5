package com.obvizo.v2.core.roots.adapters;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.roots.indicators.GBBaseBrowsingElementIndicator;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages of the old grid menu: the element indicators laid out in grids of nbIcons icons per page,
 * 3 columns (4 icons make one row of 4).
 */
public class OldGridPagerAdapter extends PagerAdapter {

    private final int mNbIcons;
    private List<GBBaseBrowsingElementIndicator> mIndicators = new ArrayList<>();

    public OldGridPagerAdapter(int nbIcons) {
        mNbIcons = nbIcons;
    }

    /** Replaces the indicators shown. */
    public void refreshIndicators(List<GBBaseBrowsingElementIndicator> indicators) {
        mIndicators = new ArrayList<>(indicators);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return Utils.calculateTotalNumberRaws(mIndicators.size(), mNbIcons);
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        int columns = mNbIcons == 4 ? 4 : 3;
        LinearLayout page = new LinearLayout(container.getContext());
        page.setOrientation(LinearLayout.VERTICAL);
        LinearLayout row = null;
        // Empty cells fill the last row, and the rows of the last page, so the columns stay in line.
        int cells = Utils.calculateTotalNumberRaws(mNbIcons, columns) * columns;
        for (int i = 0; i < cells; i++) {
            if (i % columns == 0) {
                row = new LinearLayout(container.getContext());
                page.addView(row, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
            }
            int index = position * mNbIcons + i;
            View cell = i < mNbIcons && index < mIndicators.size() ? mIndicators.get(index).getStaticView(container.getContext())
                    : new View(container.getContext());
            row.addView(cell, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
        }
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    /** Pages are made again on each data change, so they show the indicators as they are now. */
    @Override
    public int getItemPosition(@NonNull Object object) {
        return POSITION_NONE;
    }
}
