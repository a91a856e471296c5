/*
 * Reads settings from one JSON tree held in a static field. init stores the tree, getRoot hands it
 * out or throws if init never ran, and getGbsettings walks key by key below the gbsettings object.
 * Each typed getter goes through getObject, so a missing step anywhere in a path turns the node
 * into null, and the getter returns its default instead of throwing. Section getters use the
 * private section helper, the same walk started at gbsettings.sections.<id>. Values are read from
 * the tree again on every call; only the root is kept.
 */
package com.obvizo.v2.data;

import android.content.res.Resources;
import android.graphics.Color;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.MissingNode;
import com.obvizo.v2.core.common.utils.GBContentSource;
import com.obvizo.v2.core.data.models.settings.GBSettingsButton;
import com.obvizo.v2.core.data.models.settings.GBSettingsFont;
import com.obvizo.v2.core.data.models.settings.GBSettingsImage;
import com.obvizo.v2.core.data.models.settings.GBSettingsShadow;
import com.obvizo.v2.core.data.models.settings.GBSettingsShape;

import java.util.Locale;

/**
 * The bundled settings document ({@code assets/settings.json}) and the JSON helpers that read it.
 * <pre>
 * {
 *   "appBaseUrl": "http://localhost:8080/",          backend base URL (GBApplication.getAppBaseUrl)
 *   "languages": { "yes": "Yes", ... },               texts (Languages)
 *   "gbsettings": {
 *     "profilesectionid": "...", "sleep": {"mode": {"enabled": true}}, "notifview": {...},
 *     "root": { "type": "oldgrid", "firstsection": {"sectionid": "...", "categoryindex": "..."},
 *               "browsing": { "&lt;mode&gt;": { settings of the mode,
 *                                  "elements": { "root"|"header"|"body"|"footer": [ element, ... ] } } } },
 *     "sections": { "&lt;sectionId&gt;": { "type": "live", ... } },
 *     "widgets":  { "&lt;widgetId&gt;":  { ... } }
 *   }
 * }
 * </pre>
 * Paths: {@code getGbsettingsAaaBbbCcc(..)} reads {@code gbsettings.aaa.bbb.ccc}, one lower-case key per capitalised
 * word, the section/widget id (or other key argument) following {@code sections}/{@code widgets}/{@code custombackgrounds}:
 * {@code getGbsettingsSectionsLivetitle(id)} reads {@code gbsettings.sections.<id>.livetitle}. A trailing
 * {@code ImageUrl} is the {@code imageUrl} of an image object, a trailing {@code SettingsButton}/{@code Object} only
 * names the returned type, and getters spelt in two letter cases ({@code EqualizerColor}/{@code Equalizercolor},
 * {@code ActionScreens..TextFont}/{@code Actionscreens..Textfont}) read the path of the lower-case spelling.
 * Values: colours {@code "#rrggbb"}, {@code "#aarrggbb"} or {@code "rgba(r,g,b,a)"} (a from 0 to 1); dimensions
 * in dp; image {@code {"imageUrl": "images/x.png"}} (relative to appBaseUrl); fonts see GBSettingsFont, gradients
 * GBSettingsGradient, links GBLinkNavigation, menu elements ElementsFactoryManager.
 */
public class Settings {

    /**
     * Written by init and read by getRoot, both synchronized on the class, so a root set on one
     * thread is seen by readers on other threads. It is null until init runs.
     */
    private static JsonNode sRoot;

    /**
     * Replaces the whole tree, and every getter called afterwards reads the new one. Passing null
     * puts back the state in which getRoot throws.
     */
    public static synchronized void init(JsonNode root) {
        sRoot = root;
    }

    /**
     * The settings document, as GBApplication read it from the assets at start (or a test gave it to init).
     */
    public static synchronized JsonNode getRoot() {
        // Throwing here, rather than returning null, stops a read made before init from silently
        // falling back to every default.
        if (sRoot == null) {
            throw new IllegalStateException("No settings: init was not called");
        }
        return sRoot;
    }

    /**
     * The node at gbsettings.keys[0].keys[1]..., or null when a step is missing.
     */
    public static JsonNode getGbsettings(String... keys) {
        // With no keys the result is the gbsettings object itself, which getProfileSectionId
        // relies on. For example, getGbsettings("sleep", "mode") gives gbsettings.sleep.mode, and
        // gives null as soon as sleep is absent, because getObject(null, ..) returns null for each
        // later step.
        JsonNode node = getObject(getRoot(), "gbsettings");
        for (String key : keys) {
            node = getObject(node, key);
        }
        return node;
    }

    // ---------------------------------------------------------------------------------------------
    // JSON helpers: a null node or a missing / null value gives the default
    // ---------------------------------------------------------------------------------------------

    /**
     * The value at key (an object, an array or a scalar), or null.
     */
    public static JsonNode getObject(JsonNode node, String key) {
        // Accepting a null node lets chained lookups continue after a missing step without checks
        // at every level; a null key also gives null.
        if (node == null || key == null) {
            return null;
        }
        // JsonNode.get returns null for an absent field, or when the node is not an object. A JSON
        // null value is also mapped to Java null, so callers treat both cases as missing.
        JsonNode value = node.get(key);
        return (value == null || value.isNull()) ? null : value;
    }

    public static String getString(JsonNode node, String key, String defaultValue) {
        JsonNode value = getObject(node, key);
        // Objects and arrays give the default instead of their text. Numbers and booleans give
        // their text form, so 12 gives "12".
        return (value == null || value.isContainerNode()) ? defaultValue : value.asText();
    }

    public static boolean getBool(JsonNode node, String key, boolean defaultValue) {
        JsonNode value = getObject(node, key);
        // A JSON boolean gives its value. Other kinds go through Jackson's asBoolean conversion,
        // and anything it cannot convert gives defaultValue.
        return value == null ? defaultValue : value.asBoolean(defaultValue);
    }

    public static int getInt(JsonNode node, String key, int defaultValue) {
        JsonNode value = getObject(node, key);
        // asInt truncates a number with a fraction, so 2.7 gives 2. Text that does not parse as a
        // number gives defaultValue.
        return value == null ? defaultValue : value.asInt(defaultValue);
    }

    public static float getFloat(JsonNode node, String key, float defaultValue) {
        JsonNode value = getObject(node, key);
        // Read as a double and narrowed to float; the float default is widened to double for
        // asDouble.
        return value == null ? defaultValue : (float) value.asDouble(defaultValue);
    }

    /**
     * A colour written "#rrggbb", "#aarrggbb" or "rgba(r,g,b,a)" with a from 0 to 1; anything else gives the default.
     */
    public static int getColor(JsonNode node, String key, int defaultValue) {
        // Goes through getString, so a number or boolean at the key is tried as text, matches no
        // format and gives the default.
        String text = getString(node, key, null);
        if (text == null) {
            return defaultValue;
        }
        // Trimmed first, so surrounding spaces such as " #112233 " still parse.
        text = text.trim();
        try {
            // With the hash, only lengths 7 and 9 are accepted, that is six or eight hex digits; a
            // three-digit form like "#123" falls through to the final default.
            if (text.startsWith("#") && (text.length() == 7 || text.length() == 9)) {
                // Parsed as a long because eight hex digits with a high alpha exceed the int
                // range. The int cast keeps the low 32 bits, so "#80112233" becomes the ARGB value
                // 0x80112233.
                long value = Long.parseLong(text.substring(1), 16);
                // Six digits get full alpha: "#112233" becomes 0xFF112233.
                return text.length() == 7 ? (int) (0xFF000000L | value) : (int) value;
            }
            // Locale.ROOT keeps the prefix check independent of the device language.
            String lower = text.toLowerCase(Locale.ROOT);
            if (lower.startsWith("rgba(") && lower.endsWith(")")) {
                // Strips "rgba(" and ")" and splits on commas, so "rgba(255, 0, 0, 0.5)" gives
                // four parts, each trimmed before parsing.
                String[] parts = lower.substring(5, lower.length() - 1).split(",");
                if (parts.length == 4) {
                    // Alpha is a fraction scaled to 0 to 255 and rounded, so 0.5 gives 127.5,
                    // which rounds to 128.
                    float alpha = Float.parseFloat(parts[3].trim());
                    return Color.argb(Math.round(alpha * 255),
                            Integer.parseInt(parts[0].trim()),
                            Integer.parseInt(parts[1].trim()),
                            Integer.parseInt(parts[2].trim()));
                }
            }
        } catch (NumberFormatException e) {
            // Reached when a hex digit or an rgba number fails to parse, for example "#12345g", so
            // bad text gives the default instead of an exception.
            return defaultValue;
        }
        // Reached for any other text, including an rgba value with a part count other than four.
        return defaultValue;
    }

    /**
     * The number at key (default when missing); with convertDpToPx it is taken as dp and returned in pixels of the
     * display density, the default included.
     */
    public static int getDimension(JsonNode node, String key, int defaultValue, boolean convertDpToPx) {
        // The int default also goes through getFloat. With convertDpToPx on a density of 2.0, a
        // default of 8 gives 16 px, the same as a stored 8.
        float value = getFloat(node, key, defaultValue);
        if (convertDpToPx) {
            // Resources.getSystem() supplies the display metrics without needing a Context.
            value = value * Resources.getSystem().getDisplayMetrics().density;
        }
        // Rounded to the nearest int, so 1.5 dp at density 1.5 is 2.25 px and gives 2.
        return Math.round(value);
    }

    /**
     * The image object at key, or null when there is none.
     */
    public static GBSettingsImage getSettingsImage(JsonNode node, String key) {
        JsonNode imageNode = getObject(node, key);
        // Any value that is present is wrapped, even a string or a number; only a missing key or a
        // JSON null gives null.
        return imageNode == null ? null : new GBSettingsImage(imageNode);
    }

    private static <E extends Enum<E>> E getEnum(JsonNode node, String key, Class<E> type, E defaultValue) {
        String text = getString(node, key, null);
        if (text == null) {
            return defaultValue;
        }
        try {
            // Matches the trimmed, upper-cased text against the constant names, so "live" would
            // find a constant named LIVE. An unknown name gives defaultValue instead of the
            // IllegalArgumentException from Enum.valueOf.
            return Enum.valueOf(type, text.trim().toUpperCase(Locale.ROOT));
        } catch (IllegalArgumentException e) {
            return defaultValue;
        }
    }

    private static JsonNode section(String sectionId, String... keys) {
        // A null sectionId makes getObject return null here, so every section getter falls back to
        // its default.
        JsonNode node = getGbsettings("sections", sectionId);
        for (String key : keys) {
            node = getObject(node, key);
        }
        return node;
    }

    private static GBSettingsFont font(JsonNode node) {
        // For a missing path the node is null, and it is passed to the font builder as it is.
        return GBSettingsFont.Builder(node).build();
    }

    // ---------------------------------------------------------------------------------------------
    // gbsettings
    // ---------------------------------------------------------------------------------------------

    public static String getProfileSectionId() {
        // Read from the gbsettings object itself, through getGbsettings called with no keys.
        return getString(getGbsettings(), "profilesectionid", null);
    }

    public static boolean getGbsettingsSleepModeEnabled() {
        // Two nested objects, sleep then mode; if either is missing the result is false.
        return getBool(getGbsettings("sleep", "mode"), "enabled", false);
    }

    // notifview

    public static int getGbsettingsNotifviewBackgroundcolor() {
        return getColor(getGbsettings("notifview"), "backgroundcolor", Color.BLACK);
    }

    public static String getGbsettingsNotifviewCancelText() {
        return getString(getGbsettings("notifview", "cancel"), "text", "");
    }

    public static int getGbsettingsNotifviewCancelbuttonbackgroundcolor() {
        return getColor(getGbsettings("notifview"), "cancelbuttonbackgroundcolor", Color.WHITE);
    }

    public static int getGbsettingsNotifviewCancelbuttontextcolor() {
        return getColor(getGbsettings("notifview"), "cancelbuttontextcolor", Color.BLACK);
    }

    public static String getGbsettingsNotifviewCustombackgroundsBackgroundimageImageUrl(String key) {
        // key names a child object inside custombackgrounds. For example, key "rain" reads
        // gbsettings.notifview.custombackgrounds.rain.backgroundimage.imageUrl, and the result is
        // null if any step is missing.
        return getString(getGbsettings("notifview", "custombackgrounds", key, "backgroundimage"), "imageUrl", null);
    }

    public static int getGbsettingsNotifviewOkbuttonbackgroundcolor() {
        return getColor(getGbsettings("notifview"), "okbuttonbackgroundcolor", Color.WHITE);
    }

    public static String getGbsettingsNotifviewOkbuttontext() {
        // Unlike the cancel text, which sits in a nested cancel object, the OK text is a plain key
        // of notifview.
        return getString(getGbsettings("notifview"), "okbuttontext", "");
    }

    public static int getGbsettingsNotifviewOkbuttontextcolor() {
        return getColor(getGbsettings("notifview"), "okbuttontextcolor", Color.BLACK);
    }

    public static int getGbsettingsNotifviewTextfontColor() {
        // Only the colour of the textfont object is read here, not a whole font.
        return getColor(getGbsettings("notifview", "textfont"), "color", Color.WHITE);
    }

    // sections: general

    public static SettingsConstants.ModuleType getGbsettingsSectionsType(String sectionId) {
        // A missing type, or text that matches no constant, gives UNKNOWN.
        return getEnum(section(sectionId), "type", SettingsConstants.ModuleType.class, SettingsConstants.ModuleType.UNKNOWN);
    }

    public static String getGbsettingsSectionsService(String sectionId) {
        return getString(section(sectionId), "service", "");
    }

    public static int getGbsettingsSectionsNbitems(String sectionId) {
        return getInt(section(sectionId), "nbitems", -1);
    }

    /** A new content source from gbsettings.sections.&lt;id&gt;.contentsource (see GBContentSource). */
    public static GBContentSource getGbsettingsSectionsContentsourceObject(String sectionId) {
        // The section's source gets a null parent, while widget and subsection sources take this
        // one as their parent.
        return new GBContentSource(getObject(section(sectionId), "contentsource"), null);
    }

    public static String getGbsettingsSectionDetailCustomcss(String sectionId) {
        // Null, not an empty string, when the section has no detail.customcss.
        return getString(section(sectionId, "detail"), "customcss", null);
    }

    public static boolean getGbsettingsSectionDisableGlobalMargins(String sectionId) {
        // Reads the path sections.<id>.disable.global.margins, three nested objects ending in a
        // boolean; any missing step gives false.
        return getBool(section(sectionId, "disable", "global"), "margins", false);
    }

    public static String getGbsettingsSectionsDefaultthumbImageUrl(String sectionId) {
        return getString(section(sectionId, "defaultthumb"), "imageUrl", null);
    }

    public static GBSettingsFont getGbsettingsSectionsTitlefont(String sectionId) {
        // A new font object is built on every call; nothing is cached.
        return font(section(sectionId, "titlefont"));
    }

    public static GBSettingsFont getGbsettingsSectionsSubtitlefont(String sectionId) {
        return font(section(sectionId, "subtitlefont"));
    }

    public static GBSettingsFont getGbsettingsSectionsTextfont(String sectionId) {
        return font(section(sectionId, "textfont"));
    }

    public static int getGbsettingsSectionsListbackgroundcolor(String sectionId) {
        return getColor(section(sectionId), "listbackgroundcolor", Color.BLACK);
    }

    public static int getGbsettingsSectionsPlayertintcolor(String sectionId) {
        return getColor(section(sectionId), "playertintcolor", Color.WHITE);
    }

    public static boolean getGbsettingsSectionsBlurEffectEnabled(String sectionId) {
        return getBool(section(sectionId, "blur", "effect"), "enabled", false);
    }

    // sections: live and sound

    public static String getGbsettingsSectionsLivetitle(String sectionId) {
        return getString(section(sectionId), "livetitle", "");
    }

    public static String getGbsettingsSectionsStreamurlandroid(String sectionId) {
        return getString(section(sectionId), "streamurlandroid", null);
    }

    public static String getGbsettingsSectionsLivedefaultthumbImageUrl(String sectionId) {
        return getString(section(sectionId, "livedefaultthumb"), "imageUrl", null);
    }

    public static String getGbsettingsSectionsLiveoffdescription(String sectionId) {
        return getString(section(sectionId), "liveoffdescription", "");
    }

    public static String getGbsettingsSectionsLiveoffBackgroundimageImageurl(String sectionId) {
        return getString(section(sectionId, "liveoff", "backgroundimage"), "imageUrl", null);
    }

    /**
     * False unless the section sets it to true.
     */
    public static boolean getGbsettingsSectionsLivenobufferwhenstopped(String sectionId) {
        return getBool(section(sectionId), "livenobufferwhenstopped", false);
    }

    public static boolean getGbsettingsSectionsDisablenotificationplayer(String sectionId) {
        return getBool(section(sectionId), "disablenotificationplayer", false);
    }

    public static boolean getGbsettingsSectionsHistoryenabled(String sectionId) {
        return getBool(section(sectionId), "historyenabled", false);
    }

    public static boolean getGbsettingsSectionsShowshare(String sectionId) {
        return getBool(section(sectionId), "showshare", false);
    }

    public static boolean getGbsettingsSectionsShowCovers(String sectionId) {
        // The covers flag sits inside a nested show object rather than at the section's top level.
        return getBool(section(sectionId, "show"), "covers", false);
    }

    public static int getGbsettingsSectionsEqualizercolor(String sectionId) {
        return getColor(section(sectionId), "equalizercolor", Color.WHITE);
    }

    /**
     * Delegates, so the path and default are defined once, in the lower-case getter.
     */
    public static int getGbsettingsSectionsEqualizerColor(String sectionId) {
        return getGbsettingsSectionsEqualizercolor(sectionId);
    }

    public static float getGbsettingsSectionsEqualizeropacity(String sectionId) {
        // Defaults to 1 when absent, like the reward list opacities, while the category pager's
        // opacity defaults to 0.
        return getFloat(section(sectionId), "equalizeropacity", 1f);
    }

    public static float getGbsettingsSectionsEqualizerOpacity(String sectionId) {
        return getGbsettingsSectionsEqualizeropacity(sectionId);
    }

    public static boolean getGbsettingsSectionsEqualizerenabled(String sectionId) {
        return getBool(section(sectionId), "equalizerenabled", false);
    }

    public static boolean getGbsettingsSectionsEqualizerEnabled(String sectionId) {
        return getGbsettingsSectionsEqualizerenabled(sectionId);
    }

    // sections: subsections and categories

    public static boolean getGbsettingsSectionsSubsectionsEnabled(String sectionId) {
        return getBool(section(sectionId, "subsections"), "enabled", false);
    }

    /**
     * The number of entries of subsections.items.
     */
    public static int getGbsettingsSectionsSubsectionsCount(String sectionId) {
        // Gives 0 when subsections or items is missing. size() counts the entries of an array, or
        // the fields if items is an object.
        JsonNode items = section(sectionId, "subsections", "items");
        return items == null ? 0 : items.size();
    }

    /**
     * The title of subsections.items[index].
     */
    public static String getGbsettingsSectionsSubsectionsTitle(String sectionId, int index) {
        JsonNode items = section(sectionId, "subsections", "items");
        // items.get(index) returns null for an index out of range, negative included, and
        // getString then gives an empty title instead of throwing.
        return items == null ? "" : getString(items.get(index), "title", "");
    }

    public static SettingsConstants.CategoryTemplate getGbsettingsSectionsCategoriesTemplate(String sectionId) {
        // NONE when the template is absent or its text matches no constant name.
        return getEnum(section(sectionId, "categories"), "template", SettingsConstants.CategoryTemplate.class, SettingsConstants.CategoryTemplate.NONE);
    }

    public static int getGbsettingsSectionsCategoriesPagerOncolor(String sectionId) {
        return getColor(section(sectionId, "categories", "pager"), "oncolor", Color.WHITE);
    }

    public static int getGbsettingsSectionsCategoriesPagerBackgroundcolor(String sectionId) {
        return getColor(section(sectionId, "categories", "pager"), "backgroundcolor", Color.BLACK);
    }

    public static float getGbsettingsSectionsCategoriesPagerBackgroundopacity(String sectionId) {
        // Defaults to 0, where the other opacities in this class default to 1.
        return getFloat(section(sectionId, "categories", "pager"), "backgroundopacity", 0f);
    }

    public static int getGbsettingsSectionsCategoriesLabelsBackgroundcolor(String sectionId) {
        return getColor(section(sectionId, "categories", "labels"), "backgroundcolor", Color.WHITE);
    }

    public static int getGbsettingsSectionsCategoriesLabelsCellSelectedBorderColor(String sectionId) {
        return getColor(section(sectionId, "categories", "labels", "cell", "selected", "border"), "color", Color.TRANSPARENT);
    }

    public static int getGbsettingsSectionsCategoriesTagsBackgroundcolor(String sectionId) {
        return getColor(section(sectionId, "categories", "tags"), "backgroundcolor", Color.WHITE);
    }

    public static int getGbsettingsSectionsCategoriesTagsCellBackgroundColor(String sectionId) {
        return getColor(section(sectionId, "categories", "tags", "cell", "background"), "color", Color.WHITE);
    }

    public static int getGbsettingsSectionsCategoriesTagsCellBorderColor(String sectionId) {
        return getColor(section(sectionId, "categories", "tags", "cell", "border"), "color", Color.TRANSPARENT);
    }

    public static int getGbsettingsSectionsCategoriesTagsCellSelectedBackgroundColor(String sectionId) {
        return getColor(section(sectionId, "categories", "tags", "cell", "selected", "background"), "color", Color.BLACK);
    }

    public static int getGbsettingsSectionsCategoriesTagsCellSelectedBorderColor(String sectionId) {
        return getColor(section(sectionId, "categories", "tags", "cell", "selected", "border"), "color", Color.TRANSPARENT);
    }

    public static int getGbsettingsSectionsCategoriesTagsCellSelectedTitleColor(String sectionId) {
        return getColor(section(sectionId, "categories", "tags", "cell", "selected", "title"), "color", Color.WHITE);
    }

    public static GBSettingsFont getGbsettingsSectionsCategoriesTagsCellTitleFont(String sectionId) {
        return font(section(sectionId, "categories", "tags", "cell", "title", "font"));
    }

    public static GBSettingsShadow getGbsettingsSectionsCategoriesTagsShadow(String sectionId) {
        // Callers always receive an object, never null; a missing shadow node is passed to the
        // constructor as null.
        return new GBSettingsShadow(section(sectionId, "categories", "tags", "shadow"));
    }

    public static GBSettingsShape getGbsettingsSectionsCategoriesTagsShape(String sectionId) {
        // Like the shadow getter, this always builds an object, even from a null node.
        return new GBSettingsShape(section(sectionId, "categories", "tags", "shape"));
    }

    // sections: action screens (loyalty and coupons)

    public static String getGbsettingsSectionsActionscreensConfirmationText(String sectionId) {
        return getString(section(sectionId, "actionscreens", "confirmation"), "text", "");
    }

    public static GBSettingsFont getGbsettingsSectionsActionscreensConfirmationTextfont(String sectionId) {
        return font(section(sectionId, "actionscreens", "confirmation", "textfont"));
    }

    public static GBSettingsFont getGbsettingsSectionsActionScreensConfirmationTextFont(String sectionId) {
        return getGbsettingsSectionsActionscreensConfirmationTextfont(sectionId);
    }

    public static int getGbsettingsSectionsActionscreensConfirmationBackgroundcolor(String sectionId) {
        return getColor(section(sectionId, "actionscreens", "confirmation"), "backgroundcolor", Color.BLACK);
    }

    public static GBSettingsButton getGbsettingsSectionsActionscreensConfirmationConfirmationbutton(String sectionId) {
        // Built from the nested confirmationbutton object even when it is missing.
        return new GBSettingsButton(section(sectionId, "actionscreens", "confirmation", "confirmationbutton"));
    }

    public static GBSettingsFont getGbsettingsSectionsActionScreensResultTextFont(String sectionId) {
        return font(section(sectionId, "actionscreens", "result", "textfont"));
    }

    public static int getGbsettingsSectionsActionscreensResultBackgroundcolor(String sectionId) {
        return getColor(section(sectionId, "actionscreens", "result"), "backgroundcolor", Color.BLACK);
    }

    public static int getGbsettingsSectionsActionscreensResultIconcolor(String sectionId) {
        return getColor(section(sectionId, "actionscreens", "result"), "iconcolor", Color.WHITE);
    }

    // sections: loyalty

    public static GBSettingsButton getGbsettingsSectionsValidationbuttonSettingsButton(String sectionId) {
        // Reads validationbutton directly under the section, not inside rewards.
        return new GBSettingsButton(section(sectionId, "validationbutton"));
    }

    public static int getGbsettingsSectionsRewardsListbackgroundcolor(String sectionId) {
        return getColor(section(sectionId, "rewards"), "listbackgroundcolor", Color.WHITE);
    }

    public static float getGbsettingsSectionsRewardsListbackgroundopacity(String sectionId) {
        return getFloat(section(sectionId, "rewards"), "listbackgroundopacity", 1f);
    }

    public static int getGbsettingsSectionsRewardsIconcolor(String sectionId) {
        return getColor(section(sectionId, "rewards"), "iconcolor", Color.BLACK);
    }

    public static int getGbsettingsSectionsRewardsLinkcolor(String sectionId) {
        return getColor(section(sectionId, "rewards"), "linkcolor", Color.BLUE);
    }

    public static int getGbsettingsSectionsRewardsSeparatorcolor(String sectionId) {
        return getColor(section(sectionId, "rewards"), "separatorcolor", Color.LTGRAY);
    }

    public static GBSettingsFont getGbsettingsSectionsRewardsTitlefont(String sectionId) {
        return font(section(sectionId, "rewards", "titlefont"));
    }

    public static GBSettingsFont getGbsettingsSectionsRewardsTextfont(String sectionId) {
        return font(section(sectionId, "rewards", "textfont"));
    }

    public static GBSettingsFont getGbsettingsSectionsRewardsGiftfont(String sectionId) {
        return font(section(sectionId, "rewards", "giftfont"));
    }

    public static GBSettingsFont getGbsettingsSectionsRewardsInfosfont(String sectionId) {
        return font(section(sectionId, "rewards", "infosfont"));
    }

    public static String getGbsettingsSectionsRewardsRedeembuttonText(String sectionId) {
        return getString(section(sectionId, "rewards", "redeembutton"), "text", "");
    }

    public static GBSettingsButton getGbsettingsSectionsRewardsRedeembuttonSettingsButton(String sectionId) {
        return new GBSettingsButton(section(sectionId, "rewards", "redeembutton"));
    }

    public static int getGbsettingsSectionsRewardsDetailListbackgroundcolor(String sectionId) {
        // The detail screen reads the same keys as rewards, one object deeper, with the same
        // defaults for every colour and opacity.
        return getColor(section(sectionId, "rewards", "detail"), "listbackgroundcolor", Color.WHITE);
    }

    public static float getGbsettingsSectionsRewardsDetailListbackgroundopacity(String sectionId) {
        return getFloat(section(sectionId, "rewards", "detail"), "listbackgroundopacity", 1f);
    }

    public static int getGbsettingsSectionsRewardsDetailIconcolor(String sectionId) {
        return getColor(section(sectionId, "rewards", "detail"), "iconcolor", Color.BLACK);
    }

    public static int getGbsettingsSectionsRewardsDetailLinkcolor(String sectionId) {
        return getColor(section(sectionId, "rewards", "detail"), "linkcolor", Color.BLUE);
    }

    public static int getGbsettingsSectionsRewardsDetailSeparatorcolor(String sectionId) {
        return getColor(section(sectionId, "rewards", "detail"), "separatorcolor", Color.LTGRAY);
    }

    public static GBSettingsFont getGbsettingsSectionsRewardsDetailTitlefont(String sectionId) {
        return font(section(sectionId, "rewards", "detail", "titlefont"));
    }

    public static GBSettingsFont getGbsettingsSectionsRewardsDetailTextfont(String sectionId) {
        return font(section(sectionId, "rewards", "detail", "textfont"));
    }

    public static GBSettingsFont getGbsettingsSectionsRewardsDetailGiftfont(String sectionId) {
        return font(section(sectionId, "rewards", "detail", "giftfont"));
    }

    public static GBSettingsFont getGbsettingsSectionsRewardsDetailInfosfont(String sectionId) {
        return font(section(sectionId, "rewards", "detail", "infosfont"));
    }

    public static String getGbsettingsSectionsRewardsDetailRedeembuttonText(String sectionId) {
        return getString(section(sectionId, "rewards", "detail", "redeembutton"), "text", "");
    }

    public static GBSettingsButton getGbsettingsSectionsRewardsDetailRedeembuttonSettingsButton(String sectionId) {
        return new GBSettingsButton(section(sectionId, "rewards", "detail", "redeembutton"));
    }

    // sections: maps and the other category templates

    public static GBSettingsFont getGbsettingsSectionsCategoriesLabelsCellTitleFont(String sectionId) {
        return font(section(sectionId, "categories", "labels", "cell", "title", "font"));
    }

    /** categories.&lt;template&gt;.backgroundcolor, the template key being its name in lower case ("icon_circleband"). */
    public static int getGbsettingsSectionsCategoriesBackgroundcolor(String sectionId, SettingsConstants.CategoryTemplate template) {
        return getColor(categoryTemplate(sectionId, template), "backgroundcolor", Color.WHITE);
    }

    public static int getGbsettingsSectionsCategoriesCellColor(String sectionId, SettingsConstants.CategoryTemplate template) {
        // The cell object sits under the template object. If the cell is missing, or the template
        // has no object in the section, the result is light grey.
        return getColor(getObject(categoryTemplate(sectionId, template), "cell"), "color", Color.LTGRAY);
    }

    public static int getGbsettingsSectionsCategoriesCellSelectedcolor(String sectionId, SettingsConstants.CategoryTemplate template) {
        // Dark grey by default, against light grey for unselected cells, so the two states differ
        // even with no settings.
        return getColor(getObject(categoryTemplate(sectionId, template), "cell"), "selectedcolor", Color.DKGRAY);
    }

    /** The font of the cells; its selectedColor is the title's colour in the selected cell. */
    public static GBSettingsFont getGbsettingsSectionsCategoriesCellFont(String sectionId, SettingsConstants.CategoryTemplate template) {
        // Two getObject steps below the template, cell then font; a missing step passes null to
        // the font builder.
        return font(getObject(getObject(categoryTemplate(sectionId, template), "cell"), "font"));
    }

    private static JsonNode categoryTemplate(String sectionId, SettingsConstants.CategoryTemplate template) {
        return section(sectionId, "categories", template.name().toLowerCase(Locale.ROOT));
    }

    /** How a maps section lists its places: "list" (default) or "slider". */
    public static String getGbsettingsSectionsTemplate(String sectionId) {
        // The text is returned as it is, so a value other than list or slider reaches the caller
        // unchanged.
        return getString(section(sectionId), "template", "list");
    }

    /** A new content source from subsections.items[index].contentsource, its missing values the section's. */
    public static GBContentSource getGbsettingsSectionsSubsectionsContentsourceObject(String sectionId, int index) {
        JsonNode items = section(sectionId, "subsections", "items");
        // Same index rule as the subsection title: an out-of-range index passes a null own node,
        // with the section's source as parent.
        return new GBContentSource(getObject(items == null ? null : items.get(index), "contentsource"),
                getGbsettingsSectionsContentsourceObject(sectionId));
    }

    /**
     * The settings icons: {"name": "icons/name.png", ...}, each URL relative to appBaseUrl (or absolute); null when
     * there are none.
     */
    public static JsonNode getGbsettingsIcons() {
        // Returned as the raw node, so callers look up each icon name in it themselves.
        return getGbsettings("icons");
    }

    // sections: live scheduling

    public static boolean getGbsettingsSectionsSchedulingenabled(String sectionId) {
        return getBool(section(sectionId), "schedulingenabled", false);
    }

    /** The on-air slots of a live (see LiveClassicFragment); an empty node when there are none. */
    public static JsonNode getGbsettingsSectionsSchedule(String sectionId) {
        JsonNode schedule = getObject(section(sectionId), "schedule");
        // MissingNode replaces null so callers can iterate over the result or call get on it
        // without a null check: it has no elements, and its get returns null.
        return schedule != null ? schedule : MissingNode.getInstance();
    }

    public static boolean getGbsettingsSectionsLiveoffdescriptionhtmlenabled(String sectionId) {
        // False unless set, like the other scheduling flag.
        return getBool(section(sectionId), "liveoffdescriptionhtmlenabled", false);
    }
}
