package com.obvizo.v2.core.couponing.data;

/**
 * A response of the coupon API, holding the object it returned.
 */
public class GBCouponingResponse {

    private final Object mResponseObject;

    public GBCouponingResponse(Object responseObject) {
        mResponseObject = responseObject;
    }

    public Object getResponseObject() {
        return mResponseObject;
    }
}
