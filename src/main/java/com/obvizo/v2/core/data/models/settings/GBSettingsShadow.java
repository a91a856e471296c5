package com.obvizo.v2.core.data.models.settings;

/**
 * Shadow of a settings shape; its content comes with the category tags.
 */
public class GBSettingsShadow {
}
