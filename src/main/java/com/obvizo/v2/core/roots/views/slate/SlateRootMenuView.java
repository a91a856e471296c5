/*
 * Slate-mode root menu that merges the header, body and footer indicators handed in by refreshMenu
 * into one vertical list. It drops any indicator whose link navigation GBLinksManager says should
 * not be shown, and it ignores the root indicators. initUI must run first, since it inflates the
 * layout and fills the view fields every other method uses. onShowMenu reapplies the background
 * from the current settings before showing. The close cross only asks BrowsingMenuControllerHelper
 * to hide the menu and leaves the hiding to whoever handles that action.
 */
package com.obvizo.v2.core.roots.views.slate;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.obvizo.v2.R;
import com.obvizo.v2.core.common.utils.ui.UiUtilsExtKt;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.links.GBLinksManager;
import com.obvizo.v2.core.data.models.GBIcon;
import com.obvizo.v2.core.data.models.GBWindowInsets;
import com.obvizo.v2.core.roots.BrowsingMenuControllerHelper;
import com.obvizo.v2.core.roots.BrowsingSettings;
import com.obvizo.v2.core.roots.BrowsingUtils;
import com.obvizo.v2.core.roots.indicators.GBBaseBrowsingElementIndicator;
import com.obvizo.v2.core.roots.views.AbsRootMenuView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Root menu of the slate mode: one scrolling list of its header, body and footer elements over the menu background,
 * and a close cross.
 */
public class SlateRootMenuView extends AbsRootMenuView {

    private ViewGroup mBackgroundView;
    private ImageView mViewBgImage;
    private ImageView mImageCrossClose;
    private LinearLayout mList;
    /**
     * Indicators that passed the link filter, in header, body, footer order; the list's views are
     * rebuilt from it on each refresh.
     */
    private final List<GBBaseBrowsingElementIndicator> mShownIndicators = new ArrayList<>();

    public SlateRootMenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected BrowsingSettings.GBBrowsingModeType getGBBrowsingModeType() {
        return BrowsingSettings.GBBrowsingModeType.BROWSING_MODE_SLATE;
    }

    @Override
    protected void initUI() {
        // Inflated with attachToRoot true into this FrameLayout, so the findViewById calls below
        // find the layout's views.
        LayoutInflater.from(getContext()).inflate(R.layout.browsing_root_slate_menu, this, true);
        mBackgroundView = findViewById(R.id.root_menu_background);
        mViewBgImage = findViewById(R.id.view_bg_image);
        mImageCrossClose = findViewById(R.id.iv_root_menu_cross);
        mList = findViewById(R.id.root_menu_list);

        mImageCrossClose.setImageBitmap(DataManager.instance().getSettingsIcon(
                new GBIcon("close_big", BrowsingSettings.getGBSettingsRootBrowsingCloseiconcolor(getGBBrowsingModeType()))));
        mImageCrossClose.setOnClickListener(view -> BrowsingMenuControllerHelper.sendHideMenuAction(getContext()));
    }

    @Override
    protected void onAddingIndicators(List<GBBaseBrowsingElementIndicator> headerIndicators,
                                      List<GBBaseBrowsingElementIndicator> pagerIndicators,
                                      List<GBBaseBrowsingElementIndicator> footerIndicators,
                                      List<GBBaseBrowsingElementIndicator> homeIndicators) {
        // Cleared first because refreshMenu calls this again with fresh indicators; without it old
        // entries would stay listed.
        mShownIndicators.clear();
        for (List<GBBaseBrowsingElementIndicator> indicators : Arrays.asList(headerIndicators, pagerIndicators, footerIndicators)) {
            for (GBBaseBrowsingElementIndicator indicator : indicators) {
                if (GBLinksManager.shouldDisplayLink(indicator.getObjectData().getLinkNavigation())) {
                    mShownIndicators.add(indicator);
                }
            }
        }
        // Goes through refreshUIElements to onRefreshUIElements, which turns the filtered
        // indicators into views.
        refreshUIElements();
    }

    /** Makes the list's views again from the indicators shown. */
    @Override
    protected void onRefreshUIElements() {
        // Removing first keeps a repeat refresh from listing every element twice.
        mList.removeAllViews();
        for (GBBaseBrowsingElementIndicator indicator : mShownIndicators) {
            mList.addView(indicator.getStaticView(getContext()));
        }
    }

    @Override
    public void onShowMenu() {
        BrowsingSettings.GBBrowsingModeType mode = getGBBrowsingModeType();
        // The background settings are read on each show, so changes made since the last show take
        // effect.
        BrowsingUtils.setMenuBackgroundEffect(getContext(), mBackgroundView, mViewBgImage,
                BrowsingSettings.getGBSettingsRootBrowsingBackgroundcolor(mode),
                BrowsingSettings.getGBSettingsRootBrowsingBackgroundimage(mode).getImageUrl(),
                BrowsingSettings.getGBSettingsRootBrowsingBackgroundcolorgradient(mode),
                BrowsingSettings.getGBSettingsRootBrowsingBackgroundeffect(mode));
        setVisibility(View.VISIBLE);
    }

    @Override
    public void onHiddingMenu() {
        setVisibility(View.GONE);
    }

    /** Keeps the menu clear of the system bars and display cutout. */
    public void applySystemInsets(GBWindowInsets windowInsets) {
        // Example: a top inset of 48 px and a padding of 16 px give the cross a 64 px top margin
        // and the list 64 px of top padding; the bottom inset and padding set the list's bottom
        // padding the same way.
        int padding = getResources().getDimensionPixelSize(R.dimen.browsing_slate_padding);
        UiUtilsExtKt.setTopMargin(mImageCrossClose, windowInsets.getTop() + padding);
        mList.setPadding(0, windowInsets.getTop() + padding, 0, windowInsets.getBottom() + padding);
    }
}
