/*
 * Every getter returns one app text by passing its fixed key to text(), which walks from the
 * settings root to the "languages" object on each call, so nothing is cached and new settings show
 * at the next call. The getters don't depend on each other and can be called in any order.
 */
package com.obvizo.v2.core.data.languages;

import com.obvizo.v2.data.Settings;

/**
 * Texts of the app, from the "languages" object of the settings (key: the getter's name without "get", starting
 * lower-case). "[DATE]" and "[TITLE]" are placeholders the screens replace.
 */
public class Languages {

    /**
     * Looks the key up in the "languages" object; "" is the default argument of that lookup.
     */
    private static String text(String key) {
        return Settings.getString(Settings.getObject(Settings.getRoot(), "languages"), key, "");
    }

    public static String getAccessibilityLiveplusBuyButton() {
        return text("accessibilityLiveplusBuyButton");
    }

    public static String getAccessibilityLiveplusShareButton() {
        return text("accessibilityLiveplusShareButton");
    }

    public static String getCheckin() {
        return text("checkin");
    }

    public static String getCodeAddedToClipboard() {
        return text("codeAddedToClipboard");
    }

    public static String getExpiresOnDate() {
        return text("expiresOnDate");
    }

    /**
     * Only the first letter is lower-cased, so "getIAPRestricted..." gives the key
     * "iAPRestrictedContentPleaseSubscribe", not "iapRestricted...".
     */
    public static String getIAPRestrictedContentPleaseSubscribe() {
        return text("iAPRestrictedContentPleaseSubscribe");
    }

    public static String getLivePlusSleepModeText() {
        return text("livePlusSleepModeText");
    }

    public static String getNo() {
        return text("no");
    }

    public static String getNotRightNow() {
        return text("notRightNow");
    }

    public static String getRedeemNow() {
        return text("redeemNow");
    }

    public static String getRewardRedeemed() {
        return text("rewardRedeemed");
    }

    public static String getScanQrcode() {
        return text("scanQrcode");
    }

    public static String getScanSuccessful() {
        return text("scanSuccessful");
    }

    public static String getShare() {
        return text("share");
    }

    public static String getSomethingWrongHappened() {
        return text("somethingWrongHappened");
    }

    public static String getTheCouponHadBeenRedeemed() {
        return text("theCouponHadBeenRedeemed");
    }

    public static String getYes() {
        return text("yes");
    }

    /**
     * The key must match the settings exactly, spelling included, or the lookup finds nothing.
     */
    public static String getYoureChekdedin() {
        return text("youreChekdedin");
    }

    public static String getGoneFishing() {
        return text("goneFishing");
    }

    public static String getMyGifts() {
        return text("myGifts");
    }
}
