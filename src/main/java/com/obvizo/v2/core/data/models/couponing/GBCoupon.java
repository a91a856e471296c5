package com.obvizo.v2.core.data.models.couponing;

/**
 * A coupon of the backend; its parsing comes with the coupon screens.
 */
public class GBCoupon {

    /**
     * How a coupon is used: its promo code is copied, or it is redeemed through the backend.
     */
    public enum ValidationProcessModeType {
        PROMO_CODE, REDEEM
    }

    private int id;
    private String title;
    private String thumbnail;
    private String promoCodeLabel;
    private ValidationProcessModeType validationProcessModeType;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public String getPromoCodeLabel() {
        return promoCodeLabel;
    }

    public ValidationProcessModeType getValidationProcessModeType() {
        return validationProcessModeType;
    }
}
