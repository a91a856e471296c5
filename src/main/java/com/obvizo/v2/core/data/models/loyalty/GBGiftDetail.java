package com.obvizo.v2.core.data.models.loyalty;

import com.fasterxml.jackson.databind.JsonNode;
import com.obvizo.v2.CommonConstants;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.data.Settings;

import java.util.Date;

/**
 * A gift received from a full punch card, as the loyalty API sends it: {"id", "redeemedOn" (null until redeemed),
 * "reward": {... "willExpireAt"}}.
 */
public class GBGiftDetail extends GBBaseModel {

    private int id;
    private GBReward reward;
    private String redeemedOn;

    public static GBGiftDetail fromJson(JsonNode json) {
        if (json == null) {
            return null;
        }
        GBGiftDetail gbGiftDetail = new GBGiftDetail();
        gbGiftDetail.id = Settings.getInt(json, "id", 0);
        gbGiftDetail.reward = GBReward.fromJson(Settings.getObject(json, "reward"));
        gbGiftDetail.redeemedOn = Settings.getString(json, "redeemedOn", null);
        return gbGiftDetail;
    }

    public int getId() {
        return id;
    }

    public GBReward getReward() {
        return reward;
    }

    public void setRedeemedOn(String redeemedOn) {
        this.redeemedOn = redeemedOn;
    }

    /**
     * A gift can be redeemed while it is not redeemed and its expiry date, if it has one, is not past.
     */
    public boolean isGiftValid() {
        if (redeemedOn != null) {
            return false;
        }
        Date expiry = reward == null ? null : Utils.parseDate(reward.getWillExpireAt(), CommonConstants.FORMATERS);
        return expiry == null || expiry.after(new Date());
    }
}
