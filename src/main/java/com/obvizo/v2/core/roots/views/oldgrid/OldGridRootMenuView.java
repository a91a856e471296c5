/*
 * Shows the root menu for the old grid browsing mode. initUI inflates the layout, finds the child
 * views, sizes the pager, wires the close cross, creates the paging adapter and hooks up the
 * indicator dots and a slide-feedback listener. onAddingIndicators filters the indicators by
 * shouldDisplayLink and places them in the pager adapter, the header and the footer, then requests
 * a refresh that notifies the adapter. onShowMenu applies the configured background and fades the
 * view in; onHiddingMenu fades it out and hides it. onAddingIndicators and applySystemInsets use
 * fields that initUI sets.
 */
package com.obvizo.v2.core.roots.views.oldgrid;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.ViewPager;

import com.obvizo.v2.R;
import com.obvizo.v2.core.common.feedback.FeedbackUtils;
import com.obvizo.v2.core.common.feedback.ImmersiveFeedbackManager;
import com.obvizo.v2.core.common.feedback.data.FeedbackConstants;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.common.utils.ui.UiUtilsExtKt;
import com.obvizo.v2.core.common.views.CustomViewPager;
import com.obvizo.v2.core.common.views.GBImageView;
import com.obvizo.v2.core.common.views.ViewPagerIndicatorDots;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.links.GBLinksManager;
import com.obvizo.v2.core.data.models.GBIcon;
import com.obvizo.v2.core.data.models.GBWindowInsets;
import com.obvizo.v2.core.roots.BrowsingMenuControllerHelper;
import com.obvizo.v2.core.roots.BrowsingSettings;
import com.obvizo.v2.core.roots.BrowsingUtils;
import com.obvizo.v2.core.roots.adapters.OldGridPagerAdapter;
import com.obvizo.v2.core.roots.elements.GBBaseBrowsingElementItem;
import com.obvizo.v2.core.roots.indicators.GBBaseBrowsingElementIndicator;
import com.obvizo.v2.core.roots.views.AbsRootMenuView;

import java.util.ArrayList;
import java.util.List;

public class OldGridRootMenuView extends AbsRootMenuView implements View.OnClickListener {

    // CONSTS
    public static long SLIDING_ANIMATION_DURATION = 300;

    // UI
    private CustomViewPager mCustomViewPager;
    private ViewPagerIndicatorDots mViewPagerIndicatorDots;
    private ViewGroup mBackgroundView;
    private ImageView mImageCrossClose;
    private GBImageView mViewBgImage;
    private FrameLayout mHeaderContainer;
    private LinearLayout mFooterContainer;

    // Param
    private static final int LAYOUT_ID = R.layout.browsing_root_oldgrid_menu;
    /**
     * Generated for the ROOT location; its header and footer flags decide whether those containers
     * are filled or hidden.
     */
    private OldGridBaseElementUIParams mUIParams;

    // DATA
    private OldGridPagerAdapter mPagerAdapter;

    public OldGridRootMenuView(Context context) {
        super(context);
    }

    public OldGridRootMenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public OldGridRootMenuView(Context context, AttributeSet attrs, int style) {
        super(context, attrs, style);
    }

    /**
     * The null check covers a refresh that arrives before initUI has created the adapter.
     */
    @Override
    protected void onRefreshUIElements() {
        if (mPagerAdapter != null) {
            mPagerAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void initUI() {
        mUIParams = new OldGridBaseElementUIParams().generateParameters(getGBBrowsingModeType(), GBBaseBrowsingElementItem.BrowsingElementLocation.ROOT);
        // Inflating with attachToRoot true puts the layout under this view, so the findViewById
        // calls below search its children.
        LayoutInflater.from(getContext()).inflate(LAYOUT_ID, this, true);
        mCustomViewPager = findViewById(R.id.root_menu_viewpager);
        mViewPagerIndicatorDots = findViewById(R.id.pager_indicator_dots);
        mFooterContainer = findViewById(R.id.root_menu_footer_container);
        mHeaderContainer = findViewById(R.id.root_menu_header_container);
        mBackgroundView = findViewById(R.id.root_menu_background);
        mImageCrossClose = findViewById(R.id.iv_root_menu_cross);
        mViewBgImage = findViewById(R.id.view_bg_image);
        // Must come after the lookups because it reads mCustomViewPager's layout params.
        setupViewPagerHeight();

        mImageCrossClose.setOnClickListener(this);

        // The close icon is the settings icon named close_big, tinted with the close-icon color
        // configured for this mode.
        final GBIcon temp_iconclose = new GBIcon("close_big", BrowsingSettings.getGBSettingsRootBrowsingCloseiconcolor(getGBBrowsingModeType()));
        mImageCrossClose.setImageBitmap(DataManager.instance().getSettingsIcon(temp_iconclose));

        // The per-page icon count comes from the OLDGRID settings; the adapter gets it before any
        // indicators arrive.
        mPagerAdapter = new OldGridPagerAdapter(
                BrowsingSettings.getGBSettingsRootBrowsingNbicons(BrowsingSettings.GBBrowsingModeType.BROWSING_MODE_OLDGRID));
        mCustomViewPager.setAdapter(mPagerAdapter);

        // Reduce the header top margin on small screens when not using the 4 icons layout
        if (BrowsingSettings.getGBSettingsRootBrowsingNbicons(BrowsingSettings.GBBrowsingModeType.BROWSING_MODE_OLDGRID) != 4
                && UiUtils.getScreenHeight(getContext()) < getResources().getDimensionPixelSize(R.dimen.browsing_old_grid_small_config_thresold)) {

            // The cast assumes the header container sits in a RelativeLayout. For example, with 6
            // icons per page on a screen shorter than the threshold dimension, the header gets the
            // smaller top margin.
            RelativeLayout.LayoutParams newParams = (RelativeLayout.LayoutParams) mHeaderContainer.getLayoutParams();
            newParams.topMargin = getResources().getDimensionPixelOffset(R.dimen.browsing_old_grid_top_margin_small_config);
            mHeaderContainer.setLayoutParams(newParams);

        }

        mCustomViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            // Holds the previous scroll offset, starting at 0. Each scroll event hands the old and
            // new offsets to getSlideThresholdResult, which decides whether the slide feedback
            // fires.
            private float lastPercentage;

            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                if (FeedbackUtils.INSTANCE.getSlideThresholdResult(lastPercentage, positionOffset)) {
                    ImmersiveFeedbackManager.INSTANCE.performFeedback(FeedbackConstants.FeedbackName.SLIDEPAGER, mCustomViewPager);
                }
                lastPercentage = positionOffset;

            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        // Binds the dots to the pager with the configured "on" color, then applies the pager
        // background color and opacity from the same mode settings.
        mViewPagerIndicatorDots.setViewPager(mCustomViewPager,
                BrowsingSettings.getGBSettingsRootBrowsingPagerOnColor(BrowsingSettings.GBBrowsingModeType.BROWSING_MODE_OLDGRID));
        mViewPagerIndicatorDots.setBackgroundColor(BrowsingSettings.getGBSettingsRootBrowsingPagerBackgroundcolor(BrowsingSettings.GBBrowsingModeType.BROWSING_MODE_OLDGRID),
                BrowsingSettings.getGBSettingsRootBrowsingPagerBackgroundopacity(BrowsingSettings.GBBrowsingModeType.BROWSING_MODE_OLDGRID));
    }

    @Override
    public void onShowMenu() {
        // The background effect, color, image URL and gradient are read from settings on every
        // show, so each opening uses the current values.
        BrowsingSettings.BrowsingBgEffectType eff = BrowsingSettings.getGBSettingsRootBrowsingBackgroundeffect(getGBBrowsingModeType());
        BrowsingUtils.setMenuBackgroundEffect(getContext(),
                mBackgroundView,
                mViewBgImage,
                BrowsingSettings.getGBSettingsRootBrowsingBackgroundcolor(getGBBrowsingModeType()),
                BrowsingSettings.getGBSettingsRootBrowsingBackgroundimage(getGBBrowsingModeType()).getImageUrl(),
                BrowsingSettings.getGBSettingsRootBrowsingBackgroundcolorgradient(getGBBrowsingModeType()),
                eff);

        // Fades from fully transparent to opaque, decelerating over SLIDING_ANIMATION_DURATION.
        final AlphaAnimation inAnimation = new AlphaAnimation(0, 1);
        inAnimation.setInterpolator(new DecelerateInterpolator());
        inAnimation.setDuration(SLIDING_ANIMATION_DURATION);
        inAnimation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // When the fade ends, the dots reselect the current page, passing the index before
                // it as the previous one. For example, with dot 2 selected the call receives 1, 2
                // and 1; with dot 0 selected the previous index passed is -1.
                mViewPagerIndicatorDots.selectOnDotPageSelected(mViewPagerIndicatorDots.getCurrentDotSelectionPosition() - 1,
                        mViewPagerIndicatorDots.getCurrentDotSelectionPosition(), 1);
            }
        });
        // The animation is attached before the visibility change so that the change is animated.
        setAnimation(inAnimation);
        setVisibility(View.VISIBLE);
    }

    @Override
    public void onHiddingMenu() {
        // Fades from opaque to transparent, accelerating; the view is set GONE right after the
        // animation is attached.
        final AlphaAnimation outAnimation = new AlphaAnimation(1, 0);
        outAnimation.setInterpolator(new AccelerateInterpolator());
        outAnimation.setDuration(SLIDING_ANIMATION_DURATION);

        setAnimation(outAnimation);
        setVisibility(View.GONE);
    }

    @Override
    protected void onAddingIndicators(
            List<GBBaseBrowsingElementIndicator> headerIndicators,
            List<GBBaseBrowsingElementIndicator> pagerIndicators,
            List<GBBaseBrowsingElementIndicator> footerIndicators,
            List<GBBaseBrowsingElementIndicator> homeIndicators) {

        // Filters a copy while iterating the original, so removals never shift the indices being
        // read. remove(Object) drops one matching entry per iteration, so an indicator listed
        // twice and hidden is removed both times.
        final List<GBBaseBrowsingElementIndicator> newPagerList = new ArrayList<GBBaseBrowsingElementIndicator>(pagerIndicators);
        for (int i = 0; i < pagerIndicators.size(); i++) {
            if (!GBLinksManager.shouldDisplayLink(pagerIndicators.get(i).getObjectData().getLinkNavigation())) {
                newPagerList.remove(pagerIndicators.get(i));
            }
        }

        // The pager only ever receives indicators whose links should be displayed.
        mPagerAdapter.refreshIndicators(newPagerList);

        // The header is rebuilt from scratch on every call, skipping indicators whose links should
        // not be shown. When the header is disabled, the container is hidden and its old children
        // are left untouched.
        if (mUIParams.mHeaderEnabled) {
            // Si l'enfant est un bloc déjà créée et ajoutée, le supprimer d'abord
            mHeaderContainer.removeAllViews();
            for (int i = 0; i < headerIndicators.size(); i++) {
                if (GBLinksManager.shouldDisplayLink(headerIndicators.get(i).getObjectData().getLinkNavigation())) {
                    mHeaderContainer.addView(headerIndicators.get(i).getStaticView(getContext()));
                }
            }
            mHeaderContainer.setVisibility(View.VISIBLE);
        } else {
            mHeaderContainer.setVisibility(View.GONE);
        }

        // Same rebuild-or-hide rule as the header, driven by the footer flag.
        if (mUIParams.mFooterEnabled) {
            mFooterContainer.removeAllViews();
            for (int i = 0; i < footerIndicators.size(); i++) {
                if (GBLinksManager.shouldDisplayLink(footerIndicators.get(i).getObjectData().getLinkNavigation())) {
                    mFooterContainer.addView(footerIndicators.get(i).getStaticView(getContext()));
                }
            }
            mFooterContainer.setVisibility(View.VISIBLE);
        } else {
            mFooterContainer.setVisibility(View.GONE);
        }

        // Notification de la mise à jour des données dans l'UI et/ou redessin
        refreshUIElements();
    }

    /**
     * Fixed mode used by the settings lookups in initUI and onShowMenu.
     */
    @Override
    protected BrowsingSettings.GBBrowsingModeType getGBBrowsingModeType() {
        return BrowsingSettings.GBBrowsingModeType.BROWSING_MODE_OLDGRID;
    }

    /**
     * Only the close cross is handled. Hiding goes through a sent hide action rather than a direct
     * visibility change.
     */
    @Override
    public void onClick(View view) {
        if (view == mImageCrossClose) {
            BrowsingMenuControllerHelper.sendHideMenuAction(getContext());
        }
    }

    /**
     * Only an exact count of 4 icons switches the pager to the small height dimension; any other
     * count keeps the height from the layout.
     */
    private void setupViewPagerHeight() {
        if (BrowsingSettings.getGBSettingsRootBrowsingNbicons(BrowsingSettings.GBBrowsingModeType.BROWSING_MODE_OLDGRID) == 4) {
            ViewGroup.LayoutParams existLayoutParams = mCustomViewPager.getLayoutParams();
            existLayoutParams.height = getResources().getDimensionPixelSize(R.dimen.browsing_old_grid_pager_small_height);
            mCustomViewPager.setLayoutParams(existLayoutParams);
        }
    }

    /**
     * The cross and header are pushed down by the top inset plus their own dimensions, and the
     * footer is lifted by the bottom inset alone. For example, a 60 px top inset with 16 px root
     * padding puts the cross at a 76 px top margin.
     */
    public void applySystemInsets(GBWindowInsets windowInsets) {
        UiUtilsExtKt.setTopMargin(mImageCrossClose, windowInsets.getTop() + getResources().getDimensionPixelOffset(R.dimen.browsing_old_grid_root_padding));
        UiUtilsExtKt.setBottomMargin(mFooterContainer, windowInsets.getBottom());
        UiUtilsExtKt.setTopMargin(mHeaderContainer, windowInsets.getTop() + getResources().getDimensionPixelSize(R.dimen.browsing_old_grid_header_top_margin));
    }
}
