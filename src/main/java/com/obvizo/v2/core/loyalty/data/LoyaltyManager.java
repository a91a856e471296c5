package com.obvizo.v2.core.loyalty.data;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.obvizo.v2.core.common.utils.GBLog;
import com.obvizo.v2.core.common.utils.network.GBNetworkManager;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.languages.Languages;
import com.obvizo.v2.core.data.models.loyalty.GBBaseModel;
import com.obvizo.v2.core.data.models.loyalty.GBGiftDetail;
import com.obvizo.v2.core.data.models.loyalty.GBPunchCard;
import com.obvizo.v2.data.Settings;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Consumer;

/**
 * Calls the loyalty API of the backend and reports the results to a GBLoyaltyApiListener. The requests run one
 * after the other on a background thread; the listener is called on the main thread. The user is this install:
 * a random id kept in the preferences. A failing answer's "error" is the message given to onRequestFailed, and
 * every answer says whether the loyalty addon is deactivated ("addonDeactivated").
 */
public class LoyaltyManager {

    private static final String TAG = "LoyaltyManager";
    private static final String PREFERENCES = "loyalty";
    private static final String PREF_USER_ID = "userId";
    /** Prefix of the last punch card loaded for a section (its JSON), answered first when the cache is asked for. */
    private static final String PREF_PUNCH_CARD = "punchcard_";

    private static LoyaltyManager sInstance;

    private volatile boolean mAddonDeactivated = false;

    private LoyaltyManager() {
    }

    public static synchronized LoyaltyManager instance() {
        if (sInstance == null) {
            sInstance = new LoyaltyManager();
        }
        return sInstance;
    }

    /**
     * Whether the loyalty addon is deactivated on the backend, as its last answer said.
     */
    public boolean isAddonDeactivated() {
        return mAddonDeactivated;
    }

    /**
     * Loads the user's punch card of the listener's section (GET_PUNCHCARD_DETAILS). With useCache the card last
     * loaded is answered first (isCached true); showLoader shows a progress dialog while no card is there.
     */
    public void getPunchcardDetails(Activity activity, final GBLoyaltyApiListener listener, boolean useCache, boolean showLoader) {
        final String sectionId = listener.getSectionId();
        final SharedPreferences preferences = activity.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
        String cached = useCache ? preferences.getString(PREF_PUNCH_CARD + sectionId, null) : null;
        if (cached != null) {
            try {
                final GBPunchCard cachedCard = GBPunchCard.fromJson(new ObjectMapper().readTree(cached));
                new Handler(Looper.getMainLooper()).post(() -> listener.onRequestSuccess(GBLoyaltyApiRequestType.GET_PUNCHCARD_DETAILS, cachedCard, true));
            } catch (IOException e) {
                GBLog.e(TAG, "Cached punch card unreadable", e);
            }
        }
        Map<String, String> params = new LinkedHashMap<>();
        params.put("section", sectionId);
        request(activity, listener, GBLoyaltyApiRequestType.GET_PUNCHCARD_DETAILS, false, "api/loyalty/punchcards", params,
                showLoader && cached == null, json -> {
                    preferences.edit().putString(PREF_PUNCH_CARD + sectionId, json.toString()).apply();
                    listener.onRequestSuccess(GBLoyaltyApiRequestType.GET_PUNCHCARD_DETAILS, GBPunchCard.fromJson(json), false);
                });
    }

    /**
     * Punches the card by manual check-in (DO_PUNCHCARD_PUNCH). The backend finds the card by user and section.
     */
    public void doPunchManualCheckIn(Activity activity, GBLoyaltyApiListener listener, GBPunchCard punchCard, String sectionId) {
        punch(activity, listener, sectionId, null);
    }

    /**
     * Punches the card (DO_PUNCHCARD_PUNCH); qrCode is null when the punch is not made by QR code. The backend
     * finds the card by user and section, and refuses a QR code that isn't the card's.
     */
    public void doPunchRequest(Activity activity, GBLoyaltyApiListener listener, GBPunchCard punchCard, String qrCode, String sectionId) {
        punch(activity, listener, sectionId, qrCode);
    }

    private void punch(Activity activity, final GBLoyaltyApiListener listener, String sectionId, String qrCode) {
        Map<String, String> params = new LinkedHashMap<>();
        params.put("section", sectionId);
        if (qrCode != null) {
            params.put("qrcode", qrCode);
        }
        request(activity, listener, GBLoyaltyApiRequestType.DO_PUNCHCARD_PUNCH, true, "api/loyalty/punch", params, false,
                json -> listener.onRequestSuccess(GBLoyaltyApiRequestType.DO_PUNCHCARD_PUNCH, GBPunchCard.fromJson(json), false));
    }

    /**
     * Loads a gift of the user by id (GET_USERREWARD_DETAILS).
     */
    public void getUserRewardDetails(Activity activity, final GBLoyaltyApiListener listener, String giftId) {
        Map<String, String> params = new LinkedHashMap<>();
        params.put("id", giftId);
        request(activity, listener, GBLoyaltyApiRequestType.GET_USERREWARD_DETAILS, false, "api/loyalty/gift", params, false,
                json -> listener.onRequestSuccess(GBLoyaltyApiRequestType.GET_USERREWARD_DETAILS, GBGiftDetail.fromJson(json), false));
    }

    /**
     * Redeems a gift of the user (DO_USERREWARD_REDEEM); the answer is the redeemed gift.
     */
    public void doUserRewardRedeem(Activity activity, final GBLoyaltyApiListener listener, GBGiftDetail giftDetail) {
        Map<String, String> params = new LinkedHashMap<>();
        params.put("id", String.valueOf(giftDetail.getId()));
        request(activity, listener, GBLoyaltyApiRequestType.DO_USERREWARD_REDEEM, true, "api/loyalty/gift/redeem", params, false,
                json -> listener.onRequestSuccess(GBLoyaltyApiRequestType.DO_USERREWARD_REDEEM, GBGiftDetail.fromJson(json), false));
    }

    /**
     * Loads the user's gifts of a section not yet redeemed (GET_USERREWARDS_LIST), as GBGiftDetail.
     */
    public void getUserRewards(Activity activity, final GBLoyaltyApiListener listener, String sectionId) {
        Map<String, String> params = new LinkedHashMap<>();
        params.put("section", sectionId);
        request(activity, listener, GBLoyaltyApiRequestType.GET_USERREWARDS_LIST, false, "api/loyalty/gifts", params, false, json -> {
            List<GBBaseModel> gifts = new ArrayList<>();
            for (JsonNode gift : json.path("gifts")) {
                gifts.add(GBGiftDetail.fromJson(gift));
            }
            listener.onRequestListSuccess(GBLoyaltyApiRequestType.GET_USERREWARDS_LIST, gifts, false);
        });
    }

    /** Makes the request, then on the main thread hands a 2XX JSON answer to onAnswer. */
    private void request(Activity activity, final GBLoyaltyApiListener listener, final GBLoyaltyApiRequestType requestType,
                         boolean post, String path, Map<String, String> params, boolean showLoader,
                         final Consumer<JsonNode> onAnswer) {
        params.put("user", getUserId(activity));
        final Dialog loader = showLoader ? ProgressDialog.show(activity, null, null, true) : null;
        GBNetworkManager.instance().requestJson(DataManager.instance().getItemsAbsoluteUrl(path), params, post, (result, json) -> {
            if (loader != null) {
                loader.dismiss();
            }
            if (json != null) {
                mAddonDeactivated = Settings.getBool(json, "addonDeactivated", false);
            }
            if (result.is2XX() && json != null) {
                onAnswer.accept(json);
            } else {
                GBLog.w(TAG, requestType + " failed with HTTP " + result.getHTTPCode());
                listener.onRequestFailed(requestType, Settings.getString(json, "error", Languages.getSomethingWrongHappened()));
            }
        });
    }

    private static String getUserId(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
        String userId = preferences.getString(PREF_USER_ID, null);
        if (userId == null) {
            userId = UUID.randomUUID().toString();
            preferences.edit().putString(PREF_USER_ID, userId).apply();
        }
        return userId;
    }

    public enum GBLoyaltyApiRequestType {
        GET_PUNCHCARD_DETAILS,
        DO_PUNCHCARD_PUNCH,
        GET_USERREWARD_DETAILS,
        DO_USERREWARD_REDEEM,
        GET_USERREWARDS_LIST
    }

    public interface GBLoyaltyApiListener {
        void onRequestSuccess(GBLoyaltyApiRequestType requestType, GBBaseModel model, boolean isCached);

        void onRequestListSuccess(GBLoyaltyApiRequestType requestType, List<GBBaseModel> models, boolean isCached);

        void onRequestFailed(GBLoyaltyApiRequestType requestType, String errorMessage);

        /**
         * The section of the punch card the listener shows, which getPunchcardDetails loads (the punch card
         * screens' getSectionId); null for the other listeners.
         */
        default String getSectionId() {
            return null;
        }
    }
}
