package com.obvizo.v2.core.data.models.settings;

/**
 * Style of a settings button; its content comes with the loyalty and coupon screens.
 */
public class GBSettingsButton {
}
