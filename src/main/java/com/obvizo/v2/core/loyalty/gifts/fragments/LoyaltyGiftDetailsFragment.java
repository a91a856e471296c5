/*
 * Shows one loyalty gift's details and lets the user redeem it. onCreate reads the arguments
 * packed by newInstance and picks styling from Settings according to the opened type. onCreateView
 * styles the layout once, then either renders the given gift or hides the root and asks
 * LoyaltyManager for it; onRequestSuccess renders the answer. Redeem goes through a confirmation
 * dialog to doUserRewardRedeem, whose success refreshes the content and shows a response overlay;
 * onDialogAnimFinished then either asks the listener to refresh the list or finishes the activity.
 * A shared DetailsViewModel receives this page's scroll state while its index is selected, and
 * inset changes set the container's bottom margin.
 */
package com.obvizo.v2.core.loyalty.gifts.fragments;

import static android.view.View.GONE;
import static android.view.View.INVISIBLE;
import static android.view.View.VISIBLE;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.obvizo.v2.CommonConstants;
import com.obvizo.v2.GBApplication;
import com.obvizo.v2.InsetsManager;
import com.obvizo.v2.R;
import com.obvizo.v2.core.common.utils.GBLog;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.common.utils.ui.UiUtilsExtKt;
import com.obvizo.v2.core.common.viewmodels.DetailsViewModel;
import com.obvizo.v2.core.common.views.GBTextView;
import com.obvizo.v2.core.common.views.buttons.GBButton;
import com.obvizo.v2.core.common.views.buttons.GBButtonGlobalStyleHelper;
import com.obvizo.v2.core.common.views.dragview.DragLayoutUtils;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.languages.Languages;
import com.obvizo.v2.core.data.models.loyalty.GBBaseModel;
import com.obvizo.v2.core.data.models.loyalty.GBGiftDetail;
import com.obvizo.v2.core.data.models.settings.GBSettingsButton;
import com.obvizo.v2.core.data.models.settings.GBSettingsFont;
import com.obvizo.v2.core.loyalty.data.LoyaltyManager;
import com.obvizo.v2.core.loyalty.gifts.activities.LoyaltyGiftDetailActivity;
import com.obvizo.v2.core.loyalty.gifts.activities.LoyaltyGiftListActivity;
import com.obvizo.v2.core.loyalty.gifts.views.GiftRedeemConfirmationDialog;
import com.obvizo.v2.core.loyalty.views.BaseLoyaltyOverlayDialog;
import com.obvizo.v2.core.loyalty.views.LoyaltyResponseOverlayDialog;
import com.obvizo.v2.data.Settings;

import java.text.DateFormat;
import java.util.List;
import java.util.Objects;

/**
 * Acts as its own listener for three things: loyalty API results, clicks on the redeem button and
 * the not-now link, and the end of the response overlay's animation.
 */
public class LoyaltyGiftDetailsFragment extends Fragment implements LoyaltyManager.GBLoyaltyApiListener, View.OnClickListener, BaseLoyaltyOverlayDialog.OnLoyaltyOverlayDialogFinish {

    private static final String TAG = "LoyaltyGiftDetailsFragment";

    /**
     * Possible opened type of the gift detail
     */
    public enum LoyaltyGiftDetailOpenedType{
        /**
         * Styled from the rewards list settings, the not-now link hidden unless opened from a
         * notification; after a redeem the listener is asked to refresh the list instead of
         * finishing the activity.
         */
        GIFT_MINIMAL_DETAILS,
        /**
         * Styled from the detail settings, always shows the not-now link, and finishes the
         * activity once the redeem overlay ends.
         */
        GIFT_FULL_PUNCH_REWARD,
        /**
         * Used when no opened type is passed; styled from the detail settings, with the not-now
         * link only when opened from a notification.
         */
        GIFT_LIST_CLASSIC_DETAILS
    }

    /**
     * Reuses the activity's key, so a gift put in the activity's extras under this name is read
     * with the same constant.
     */
    public final static String EXTRA_GIFT_DETAIL_OBJ = LoyaltyGiftDetailActivity.EXTRA_GIFT_DETAIL_OBJ;
    public final static String EXTRA_GIFT_DETAIL_ID = LoyaltyGiftDetailActivity.EXTRA_GIFT_DETAIL_ID;
    /**
     * Prefixed with the full class name, so the key reads as the class name followed by
     * ".EXTRA_GIFT_OPENED_TYPE".
     */
    public static final String EXTRA_GIFT_OPENED_TYPE = LoyaltyGiftDetailsFragment.class.getName() + ".EXTRA_GIFT_OPENED_TYPE";

    /** Base UI Element */
    private ImageView viewIvBackground;
    private FrameLayout viewFrameBackground;
    /**
     * Shown and hidden together with the background image, so the overlay never covers an empty
     * background.
     */
    private FrameLayout viewFrameOverlay;
    private ImageView viewIvGiftIcon;
    private GBTextView viewTvTitle;
    private GBTextView viewTvSubTitle;
    private FrameLayout viewFrameSeparator;
    private GBTextView viewTvRewardDescription;
    private GBTextView viewTvRewardSubtitle;
    /**
     * Set to INVISIBLE when the gift is not valid, which keeps its space in the layout.
     */
    private GBButton viewBtnRedeem;
    private GBTextView viewTvNotNow;
    /**
     * Its bottom margin follows the inset value observed in onViewCreated.
     */
    private LinearLayout viewLayoutContainer;

    /** Settings */
    private DateFormat mExpireDateFormat;
    /**
     * Filled by initConfigs from either the detail or the list settings and applied once to the
     * background frame.
     */
    private int configListBackgroundColor;
    private float configListBackgroundAlpha;
    private int configIconColor;
    private int configSeparatorColor;
    private String configRedeemBtnText;
    /**
     * Passed with style level 1 to the global button style helper when the view is first built.
     */
    private GBSettingsButton redeemSettingsButton;


    /** Fonts */
    private GBSettingsFont fontTitle;
    private GBSettingsFont fontText;
    private GBSettingsFont fontGift;
    private GBSettingsFont fontGiftInfosTitle;
    /**
     * Built in initConfigs from the link color and the title font's URL font, so fontTitle must be
     * set before it.
     */
    private GBSettingsFont fontLinkTextFont;

    /** datas */
    private String mSectionId;
    /**
     * Null until it is passed as an argument or fetched by id; replaced by the model returned from
     * a redeem.
     */
    private GBGiftDetail mGbGiftDetail;
    /** Used if you want to use the reference Id of the gift */
    private String mGiftId;
    /**
     * Makes the not-now link visible even for the classic and minimal types.
     */
    private boolean mOpenedFromNotif;
    /**
     * Never null after onCreate, since a missing argument falls back to the classic type.
     */
    private LoyaltyGiftDetailOpenedType mFragmentOpenedType;
    /**
     * Kept across view recreation, so the views looked up from it stay valid between onCreateView
     * calls.
     */
    private ViewGroup mRootView;


    /**
     * Scoped to the activity, so every gift page hosted by the same activity shares one instance.
     */
    private DetailsViewModel mViewModel;
    /**
     * Reset on each onCreateView and created again on the first layout pass of the new view.
     */
    private Observer<Integer> mPageIndexObserver = null;

    /**
     * Returns null when both the gift object and its id are null, since the fragment would have
     * nothing to render or fetch; callers must handle that. giftIndex is later compared with the
     * view model's selected index.
     */
    public static LoyaltyGiftDetailsFragment newInstance(final String sectionId, final GBGiftDetail gbGiftDetailArgs
            , final boolean isOpenedFromNotif, final String giftId, final LoyaltyGiftDetailOpenedType openedType
            , int giftIndex) {
        if(gbGiftDetailArgs == null && giftId == null) return null;
        LoyaltyGiftDetailsFragment fragment = new LoyaltyGiftDetailsFragment();
        Bundle args = new Bundle();
        args.putString("sectionId", sectionId);
        args.putSerializable(EXTRA_GIFT_DETAIL_OBJ, gbGiftDetailArgs);
        args.putBoolean("isNotification", isOpenedFromNotif);
        args.putString(EXTRA_GIFT_DETAIL_ID, giftId);
        args.putSerializable(EXTRA_GIFT_OPENED_TYPE, openedType);
        args.putInt("EXTRA_GIFT_INDEX", giftIndex);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mExpireDateFormat = CommonConstants.DATE_OUTPUT_FORMATTER_GB_DATETXT2.getDateFormat();
        // Reads the arguments directly, which holds for fragments made by newInstance, since it
        // always sets a Bundle.
        mSectionId = getArguments().getString("sectionId", null);
        mGbGiftDetail = (GBGiftDetail) getArguments().getSerializable(EXTRA_GIFT_DETAIL_OBJ);
        mOpenedFromNotif = getArguments().getBoolean("isNotification", false);
        mGiftId = getArguments().getString(EXTRA_GIFT_DETAIL_ID, null);
        mFragmentOpenedType = (LoyaltyGiftDetailOpenedType) getArguments().getSerializable(EXTRA_GIFT_OPENED_TYPE);
        if(mFragmentOpenedType == null) mFragmentOpenedType = LoyaltyGiftDetailOpenedType.GIFT_LIST_CLASSIC_DETAILS;
        // Runs after mSectionId and mFragmentOpenedType are read, because every settings lookup is
        // keyed by section and chosen by type.
        initConfigs();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The root view is kept across view recreation, so inflation, view lookup and styling run
        // only the first time, as does adding the layout listener below. Content refresh and click
        // listeners run on every call.
        final boolean newRootView = mRootView == null;
        if(mRootView == null) {
            // Inflated without a parent, so nothing is attached here; the framework attaches the
            // returned view.
            mRootView = (ViewGroup) inflater.inflate(R.layout.loyalty_gift_details_fragment, null, false);
            viewIvBackground = mRootView.findViewById(R.id.ivLoyaltyGiftDetailBackground);
            viewFrameBackground = mRootView.findViewById(R.id.frameLoyaltyGiftDetailBackground);
            viewFrameOverlay = mRootView.findViewById(R.id.frameLoyaltyGiftDetailOverlayContainer);
            viewIvGiftIcon = mRootView.findViewById(R.id.ivLoyaltyGiftDetailGiftIcon);
            viewTvTitle = mRootView.findViewById(R.id.tvLoyaltyGiftDetailTitle);
            viewTvSubTitle = mRootView.findViewById(R.id.tvLoyaltyGiftDetailSubTitle);
            viewFrameSeparator = mRootView.findViewById(R.id.frameLoyaltyGiftDetailSeparator);
            viewTvRewardDescription = mRootView.findViewById(R.id.tvLoyaltyGiftDetailRewardDescription);
            viewTvRewardSubtitle = mRootView.findViewById(R.id.tvLoyaltyGiftDetailRewardSubtitle);
            viewBtnRedeem = mRootView.findViewById(R.id.btnLoyaltyGiftDetailRedeem);
            viewTvNotNow = mRootView.findViewById(R.id.tvLoyaltyGiftDetailNotNow);
            viewLayoutContainer = mRootView.findViewById(R.id.loyaltyGiftDetailContainer);

            viewFrameBackground.setBackgroundColor(configListBackgroundColor);
            viewFrameBackground.setAlpha(configListBackgroundAlpha);
            viewTvTitle.setGBSettingsFont(fontTitle);
            viewTvSubTitle.setGBSettingsFont(fontText);
            viewFrameSeparator.setBackgroundColor(configSeparatorColor);
            viewTvRewardDescription.setGBSettingsFont(fontGift);
            // Made visible here; refreshUIContent then shows or hides it depending on whether the
            // gift has an expiry date.
            viewTvRewardSubtitle.setVisibility(VISIBLE);
            viewTvRewardSubtitle.setGBSettingsFont(fontGiftInfosTitle);
            viewBtnRedeem.setText(configRedeemBtnText);
            // A styling failure is only logged, so the button keeps its default look and view
            // creation goes on.
            try {
                GBButtonGlobalStyleHelper.startHelperButton(viewBtnRedeem).styleButtonWithLevel(1, redeemSettingsButton);
            } catch (Exception e) {
                GBLog.e(TAG, e.getMessage());
            }

            // The not-now link closes the activity, so it is only shown for a full punch reward or
            // when opened from a notification.
            if(mFragmentOpenedType == LoyaltyGiftDetailOpenedType.GIFT_FULL_PUNCH_REWARD || mOpenedFromNotif) {
                /** Rudimentary underline style */
                viewTvNotNow.setPaintFlags(viewTvNotNow.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
                viewTvNotNow.setText(Languages.getNotRightNow());
                viewTvNotNow.setGBSettingsFont(fontLinkTextFont);
            } else viewTvNotNow.setVisibility(GONE);
        }

        // With a gift object the content renders at once, images included; otherwise the root
        // stays INVISIBLE until onRequestSuccess makes it VISIBLE and renders the fetched gift.
        if(mGbGiftDetail != null) refreshUIContent(mGbGiftDetail, true);
        else {
            mRootView.setVisibility(INVISIBLE);
            LoyaltyManager.instance().getUserRewardDetails(getActivity(), this, mGiftId);
        }
        // onClick tells the two views apart by id, so one listener instance serves both.
        viewTvNotNow.setOnClickListener(this);
        viewBtnRedeem.setOnClickListener(this);

        // Requires an attached activity, because the view model is looked up on it.
        mViewModel = ViewModelProviders.of(getActivity()).get(DetailsViewModel.class);
        // A new view lifecycle gets its own observer, made on its first layout pass.
        mPageIndexObserver = null;
        final ScrollView scrollView = mRootView.findViewById(R.id.loyalty_details_scroll_view);
        // Added only for a newly inflated root, so the kept scroll view does not pile up duplicate
        // listeners across view recreations.
        if (newRootView) scrollView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // The observer is created on the first layout pass of each view and tied to the
                // view lifecycle. Later layout changes report the scroll state directly, but only
                // while this page's index is the selected one.
                if (mPageIndexObserver == null) {
                    mPageIndexObserver = new Observer<Integer>() {
                        @Override
                        public void onChanged(Integer integer) {
                            // Compares the boxed selected index with this page's argument; with
                            // page argument 2, only a selected index of 2 reports the scroll
                            // state, and other pages ignore the change.
                            if (Objects.equals(integer, getArguments().get("EXTRA_GIFT_INDEX"))) {
                                mViewModel.setScrollState(DragLayoutUtils.INSTANCE.getScrollState(scrollView));
                            }
                        }
                    };

                    // Bound to the view lifecycle owner, so the observer stops when this view is
                    // destroyed.
                    mViewModel.getSelectedItemIndex().observe(getViewLifecycleOwner(), mPageIndexObserver);
                } else if (Objects.equals(mViewModel.getSelectedItemIndex().getValue(), getArguments().get("EXTRA_GIFT_INDEX"))) {
                    mViewModel.setScrollState(DragLayoutUtils.INSTANCE.getScrollState(scrollView));
                }
            }
        });
        return mRootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Observes the screen state under the section id plus "details", so section "abc" listens
        // on "abcdetails", while the inset value itself is read under the plain section id.
        InsetsManager.INSTANCE.getScreenState(mSectionId + "details").observe(getViewLifecycleOwner(), new Observer<InsetsManager.OnScreenState>() {
            @Override
            public void onChanged(InsetsManager.OnScreenState onScreenState) {
                int bottomInset = InsetsManager.INSTANCE.getInsetValue(mSectionId);
                // The cast needs the container's layout params to be MarginLayoutParams, which the
                // parent layout decides.
                ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) viewLayoutContainer.getLayoutParams();
                params.bottomMargin = bottomInset;
                viewLayoutContainer.setLayoutParams(params);
            }
        });

    }

    /**
     * Does nothing for a null gift. Otherwise it stores the gift and re-renders texts, buttons and
     * expiry; loadImages is false after a redeem, so the background and icon already shown are not
     * loaded again.
     */
    private void refreshUIContent(final GBGiftDetail gbGiftDetail, boolean loadImages) {
        if(gbGiftDetail != null) {
            mGbGiftDetail = gbGiftDetail;
            if(loadImages) {
                // The background and overlay stay hidden until the image loads, and a failed load
                // clears the drawable so no stale image remains.
                if (Utils.isStringValid(gbGiftDetail.getReward().getDetailBackgroundImageUrl())) {
                    viewIvBackground.setVisibility(GONE);
                    viewFrameOverlay.setVisibility(GONE);
                    DataManager.instance().loadItemImage(gbGiftDetail.getReward().getDetailBackgroundImageUrl(), viewIvBackground, null, true, true, false, new DataManager.OnLoadItemImageListener() {
                        @Override
                        public void onImageLoadedSuccess() {
                            viewIvBackground.setVisibility(VISIBLE);
                            viewFrameOverlay.setVisibility(VISIBLE);
                        }

                        @Override
                        public void onImageLoadedFailed() {
                            viewIvBackground.setVisibility(GONE);
                            viewFrameOverlay.setVisibility(GONE);
                            viewIvBackground.setImageDrawable(null);
                        }
                    });
                }
                else {
                    viewIvBackground.setVisibility(GONE);
                    viewFrameOverlay.setVisibility(GONE);
                }

                // Hidden first, so an icon disabled on a later refresh does not stay on screen.
                viewIvGiftIcon.setVisibility(GONE);
                if (gbGiftDetail.getReward().isIconEnabled()) {
                    String giftIconUrl = gbGiftDetail.getReward().getIconUrl();
                    /** Append the base url for relative icon urls */
                    if(giftIconUrl != null && !giftIconUrl.startsWith("http"))
                        giftIconUrl = GBApplication.getAppBaseUrl() + giftIconUrl;
                    DataManager.instance().loadItemImage(giftIconUrl, viewIvGiftIcon, null);
                    viewIvGiftIcon.setVisibility(VISIBLE);
                    // Uncolored icons are tinted with configIconColor through SRC_IN, keeping the
                    // icon's shape but replacing its colors; colored icons get the filter cleared
                    // in case an earlier refresh set one.
                    if (!gbGiftDetail.getReward().isIconColored())
                        viewIvGiftIcon.setColorFilter(configIconColor, PorterDuff.Mode.SRC_IN);
                    else viewIvGiftIcon.setColorFilter(null);
                }
            }
            viewTvTitle.setText(gbGiftDetail.getReward().getTitle());
            viewTvSubTitle.setText(gbGiftDetail.getReward().getDescription());
            viewTvRewardDescription.setText(gbGiftDetail.getReward().getReward());

            /** If the gift is not valid, we hide the redeem and cancel buttons */
            if(!gbGiftDetail.isGiftValid()) {
                // Nothing in this method shows these again, so once hidden they stay hidden for
                // later refreshes of this view.
                viewBtnRedeem.setVisibility(INVISIBLE);
                viewTvNotNow.setVisibility(GONE);
            }

            /** Text which notify user of the expire date of the gift */
            if(mGbGiftDetail.getReward().getWillExpireAt() != null && !mGbGiftDetail.getReward().getWillExpireAt().isEmpty()) {
                // The raw date is parsed with the shared formatters list and then formatted for
                // display; the "[DATE]" placeholder in the localized text is replaced, so "Expires
                // on [DATE]" gets the formatted date.
                String expiryDate = mExpireDateFormat.format(Utils.parseDate(gbGiftDetail.getReward().getWillExpireAt(), CommonConstants.FORMATERS));
                String expiryDateDescription = Languages.getExpiresOnDate().replace("[DATE]", expiryDate);
                viewTvRewardSubtitle.setText(expiryDateDescription);
                viewTvRewardSubtitle.setVisibility(VISIBLE);
            }else {
                // INVISIBLE rather than GONE keeps the subtitle's height, so the layout does not
                // shift for gifts without an expiry.
                viewTvRewardSubtitle.setVisibility(INVISIBLE);
            }
        }
    }



    /**
     * Handles two request types. A details result must be a GBGiftDetail and is otherwise ignored.
     * A redeem result either replaces the gift or marks the current one redeemed, then re-renders
     * without images and opens the response overlay.
     */
    @Override
    public void onRequestSuccess(LoyaltyManager.GBLoyaltyApiRequestType requestType, GBBaseModel gbBaseModel, boolean isCached) {
        if(requestType == LoyaltyManager.GBLoyaltyApiRequestType.GET_USERREWARD_DETAILS && gbBaseModel != null && gbBaseModel instanceof GBGiftDetail) {
            if(mRootView != null) mRootView.setVisibility(VISIBLE);
            refreshUIContent((GBGiftDetail) gbBaseModel, true);
        }else if(requestType == LoyaltyManager.GBLoyaltyApiRequestType.DO_USERREWARD_REDEEM) {
            /** Refresh the gift view model of the detail if there is one */
            if(gbBaseModel != null && gbBaseModel instanceof GBGiftDetail) mGbGiftDetail = (GBGiftDetail) gbBaseModel;
            else mGbGiftDetail.setRedeemedOn("redeemed");

            /** Refresh the UI and disabled the buttons */
            refreshUIContent(mGbGiftDetail, false);

            /**
             * After the gift redeemed, we will launch a dialog
             * When the Dialog finished the follow action regarding where did we came
             * from (Ie: click from a notification or from the gift list)
             */
            if(getActivity() != null) LoyaltyResponseOverlayDialog.showDialog(getActivity(), Languages.getRewardRedeemed(), mSectionId, LoyaltyGiftDetailsFragment.this);
            else {
                GBLog.e(TAG,"The fragment is not attached to its activity, we will maybe close the foreground Activity");
                // When detached, only a detail activity is finished, or the list activity when
                // this page was opened in minimal mode; any other foreground activity is left
                // alone.
                Activity activity = GBApplication.getForegroundActivity();
                if(activity instanceof LoyaltyGiftDetailActivity || (activity instanceof LoyaltyGiftListActivity && mFragmentOpenedType == LoyaltyGiftDetailOpenedType.GIFT_MINIMAL_DETAILS)) activity.finish();
            }
        }
    }

    @Override
    public void onRequestListSuccess(LoyaltyManager.GBLoyaltyApiRequestType requestType, List<GBBaseModel> gbBaseModelList, boolean isCached) {}

    @Override
    public void onRequestFailed(LoyaltyManager.GBLoyaltyApiRequestType requestType, String errorMsg) {
        // Any failed request, details or redeem, shows the same generic toast while the fragment is
        // attached.
        if(getActivity() != null) Toast.makeText(getActivity(), Languages.getSomethingWrongHappened(), Toast.LENGTH_SHORT).show();

        // On API 31 and above the blur applied when the confirmation dialog opened is removed, so
        // a failed request does not leave the window blurred.
        if(Utils.has_API31() && getActivity() != null) {
            getActivity().getWindow().getDecorView().setRenderEffect(null);
        }
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.tvLoyaltyGiftDetailNotNow) {
            // Closes the whole host activity, not just this fragment.
            getActivity().finish();
        } else if (i == R.id.btnLoyaltyGiftDetailRedeem) {
            // Confirming sends the redeem request with this fragment as listener, so the outcome
            // arrives in onRequestSuccess or onRequestFailed.
            Dialog dialog = new GiftRedeemConfirmationDialog(getActivity())
                    .initUI(getActivity(), mSectionId, new GiftRedeemConfirmationDialog.OnGiftRedeemDialogListener() {
                        @Override
                        public void onPositiveClick() {
                            LoyaltyManager.instance().doUserRewardRedeem(getActivity(), LoyaltyGiftDetailsFragment.this, mGbGiftDetail);
                        }

                        @Override
                        public void onNegativeClick() {

                        }

                        @Override
                        public void onDialogDismissed(boolean isPositive) {
                            // Removes the blur with an animation only when the dialog closes
                            // without confirmation; after a confirm the blur stays until
                            // onRequestFailed or onDialogAnimFinished clears it.
                            if(Utils.has_API31() && !isPositive && getActivity() != null) {
                                UiUtilsExtKt.removeBlurEffectWithAnimation(getActivity().getWindow().getDecorView(), 8, true, 400L);
                            }
                        }
                    });
            // On API 31 and above the window blurs with radius 8 over 400 ms as the dialog
            // appears.
            dialog.setOnShowListener(dialogInterface -> {
                if(Utils.has_API31() && getActivity() != null) {
                    UiUtilsExtKt.applyBlurEffectWithAnimation(getActivity().getWindow().getDecorView(), 8, true, 400L);
                }
            });
            dialog.show();
        }
    }




    /**
     * Loads colors, fonts and the redeem button from Settings for the current section, using
     * detail keys or list keys depending on the opened type.
     */
    private void initConfigs() {
        /** First we have to check the type of the activity fragment */
        if(mFragmentOpenedType == null)  mFragmentOpenedType = LoyaltyGiftDetailOpenedType.GIFT_LIST_CLASSIC_DETAILS;

        switch (mFragmentOpenedType) {
            // Full punch rewards and classic details share the detail settings and differ only in
            // how the not-now link and the end of a redeem are handled.
            case GIFT_FULL_PUNCH_REWARD:
            case GIFT_LIST_CLASSIC_DETAILS:
                configListBackgroundColor = Settings.getGbsettingsSectionsRewardsDetailListbackgroundcolor(mSectionId);
                configListBackgroundAlpha = Settings.getGbsettingsSectionsRewardsDetailListbackgroundopacity(mSectionId);
                configIconColor = Settings.getGbsettingsSectionsRewardsDetailIconcolor(mSectionId);
                fontTitle = Settings.getGbsettingsSectionsRewardsDetailTitlefont(mSectionId);
                fontText = Settings.getGbsettingsSectionsRewardsDetailTextfont(mSectionId);
                configSeparatorColor = Settings.getGbsettingsSectionsRewardsDetailSeparatorcolor(mSectionId);
                fontGift = Settings.getGbsettingsSectionsRewardsDetailGiftfont(mSectionId);
                fontGiftInfosTitle = Settings.getGbsettingsSectionsRewardsDetailInfosfont(mSectionId);
                configRedeemBtnText = Settings.getGbsettingsSectionsRewardsDetailRedeembuttonText(mSectionId);
                redeemSettingsButton = Settings.getGbsettingsSectionsRewardsDetailRedeembuttonSettingsButton(mSectionId);

                fontLinkTextFont = GBSettingsFont.Builder().setDefaultColor(Settings.getGbsettingsSectionsRewardsDetailLinkcolor(mSectionId)).setDefaultUrlFont(fontTitle.getUrlFont()).build();
                break;
            case GIFT_MINIMAL_DETAILS:
                configListBackgroundColor = Settings.getGbsettingsSectionsRewardsListbackgroundcolor(mSectionId);
                configListBackgroundAlpha = Settings.getGbsettingsSectionsRewardsListbackgroundopacity(mSectionId);
                configIconColor = Settings.getGbsettingsSectionsRewardsIconcolor(mSectionId);
                fontTitle = Settings.getGbsettingsSectionsRewardsTitlefont(mSectionId);
                // Takes the list title font but gives it the detail title font's size, applying
                // setSize to the object the list getter returned.
                fontTitle.setSize(Settings.getGbsettingsSectionsRewardsDetailTitlefont(mSectionId).getSize());
                fontText = Settings.getGbsettingsSectionsRewardsTextfont(mSectionId);
                configSeparatorColor = Settings.getGbsettingsSectionsRewardsSeparatorcolor(mSectionId);
                fontGift = Settings.getGbsettingsSectionsRewardsGiftfont(mSectionId);
                fontGiftInfosTitle = Settings.getGbsettingsSectionsRewardsInfosfont(mSectionId);
                configRedeemBtnText = Settings.getGbsettingsSectionsRewardsRedeembuttonText(mSectionId);
                redeemSettingsButton = Settings.getGbsettingsSectionsRewardsRedeembuttonSettingsButton(mSectionId);
                fontLinkTextFont = GBSettingsFont.Builder().setDefaultColor(Settings.getGbsettingsSectionsRewardsLinkcolor(mSectionId)).setDefaultUrlFont(fontTitle.getUrlFont()).build();
                break;
            default: break;
        }
    }

    /**
     * Only used in minimal mode, after the redeem overlay finishes; it may be null, in which case
     * no refresh is requested.
     */
    private OnGiftDetailListener mOnGiftDetailListener;

    public void setOnGiftDetailListener(OnGiftDetailListener onGiftOverlayDetailsListener) {
        mOnGiftDetailListener = onGiftOverlayDetailsListener;
    }

    @Override
    public void onDialogAnimFinished(boolean isDismissedAnim) {

        if(Utils.has_API31() && getActivity() != null) {
            getActivity().getWindow().getDecorView().setRenderEffect(null);
        }

        switch (mFragmentOpenedType) {
            case GIFT_MINIMAL_DETAILS:
                /** Notify the list to reload its data */
                if(mOnGiftDetailListener != null) mOnGiftDetailListener.onRefreshList();
                break;

            case GIFT_FULL_PUNCH_REWARD:
            case GIFT_LIST_CLASSIC_DETAILS:
                // Calls getActivity() without a null check, so this relies on the fragment still
                // being attached when the overlay finishes.
                getActivity().finish();
                break;
            default: break;
        }
    }

    /**
     * Notified when the gift list has to reload its data
     */
    public interface OnGiftDetailListener {
        /**
         * Called once for each finished redeem overlay in minimal mode, so the list can reload and
         * show the gift's new state.
         */
        public void onRefreshList();
    }
}
