/*
 * Root browsing activity for the old-grid mode. It inflates its menu layout into the base menu
 * container and finds the menu view before calling initUI, which needs that view. When the base
 * actually opens or closes the menu on API 31 and later, it blurs or unblurs the root container.
 * When start-open is configured, the menu stays open after some element openings.
 */
package com.obvizo.v2.core.roots.activities;

import android.os.Bundle;
import android.view.LayoutInflater;

import com.obvizo.v2.R;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.common.utils.ui.UiUtilsExtKt;
import com.obvizo.v2.core.data.models.GBLinkNavigation;
import com.obvizo.v2.core.data.models.GBWindowInsets;
import com.obvizo.v2.core.roots.BrowsingSettings;
import com.obvizo.v2.core.roots.elements.GBBaseBrowsingElementItem;
import com.obvizo.v2.core.roots.views.oldgrid.OldGridRootMenuView;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants;

public class OldGridRootBrowsingActivity extends AbsRootBrowsingActivity<OldGridRootMenuView> {

    private OldGridRootMenuView mOldGridMenuView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Attached to the container so that findViewById below can find root_menu_view.
        LayoutInflater.from(this).inflate(R.layout.browsing_root_oldgrid_activity, getMenuContainer(), true);

        mOldGridMenuView = findViewById(R.id.root_menu_view);

        // Must come after the menu view lookup, since initUI calls getRootMenuView at once.
        initUI();
    }

    @Override
    protected OldGridRootMenuView getRootMenuView() {
        return mOldGridMenuView;
    }

    @Override
    protected BrowsingSettings.GBBrowsingModeType getBrowsingModeType() {
        return BrowsingSettings.GBBrowsingModeType.BROWSING_MODE_OLDGRID;
    }

    @Override
    protected void updateMenuWithSystemInsets(GBWindowInsets insets) {
        mOldGridMenuView.applySystemInsets(insets);
    }

    @Override
    protected void postOpenElementItem(GBBaseBrowsingElementItem item) {
        // With start-open configured, the menu stays open for elements with no link, URL links, or
        // section links whose section type is CLICKTO; every other case falls through to the base,
        // which hides it.
        if (BrowsingSettings.getGBSettingsRootBrowsingStartopen(getBrowsingModeType())){
            GBLinkNavigation link = item.getLinkNavigation();
            if (link == null
                    || link.getType() == GBLinkNavigation.GBLinkNavigationType.GBLINK_TYPE_URL
                    || (link.getType() == GBLinkNavigation.GBLinkNavigationType.GBLINK_TYPE_SECTION && Settings.getGbsettingsSectionsType(link.getSectionid()) == SettingsConstants.ModuleType.CLICKTO)
                    ){
                return;
            }
        }

        super.postOpenElementItem(item);
    }

    @Override
    public boolean showMenu() {
        boolean menuOpened = super.showMenu();

        // The blur starts only when the base really opened the menu, so calling this on an already
        // open menu adds nothing; below API 31 there is no blur.
        if (menuOpened && Utils.has_API31()) {
            UiUtilsExtKt.applyBlurEffectWithAnimation(mRootContainer, 25f, true,
                    OldGridRootMenuView.SLIDING_ANIMATION_DURATION);
        }

        return menuOpened;
    }

    @Override
    public boolean hideMenu() {
        boolean menuClosed = super.hideMenu();

        if (menuClosed && Utils.has_API31()) {
            // Mirrors showMenu: the blur is removed only when an open menu was actually closed.
            UiUtilsExtKt.removeBlurEffectWithAnimation(mRootContainer, 25f, true,
                    OldGridRootMenuView.SLIDING_ANIMATION_DURATION);
        }

        return menuClosed;
    }

    protected int getInitialNavigationDepth() {
        return 1;
    }

    protected boolean isAdCoveredByMenuWhenOpened() {
        return true;
    }
}
