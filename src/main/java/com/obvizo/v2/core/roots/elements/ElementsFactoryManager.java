/*
 * Caches the menu elements of each browsing mode in one shared instance, built lazily from that
 * mode's settings. Every getter and finder goes through getElements. On the first call for a mode,
 * getElements reads the four element lists, turns each JSON entry into a mode-specific element
 * through createElement, and stamps each element with its list's location. It then stores the four
 * lists in an EnumMap, and later calls reuse them until resetElements removes that mode. The map
 * is only touched inside synchronized instance methods, so a build and a reset of the same mode
 * never interleave.
 */
package com.obvizo.v2.core.roots.elements;

import com.fasterxml.jackson.databind.JsonNode;
import com.obvizo.v2.core.common.utils.GBLog;
import com.obvizo.v2.core.roots.BrowsingSettings;
import com.obvizo.v2.core.roots.elements.GBBaseBrowsingElementItem.BrowsingElementLocation;
import com.obvizo.v2.core.roots.elements.GBBaseBrowsingElementItem.ElementItemType;
import com.obvizo.v2.core.roots.elements.little_swipe.LittleSwipeBrowsingElementClassicLink;
import com.obvizo.v2.core.roots.elements.little_swipe.LittleSwipeBrowsingElementCopyright;
import com.obvizo.v2.core.roots.elements.little_swipe.LittleSwipeBrowsingElementLogin;
import com.obvizo.v2.core.roots.elements.little_swipe.LittleSwipeBrowsingElementLogo;
import com.obvizo.v2.core.roots.elements.oldgrid.OldGridBrowsingElementClassicLink;
import com.obvizo.v2.core.roots.elements.oldgrid.OldGridBrowsingElementCopyright;
import com.obvizo.v2.core.roots.elements.oldgrid.OldGridBrowsingElementLogin;
import com.obvizo.v2.core.roots.elements.oldgrid.OldGridBrowsingElementLogo;
import com.obvizo.v2.core.roots.elements.oldgrid.OldGridBrowsingElementShortcuts;
import com.obvizo.v2.core.roots.elements.slate.SlateBrowsingElementClassicLink;
import com.obvizo.v2.core.roots.elements.slate.SlateBrowsingElementCopyright;
import com.obvizo.v2.core.roots.elements.slate.SlateBrowsingElementLogin;
import com.obvizo.v2.core.roots.elements.slate.SlateBrowsingElementLogo;
import com.obvizo.v2.core.roots.elements.slate.SlateBrowsingElementSeparator;
import com.obvizo.v2.core.roots.elements.slate.SlateBrowsingElementShortcuts;
import com.obvizo.v2.core.roots.elements.slate.SlateBrowsingElementTitleBreak;
import com.obvizo.v2.core.roots.elements.swipe.SwipeBrowsingElementClassicLink;
import com.obvizo.v2.core.roots.elements.swipe.SwipeBrowsingElementCopyright;
import com.obvizo.v2.core.roots.elements.swipe.SwipeBrowsingElementLogin;
import com.obvizo.v2.core.roots.elements.swipe.SwipeBrowsingElementLogo;
import com.obvizo.v2.core.roots.elements.swipe.SwipeBrowsingElementSeparator;
import com.obvizo.v2.core.roots.elements.swipe.SwipeBrowsingElementShortcuts;
import com.obvizo.v2.core.roots.elements.swipe.SwipeBrowsingElementTitleBreak;
import com.obvizo.v2.core.roots.elements.tabbar.TabBarBrowsingElementClassicLink;
import com.obvizo.v2.core.roots.floatingtabbar.bottombar.elements.FloatingTabBarBrowsingElementClassicLink;
import com.obvizo.v2.data.Settings;

import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

/**
 * Builds, once per mode until resetElements, the menu elements of a browsing mode from the "elements" of its settings
 * (BrowsingSettings.getGbsettingsRootBrowsing): the lists "root" (the items of a tab bar), "header", "body" and
 * "footer", each entry {"id": "..", "type": "GBMenuElementTypeLink", ...} as the element classes read it. An element's
 * location is its list (ROOT for "root"). The classes by mode: swipe and slate have all seven types, little swipe
 * links, copyright, login and logo, old grid links, copyright, login, logo and shortcuts, the tab bars links only; a
 * bag entry is a link of type GBELEMENT_BAG. Entries of another type are skipped.
 */
public class ElementsFactoryManager {

    /**
     * Tag of the debug entries buildList writes for JSON entries it drops.
     */
    private static final String TAG = "ElementsFactoryManager";

    /**
     * Created on the first getInstance call and never cleared in this class, so every caller
     * shares one cache.
     */
    private static ElementsFactoryManager sInstance;

    /**
     * Holds at most one ModeElements per mode; a mode with no entry has either not been asked for
     * yet or was reset.
     */
    private final Map<BrowsingSettings.GBBrowsingModeType, ModeElements> mElements =
            new EnumMap<>(BrowsingSettings.GBBrowsingModeType.class);

    /**
     * Static synchronized, so two threads making the first call can't each create an instance with
     * its own cache.
     */
    public static synchronized ElementsFactoryManager getInstance() {
        if (sInstance == null) {
            sInstance = new ElementsFactoryManager();
        }
        return sInstance;
    }

    /**
     * Drops the elements of the mode; the next call builds them again from the current settings.
     */
    public synchronized void resetElements(BrowsingSettings.GBBrowsingModeType mode) {
        // Lists handed out before the reset are unmodifiable and stay as they were; callers see
        // the new elements only when they ask again.
        mElements.remove(mode);
    }

    public List<GBBaseBrowsingElementItem> getRootListElements(BrowsingSettings.GBBrowsingModeType mode) {
        // Returns the same unmodifiable list object on every call until resetElements drops the
        // mode; adding to it throws UnsupportedOperationException.
        return getElements(mode).root;
    }

    public List<GBBaseBrowsingElementItem> getHeaderListElements(BrowsingSettings.GBBrowsingModeType mode) {
        return getElements(mode).header;
    }

    public List<GBBaseBrowsingElementItem> getBodyListElements(BrowsingSettings.GBBrowsingModeType mode) {
        return getElements(mode).body;
    }

    public List<GBBaseBrowsingElementItem> getFooterListElements(BrowsingSettings.GBBrowsingModeType mode) {
        return getElements(mode).footer;
    }

    /**
     * The first element of the mode with this id (root, body, header, then footer), or null.
     */
    public GBBaseBrowsingElementItem findElementByElementId(BrowsingSettings.GBBrowsingModeType mode, String elementId) {
        // all() copies the four lists into a new list on each call. Elements with a null id are
        // skipped, so a null elementId never matches anything.
        for (GBBaseBrowsingElementItem element : getElements(mode).all()) {
            if (element.getElementId() != null && element.getElementId().equals(elementId)) {
                return element;
            }
        }
        return null;
    }

    /**
     * The first element of the mode whose link leads to this section (root, body, header, then footer), or null.
     */
    public GBBaseBrowsingElementItem findElementBySectionId(BrowsingSettings.GBBrowsingModeType mode, String sectionId) {
        for (GBBaseBrowsingElementItem element : getElements(mode).all()) {
            // Search order is root, body, header, then footer, so a tab bar root element wins over
            // a body element that leads to the same section.
            if (element.getSectionId() != null && element.getSectionId().equals(sectionId)) {
                return element;
            }
        }
        return null;
    }

    private synchronized ModeElements getElements(BrowsingSettings.GBBrowsingModeType mode) {
        // The lookup and the build both run under the instance lock, so concurrent first calls for
        // one mode build the lists only once.
        ModeElements elements = mElements.get(mode);
        if (elements == null) {
            // A null list node is allowed: buildList turns it into an empty list, so a list
            // missing from the settings leaves that location with no elements.
            JsonNode lists = Settings.getObject(BrowsingSettings.getGbsettingsRootBrowsing(mode), "elements");
            // The arguments follow the ModeElements constructor order: root, header, body, footer.
            elements = new ModeElements(
                    buildList(mode, Settings.getObject(lists, "root"), BrowsingElementLocation.ROOT),
                    buildList(mode, Settings.getObject(lists, "header"), BrowsingElementLocation.HEADER),
                    buildList(mode, Settings.getObject(lists, "body"), BrowsingElementLocation.BODY),
                    buildList(mode, Settings.getObject(lists, "footer"), BrowsingElementLocation.FOOTER));
            // Stored even when all four lists are empty, so a mode without elements is not read
            // from the settings again on each call.
            mElements.put(mode, elements);
        }
        return elements;
    }

    private static List<GBBaseBrowsingElementItem> buildList(BrowsingSettings.GBBrowsingModeType mode, JsonNode nodes,
            BrowsingElementLocation location) {
        List<GBBaseBrowsingElementItem> list = new ArrayList<>();
        if (nodes != null) {
            // Jackson iterates a JSON array in its own order, so each list keeps the order of the
            // settings.
            for (JsonNode node : nodes) {
                GBBaseBrowsingElementItem element = createElement(mode, node);
                if (element != null) {
                    // The location comes from the list the entry sits in; element constructors are
                    // never given it.
                    element.setBrowsingElementLocation(location);
                    list.add(element);
                } else {
                    // Dropped entries shift the indices of the rest. For example, [link,
                    // separator, link] in little swipe gives a list of two links, at indices 0 and
                    // 1.
                    GBLog.d(TAG, "No " + mode + " element of type \"" + Settings.getString(node, "type", "") + "\"");
                }
            }
        }
        // Wrapped so that the cached lists, shared by every caller, can't be changed through a
        // getter.
        return Collections.unmodifiableList(list);
    }

    private static GBBaseBrowsingElementItem createElement(BrowsingSettings.GBBrowsingModeType mode, JsonNode node) {
        // An entry without an id gets the default "", so findElementByElementId("") can match it.
        String id = Settings.getString(node, "id", "");
        ElementItemType type = ElementItemType.getElementItemType(Settings.getString(node, "type", ""));

        // The outer switch on mode picks the family of classes and the inner switch on type picks
        // the class. Any pair not listed returns null, which buildList logs and skips.
        switch (mode) {
            case BROWSING_MODE_SWIPE:
                switch (type) {
                    case GBELEMENT_CLASSIC_LINK:
                    case GBELEMENT_BAG:
                        // Links and bags share one class, which is handed the type so it can tell
                        // them apart; other element classes take only the node and the id.
                        return new SwipeBrowsingElementClassicLink(node, id, type);
                    case GBELEMENT_COPYRIGHT:
                        return new SwipeBrowsingElementCopyright(node, id);
                    case GBELEMENT_LOGIN:
                        return new SwipeBrowsingElementLogin(node, id);
                    case GBELEMENT_LOGO:
                        return new SwipeBrowsingElementLogo(node, id);
                    case GBELEMENT_SEPARATOR:
                        return new SwipeBrowsingElementSeparator(node, id);
                    case GBELEMENT_SHORTCUTS:
                        return new SwipeBrowsingElementShortcuts(node, id);
                    case GBELEMENT_TITLEBREAK:
                        return new SwipeBrowsingElementTitleBreak(node, id);
                    default:
                        return null;
                }
            // Little swipe has no separator, shortcuts or title break classes, so those entries
            // are dropped in this mode.
            case BROWSING_MODE_LITTLE_SWIPE:
                switch (type) {
                    case GBELEMENT_CLASSIC_LINK:
                    case GBELEMENT_BAG:
                        return new LittleSwipeBrowsingElementClassicLink(node, id, type);
                    case GBELEMENT_COPYRIGHT:
                        return new LittleSwipeBrowsingElementCopyright(node, id);
                    case GBELEMENT_LOGIN:
                        return new LittleSwipeBrowsingElementLogin(node, id);
                    case GBELEMENT_LOGO:
                        return new LittleSwipeBrowsingElementLogo(node, id);
                    default:
                        return null;
                }
            // Old grid has shortcuts but no separator or title break.
            case BROWSING_MODE_OLDGRID:
                switch (type) {
                    case GBELEMENT_CLASSIC_LINK:
                    case GBELEMENT_BAG:
                        return new OldGridBrowsingElementClassicLink(node, id, type);
                    case GBELEMENT_COPYRIGHT:
                        return new OldGridBrowsingElementCopyright(node, id);
                    case GBELEMENT_LOGIN:
                        return new OldGridBrowsingElementLogin(node, id);
                    case GBELEMENT_LOGO:
                        return new OldGridBrowsingElementLogo(node, id);
                    case GBELEMENT_SHORTCUTS:
                        return new OldGridBrowsingElementShortcuts(node, id);
                    default:
                        return null;
                }
            // Slate covers the same seven types as swipe.
            case BROWSING_MODE_SLATE:
                switch (type) {
                    case GBELEMENT_CLASSIC_LINK:
                    case GBELEMENT_BAG:
                        return new SlateBrowsingElementClassicLink(node, id, type);
                    case GBELEMENT_COPYRIGHT:
                        return new SlateBrowsingElementCopyright(node, id);
                    case GBELEMENT_LOGIN:
                        return new SlateBrowsingElementLogin(node, id);
                    case GBELEMENT_LOGO:
                        return new SlateBrowsingElementLogo(node, id);
                    case GBELEMENT_SEPARATOR:
                        return new SlateBrowsingElementSeparator(node, id);
                    case GBELEMENT_SHORTCUTS:
                        return new SlateBrowsingElementShortcuts(node, id);
                    case GBELEMENT_TITLEBREAK:
                        return new SlateBrowsingElementTitleBreak(node, id);
                    default:
                        return null;
                }
            case BROWSING_MODE_TABBAR:
                switch (type) {
                    case GBELEMENT_CLASSIC_LINK:
                    case GBELEMENT_BAG:
                        return new TabBarBrowsingElementClassicLink(node, id, type);
                    default:
                        return null;
                }
            case BROWSING_MODE_FLOATINGTABBAR:
                switch (type) {
                    case GBELEMENT_CLASSIC_LINK:
                    case GBELEMENT_BAG:
                        return new FloatingTabBarBrowsingElementClassicLink(node, id, type);
                    default:
                        return null;
                }
            // Any other mode value yields no elements at all.
            default:
                return null;
        }
    }

    /**
     * Immutable holder of the four lists of one mode; each field is set once in the constructor.
     */
    private static final class ModeElements {
        final List<GBBaseBrowsingElementItem> root;
        final List<GBBaseBrowsingElementItem> header;
        final List<GBBaseBrowsingElementItem> body;
        final List<GBBaseBrowsingElementItem> footer;

        ModeElements(List<GBBaseBrowsingElementItem> root, List<GBBaseBrowsingElementItem> header,
                List<GBBaseBrowsingElementItem> body, List<GBBaseBrowsingElementItem> footer) {
            this.root = root;
            this.header = header;
            this.body = body;
            this.footer = footer;
        }

        /**
         * Search order is root, body, header, footer, not the field order; the two finders depend
         * on it to decide which duplicate wins.
         */
        List<GBBaseBrowsingElementItem> all() {
            List<GBBaseBrowsingElementItem> all = new ArrayList<>(root);
            all.addAll(body);
            all.addAll(header);
            all.addAll(footer);
            return all;
        }
    }
}
