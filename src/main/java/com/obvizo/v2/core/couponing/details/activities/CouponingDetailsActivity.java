package com.obvizo.v2.core.couponing.details.activities;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Shows the detail of a coupon in a CouponingDetailBaseFragment.
 */
public class CouponingDetailsActivity extends AppCompatActivity {

    /**
     * Told by the detail fragment when its content scrolls.
     */
    public void onScroll(int x, int y) {
        throw new UnsupportedOperationException("not joined yet");
    }
}
