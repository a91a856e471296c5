/*
 * Puts ViewPager's touch interception and touch handling behind one flag; with it off, touches go
 * to the pages and no drag starts. Its one constructor takes only a context.
 */
package com.obvizo.v2.core.common.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * ViewPager whose swipe between pages can be turned off (pages then change only through code).
 */
public class GBViewPager extends ViewPager {

    private boolean mSwipeEnabled = true;

    public GBViewPager(Context context) {
        super(context);
    }

    public void setSwipeEnabled(boolean swipeEnabled) {
        mSwipeEnabled = swipeEnabled;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // The && skips super when swipe is off, so the pager's drag tracking never sees the event.
        return mSwipeEnabled && super.onInterceptTouchEvent(ev);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return mSwipeEnabled && super.onTouchEvent(ev);
    }
}
