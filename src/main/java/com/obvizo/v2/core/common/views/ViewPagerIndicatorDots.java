/*
 * Keeps a row of dot views in step with a ViewPager. setViewPager hooks a page listener and an
 * adapter observer: an adapter change rebuilds every dot, and a page change recolours only the old
 * and new dot. buildDots makes one oval per adapter page in the off colour, then marks the pager's
 * current page. mCurrentPosition is shared by both paths as the dot to clear next, and
 * setViewPager must come first, because buildDots reads mViewPager.
 */
package com.obvizo.v2.core.common.views;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.core.graphics.ColorUtils;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.obvizo.v2.R;
import com.obvizo.v2.core.common.utils.ui.UiUtils;

/**
 * Row of dots, one per page of a ViewPager, the dot of the page shown in the "on" colour (the others in it at 40%
 * opacity).
 */
public class ViewPagerIndicatorDots extends LinearLayout {

    private static final float OFF_OPACITY = 0.4f;

    private ViewPager mViewPager;
    private PagerAdapter mAdapter;
    private int mOnColor;
    private int mCurrentPosition;

    private final DataSetObserver mAdapterObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            buildDots();
        }
    };

    private final ViewPager.OnPageChangeListener mPageChangeListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            // mCurrentPosition, not the page the listener was on, is the dot to clear, so a jump
            // of several pages still clears the dot that was lit.
            selectOnDotPageSelected(mCurrentPosition, position, 1);
        }
    };

    public ViewPagerIndicatorDots(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Follows the pages of viewPager (and of its adapter as it is now), drawing the dot of the page shown in onColor. */
    public void setViewPager(ViewPager viewPager, int onColor) {
        // Detaches from the previous pager and adapter, so a second call leaves no stale listener
        // recolouring or rebuilding these dots.
        if (mViewPager != null) {
            mViewPager.removeOnPageChangeListener(mPageChangeListener);
        }
        if (mAdapter != null) {
            mAdapter.unregisterDataSetObserver(mAdapterObserver);
        }
        mViewPager = viewPager;
        mAdapter = viewPager.getAdapter();
        mOnColor = onColor;
        viewPager.addOnPageChangeListener(mPageChangeListener);
        if (mAdapter != null) {
            mAdapter.registerDataSetObserver(mAdapterObserver);
        }
        buildDots();
    }

    /** Background of the dots row: colour with opacity (0..1). */
    public void setBackgroundColor(int color, float opacity) {
        setBackgroundColor(UiUtils.addOpacity(color, opacity));
    }

    /** Moves the selection from the dot previousPosition to the dot position; offset 1 is the whole way. */
    public void selectOnDotPageSelected(int previousPosition, int position, int offset) {
        // offset is an int, so blendARGB gets 0 (no change) or 1 (full swap); every caller here
        // passes 1. With on 0xFFFFFFFF the off colour is 0x66FFFFFF, since 255 x 0.4 rounds to
        // 102.
        int offColor = UiUtils.addOpacity(mOnColor, OFF_OPACITY);
        // An index of -1 or past the last dot is ignored by setDotColor, which buildDots relies on
        // for its first selection.
        setDotColor(previousPosition, ColorUtils.blendARGB(mOnColor, offColor, offset));
        setDotColor(position, ColorUtils.blendARGB(offColor, mOnColor, offset));
        mCurrentPosition = position;
    }

    public int getCurrentDotSelectionPosition() {
        return mCurrentPosition;
    }

    private void buildDots() {
        removeAllViews();
        // No adapter gives zero dots, though the selection step below still reads the pager's
        // current item.
        int count = mAdapter == null ? 0 : mAdapter.getCount();
        int size = getResources().getDimensionPixelSize(R.dimen.view_pager_indicator_dot_size);
        int margin = getResources().getDimensionPixelSize(R.dimen.view_pager_indicator_dot_margin);
        for (int i = 0; i < count; i++) {
            GradientDrawable dot = new GradientDrawable();
            dot.setShape(GradientDrawable.OVAL);
            dot.setColor(UiUtils.addOpacity(mOnColor, OFF_OPACITY));
            View dotView = new View(getContext());
            dotView.setBackground(dot);
            LayoutParams params = new LayoutParams(size, size);
            params.setMargins(margin, margin, margin, margin);
            addView(dotView, params);
        }
        // Previous position -1 clears no dot, since every dot was just created in the off colour.
        selectOnDotPageSelected(-1, mViewPager.getCurrentItem(), 1);
    }

    private void setDotColor(int index, int color) {
        if (index >= 0 && index < getChildCount()) {
            ((GradientDrawable) getChildAt(index).getBackground()).setColor(color);
        }
    }
}
