package com.obvizo.v2.core.common.views.cells;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.obvizo.v2.R;
import com.obvizo.v2.core.common.views.GBTextView;
import com.obvizo.v2.core.data.languages.Languages;
import com.obvizo.v2.data.Settings;

/**
 * Shown instead of a section's content while its addon is deactivated.
 */
public class GoneFishingCell extends FrameLayout {

    public GoneFishingCell(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Shows the gone-fishing message in the section's text font, the margins (px) kept free above and below it.
     */
    public void initUI(Activity activity, int topMargin, int bottomMargin, String sectionId) {
        removeAllViews();
        LayoutInflater.from(activity).inflate(R.layout.gone_fishing_cell, this, true);
        setPadding(getPaddingLeft(), topMargin, getPaddingRight(), bottomMargin);
        GBTextView tvMessage = findViewById(R.id.tvGoneFishingMessage);
        tvMessage.setGBSettingsFont(Settings.getGbsettingsSectionsTextfont(sectionId));
        tvMessage.setText(Languages.getGoneFishing());
    }
}
