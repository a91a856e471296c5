/*
 * Hosts a section screen: onCreate reads the section id and subsection index from the required
 * arguments, and onCreateView inflates the shared layout and keeps references to the navbar, the
 * ad banner and each category template view. Subclasses then call the helpers, which all use those
 * references and so work only after onCreateView. The icon circle band is toggled through a pair
 * of methods that keep mIsIconCircleShown in step with its visibility, and getCurrentCategoryView
 * picks the template in use. onSubscriptionChanged supplies an observer that either hides the
 * banner or loads it for mSectionId.
 */
package com.obvizo.v2.core.common.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;

import com.obvizo.v2.R;
import com.obvizo.v2.core.common.navbar.GBNavbar;
import com.obvizo.v2.core.common.views.GBAdBannerContainerView;
import com.obvizo.v2.core.common.views.ViewPagerIndicatorDots;
import com.obvizo.v2.core.common.views.categories.circleband.CategoryCircleBand;
import com.obvizo.v2.core.common.views.categories.dropdown.CategoryDropdown;
import com.obvizo.v2.core.common.views.categories.filters.CategoryFilters;
import com.obvizo.v2.core.common.views.categories.iconcircleband.CategoryIconCircleBand;
import com.obvizo.v2.core.common.views.categories.labels.CategoryLabels;
import com.obvizo.v2.core.common.views.categories.tags.CategoryTags;
import com.obvizo.v2.core.users.data.GBApiUserHelper;

import java.util.List;

/**
 * Section screen under a navbar, with the category templates and the ad banner (layout simple_navbar_fragment:
 * subclasses put their content in simple_navbar_content). Arguments: ARG_SECTION_ID, ARG_SUBSECTION_INDEX.
 */
public abstract class SimpleNavbarFragment extends Fragment {

    public static final String ARG_SECTION_ID = "sectionId";
    public static final String ARG_SUBSECTION_INDEX = "subsectionIndex";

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
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requireArguments throws when the fragment was created without arguments; a missing id
        // key leaves mSectionId null.
        mSectionId = requireArguments().getString(ARG_SECTION_ID);
        // An absent index reads as 0.
        mSubsectionIndex = requireArguments().getInt(ARG_SUBSECTION_INDEX);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Not attached here: the fragment manager attaches the returned view.
        View root = inflater.inflate(R.layout.simple_navbar_fragment, container, false);
        mNavbar = root.findViewById(R.id.simple_navbar_navbar);
        mAdView = root.findViewById(R.id.simple_navbar_ad_view);
        mCircleBand = root.findViewById(R.id.category_circle_band);
        mCategorieIconCircleBand = root.findViewById(R.id.category_icon_circle_band);
        mCategorieDropdown = root.findViewById(R.id.category_dropdown);
        mCategoryTags = root.findViewById(R.id.category_tags);
        mCategoryLabels = root.findViewById(R.id.category_labels);
        mCategoryFilters = root.findViewById(R.id.category_filters);
        mViewPagerIndicatorDots = root.findViewById(R.id.view_pager_indicator_dots);
        // Reset with every new view, since fields outlive a destroyed view while the fragment
        // remains.
        mIsIconCircleShown = false;
        return root;
    }

    /**
     * Sets visibility and flag together; changing the band's visibility elsewhere would leave the
     * flag stale.
     */
    protected void collapseIconCircle() {
        mCategorieIconCircleBand.setVisibility(View.GONE);
        mIsIconCircleShown = false;
    }

    protected void expandIconCircle() {
        mCategorieIconCircleBand.setVisibility(View.VISIBLE);
        mIsIconCircleShown = true;
    }

    /** View of the category template set up, or null without one. */
    protected View getCurrentCategoryView() {
        // Checked by initialization, not visibility, so the band is returned even while collapsed
        // to GONE.
        if (mCategorieIconCircleBand.hasBeenInitialized()) {
            return mCategorieIconCircleBand;
        }
        // The first visible view in this order is returned: with tags and filters both visible,
        // the tags come back.
        for (View view : new View[]{mCircleBand, mCategorieDropdown, mCategoryTags, mCategoryLabels, mCategoryFilters, mViewPagerIndicatorDots}) {
            if (view.getVisibility() == View.VISIBLE) {
                return view;
            }
        }
        // Callers get null when no template is set up.
        return null;
    }

    /** Observer of the user's subscriptions (classic v3 users): the ad banner shows unless they free the user of ads. */
    protected Observer<List<String>> onSubscriptionChanged() {
        return subscriptions -> {
            // The emitted list isn't read; each change only asks the helper again.
            if (GBApiUserHelper.INSTANCE.isAdsDisabledForUser()) {
                mAdView.setVisibility(View.GONE);
            } else {
                mAdView.initializeAdBanner(mSectionId);
            }
        };
    }
}
