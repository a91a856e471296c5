package com.obvizo.v2.core.roots.adapters;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.obvizo.v2.core.roots.indicators.GBBaseBrowsingElementIndicator;

import java.util.List;

/**
 * Pages of the old grid menu: the element indicators laid out in grids of nbIcons icons per page.
 */
public class OldGridPagerAdapter extends PagerAdapter {

    private final int mNbIcons;

    public OldGridPagerAdapter(int nbIcons) {
        mNbIcons = nbIcons;
    }

    /** Replaces the indicators shown. */
    public void refreshIndicators(List<GBBaseBrowsingElementIndicator> indicators) {
        throw new UnsupportedOperationException("not joined yet");
    }

    @Override
    public int getCount() {
        throw new UnsupportedOperationException("not joined yet");
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        throw new UnsupportedOperationException("not joined yet");
    }
}
