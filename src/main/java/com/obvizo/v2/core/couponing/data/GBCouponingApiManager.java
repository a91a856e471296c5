package com.obvizo.v2.core.couponing.data;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.obvizo.v2.GBApplication;
import com.obvizo.v2.core.common.utils.GBLog;
import com.obvizo.v2.core.common.utils.network.GBNetworkManager;
import com.obvizo.v2.core.common.utils.network.GBNetworkResult;
import com.obvizo.v2.core.data.models.couponing.GBCoupon;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Calls the coupon API of the backend on a background thread and reports the results, on the main
 * thread, to an OnCouponingApiResponseListener: the response object is the GBCoupon on success, the
 * HTTP status code on failure (-1 when no usable answer came).
 */
public class GBCouponingApiManager {

    private static final String TAG = "GBCouponingApiManager";
    private static final int TIMEOUT_MS = 15000;

    private static GBCouponingApiManager sInstance;

    private final ExecutorService mExecutor = Executors.newSingleThreadExecutor();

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
        String url = Uri.parse(GBApplication.getAppBaseUrl()).buildUpon().appendEncodedPath("api/coupons")
                .appendQueryParameter("section", sectionId).appendQueryParameter("id", couponId).build().toString();
        request(RequestType.GET_COUPON, () -> GBNetworkManager.instance().get(url, null), listener);
    }

    /**
     * Redeems the coupon of the given id (POST_REDEEM_COUPON); the response object is the redeemed
     * GBCoupon.
     */
    public void postRedeemCoupon(String sectionId, String couponId, OnCouponingApiResponseListener listener) {
        String url = Uri.parse(GBApplication.getAppBaseUrl()).buildUpon().appendEncodedPath("api/coupons/redeem").build().toString();
        Map<String, String> params = new HashMap<>();
        params.put("section", Uri.encode(sectionId));
        params.put("id", Uri.encode(couponId));
        request(RequestType.POST_REDEEM_COUPON, () -> GBNetworkManager.instance().post(url, params, TIMEOUT_MS, false), listener);
    }

    private void request(RequestType requestType, Callable<GBNetworkResult> call, OnCouponingApiResponseListener listener) {
        mExecutor.execute(() -> {
            GBCoupon coupon = null;
            int code = -1;
            try {
                GBNetworkResult result = call.call();
                if (result.is2XX()) {
                    coupon = GBCoupon.fromJson(new ObjectMapper().readTree(result.getDownloadStream()));
                } else {
                    code = result.getHTTPCode();
                }
            } catch (Exception e) {
                GBLog.e(TAG, requestType + " failed: " + e);
            }
            final GBCoupon finalCoupon = coupon;
            final int finalCode = code;
            new Handler(Looper.getMainLooper()).post(() -> {
                if (finalCoupon != null) {
                    listener.onSuccessResponse(requestType, new GBCouponingResponse(finalCoupon), false);
                } else {
                    listener.onFailedResponse(requestType, new GBCouponingResponse(finalCode));
                }
            });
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
