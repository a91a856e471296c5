package com.obvizo.v2.core.roots.views.slate;

import android.content.Context;
import android.util.AttributeSet;

import com.obvizo.v2.core.data.models.GBWindowInsets;
import com.obvizo.v2.core.roots.BrowsingSettings;
import com.obvizo.v2.core.roots.indicators.GBBaseBrowsingElementIndicator;
import com.obvizo.v2.core.roots.views.AbsRootMenuView;

import java.util.List;

/**
 * Root menu of the slate mode.
 */
public class SlateRootMenuView extends AbsRootMenuView {

    public SlateRootMenuView(Context context) {
        super(context);
    }

    public SlateRootMenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SlateRootMenuView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected BrowsingSettings.GBBrowsingModeType getGBBrowsingModeType() {
        return BrowsingSettings.GBBrowsingModeType.BROWSING_MODE_SLATE;
    }

    @Override
    protected void initUI() {
        throw new UnsupportedOperationException("not joined yet");
    }

    @Override
    protected void onAddingIndicators(List<GBBaseBrowsingElementIndicator> headerIndicators,
                                      List<GBBaseBrowsingElementIndicator> pagerIndicators,
                                      List<GBBaseBrowsingElementIndicator> footerIndicators,
                                      List<GBBaseBrowsingElementIndicator> homeIndicators) {
        throw new UnsupportedOperationException("not joined yet");
    }

    @Override
    protected void onRefreshUIElements() {
        throw new UnsupportedOperationException("not joined yet");
    }

    @Override
    public void onShowMenu() {
        throw new UnsupportedOperationException("not joined yet");
    }

    @Override
    public void onHiddingMenu() {
        throw new UnsupportedOperationException("not joined yet");
    }

    /** Keeps the menu clear of the system bars and display cutout. */
    public void applySystemInsets(GBWindowInsets windowInsets) {
        throw new UnsupportedOperationException("not joined yet");
    }
}
