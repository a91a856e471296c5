package com.obvizo.v2.core.couponing.data;

import android.content.Context;

import com.obvizo.v2.core.common.utils.GBLog;
import com.obvizo.v2.core.common.utils.network.GBNetworkManager;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.models.couponing.GBCoupon;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Calls the coupon API of the backend in the background and reports the results, on the main
 * thread, to an OnCouponingApiResponseListener: the response object is the GBCoupon on success, the
 * HTTP status code on failure (-1 when no usable answer came).
 */
public class GBCouponingApiManager {

    private static final String TAG = "GBCouponingApiManager";

    private static GBCouponingApiManager sInstance;

    private GBCouponingApiManager() {
    }

    public static synchronized GBCouponingApiManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new GBCouponingApiManager();
        }
        return sInstance;
    }

    /** Loads the coupon of the given id of the section (GET_COUPON). */
    public void getCoupon(String sectionId, String couponId, OnCouponingApiResponseListener listener) {
        request(RequestType.GET_COUPON, "api/coupons", false, sectionId, couponId, listener);
    }

    /**
     * Redeems the coupon of the given id (POST_REDEEM_COUPON); the response object is the redeemed
     * GBCoupon.
     */
    public void postRedeemCoupon(String sectionId, String couponId, OnCouponingApiResponseListener listener) {
        request(RequestType.POST_REDEEM_COUPON, "api/coupons/redeem", true, sectionId, couponId, listener);
    }

    private void request(RequestType requestType, String path, boolean post, String sectionId, String couponId,
                         OnCouponingApiResponseListener listener) {
        Map<String, String> params = new LinkedHashMap<>();
        params.put("section", sectionId);
        params.put("id", couponId);
        GBNetworkManager.instance().requestJson(DataManager.instance().getItemsAbsoluteUrl(path), params, post, (result, json) -> {
            if (result.is2XX() && json != null) {
                listener.onSuccessResponse(requestType, new GBCouponingResponse(GBCoupon.fromJson(json)), false);
            } else {
                GBLog.w(TAG, requestType + " failed with HTTP " + result.getHTTPCode());
                listener.onFailedResponse(requestType, new GBCouponingResponse(result.is2XX() ? -1 : result.getHTTPCode()));
            }
        });
    }

    public enum RequestType {
        GET_COUPON, POST_REDEEM_COUPON
    }

    public interface OnCouponingApiResponseListener {
        void onSuccessResponse(RequestType requestType, GBCouponingResponse response, boolean validFromCache);

        void onFailedResponse(RequestType requestType, GBCouponingResponse response);
    }
}
