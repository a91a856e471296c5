package com.obvizo.v2.core.live.views;

import android.content.Context;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obvizo.v2.R;

/**
 * Sleep mode button of the live screen: an icon and a label (the sleep mode text or the remaining time). The icon
 * is dimmed while no timer runs.
 */
public class SleepModeIconView extends LinearLayout {

    private static final float INACTIVE_ALPHA = 0.5f;

    private final ImageView mIcon;
    private final TextView mText;

    public SleepModeIconView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        inflate(context, R.layout.sleep_mode_icon_view, this);
        mIcon = findViewById(R.id.sleep_mode_icon);
        mText = findViewById(R.id.sleep_mode_text);
        mIcon.setAlpha(INACTIVE_ALPHA);
    }

    /** Tints the icon and the label. */
    public void initUI(int tintColor) {
        mIcon.setColorFilter(tintColor, PorterDuff.Mode.SRC_IN);
        mText.setTextColor(tintColor);
    }

    /** Whether a sleep timer runs. */
    public void setIconState(boolean active) {
        mIcon.setAlpha(active ? 1f : INACTIVE_ALPHA);
    }

    public void setText(String text) {
        mText.setText(text);
        setContentDescription(text);
    }
}
