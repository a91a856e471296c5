package com.obvizo.v2.core.data.models.loyalty;

/**
 * A punch card with its reward and, once full, its gift; its parsing comes with the loyalty screens.
 */
public class GBPunchCard extends GBBaseModel {

    private GBReward gbReward;
    private GBGiftDetail gbGiftDetail;

    public GBReward getGBReward() {
        return gbReward;
    }

    public void setGBReward(GBReward gbReward) {
        this.gbReward = gbReward;
    }

    public GBGiftDetail getGBGiftDetail() {
        return gbGiftDetail;
    }
}
