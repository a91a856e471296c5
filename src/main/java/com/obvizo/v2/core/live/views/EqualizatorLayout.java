/*
 * Animates 24 equal-width bars in a row through their scaleY, posting ticks on the view's own
 * message queue. start posts the first tick once, and each tick posts the next. stop, also called
 * on detach, removes the pending tick and sets the bars back to LOW.
 */
package com.obvizo.v2.core.live.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.obvizo.v2.R;

import java.util.Random;

/**
 * Animated equalizer bars shown while the live is playing: each bar jumps from the bottom to a new random height
 * every {@link #TICK_MS}; stopped, they lie low.
 */
public class EqualizatorLayout extends LinearLayout {

    private static final int BARS = 24;
    private static final long TICK_MS = 120;
    private static final float LOW = 0.1f;

    private final Random mRandom = new Random();
    private boolean mRunning;
    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            for (int i = 0; i < getChildCount(); i++) {
                // Heights fall in [0.1, 1.0): a draw of 0.5 gives 0.1 + 0.9 × 0.5 = 0.55 of the
                // full height.
                getChildAt(i).setScaleY(LOW + (1 - LOW) * mRandom.nextFloat());
            }
            postDelayed(this, TICK_MS);
        }
    };

    public EqualizatorLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        int gap = getResources().getDimensionPixelSize(R.dimen.live_equalizer_bar_gap);
        for (int i = 0; i < BARS; i++) {
            View bar = new View(context);
            LayoutParams params = new LayoutParams(0, LayoutParams.MATCH_PARENT, 1);
            params.leftMargin = gap;
            params.rightMargin = gap;
            bar.setScaleY(LOW);
            addView(bar, params);
            // The pivot goes on the bar's bottom edge (its height), so scaling grows from the
            // bottom. It is set on layout because the height is unknown at construction.
            bar.addOnLayoutChangeListener((v, l, t, r, b, ol, ot, or, ob) -> v.setPivotY(b - t));
        }
    }

    public void setColorEqualizator(int color) {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setBackgroundColor(color);
        }
    }

    public void start() {
        // The guard keeps a second call from starting a second tick chain, which would double the
        // rate.
        if (!mRunning) {
            mRunning = true;
            post(mTick);
        }
    }

    public void stop() {
        mRunning = false;
        removeCallbacks(mTick);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setScaleY(LOW);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Removes the pending tick so it doesn't keep reposting itself after the view leaves the
        // window.
        stop();
        super.onDetachedFromWindow();
    }
}
