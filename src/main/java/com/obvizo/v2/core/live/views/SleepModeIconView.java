package com.obvizo.v2.core.live.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * Sleep mode button of the live screen: an icon and a label (the sleep mode text or the remaining time).
 */
public class SleepModeIconView extends LinearLayout {

    public SleepModeIconView(Context context) {
        super(context);
    }

    public SleepModeIconView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SleepModeIconView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void initUI(int tintColor) {
        throw new UnsupportedOperationException("not joined yet");
    }

    public void setIconState(boolean active) {
        throw new UnsupportedOperationException("not joined yet");
    }

    public void setText(String text) {
        throw new UnsupportedOperationException("not joined yet");
    }
}
