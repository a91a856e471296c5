package com.obvizo.v2.core.loyalty.data;

import android.app.Activity;

import com.obvizo.v2.core.data.models.loyalty.GBBaseModel;
import com.obvizo.v2.core.data.models.loyalty.GBGiftDetail;
import com.obvizo.v2.core.data.models.loyalty.GBPunchCard;

import java.util.List;

/**
 * Calls the loyalty API of the backend and reports the results to a GBLoyaltyApiListener.
 */
public class LoyaltyManager {

    private static LoyaltyManager sInstance;

    private LoyaltyManager() {
    }

    public static synchronized LoyaltyManager instance() {
        if (sInstance == null) {
            sInstance = new LoyaltyManager();
        }
        return sInstance;
    }

    /**
     * Whether the loyalty addon is deactivated on the backend.
     */
    public boolean isAddonDeactivated() {
        throw new UnsupportedOperationException("not joined yet");
    }

    /**
     * Loads the punch card of the user (GET_PUNCHCARD_DETAILS).
     */
    public void getPunchcardDetails(Activity activity, GBLoyaltyApiListener listener, boolean useCache, boolean showLoader) {
        throw new UnsupportedOperationException("not joined yet");
    }

    /**
     * Punches the card by manual check-in (DO_PUNCHCARD_PUNCH).
     */
    public void doPunchManualCheckIn(Activity activity, GBLoyaltyApiListener listener, GBPunchCard punchCard, String sectionId) {
        throw new UnsupportedOperationException("not joined yet");
    }

    /**
     * Punches the card (DO_PUNCHCARD_PUNCH); qrCode is null when the punch is not made by QR code.
     */
    public void doPunchRequest(Activity activity, GBLoyaltyApiListener listener, GBPunchCard punchCard, String qrCode, String sectionId) {
        throw new UnsupportedOperationException("not joined yet");
    }

    /**
     * Loads a gift of the user by id (GET_USERREWARD_DETAILS).
     */
    public void getUserRewardDetails(Activity activity, GBLoyaltyApiListener listener, String giftId) {
        throw new UnsupportedOperationException("not joined yet");
    }

    /**
     * Redeems a gift of the user (DO_USERREWARD_REDEEM).
     */
    public void doUserRewardRedeem(Activity activity, GBLoyaltyApiListener listener, GBGiftDetail giftDetail) {
        throw new UnsupportedOperationException("not joined yet");
    }

    public enum GBLoyaltyApiRequestType {
        GET_PUNCHCARD_DETAILS,
        DO_PUNCHCARD_PUNCH,
        GET_USERREWARD_DETAILS,
        DO_USERREWARD_REDEEM
    }

    public interface GBLoyaltyApiListener {
        void onRequestSuccess(GBLoyaltyApiRequestType requestType, GBBaseModel model, boolean isCached);

        void onRequestListSuccess(GBLoyaltyApiRequestType requestType, List<GBBaseModel> models, boolean isCached);

        void onRequestFailed(GBLoyaltyApiRequestType requestType, String errorMessage);
    }
}
