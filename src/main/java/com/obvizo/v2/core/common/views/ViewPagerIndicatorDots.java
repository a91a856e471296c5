package com.obvizo.v2.core.common.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

/**
 * Row of dots, one per page of a ViewPager, the dot of the page shown in the "on" colour.
 */
public class ViewPagerIndicatorDots extends LinearLayout {

    public ViewPagerIndicatorDots(Context context) {
        super(context);
    }

    public ViewPagerIndicatorDots(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ViewPagerIndicatorDots(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Follows the pages of viewPager, drawing the dot of the page shown in onColor. */
    public void setViewPager(ViewPager viewPager, int onColor) {
        throw new UnsupportedOperationException("not joined yet");
    }

    /** Background of the dots row: colour with opacity (0..1). */
    public void setBackgroundColor(int color, float opacity) {
        throw new UnsupportedOperationException("not joined yet");
    }

    /** Moves the selection from the dot previousPosition to the dot position; offset 1 is the whole way. */
    public void selectOnDotPageSelected(int previousPosition, int position, int offset) {
        throw new UnsupportedOperationException("not joined yet");
    }

    public int getCurrentDotSelectionPosition() {
        throw new UnsupportedOperationException("not joined yet");
    }
}
