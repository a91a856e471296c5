package com.obvizo.v2.core.couponing.data;

import android.content.Context;

/**
 * Calls the coupon API of the backend and reports the results to an OnCouponingApiResponseListener.
 */
public class GBCouponingApiManager {

    private static GBCouponingApiManager sInstance;

    private GBCouponingApiManager() {
    }

    public static synchronized GBCouponingApiManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new GBCouponingApiManager();
        }
        return sInstance;
    }

    /**
     * Redeems the coupon of the given id (POST_REDEEM_COUPON); the response object is the redeemed
     * GBCoupon.
     */
    public void postRedeemCoupon(String sectionId, String couponId, OnCouponingApiResponseListener listener) {
        throw new UnsupportedOperationException("not joined yet");
    }

    public enum RequestType {
        POST_REDEEM_COUPON
    }

    public interface OnCouponingApiResponseListener {
        void onSuccessResponse(RequestType requestType, GBCouponingResponse response, boolean validFromCache);

        void onFailedResponse(RequestType requestType, GBCouponingResponse response);
    }
}
