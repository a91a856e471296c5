package com.obvizo.gbuikit.components.textview.style;

import android.graphics.Paint;
import android.text.style.LineHeightSpan;

/**
 * Sets each line's height to the font's own line height (descent - ascent) times a multiplier, the added or
 * removed space shared half above and half below the text. A multiplier of 0 or less, or a disabled span,
 * leaves the lines as the font makes them.
 */
public class GBUILineHeightSpan implements LineHeightSpan {

    private float mMultiplier;
    private boolean mShouldDisableLineHeight;

    public GBUILineHeightSpan(float multiplier) {
        mMultiplier = multiplier;
    }

    public float getMultiplier() {
        return mMultiplier;
    }

    public void setMultiplier(float multiplier) {
        mMultiplier = multiplier;
    }

    public void setShouldDisableLineHeight(boolean shouldDisableLineHeight) {
        mShouldDisableLineHeight = shouldDisableLineHeight;
    }

    @Override
    public void chooseHeight(CharSequence text, int start, int end, int spanstartv, int lineHeight,
                             Paint.FontMetricsInt fm) {
        if (mShouldDisableLineHeight || mMultiplier <= 0) {
            return;
        }
        int fontHeight = fm.descent - fm.ascent;
        if (fontHeight <= 0) {
            return;
        }
        int extra = Math.round(fontHeight * mMultiplier) - fontHeight;
        int above = extra / 2;
        int below = extra - above;
        fm.ascent -= above;
        fm.top -= above;
        fm.descent += below;
        fm.bottom += below;
    }
}
