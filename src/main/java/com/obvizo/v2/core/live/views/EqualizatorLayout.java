package com.obvizo.v2.core.live.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * Animated equalizer bars shown while the live is playing.
 */
public class EqualizatorLayout extends LinearLayout {

    public EqualizatorLayout(Context context) {
        super(context);
    }

    public EqualizatorLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EqualizatorLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setColorEqualizator(int color) {
        throw new UnsupportedOperationException("not joined yet");
    }

    public void start() {
        throw new UnsupportedOperationException("not joined yet");
    }

    public void stop() {
        throw new UnsupportedOperationException("not joined yet");
    }
}
