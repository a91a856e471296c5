package com.obvizo.v2.core.loyalty.gifts.activities;

import android.app.Activity;

import androidx.appcompat.app.AppCompatActivity;

import com.obvizo.v2.core.loyalty.gifts.fragments.LoyaltyGiftDetailsFragment;

/**
 * Shows one loyalty gift in a LoyaltyGiftDetailsFragment.
 */
public class LoyaltyGiftDetailActivity extends AppCompatActivity {

    public static final String EXTRA_GIFT_DETAIL_OBJ = LoyaltyGiftDetailActivity.class.getName() + ".EXTRA_GIFT_DETAIL_OBJ";
    public static final String EXTRA_GIFT_DETAIL_ID = LoyaltyGiftDetailActivity.class.getName() + ".EXTRA_GIFT_DETAIL_ID";

    /**
     * Opens the gift of the given id.
     */
    public static void startActivity(Activity activity, String sectionId, String giftId, boolean isOpenedFromNotif,
                                     LoyaltyGiftDetailsFragment.LoyaltyGiftDetailOpenedType openedType) {
        throw new UnsupportedOperationException("not joined yet");
    }
}
