package com.obvizo.v2.core.data.models.loyalty;

import java.io.Serializable;

/**
 * The reward of a punch card or gift; its parsing comes with the loyalty screens.
 */
public class GBReward implements Serializable {

    /**
     * How a punch is validated.
     */
    public enum GBRewardValidationType {
        AUTO_CHECK_IN_VALIDATION, MANUAL_CHECK_IN_VALIDATION, QRCODE_VALIDATION, SOCIAL_SHARING_VALIDATION
    }

    private String title;
    private String description;
    private String reward;
    private String detailBackgroundImageUrl;
    private String iconUrl;
    private boolean iconEnabled;
    private boolean iconColored;
    private String socialSharingTitle;
    private String socialSharingUrl;
    private String willExpireAt;
    private GBRewardValidationType validationType;

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getReward() {
        return reward;
    }

    public String getDetailBackgroundImageUrl() {
        return detailBackgroundImageUrl;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public boolean isIconEnabled() {
        return iconEnabled;
    }

    public boolean isIconColored() {
        return iconColored;
    }

    public String getSocialSharingTitle() {
        return socialSharingTitle;
    }

    public String getSocialSharingUrl() {
        return socialSharingUrl;
    }

    public String getWillExpireAt() {
        return willExpireAt;
    }

    public GBRewardValidationType getValidationType() {
        return validationType;
    }
}
