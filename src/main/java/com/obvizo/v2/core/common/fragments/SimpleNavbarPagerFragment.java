/*
 * A fragment base that shows a section's subsections as pages of a view pager and keeps one
 * category selector widget and the navbar in step with the current page. onCreateView reads the
 * section's category template from Settings and sets up the single matching selector, or records
 * NONE when subsections are disabled or there are fewer than two. A selector reports a choice
 * through notifyChangeSubsection, which moves the pager; the pager's page listener then calls
 * setSelection to update the selector and the navbar title and colors. mSubsectionIndex is the
 * shared current index, and setPager must run before initPagerBehaviour because that method
 * dereferences mPager.
 */
package com.obvizo.v2.core.common.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import com.obvizo.v2.core.common.activities.RootActivity;
import com.obvizo.v2.core.common.feedback.ImmersiveFeedbackManager;
import com.obvizo.v2.core.common.feedback.data.FeedbackConstants;
import com.obvizo.v2.core.common.utils.GBLog;
import com.obvizo.v2.core.common.views.GBViewPager;
import com.obvizo.v2.core.data.stats.StatsManager;
import com.obvizo.v2.core.roots.activities.AbsRootBrowsingActivity;
import com.obvizo.v2.core.users.data.GBApiUserHelper;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants;
import com.obvizo.v2.modules.classicV3.GBClassicV3ModuleManager;

/**
 * Fragment to be available to display several subsections in a view pager from a simple [Custom]Navbar
 * Handle the navbar component
 */
public abstract class SimpleNavbarPagerFragment extends SimpleNavbarFragment implements RootActivity.SubsectionChangeListener {

    /** category template that can be used in {@link com.obvizo.v2.data.SettingsConstants.CategoryTemplate} */
    public SettingsConstants.CategoryTemplate mCategoryTemplate;
    /** index subsection when view created */
    private int mSubsectionIndexInInitBehaviour = -1;
    /** In order to be able to use in viewPageFragment but be accessible in the abstract, provide the pager */
    private GBViewPager mPager;


    /**
     * Builds the view through the superclass, then sets up either the subscription observer or the
     * ad banner, and then the selector chosen by the section's category template, selecting
     * mSubsectionIndex in it.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = super.onCreateView(inflater, container, savedInstanceState);

        // ClassicV3 users get subscription updates tied to this fragment's view lifecycle instead of
        // an ad banner; the other branch is the only one that initializes mAdView.
        if (GBApiUserHelper.INSTANCE.isClassicV3()) {
            GBClassicV3ModuleManager.INSTANCE.getBridgeImplementation().getSubscriptionsManager()
                    .getUserSubscriptionsLiveData().observe(getViewLifecycleOwner(), onSubscriptionChanged());
        } else {
            mAdView.initializeAdBanner(mSectionId);
        }

        mCategoryTemplate = Settings.getGbsettingsSectionsCategoriesTemplate(mSectionId);

        // A selector is built only when subsections are enabled and there are at least two. With a
        // count of 1 the else branch sets the template to NONE, so later template checks, such as
        // the FILTERS checks, see NONE.
        if (Settings.getGbsettingsSectionsSubsectionsEnabled(mSectionId) && Settings.getGbsettingsSectionsSubsectionsCount(mSectionId) > 1) {
            if (mCategoryTemplate == SettingsConstants.CategoryTemplate.CIRCLEBAND) {
                mCircleBand.setVisibility(View.VISIBLE);
                mCircleBand.initUI(getActivity(), mSectionId, this);
                mCircleBand.selectSubsection(mSubsectionIndex);
            } else if (mCategoryTemplate == SettingsConstants.CategoryTemplate.ICON_CIRCLEBAND) {
                mCategorieIconCircleBand.initUI(getActivity(), mSectionId, this);
                mCategorieIconCircleBand.selectSubsection(mSubsectionIndex);
                // The logo toggles the icon circle band, using mIsIconCircleShown to choose
                // between collapsing and expanding it.
                mNavbar.setLogoClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mIsIconCircleShown) {
                            collapseIconCircle();
                        } else {
                            expandIconCircle();
                        }
                    }
                });

                mNavbar.showCircleBandArrow(true);
            } else if (mCategoryTemplate == SettingsConstants.CategoryTemplate.PAGER) {
                mViewPagerIndicatorDots.setVisibility(View.VISIBLE);
                // mPager may still be null here if the subclass has not called setPager yet;
                // setPager binds the dots again for the PAGER template.
                mViewPagerIndicatorDots.setViewPager(mPager, Settings.getGbsettingsSectionsCategoriesPagerOncolor(mSectionId));
                mViewPagerIndicatorDots.setBackgroundColor(Settings.getGbsettingsSectionsCategoriesPagerBackgroundcolor(mSectionId), Settings.getGbsettingsSectionsCategoriesPagerBackgroundopacity(mSectionId));
            } else if (mCategoryTemplate == SettingsConstants.CategoryTemplate.DROPDOWN) {
                mCategorieDropdown.setVisibility(View.VISIBLE);
                mCategorieDropdown.initUI(this.getActivity(), mSectionId, this);
                mCategorieDropdown.selectSubsection(mSubsectionIndex);
            } else if (mCategoryTemplate == SettingsConstants.CategoryTemplate.TAGS) {
                mCategoryTags.setVisibility(View.VISIBLE);
                mCategoryTags.initUI(mSectionId, this);
                mCategoryTags.setItemSelected(mSubsectionIndex);
            }
            else if (mCategoryTemplate == SettingsConstants.CategoryTemplate.LABELS) {
                mCategoryLabels.setVisibility(View.VISIBLE);
                mCategoryLabels.initUI(mSectionId, this);
                mCategoryLabels.setItemSelected(mSubsectionIndex);
            } else if (mCategoryTemplate == SettingsConstants.CategoryTemplate.FILTERS) {

                mCategoryFilters.setVisibility(View.VISIBLE);
                mCategoryFilters.initUI(mSectionId, this);
                mCategoryFilters.setItemSelected(mSubsectionIndex);
            }
        } else
            mCategoryTemplate = SettingsConstants.CategoryTemplate.NONE;

        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Change the current subsection (including the Navbar UI through a template color)
     * This function is called by categories templates implementations
     *
     * @param sectionIndex the subsection index to change
     */
    @Override
    public void notifyChangeSubsection(int sectionIndex) {
        mSubsectionIndex = sectionIndex;
        // Scrolling is smooth for every template except FILTERS, where the page jumps directly. A
        // change of page reaches onPageSelected, which calls setSelection.
        mPager.setCurrentItem(sectionIndex, mCategoryTemplate != SettingsConstants.CategoryTemplate.FILTERS);
        // Logs a category appearance with the subsection's title from Settings.
        StatsManager.getInstance().trackEvent("category", "Did Appear", Settings.getGbsettingsSectionsSubsectionsTitle(mSectionId, sectionIndex));
    }

    /**
     * to be called by the abstract, create pager behaviour according to subsection
     */
    protected void initPagerBehaviour() {
        // A count of 0 or disabled subsections counts as one page; for example, enabled with a
        // count of 4 gives 4.
        int subsectionCount = (Settings.getGbsettingsSectionsSubsectionsCount(mSectionId) == 0 || !Settings.getGbsettingsSectionsSubsectionsEnabled(mSectionId)) ? 1 : Settings.getGbsettingsSectionsSubsectionsCount(mSectionId);
        // Since subsectionCount is at least 1 on both branches, this limit works out to 1, so the
        // pager keeps one page on each side of the current one.
        mPager.setOffscreenPageLimit(Math.min(subsectionCount, 1));
        mPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Keeps the selector and the navbar in step with swipes, then plays the
                // category-click feedback on the current category view.
                setSelection(position);
                ImmersiveFeedbackManager.INSTANCE.performFeedback(FeedbackConstants.FeedbackName.CLICKCATEGORIES, getCurrentCategoryView());
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        // The pager starts on page 0, so it only needs to move for a positive index.
        if (mSubsectionIndex > 0)
            mPager.setCurrentItem(mSubsectionIndex, mCategoryTemplate != SettingsConstants.CategoryTemplate.FILTERS);

        GBLog.i("onViewCreated initBehaviour", "subections index = " + mSubsectionIndex);

        // Called directly because no page-selected callback fires when the pager already shows the
        // index, as with index 0.
        setSelection(mSubsectionIndex);

        // Records the index used at setup so onViewStateRestored can compare against it; -1 means
        // setup has not run yet.
        mSubsectionIndexInInitBehaviour = mSubsectionIndex;

        // With swiping off under FILTERS, the page changes only through the filter widget.
        if (mCategoryTemplate == SettingsConstants.CategoryTemplate.FILTERS) {
            mPager.setSwipeEnabled(false);
        }
    }

    /**
     * Change the current visible subsection from the selected one
     * make sure it is called in UI thread
     *
     * @param sectionIndex : the subsection index to change
     */
    public void setSelection(int sectionIndex) {
        // display correctly selected category
        mSubsectionIndex = sectionIndex;

        // The first matching selector wins. The icon circle band and the dropdown are checked with
        // hasBeenInitialized rather than isShown; onCreateView never makes the icon circle band
        // visible.
        if (mCircleBand.isShown())
            mCircleBand.selectSubsection(sectionIndex);
        else if (mCategorieIconCircleBand.hasBeenInitialized())
            mCategorieIconCircleBand.selectSubsection(sectionIndex);
        else if (mCategorieDropdown.hasBeenInitialized())
            mCategorieDropdown.selectSubsection(sectionIndex);
        else if (mCategoryTags.isShown())
            mCategoryTags.setItemSelected(sectionIndex);
        else if (mCategoryLabels.isShown())
            mCategoryLabels.setItemSelected(sectionIndex);
        else if (mCategoryFilters.isShown())
            mCategoryFilters.setItemSelected(sectionIndex);

        // change navbar title
        mNavbar.refreshNavbarTitle(mSectionId, sectionIndex);
        // change navbar colors according to section settings
        mNavbar.refreshNavbarState(0);
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        GBLog.i("onViewStateRestored", "subections index = " + mSubsectionIndex + " and savedInstance = null ?" + String.valueOf(savedInstanceState == null) + " init subsection index = " + mSubsectionIndexInInitBehaviour + " pager current item " + mPager.getCurrentItem());
        // Applies only inside an AbsRootBrowsingActivity after initPagerBehaviour has run. For
        // example, with a setup index of 2, a current index of 0 and the pager showing 0, the
        // pager moves back to 2 before the superclass restores view state.
        if (getActivity() instanceof AbsRootBrowsingActivity && mSubsectionIndexInInitBehaviour != -1 && mSubsectionIndex != mSubsectionIndexInInitBehaviour) {
            if (mPager.getCurrentItem() == mSubsectionIndex) {
                mPager.setCurrentItem(mSubsectionIndexInInitBehaviour);
            }
        }

        super.onViewStateRestored(savedInstanceState);
    }

    public void setPager(GBViewPager pager) {
        mPager = pager;

        // For the PAGER template, this binds the indicator dots to the newly supplied pager with
        // the section's "on" color.
        if (mCategoryTemplate == SettingsConstants.CategoryTemplate.PAGER)
            mViewPagerIndicatorDots.setViewPager(mPager, Settings.getGbsettingsSectionsCategoriesPagerOncolor(mSectionId));
    }

    public GBViewPager getPager() {
        return mPager;
    }
}
