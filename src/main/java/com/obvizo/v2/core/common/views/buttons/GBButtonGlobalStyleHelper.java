package com.obvizo.v2.core.common.views.buttons;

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

    /** Applies the style of the given level of the button settings. */
    public void styleButtonWithLevel(int level, GBSettingsButton settingsButton) {
        throw new UnsupportedOperationException("not joined yet");
    }

    /** Same, with the settings icon iconName of iconSize px beside the label (GBButtonIcon). */
    public void styleButtonWithLevelAndIcon(int level, GBSettingsButton settingsButton, String iconName, int iconSize) {
        throw new UnsupportedOperationException("not joined yet");
    }
}
