package com.obvizo.v2.core.data.models.settings;

/**
 * Shape (corners) of a settings background; its content comes with the category tags.
 */
public class GBSettingsShape {

    public GBSettingsShape applyMaxRadiusToRoundShape() {
        throw new UnsupportedOperationException("not joined yet");
    }
}
