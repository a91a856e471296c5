/*
 * Base fragment for punch-card loyalty screens. It keeps the latest punch card, labels and styles
 * the validation button for the reward's validation type, starts the matching punch action, shows
 * a success overlay and, once that overlay's animation ends, opens any gift the punch earned.
 * Results come in through the LoyaltyManager callbacks and through a broadcast receiver. The
 * receiver is registered in onCreate and unregistered in onDestroy, and it replays QR-code results
 * and refresh broadcasts as DO_PUNCHCARD_PUNCH successes. The overlay is drawn over a blurred
 * screen on API 31 and above. A flag set from the launch intent holds back the success overlay
 * until refreshUI runs with a card loaded.
 */
package com.obvizo.v2.core.loyalty.punch.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.obvizo.v2.GBApplication;
import com.obvizo.v2.R;
import com.obvizo.v2.core.common.utils.GBLog;
import com.obvizo.v2.core.common.utils.NativeShareManager;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.common.utils.ui.UiUtilsExtKt;
import com.obvizo.v2.core.common.views.buttons.GBButtonGlobalStyleHelper;
import com.obvizo.v2.core.common.views.buttons.GBButtonIcon;
import com.obvizo.v2.core.common.views.cells.GoneFishingCell;
import com.obvizo.v2.core.data.languages.Languages;
import com.obvizo.v2.core.data.models.loyalty.GBBaseModel;
import com.obvizo.v2.core.data.models.loyalty.GBGiftDetail;
import com.obvizo.v2.core.data.models.loyalty.GBPunchCard;
import com.obvizo.v2.core.data.models.loyalty.GBReward;
import com.obvizo.v2.core.data.models.settings.GBSettingsButton;
import com.obvizo.v2.core.loyalty.data.LoyaltyManager;
import com.obvizo.v2.core.loyalty.gifts.activities.LoyaltyGiftDetailActivity;
import com.obvizo.v2.core.loyalty.gifts.fragments.LoyaltyGiftDetailsFragment;
import com.obvizo.v2.core.loyalty.punch.activities.LoyaltyQRCodeReaderActivity;
import com.obvizo.v2.core.loyalty.views.BaseLoyaltyOverlayDialog;
import com.obvizo.v2.core.loyalty.views.LoyaltyResponseOverlayDialog;
import com.obvizo.v2.data.Settings;

import java.util.List;

public class LoyaltyListPunchBaseFragment extends Fragment implements LoyaltyManager.GBLoyaltyApiListener, BaseLoyaltyOverlayDialog.OnLoyaltyOverlayDialogFinish
{
    private static final String TAG = LoyaltyListPunchBaseFragment.class.getSimpleName();

    /**
     * Replaced by every GBPunchCard success response. Every validation-type switch reads it.
     */
    private GBPunchCard currentGBPunchCard;
    /**
     * Gift earned by the last punch. onDialogAnimFinished opens it once and then clears it.
     */
    private GBGiftDetail mGiftPunchReceived;
    private String mSectionId;
    /**
     * Cache flag of the response that last set currentGBPunchCard.
     */
    private boolean isDataFromCache;
    /**
     * When true, refreshUI shows the success overlay once and clears the flag. A punch success for
     * QR or manual validation clears it first, so no second overlay appears.
     */
    boolean hasPendingnOverlaySuccessResponse = false;

    private BroadcastReceiver mResultReceiver;
    /**
     * The action and extra names are prefixed with the full class name so they stay distinct from
     * other apps' and components' names.
     */
    public static final String BROADCAST_LOYALTY_REFRESH_DATA_INTENT_ACTION = LoyaltyListPunchBaseFragment.class.getName() + ".BROADCAST_LOYALTY_REFRESH_DATA_INTENT_ACTION";
    public static final String BROADCAST_LOYALTY_REFRESH_DATA_EXTRA_PUNCH_OBJECT = LoyaltyListPunchBaseFragment.class.getName() + ".BROADCAST_LOAYALTY_REFRESH_DATA_EXTRA_PUNCH_OBJECT";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered this early so punch results still arrive while another activity, such as the
        // QR reader, is in front. onDestroy undoes it.
        registerResulReceiver();

        Intent intent = getActivity().getIntent();
        boolean isNotification = intent.getBooleanExtra("isNotification", false);
        int notifType = intent.getIntExtra("notifType", -1);
        // No punch card is loaded yet at this point, so the overlay waits for refreshUI.
        hasPendingnOverlaySuccessResponse = isNotification && notifType == 104; // If app opened from push notif, show success overlay
    }

    @Override
    public void onResume() {
        super.onResume();

        // Only acts when a loaded card carries gift detail. Without one, no refresh is requested
        // here.
        if(currentGBPunchCard != null && currentGBPunchCard.getGBGiftDetail() != null){
            if(currentGBPunchCard.getGBReward().getValidationType() == GBReward.GBRewardValidationType.SOCIAL_SHARING_VALIDATION){
                // Open gift completed view if redeem type is SOCIAL shared and punch card completed;
                // the gift is taken off the card so that it opens once.
                LoyaltyGiftDetailActivity.startActivity(getActivity(), mSectionId, String.valueOf(getCurrentGBPunchCard().getGBGiftDetail().getId()), false,
                        LoyaltyGiftDetailsFragment.LoyaltyGiftDetailOpenedType.GIFT_FULL_PUNCH_REWARD);
                currentGBPunchCard.setGBGiftDetail(null);
            }
            // Update punch card for user in case its state has been changed
            LoyaltyManager.instance().getPunchcardDetails(getActivity(), this, true, false);
        }

    }

    //-----------------------------------------------------------------------------------------
    // Override events & methods

    @Override
    public void onRequestSuccess(LoyaltyManager.GBLoyaltyApiRequestType requestType, GBBaseModel response, boolean isDataFromCache) {
        // Responses that are not a GBPunchCard leave the stored card and cache flag as they are.
        // The instanceof check also rejects null.
        if(response != null && response instanceof GBPunchCard){
            GBPunchCard gbPunchCard = (GBPunchCard) response;
            // A response without a reward inherits the previous card's reward. For example, a
            // detail refresh that leaves out the reward still lets the later getValidationType()
            // calls work.
            if(gbPunchCard.getGBReward() == null && currentGBPunchCard != null){
                gbPunchCard.setGBReward(currentGBPunchCard.getGBReward());
            }
            this.currentGBPunchCard = gbPunchCard;
            this.isDataFromCache = isDataFromCache;
        }

        switch(requestType){
            case DO_PUNCHCARD_PUNCH:
                // Assumes every punch response is a GBPunchCard; a QR or refresh broadcast with no
                // card and nothing stored would make this null.
                GBPunchCard punchCard = (GBPunchCard) response;
                // A response without a gift does not clear a gift still waiting to be opened after
                // the overlay.
                if (punchCard.getGBGiftDetail() != null) {
                    mGiftPunchReceived = punchCard.getGBGiftDetail();
                }

                switch (getCurrentGBPunchCard().getGBReward().getValidationType()) {
                    case QRCODE_VALIDATION:
                        // Cleared so a later refreshUI does not show a second overlay for the same
                        // punch.
                        hasPendingnOverlaySuccessResponse = false;
                        onResultScreenShown();
                        LoyaltyResponseOverlayDialog.showDialog(getActivity(), Languages.getScanSuccessful(), mSectionId, this);
                        break;
                    case MANUAL_CHECK_IN_VALIDATION:
                        hasPendingnOverlaySuccessResponse = false;
                        onResultScreenShown();
                        LoyaltyResponseOverlayDialog.showDialog(getActivity(), Languages.getYoureChekdedin(), mSectionId, this);
                        break;
                    case SOCIAL_SHARING_VALIDATION:
                        // Sharing shows no overlay. The gift is opened by onResume when the user
                        // comes back, because the refreshed card then carries the gift detail.
                        NativeShareManager.doNativeShareURL(getActivity(), Languages.getShare(), getCurrentGBPunchCard().getGBReward().getSocialSharingUrl(), getCurrentGBPunchCard().getGBReward().getSocialSharingTitle(), null);
                        break;
                    default:
                        break;
                }
                break;

            default:
            break;
        }
    }

    @Override
    public void onRequestFailed(LoyaltyManager.GBLoyaltyApiRequestType requestType, String messageError) {

        // While the add-on is deactivated, failures are not logged or shown.
        // processGoneFishingLayout covers that state instead.
        if(!LoyaltyManager.instance().isAddonDeactivated()){

            GBLog.e(TAG, "On Request Failed - MessageError:" + messageError);

            switch(requestType){

                case GET_PUNCHCARD_DETAILS:
                    // A failed detail refresh stays silent when a card is already shown; the toast
                    // only appears when there is nothing to display.
                    if(getCurrentGBPunchCard() == null){
                        showToastError(messageError);
                    }
                    break;
                default:
                    // A null message gives no toast for other request types.
                    if(messageError != null){
                        showToastError(messageError);
                    }
                    break;
            }
        }
    }

    protected void setupValidationButtonUI(GBButtonIcon firstBtnPunchCard) {

        // Without a button, a card or a reward, the else branch hides the button. INVISIBLE keeps
        // its space in the layout.
        if(firstBtnPunchCard != null && currentGBPunchCard != null && currentGBPunchCard.getGBReward() != null) {
            // Button Icon + Text according to setup
            try {
                // Set layout Image + background
                Resources res = getResources();
                // Pixel size of the icon placed on the button next to its text.
                int toolIconSize = res.getDimensionPixelSize(R.dimen.loyalty_list_punch_icon_size);
                GBSettingsButton btnSettings = Settings.getGbsettingsSectionsValidationbuttonSettingsButton(mSectionId);
                GBButtonGlobalStyleHelper buttonGlobalStyleHelper = GBButtonGlobalStyleHelper.startHelperButton(firstBtnPunchCard);

                switch (currentGBPunchCard.getGBReward().getValidationType()) {

                    case AUTO_CHECK_IN_VALIDATION:
                        // Auto check-in needs no user action. The return skips the max-lines
                        // setting, making the button visible and invalidate().
                        firstBtnPunchCard.setVisibility(View.INVISIBLE);
                        return;
                    case QRCODE_VALIDATION:
                        firstBtnPunchCard.setText(Languages.getScanQrcode());
                        buttonGlobalStyleHelper.styleButtonWithLevelAndIcon(1, btnSettings, "qrcode", toolIconSize);
                        break;
                    case MANUAL_CHECK_IN_VALIDATION:
                        firstBtnPunchCard.setText(Languages.getCheckin());
                        buttonGlobalStyleHelper.styleButtonWithLevelAndIcon(1, btnSettings, "location", toolIconSize);
                        break;
                    case SOCIAL_SHARING_VALIDATION:
                        firstBtnPunchCard.setText(Languages.getShare());
                        buttonGlobalStyleHelper.styleButtonWithLevelAndIcon(1, btnSettings, "share", toolIconSize);
                        break;
                }

                // Keeps longer translated labels on one line, ending in an ellipsis.
                firstBtnPunchCard.getTextView().setMaxLines(1);
                firstBtnPunchCard.getTextView().setEllipsize(TextUtils.TruncateAt.END);

            } catch (Exception e) {
                // A styling error is logged, and the button is still made visible below with
                // whatever was applied before the error.
                GBLog.e(TAG, e.getMessage());
            }

            firstBtnPunchCard.setVisibility(View.VISIBLE);

        } else if(firstBtnPunchCard != null){
            firstBtnPunchCard.setVisibility(View.INVISIBLE);
        }

        if(firstBtnPunchCard != null){
            // Forces a redraw after the text, style or visibility changes.
            firstBtnPunchCard.invalidate();
        }

    }

    /**
     * Assumes the card has a reward. Manual check-in and sharing punch getCurrentGBPunchCard(),
     * not the card passed in; only the QR path uses the argument.
     */
    protected void doValidationButtonAction( GBPunchCard punchCard) {

        // If card not finished, do punch request using validation type
        if(punchCard != null){

            // Execute action according to validation type
            switch (punchCard.getGBReward().getValidationType()) {

                case QRCODE_VALIDATION:
                    // The scan result comes back as a RECEIVER_RESULT_QRCODE_ACTION broadcast,
                    // handled in registerResulReceiver.
                    LoyaltyQRCodeReaderActivity.startActivity(getActivity(), mSectionId, punchCard);
                    break;
                case MANUAL_CHECK_IN_VALIDATION:
                    LoyaltyManager.instance().doPunchManualCheckIn(getActivity(), this, getCurrentGBPunchCard(), mSectionId);
                    break;
                case SOCIAL_SHARING_VALIDATION:
                    // The punch is requested first. The share sheet opens from onRequestSuccess
                    // once the punch succeeds.
                    LoyaltyManager.instance().doPunchRequest(getActivity(), this, getCurrentGBPunchCard(),null, mSectionId);
                    break;
                default:
                    // Auto check-in has no button action.
                    break;
            }
        }
    }

    /**
     * Shows the gone fishing cell instead of the data layout when the addon is deactivated
     */
    protected void processGoneFishingLayout(GoneFishingCell goneFishingCell, View llLayoutWithData) {

        // Does nothing unless the add-on is deactivated and both views exist, so the data layout
        // keeps its current visibility otherwise.
        if(LoyaltyManager.instance().isAddonDeactivated() && goneFishingCell != null && llLayoutWithData != null){
            goneFishingCell.initUI(getActivity(), 0, 0, mSectionId);
            goneFishingCell.setVisibility(View.VISIBLE);
            llLayoutWithData.setVisibility(View.GONE);
        }
    }

    protected void refreshUI() {
        // Needs a loaded card. If it is called before data arrives, the flag stays set for a later
        // call.
        if (hasPendingnOverlaySuccessResponse && getCurrentGBPunchCard() != null) {
            switch (getCurrentGBPunchCard().getGBReward().getValidationType()) {
                case AUTO_CHECK_IN_VALIDATION:
                    onResultScreenShown();
                    LoyaltyResponseOverlayDialog.showDialog(getActivity(), Languages.getYoureChekdedin(), mSectionId, this);
                    break;
                case QRCODE_VALIDATION:
                    onResultScreenShown();
                    LoyaltyResponseOverlayDialog.showDialog(getActivity(), Languages.getScanSuccessful(), mSectionId, this);
                    break;
                case MANUAL_CHECK_IN_VALIDATION:
                    onResultScreenShown();
                    LoyaltyResponseOverlayDialog.showDialog(getActivity(), Languages.getYoureChekdedin(), mSectionId, this);
                    break;
                default:
                    break;
            }
            // Cleared for every validation type, so social sharing and unknown types never show
            // the deferred overlay.
            hasPendingnOverlaySuccessResponse = false;
        }
    }

    @Override
    public void onRequestListSuccess(LoyaltyManager.GBLoyaltyApiRequestType requestType, List<GBBaseModel> gbModelList, boolean isDataFromCache) {
        // Overridden by subclasses
    }


    protected void showToastError(String messageError) {
        // Uses the application context, so the toast can still be shown if the fragment has lost
        // its activity.
        Toast.makeText(GBApplication.getAppContext(), messageError, Toast.LENGTH_SHORT).show();
    }

    private void registerResulReceiver() {
        // The null check stops a second registration if this runs again before onDestroy.
        if(mResultReceiver == null){
            mResultReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    if (intent.getAction().equals(LoyaltyQRCodeReaderActivity.RECEIVER_RESULT_QRCODE_ACTION)) {
                        // When the extra is missing it defaults to 2. Only the value 3 is replayed
                        // as a successful punch; other values are ignored.
                        int result = intent.getIntExtra(LoyaltyQRCodeReaderActivity.RECEIVER_RESULT_EXTRA_KEY, 2);
                        if (result == 3) {
                            GBPunchCard punchCard = (GBPunchCard) intent.getSerializableExtra(LoyaltyQRCodeReaderActivity.RECEIVER_RESULT_EXTRA_PUNCH_CARD_OBJ);
                            if(punchCard == null){
                                // Falls back to the stored card when the broadcast carries none.
                                punchCard = getCurrentGBPunchCard();
                            }
                            // Replayed through the same path as an API response, so the overlay,
                            // pending-flag and gift handling match a direct punch.
                            onRequestSuccess(LoyaltyManager.GBLoyaltyApiRequestType.DO_PUNCHCARD_PUNCH, punchCard,false);
                        }
                    }
                    else if (intent.getAction().equalsIgnoreCase(BROADCAST_LOYALTY_REFRESH_DATA_INTENT_ACTION)) {
                        GBPunchCard punchCard = (GBPunchCard) intent.getSerializableExtra(BROADCAST_LOYALTY_REFRESH_DATA_EXTRA_PUNCH_OBJECT);
                        // A broadcast without a card or reward is ignored.
                        if (punchCard != null && punchCard.getGBReward() != null) {
                            switch (punchCard.getGBReward().getValidationType()) {
                                case AUTO_CHECK_IN_VALIDATION:
                                    // Shown here because the punch-success path has no overlay for
                                    // auto check-in. The replay below falls into its default case
                                    // and adds no second overlay. No blur is applied on this path.
                                    LoyaltyResponseOverlayDialog.showDialog(getActivity(), Languages.getYoureChekdedin(), mSectionId, LoyaltyListPunchBaseFragment.this);
                                    break;
                                default:
                                    break;
                            }
                            onRequestSuccess(LoyaltyManager.GBLoyaltyApiRequestType.DO_PUNCHCARD_PUNCH, punchCard, false);
                        }

                    }
                }
            };

            IntentFilter filter = new IntentFilter();
            filter.addAction(LoyaltyQRCodeReaderActivity.RECEIVER_RESULT_QRCODE_ACTION);
            filter.addAction(BROADCAST_LOYALTY_REFRESH_DATA_INTENT_ACTION);

            // RECEIVER_NOT_EXPORTED limits delivery to broadcasts sent from within this app.
            // Registration is on the activity, and onDestroy unregisters on that same activity.
            ContextCompat.registerReceiver(requireActivity(), mResultReceiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED);
        }
    }



    //-----------------------------------------------------------------------------------------
    // Interface

    public GBPunchCard getCurrentGBPunchCard() {
        return currentGBPunchCard;
    }

    public String getSectionId() {
        return mSectionId;
    }

    public void setSectionId(String mSectionId) {
        this.mSectionId = mSectionId;
    }

    // Activity related ---------------------------------------------------------------------------------------------------

    @Override
    public void onDestroy() {
        if(mResultReceiver != null){
            // Nulled after unregistering so a repeated onDestroy does not unregister twice.
            requireActivity().unregisterReceiver(mResultReceiver);
            mResultReceiver = null;
        }
        super.onDestroy();
    }

    @Override
    public void onDialogAnimFinished(boolean success) {

        if(mGiftPunchReceived != null){
            // Runs after the overlay animation, so the gift screen opens only once the success
            // overlay has finished. Clearing the field stops it from opening again.
            LoyaltyGiftDetailActivity.startActivity(getActivity(), mSectionId, String.valueOf(mGiftPunchReceived.getId()), false,
                    LoyaltyGiftDetailsFragment.LoyaltyGiftDetailOpenedType.GIFT_FULL_PUNCH_REWARD);
            mGiftPunchReceived = null;
        }

        // Removes the blur that onResultScreenShown applied.
        onResultScreenHidden();
    }

    /**
     * Create the blur effect of the underlying screen
     */
    protected void onResultScreenShown() {
        // RenderEffect blur needs API 31, so older devices show the overlay without blur. A
        // detached fragment is skipped.
        if (Utils.has_API31() && getActivity() != null) {
            UiUtilsExtKt.applyBlurEffectWithAnimation(getActivity().getWindow().getDecorView(), 8f, true, 400L);
        }
    }

    /**
     * Remove the blur effect of the underlying screen
     */
    protected void onResultScreenHidden() {
        if (Utils.has_API31() && getActivity() != null) {
            // A null render effect removes any blur from the whole window.
            getActivity().getWindow().getDecorView().setRenderEffect(null);
        }
    }
}
