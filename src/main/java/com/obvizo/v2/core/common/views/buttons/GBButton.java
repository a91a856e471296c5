package com.obvizo.v2.core.common.views.buttons;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Button styled from the settings: a frame holding its label.
 */
public class GBButton extends FrameLayout {

    protected TextView mTextView;

    public GBButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTextView = new TextView(context);
        addView(mTextView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    public void setText(String text) {
        mTextView.setText(text);
    }

    /** Colours the button; the second argument is always null at the call sites. */
    public void styleButton(int backgroundColor, Object style, int textColor) {
        setBackgroundColor(backgroundColor);
        mTextView.setTextColor(textColor);
    }
}
