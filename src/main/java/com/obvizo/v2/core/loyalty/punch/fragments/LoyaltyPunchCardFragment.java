/*
 * The fragment stores its section id before the base class's onCreate and builds its views in
 * onCreateView. It shows any card the base already holds at once, then asks LoyaltyManager for the
 * punch card details with itself as listener. Every response goes through the base class first. On
 * success the card is drawn again and the UI refreshed; on failure the base's gone-fishing
 * handling is applied to mGoneFishingCell and mContent. The validation button's look and action
 * come from the base class and are applied to the current card.
 */
package com.obvizo.v2.core.loyalty.punch.fragments;

import android.graphics.Paint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.obvizo.v2.R;
import com.obvizo.v2.core.common.views.GBTextView;
import com.obvizo.v2.core.common.views.buttons.GBButtonIcon;
import com.obvizo.v2.core.common.views.cells.GoneFishingCell;
import com.obvizo.v2.core.data.languages.Languages;
import com.obvizo.v2.core.data.models.loyalty.GBBaseModel;
import com.obvizo.v2.core.data.models.loyalty.GBPunchCard;
import com.obvizo.v2.core.loyalty.data.LoyaltyManager;
import com.obvizo.v2.core.loyalty.gifts.activities.LoyaltyGiftListActivity;
import com.obvizo.v2.data.Settings;

/**
 * Punch card section screen: the user's card (punches out of total, its reward), the validation button of its
 * validation type, a link to the gifts not yet redeemed, and the gone-fishing cell while the addon is deactivated.
 */
public class LoyaltyPunchCardFragment extends LoyaltyListPunchBaseFragment {

    /**
     * Argument key of the section id, written by newInstance and read in onCreate.
     */
    private static final String ARG_SECTION_ID = "sectionId";

    private View mContent;
    private GoneFishingCell mGoneFishingCell;
    private GBTextView mTvTitle;
    private GBTextView mTvPunches;
    private GBTextView mTvReward;
    private GBTextView mTvGifts;
    private GBButtonIcon mBtnValidation;

    public static LoyaltyPunchCardFragment newInstance(String sectionId) {
        LoyaltyPunchCardFragment fragment = new LoyaltyPunchCardFragment();
        Bundle args = new Bundle();
        args.putString(ARG_SECTION_ID, sectionId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate, so the section id is already in place while the base class
        // creates itself.
        setSectionId(getArguments().getString(ARG_SECTION_ID));
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.loyalty_punch_card_fragment, container, false);
        root.setBackgroundColor(Settings.getGbsettingsSectionsListbackgroundcolor(getSectionId()));
        mContent = root.findViewById(R.id.loyaltyPunchCardContent);
        mGoneFishingCell = root.findViewById(R.id.loyaltyPunchCardGoneFishing);
        mTvTitle = root.findViewById(R.id.tvLoyaltyPunchCardTitle);
        mTvPunches = root.findViewById(R.id.tvLoyaltyPunchCardPunches);
        mTvReward = root.findViewById(R.id.tvLoyaltyPunchCardReward);
        mTvGifts = root.findViewById(R.id.tvLoyaltyPunchCardGifts);
        mBtnValidation = root.findViewById(R.id.btnLoyaltyPunchCardValidation);

        mTvTitle.setGBSettingsFont(Settings.getGbsettingsSectionsTitlefont(getSectionId()));
        mTvPunches.setGBSettingsFont(Settings.getGbsettingsSectionsSubtitlefont(getSectionId()));
        mTvReward.setGBSettingsFont(Settings.getGbsettingsSectionsTextfont(getSectionId()));
        mTvGifts.setGBSettingsFont(Settings.getGbsettingsSectionsTextfont(getSectionId()));
        // ORs the underline flag into the current paint flags, which keeps the other flags, so the
        // gifts text looks like a link.
        mTvGifts.setPaintFlags(mTvGifts.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        mTvGifts.setText(Languages.getMyGifts());
        mTvGifts.setOnClickListener(v -> LoyaltyGiftListActivity.startActivity(getActivity(), getSectionId()));
        // The card is read at tap time, so the button acts on the latest card received and not on
        // the one held when the view was created.
        mBtnValidation.setOnClickListener(v -> doValidationButtonAction(getCurrentGBPunchCard()));

        // A card held from an earlier load is drawn at once, before the request below answers.
        if (getCurrentGBPunchCard() != null) {
            showPunchCard();
        }
        // Asked on every view creation; the answer arrives in onRequestSuccess or onRequestFailed.
        LoyaltyManager.instance().getPunchcardDetails(getActivity(), this, true, true);
        return root;
    }

    @Override
    public void onRequestSuccess(LoyaltyManager.GBLoyaltyApiRequestType requestType, GBBaseModel response, boolean isDataFromCache) {
        // The base class handles the response first, and the card is read only after that.
        super.onRequestSuccess(requestType, response, isDataFromCache);
        // mContent is null until onCreateView has run, so a response that comes before then draws
        // nothing.
        if (mContent != null && getCurrentGBPunchCard() != null) {
            showPunchCard();
            refreshUI();
        }
    }

    @Override
    public void onRequestFailed(LoyaltyManager.GBLoyaltyApiRequestType requestType, String messageError) {
        super.onRequestFailed(requestType, messageError);
        // The base class handles the failure first; the gone-fishing check then runs on every
        // failed request.
        processGoneFishingLayout(mGoneFishingCell, mContent);
    }

    private void showPunchCard() {
        GBPunchCard punchCard = getCurrentGBPunchCard();
        // Without a reward, the title and reward texts keep what they already held, either the
        // layout's text or an earlier card's.
        if (punchCard.getGBReward() != null) {
            mTvTitle.setText(punchCard.getGBReward().getTitle());
            mTvReward.setText(punchCard.getGBReward().getReward());
        }
        // A card with 3 punches out of 10 shows "3 / 10".
        mTvPunches.setText(punchCard.getPunches() + " / " + punchCard.getTotal());
        // A gifts count of 0 hides the link, while a count of 2 shows it.
        mTvGifts.setVisibility(punchCard.getGiftsCount() > 0 ? View.VISIBLE : View.GONE);
        setupValidationButtonUI(mBtnValidation);
    }
}
