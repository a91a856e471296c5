package com.obvizo.v2.core.common.views.categories.iconcircleband;

import android.content.Context;
import android.util.AttributeSet;

import com.obvizo.v2.core.common.views.categories.circleband.CategoryCircleBand;
import com.obvizo.v2.data.SettingsConstants;

/**
 * Category template ICON_CIRCLEBAND: a band of subsection circles under the navbar, which the navbar logo opens and
 * closes; styled from categories.icon_circleband.
 */
public class CategoryIconCircleBand extends CategoryCircleBand {

    public CategoryIconCircleBand(Context context, AttributeSet attrs) {
        super(context, attrs, SettingsConstants.CategoryTemplate.ICON_CIRCLEBAND);
    }
}
