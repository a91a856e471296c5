package com.obvizo.v2.core.data.models.loyalty;

/**
 * A gift received from a full punch card; its parsing comes with the loyalty screens.
 */
public class GBGiftDetail extends GBBaseModel {

    private int id;
    private GBReward reward;
    private String redeemedOn;

    public int getId() {
        return id;
    }

    public GBReward getReward() {
        return reward;
    }

    public void setRedeemedOn(String redeemedOn) {
        this.redeemedOn = redeemedOn;
    }

    public boolean isGiftValid() {
        throw new UnsupportedOperationException("not joined yet");
    }
}
