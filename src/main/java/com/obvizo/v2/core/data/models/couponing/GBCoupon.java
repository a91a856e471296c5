package com.obvizo.v2.core.data.models.couponing;

import com.fasterxml.jackson.databind.JsonNode;
import com.obvizo.v2.data.Settings;

/**
 * A coupon of the backend: {"id", "title", "thumbnail", "description" (HTML), "promoCodeLabel",
 * "validationProcessModeType": "PROMO_CODE" or "REDEEM"}.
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
    private String description;
    private String promoCodeLabel;
    private ValidationProcessModeType validationProcessModeType;

    /** A coupon of any other mode than PROMO_CODE is redeemed, which the backend checks. */
    public static GBCoupon fromJson(JsonNode node) {
        GBCoupon coupon = new GBCoupon();
        coupon.id = Settings.getInt(node, "id", 0);
        coupon.title = Settings.getString(node, "title", "");
        coupon.thumbnail = Settings.getString(node, "thumbnail", null);
        coupon.description = Settings.getString(node, "description", "");
        coupon.promoCodeLabel = Settings.getString(node, "promoCodeLabel", null);
        coupon.validationProcessModeType = "PROMO_CODE".equals(Settings.getString(node, "validationProcessModeType", null))
                ? ValidationProcessModeType.PROMO_CODE : ValidationProcessModeType.REDEEM;
        return coupon;
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public String getDescription() {
        return description;
    }

    public String getPromoCodeLabel() {
        return promoCodeLabel;
    }

    public ValidationProcessModeType getValidationProcessModeType() {
        return validationProcessModeType;
    }
}
