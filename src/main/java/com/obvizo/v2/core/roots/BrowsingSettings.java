/*
 * Every getter reads the app settings through Settings. Mode-specific values come from the node
 * returned by getGbsettingsRootBrowsing, nested objects are walked with Settings.getObject, and
 * each getter passes its own default. Mode names in the settings are matched against the enum
 * through modeKey, so the enum constant names and the settings keys must stay in step. Unknown or
 * missing text values fall back to fixed choices: old grid for the root type and NONE for the
 * background effect.
 */
package com.obvizo.v2.core.roots;

import android.graphics.Color;

import com.fasterxml.jackson.databind.JsonNode;
import com.obvizo.v2.core.data.models.settings.GBSettingsGradient;
import com.obvizo.v2.core.data.models.settings.GBSettingsImage;
import com.obvizo.v2.data.Settings;

import java.util.Locale;

/**
 * Settings of the root menus: gbsettings.root.type (the mode key of the app's browsing mode),
 * gbsettings.root.firstsection.{sectionid,categoryindex} and gbsettings.root.browsing.&lt;mode key&gt; per mode. The mode
 * key is the constant's name without "BROWSING_MODE_" and "_", lower-case: "swipe", "littleswipe", "oldgrid",
 * "slate", "tabbar", "floatingtabbar".
 */
public class BrowsingSettings {

    /**
     * Matched by name, ignoring case, against the mode's "backgroundeffect" string.
     */
    public enum BrowsingBgEffectType {
        NONE, OPACITY, BLUR
    }

    /**
     * Renaming or adding a constant changes the settings key it matches, because modeKey builds
     * the key from the constant's name.
     */
    public enum GBBrowsingModeType {
        BROWSING_MODE_SWIPE,
        BROWSING_MODE_LITTLE_SWIPE,
        BROWSING_MODE_OLDGRID,
        BROWSING_MODE_SLATE,
        BROWSING_MODE_TABBAR,
        BROWSING_MODE_FLOATINGTABBAR
    }

    /**
     * For BROWSING_MODE_LITTLE_SWIPE, cutting the prefix gives "LITTLE_SWIPE", removing "_" gives
     * "LITTLESWIPE", and lower-casing gives "littleswipe".
     */
    private static String modeKey(GBBrowsingModeType mode) {
        return mode.name().substring("BROWSING_MODE_".length()).replace("_", "").toLowerCase(Locale.ROOT);
    }

    /**
     * The settings of a mode: its values and its "elements" lists "root", "header", "body", "footer".
     */
    public static JsonNode getGbsettingsRootBrowsing(GBBrowsingModeType mode) {
        // A null mode gives null, which every mode getter below then hands on to Settings as the
        // node.
        return mode == null ? null : Settings.getGbsettings("root", "browsing", modeKey(mode));
    }

    /**
     * The mode named by gbsettings.root.type; old grid when it names none.
     */
    public static GBBrowsingModeType getRootType() {
        // A missing type reads as "", which no mode key equals, so old grid is returned.
        String type = Settings.getString(Settings.getGbsettings("root"), "type", "");
        for (GBBrowsingModeType mode : GBBrowsingModeType.values()) {
            // Case is ignored, so "TabBar" matches BROWSING_MODE_TABBAR.
            if (modeKey(mode).equalsIgnoreCase(type)) {
                return mode;
            }
        }
        return GBBrowsingModeType.BROWSING_MODE_OLDGRID;
    }

    public static String getRootFirstSectionSectionId() {
        return Settings.getString(Settings.getGbsettings("root", "firstsection"), "sectionid", null);
    }

    public static String getRootFirstSectionCategoryIndex() {
        // Returned as the settings string, not as a number; null when the key is absent.
        return Settings.getString(Settings.getGbsettings("root", "firstsection"), "categoryindex", null);
    }

    public static boolean getGBSettingsRootBrowsingStartopen(GBBrowsingModeType mode) {
        return Settings.getBool(getGbsettingsRootBrowsing(mode), "startopen", false);
    }

    public static boolean getGbsettingsRootBrowsingEnableBacktomenu(GBBrowsingModeType mode) {
        // Read from the nested object "enable", key "backtomenu", with false as the default.
        return Settings.getBool(Settings.getObject(getGbsettingsRootBrowsing(mode), "enable"), "backtomenu", false);
    }

    public static int getGBSettingsRootBrowsingBackgroundcolor(GBBrowsingModeType mode) {
        return Settings.getColor(getGbsettingsRootBrowsing(mode), "backgroundcolor", Color.BLACK);
    }

    /**
     * Never null: a disabled gradient when the mode has none.
     */
    public static GBSettingsGradient getGBSettingsRootBrowsingBackgroundcolorgradient(GBBrowsingModeType mode) {
        return new GBSettingsGradient(Settings.getObject(getGbsettingsRootBrowsing(mode), "backgroundcolorgradient"));
    }

    public static BrowsingBgEffectType getGBSettingsRootBrowsingBackgroundeffect(GBBrowsingModeType mode) {
        // "blur" or "Blur" gives BLUR; any other text, or none, gives NONE.
        String effect = Settings.getString(getGbsettingsRootBrowsing(mode), "backgroundeffect", "");
        for (BrowsingBgEffectType type : BrowsingBgEffectType.values()) {
            if (type.name().equalsIgnoreCase(effect)) {
                return type;
            }
        }
        return BrowsingBgEffectType.NONE;
    }

    /**
     * Never null: an image without URL when the mode has none.
     */
    public static GBSettingsImage getGBSettingsRootBrowsingBackgroundimage(GBBrowsingModeType mode) {
        return new GBSettingsImage(Settings.getObject(getGbsettingsRootBrowsing(mode), "backgroundimage"));
    }

    public static int getGBSettingsRootBrowsingCloseiconcolor(GBBrowsingModeType mode) {
        return Settings.getColor(getGbsettingsRootBrowsing(mode), "closeiconcolor", Color.WHITE);
    }

    public static int getGBSettingsRootBrowsingNbicons(GBBrowsingModeType mode) {
        // Gives 9 icons when the mode sets no "nbicons".
        return Settings.getInt(getGbsettingsRootBrowsing(mode), "nbicons", 9);
    }

    public static int getGBSettingsRootBrowsingPagerOnColor(GBBrowsingModeType mode) {
        // Walks "pager", then "on", then its "color" key, with white as the default.
        return Settings.getColor(Settings.getObject(Settings.getObject(getGbsettingsRootBrowsing(mode), "pager"), "on"), "color", Color.WHITE);
    }

    public static int getGBSettingsRootBrowsingPagerBackgroundcolor(GBBrowsingModeType mode) {
        return Settings.getColor(Settings.getObject(getGbsettingsRootBrowsing(mode), "pager"), "backgroundcolor", Color.BLACK);
    }

    public static float getGBSettingsRootBrowsingPagerBackgroundopacity(GBBrowsingModeType mode) {
        // Defaults to 0f when the pager sets no "backgroundopacity".
        return Settings.getFloat(Settings.getObject(getGbsettingsRootBrowsing(mode), "pager"), "backgroundopacity", 0f);
    }
}
