package com.obvizo.v2.core.roots.views;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.obvizo.v2.core.roots.BrowsingSettings;
import com.obvizo.v2.core.roots.indicators.GBBaseBrowsingElementIndicator;

import java.util.List;

/**
 * Menu view of a root browsing mode. initMenuUI builds it (initUI, then the element indicators of
 * the mode handed to onAddingIndicators); the root browsing activity shows and hides it.
 */
public abstract class AbsRootMenuView extends FrameLayout {

    public AbsRootMenuView(Context context) {
        super(context);
    }

    public AbsRootMenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AbsRootMenuView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    protected abstract BrowsingSettings.GBBrowsingModeType getGBBrowsingModeType();

    /** Inflates the menu's layout and sets up its views. */
    protected abstract void initUI();

    /** Shows the indicators of the elements of the mode, by location. */
    protected abstract void onAddingIndicators(List<GBBaseBrowsingElementIndicator> headerIndicators,
                                               List<GBBaseBrowsingElementIndicator> pagerIndicators,
                                               List<GBBaseBrowsingElementIndicator> footerIndicators,
                                               List<GBBaseBrowsingElementIndicator> homeIndicators);

    /** Redraws the indicators (their data or selection changed). */
    protected abstract void onRefreshUIElements();

    public abstract void onShowMenu();

    public abstract void onHiddingMenu();

    /**
     * Builds the menu; the activity is told of the element clicks (it is a
     * GBBaseBrowsingElementIndicator.OnElementIndicatorClickListener).
     */
    public void initMenuUI(Activity activity) {
        throw new UnsupportedOperationException("not joined yet");
    }

    /** Builds the indicators again from the elements of the mode. */
    public void refreshMenu() {
        throw new UnsupportedOperationException("not joined yet");
    }

    public void refreshUIElements() {
        throw new UnsupportedOperationException("not joined yet");
    }

    /** Marks the indicator of this element as the selected one. */
    public void selectElementIndicator(String elementId) {
        throw new UnsupportedOperationException("not joined yet");
    }
}
