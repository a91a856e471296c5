package com.obvizo.v2.core.common.views.background;

import com.obvizo.v2.core.data.models.settings.GBSettingsShadow;
import com.obvizo.v2.core.data.models.settings.GBSettingsShape;

/**
 * Shadow that a {@link GBBackgroundViewV2} draws under its shape: the settings shadow in the outline of a shape.
 */
public class GBVirtualShadow {

    final GBSettingsShadow mShadow;
    final GBSettingsShape mShape;

    public GBVirtualShadow(GBSettingsShadow shadow, GBSettingsShape shape) {
        mShadow = shadow;
        mShape = shape;
    }
}
