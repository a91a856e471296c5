/*
 * Parses a reward node into a read-only value. Each text field is copied as a string that stays
 * null when missing, the two icon flags default to false, and the validation type string is mapped
 * to an enum. "willExpireAt" is not parsed here; it is kept as the raw string for callers to
 * interpret.
 */
package com.obvizo.v2.core.data.models.loyalty;

import com.fasterxml.jackson.databind.JsonNode;
import com.obvizo.v2.data.Settings;

import java.io.Serializable;

/**
 * The reward of a punch card or gift, as the loyalty API sends it:
 * {"title", "description", "reward", "validationType": "qrcode"|"manual"|"social"|"auto", "socialSharingUrl",
 * "socialSharingTitle", "iconUrl", "iconEnabled", "iconColored", "detailBackgroundImageUrl", "willExpireAt"}.
 */
public class GBReward implements Serializable {

    /**
     * How a punch is validated.
     */
    public enum GBRewardValidationType {
        /**
         * Only the four strings matched in fromJson produce these constants; any other value
         * leaves the field null rather than choosing a default constant.
         */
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

    /**
     * A null node gives null rather than an empty reward, so every holder of a reward must
     * null-check it.
     */
    public static GBReward fromJson(JsonNode json) {
        if (json == null) {
            return null;
        }
        GBReward gbReward = new GBReward();
        gbReward.title = Settings.getString(json, "title", null);
        gbReward.description = Settings.getString(json, "description", null);
        gbReward.reward = Settings.getString(json, "reward", null);
        gbReward.detailBackgroundImageUrl = Settings.getString(json, "detailBackgroundImageUrl", null);
        gbReward.iconUrl = Settings.getString(json, "iconUrl", null);
        gbReward.iconEnabled = Settings.getBool(json, "iconEnabled", false);
        gbReward.iconColored = Settings.getBool(json, "iconColored", false);
        gbReward.socialSharingTitle = Settings.getString(json, "socialSharingTitle", null);
        gbReward.socialSharingUrl = Settings.getString(json, "socialSharingUrl", null);
        gbReward.willExpireAt = Settings.getString(json, "willExpireAt", null);
        // With the "" default a missing key falls to the default branch, whereas a switch on a
        // null String would throw NullPointerException. Matching is exact and case-sensitive, so
        // "QRCode" leaves validationType null.
        switch (Settings.getString(json, "validationType", "")) {
            case "qrcode":
                gbReward.validationType = GBRewardValidationType.QRCODE_VALIDATION;
                break;
            case "manual":
                gbReward.validationType = GBRewardValidationType.MANUAL_CHECK_IN_VALIDATION;
                break;
            case "social":
                gbReward.validationType = GBRewardValidationType.SOCIAL_SHARING_VALIDATION;
                break;
            case "auto":
                gbReward.validationType = GBRewardValidationType.AUTO_CHECK_IN_VALIDATION;
                break;
            // Leaves validationType null, so callers of getValidationType must handle that case.
            default:
                break;
        }
        return gbReward;
    }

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

    /**
     * Returned unparsed and possibly null; GBGiftDetail parses it when it decides whether a gift
     * is still valid.
     */
    public String getWillExpireAt() {
        return willExpireAt;
    }

    public GBRewardValidationType getValidationType() {
        return validationType;
    }
}
