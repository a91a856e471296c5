package com.obvizo.v2.core.common.views.background;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.obvizo.v2.core.data.models.settings.GBSettingsShadow;
import com.obvizo.v2.core.data.models.settings.GBSettingsShape;

/**
 * Background drawn from the settings: shape, fill colour, border colour and shadow.
 */
public class GBBackgroundViewV2 extends FrameLayout {

    public GBBackgroundViewV2(Context context) {
        super(context);
    }

    public GBBackgroundViewV2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GBBackgroundViewV2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setBgColor(int color) {
        throw new UnsupportedOperationException("not joined yet");
    }

    public void setBorderColor(int color) {
        throw new UnsupportedOperationException("not joined yet");
    }

    public void setSettingsShape(GBSettingsShape shape) {
        throw new UnsupportedOperationException("not joined yet");
    }

    /** Draws the shadow of the settings around the given shape. */
    public void setSettingsShadow(GBSettingsShadow shadow, GBSettingsShape shape) {
        throw new UnsupportedOperationException("not joined yet");
    }

    /** Shadow drawn around the shape; null for none. */
    public void setVirtualShadow(GBVirtualShadow virtualShadow) {
        throw new UnsupportedOperationException("not joined yet");
    }
}
