/*
 * Reads a floating-tab-bar link element's settings from its JSON node: the icon, the title, the
 * override flag, and an "overridable" block. That block holds the title font, the background
 * colors and image, and the normal and selected icon textures and colors. generateUIParams fills
 * all of these fields. It runs once at construction and again whenever isOnFullscreenMenu changes
 * to a new value. copy builds a new instance from the same JSON node, element id and item type, so
 * the copy parses those settings again rather than sharing parsed fields.
 */
package com.obvizo.v2.core.roots.floatingtabbar.bottombar.elements

import android.graphics.Color
import com.fasterxml.jackson.databind.JsonNode
import com.obvizo.v2.core.data.models.GBIconImage
import com.obvizo.v2.core.data.models.settings.GBSettingsFont
import com.obvizo.v2.core.data.models.settings.GBSettingsImage
import com.obvizo.v2.core.roots.BrowsingSettings
import com.obvizo.v2.core.roots.elements.GBBaseBrowsingElementClassicLink
import com.obvizo.v2.core.roots.elements.GBBaseBrowsingElementItem
import com.obvizo.v2.data.Settings

open class FloatingTabBarBrowsingElementClassicLink(jsonNode: JsonNode, elementId: String, elementItemType: GBBaseBrowsingElementItem.ElementItemType) :
    GBBaseBrowsingElementClassicLink(jsonNode, elementId, BrowsingSettings.GBBrowsingModeType.BROWSING_MODE_FLOATINGTABBAR, elementItemType),
    IFloatingTabBarElementValidation{

    /**
     * These key constants must stay declared above the init block. Kotlin runs initializers in
     * declaration order, and generateUIParams reads these keys.
     */
    private val JSON_KEY_ICON = "icon"

    private val JSON_KEY_TITLE = "title"

    private val JSON_KEY_ISOVERRIDE = "isOverride"
    private val JSON_KEY_TITLEFONT = "titleFont"
    private val JSON_KEY_SELECTEDCOLOR = "selectedColor"
    private val JSON_KEY_NORMALCOLOR = "normalColor"
    private val JSON_KEY_SELECTEDTEXTURE = "selectedTexture"
    private val JSON_KEY_NORMALTEXTURE = "normalTexture"
    private val JSON_KEY_SELECTEDBACKGROUNDCOLOR = "selectedBackgroundColor"
    private val JSON_KEY_SELECTEDBACKGROUNDIMAGE = "selectedBackgroundImage"
    private val JSON_KEY_BACKGROUNDCOLOR = "backgroundColor"

    lateinit var icon: GBIconImage
        private set

    private lateinit var title: String

    /**
     * Only an actual change of value re-parses the settings; assigning the current value does
     * nothing.
     */
    override var isOnFullscreenMenu: Boolean = false
    set(value) {
        if (field != value){
            field = value
            generateUIParams()
        }
    }

    var isOverride: Boolean = false
        private set
    private lateinit var overridableTitleFont: GBSettingsFont
    var overridableSelectedBackgroundColor: Int = 0
        private set
    var overridableBackgroundColor: Int = 0
        private set
    lateinit var overridableSelectedBackgroundImage: GBSettingsImage
        private set
    lateinit var overridableIconSelectedTexture: GBIconImage
        private set
    lateinit var overridableIconNormalTexture: GBIconImage
        private set
    var overridableIconSelectedColor: Int = 0
        private set
    var overridableIconNormalColor: Int = 0
        private set

    /**
     * Fills every lateinit field, so they are ready as soon as construction finishes.
     */
    init {
        generateUIParams()
    }

    /**
     * Passes the source's JSON node on, so the copy re-reads every value instead of copying parsed
     * fields.
     */
    constructor(elementItem: FloatingTabBarBrowsingElementClassicLink):
            this(elementItem.getJsonNode(), elementItem.elementId, elementItem.elementItemType)

    private fun generateUIParams(){
        icon = GBIconImage(Settings.getObject(getJsonNode(), JSON_KEY_ICON))
        title = Settings.getString(getJsonNode(), JSON_KEY_TITLE, "")
        isOverride = Settings.getBool(getJsonNode(), JSON_KEY_ISOVERRIDE, false)

        val overridable = Settings.getObject(getJsonNode(), "overridable")
        overridableTitleFont = GBSettingsFont.Builder(Settings.getObject(overridable, JSON_KEY_TITLEFONT)).build()
        // A default of 0 is a fully transparent ARGB color.
        overridableSelectedBackgroundColor = Settings.getColor(overridable, JSON_KEY_SELECTEDBACKGROUNDCOLOR, 0)
        overridableBackgroundColor = Settings.getColor(overridable, JSON_KEY_BACKGROUNDCOLOR, 0)
        overridableSelectedBackgroundImage = Settings.getSettingsImage(overridable, JSON_KEY_SELECTEDBACKGROUNDIMAGE)

        val iconNode = Settings.getObject(overridable, JSON_KEY_ICON)
        overridableIconNormalTexture = GBIconImage(Settings.getObject(iconNode, JSON_KEY_NORMALTEXTURE))
        overridableIconSelectedTexture = GBIconImage(Settings.getObject(iconNode, JSON_KEY_SELECTEDTEXTURE))
        overridableIconNormalColor = Settings.getColor(iconNode, JSON_KEY_NORMALCOLOR, Color.WHITE)
        // The selected color falls back to the normal color. If only normalColor is given, both
        // use it; if neither is given, both are white.
        overridableIconSelectedColor = Settings.getColor(iconNode, JSON_KEY_SELECTEDCOLOR, overridableIconNormalColor)


    }

    override fun copy(): GBBaseBrowsingElementItem {
        return FloatingTabBarBrowsingElementClassicLink(this)
    }

}
