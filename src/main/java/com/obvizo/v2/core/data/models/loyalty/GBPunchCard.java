package com.obvizo.v2.core.data.models.loyalty;

import com.fasterxml.jackson.databind.JsonNode;
import com.obvizo.v2.data.Settings;

/**
 * The user's punch card of a section, as the loyalty API sends it: {"punches", "total", "gifts" (gifts not yet
 * redeemed), "reward": {...}, "gift": {...}}; "gift" only comes with the punch that filled the card.
 */
public class GBPunchCard extends GBBaseModel {

    private int punches;
    private int total;
    private int giftsCount;
    private GBReward gbReward;
    private GBGiftDetail gbGiftDetail;

    public static GBPunchCard fromJson(JsonNode json) {
        GBPunchCard gbPunchCard = new GBPunchCard();
        gbPunchCard.punches = Settings.getInt(json, "punches", 0);
        gbPunchCard.total = Settings.getInt(json, "total", 0);
        gbPunchCard.giftsCount = Settings.getInt(json, "gifts", 0);
        gbPunchCard.gbReward = GBReward.fromJson(Settings.getObject(json, "reward"));
        gbPunchCard.gbGiftDetail = GBGiftDetail.fromJson(Settings.getObject(json, "gift"));
        return gbPunchCard;
    }

    public int getPunches() {
        return punches;
    }

    public int getTotal() {
        return total;
    }

    public int getGiftsCount() {
        return giftsCount;
    }

    public GBReward getGBReward() {
        return gbReward;
    }

    public void setGBReward(GBReward gbReward) {
        this.gbReward = gbReward;
    }

    public GBGiftDetail getGBGiftDetail() {
        return gbGiftDetail;
    }

    public void setGBGiftDetail(GBGiftDetail gbGiftDetail) {
        this.gbGiftDetail = gbGiftDetail;
    }
}
