package com.obvizo.v2.core.common.views.buttons;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;

import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.models.GBIcon;
import com.obvizo.v2.core.data.models.settings.GBSettingsButton;

/**
 * Styles a GBButton from the button settings: startHelperButton(button).styleButtonWithLevel(...).
 */
public class GBButtonGlobalStyleHelper {

    private final GBButton mButton;

    private GBButtonGlobalStyleHelper(GBButton button) {
        mButton = button;
    }

    public static GBButtonGlobalStyleHelper startHelperButton(GBButton button) {
        return new GBButtonGlobalStyleHelper(button);
    }

    /** Applies the style of the given level of the button settings: background, border, corners and text colour. */
    public void styleButtonWithLevel(int level, GBSettingsButton settingsButton) {
        GradientDrawable background = new GradientDrawable();
        background.setColor(settingsButton.getBackgroundColor(level));
        background.setStroke(1, settingsButton.getBorderColor(level));
        background.setCornerRadius(settingsButton.getCornerRadius());
        mButton.setBackground(background);
        mButton.mTextView.setTextColor(settingsButton.getTextColor(level));
    }

    /** Same, with the settings icon iconName of iconSize px before the label, in the text colour. */
    public void styleButtonWithLevelAndIcon(int level, GBSettingsButton settingsButton, String iconName, int iconSize) {
        styleButtonWithLevel(level, settingsButton);
        Bitmap icon = DataManager.instance().getSettingsIcon(new GBIcon(iconName, settingsButton.getTextColor(level)));
        BitmapDrawable drawable = new BitmapDrawable(mButton.getResources(), icon);
        drawable.setBounds(0, 0, iconSize, iconSize);
        mButton.mTextView.setCompoundDrawables(drawable, null, null, null);
    }
}
