package com.obvizo.v2.core.roots.views;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.obvizo.v2.core.roots.BrowsingSettings;
import com.obvizo.v2.core.roots.elements.ElementsFactoryManager;
import com.obvizo.v2.core.roots.elements.GBBaseBrowsingElementItem;
import com.obvizo.v2.core.roots.indicators.GBBaseBrowsingElementIndicator;

import java.util.ArrayList;
import java.util.List;

/**
 * Menu view of a root browsing mode. initMenuUI builds it (initUI, then the element indicators of
 * the mode handed to onAddingIndicators); the root browsing activity shows and hides it.
 */
public abstract class AbsRootMenuView extends FrameLayout {

    private GBBaseBrowsingElementIndicator.OnElementIndicatorClickListener mListener;
    private final List<GBBaseBrowsingElementIndicator> mIndicators = new ArrayList<>();
    private String mSelectedElementId;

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
        mListener = (GBBaseBrowsingElementIndicator.OnElementIndicatorClickListener) activity;
        initUI();
        refreshMenu();
    }

    /** Builds the indicators again from the elements of the mode. */
    public void refreshMenu() {
        mIndicators.clear();
        ElementsFactoryManager factory = ElementsFactoryManager.getInstance();
        BrowsingSettings.GBBrowsingModeType mode = getGBBrowsingModeType();
        onAddingIndicators(newIndicators(factory.getHeaderListElements(mode)),
                newIndicators(factory.getBodyListElements(mode)),
                newIndicators(factory.getFooterListElements(mode)),
                newIndicators(factory.getRootListElements(mode)));
    }

    public void refreshUIElements() {
        onRefreshUIElements();
    }

    /** Marks the indicator of this element as the selected one. */
    public void selectElementIndicator(String elementId) {
        mSelectedElementId = elementId;
        for (GBBaseBrowsingElementIndicator indicator : mIndicators) {
            indicator.setSelected(indicator.getObjectData().getElementId().equals(elementId));
        }
    }

    private List<GBBaseBrowsingElementIndicator> newIndicators(List<GBBaseBrowsingElementItem> elements) {
        List<GBBaseBrowsingElementIndicator> indicators = new ArrayList<>();
        for (GBBaseBrowsingElementItem element : elements) {
            GBBaseBrowsingElementIndicator indicator = GBBaseBrowsingElementIndicator.create(element, mListener);
            if (indicator != null) {
                indicator.setSelected(element.getElementId().equals(mSelectedElementId));
                indicators.add(indicator);
                mIndicators.add(indicator);
            }
        }
        return indicators;
    }
}
