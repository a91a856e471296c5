package com.obvizo.v2.core.common.navbar;

import android.graphics.Color;

import com.obvizo.v2.core.data.models.settings.GBSettingsFont;
import com.obvizo.v2.data.Settings;

/**
 * Navbar settings of the sections (gbsettings.sections.&lt;id&gt;.navbar).
 */
public class NavbarSettings {

    public static int getGbsettingsSectionsNavbarEffect(String sectionId) {
        return Settings.getInt(Settings.getGbsettings("sections", sectionId, "navbar"), "effect", 0);
    }

    public static String getGbsettingsSectionsNavbarTitle(String sectionId) {
        return Settings.getString(Settings.getGbsettings("sections", sectionId, "navbar"), "title", "");
    }

    public static int getGbsettingsSectionsNavbarBackgroundcolor(String sectionId) {
        return Settings.getColor(Settings.getGbsettings("sections", sectionId, "navbar"), "backgroundcolor", Color.WHITE);
    }

    public static GBSettingsFont getGbsettingsSectionsNavbarTitlefont(String sectionId) {
        return GBSettingsFont.Builder(Settings.getGbsettings("sections", sectionId, "navbar", "titlefont")).build();
    }
}
