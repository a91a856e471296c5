package com.obvizo.v2.core.common.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;

import com.obvizo.v2.core.common.navbar.GBNavbar;
import com.obvizo.v2.core.common.views.GBAdBannerContainerView;
import com.obvizo.v2.core.common.views.ViewPagerIndicatorDots;
import com.obvizo.v2.core.common.views.categories.circleband.CategoryCircleBand;
import com.obvizo.v2.core.common.views.categories.dropdown.CategoryDropdown;
import com.obvizo.v2.core.common.views.categories.filters.CategoryFilters;
import com.obvizo.v2.core.common.views.categories.iconcircleband.CategoryIconCircleBand;
import com.obvizo.v2.core.common.views.categories.labels.CategoryLabels;
import com.obvizo.v2.core.common.views.categories.tags.CategoryTags;

import java.util.List;

/**
 * Section screen under a navbar, with the category templates and the ad banner.
 */
public abstract class SimpleNavbarFragment extends Fragment {

    protected String mSectionId;
    /** Index of the subsection shown. */
    protected int mSubsectionIndex;
    /** Whether the icon circle band is expanded. */
    protected boolean mIsIconCircleShown;

    protected GBNavbar mNavbar;
    protected GBAdBannerContainerView mAdView;

    // Category templates
    protected CategoryCircleBand mCircleBand;
    protected CategoryIconCircleBand mCategorieIconCircleBand;
    protected CategoryDropdown mCategorieDropdown;
    protected CategoryTags mCategoryTags;
    protected CategoryLabels mCategoryLabels;
    protected CategoryFilters mCategoryFilters;
    protected ViewPagerIndicatorDots mViewPagerIndicatorDots;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        throw new UnsupportedOperationException("not joined yet");
    }

    protected void collapseIconCircle() {
        throw new UnsupportedOperationException("not joined yet");
    }

    protected void expandIconCircle() {
        throw new UnsupportedOperationException("not joined yet");
    }

    /** View of the category template shown. */
    protected View getCurrentCategoryView() {
        throw new UnsupportedOperationException("not joined yet");
    }

    /** Observer of the user's subscriptions (classic v3 users). */
    protected Observer<List<String>> onSubscriptionChanged() {
        throw new UnsupportedOperationException("not joined yet");
    }
}
