package com.obvizo.v2.core.common.navbar;

import com.obvizo.v2.data.Settings;

/**
 * Navbar settings of the sections (gbsettings.sections.&lt;id&gt;.navbar).
 */
public class NavbarSettings {

    public static int getGbsettingsSectionsNavbarEffect(String sectionId) {
        return Settings.getInt(Settings.getGbsettings("sections", sectionId, "navbar"), "effect", 0);
    }
}
