package com.obvizo.v2.core.couponing.details.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.obvizo.v2.R;
import com.obvizo.v2.core.couponing.details.fragments.CouponingDetailFragment;

/**
 * Shows the detail of a coupon in a CouponingDetailFragment, under a top bar that fades in as the
 * content scrolls. Finishes with RESULT_OK once the coupon is redeemed.
 */
public class CouponingDetailsActivity extends AppCompatActivity {

    public static final String EXTRA_SECTION_ID = CouponingDetailsActivity.class.getName() + ".EXTRA_SECTION_ID";
    public static final String EXTRA_COUPON_ID = CouponingDetailsActivity.class.getName() + ".EXTRA_COUPON_ID";

    private View mTopBar;

    public static Intent newIntent(Context context, String sectionId, String couponId) {
        return new Intent(context, CouponingDetailsActivity.class)
                .putExtra(EXTRA_SECTION_ID, sectionId)
                .putExtra(EXTRA_COUPON_ID, couponId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.couponing_details_activity);
        mTopBar = findViewById(R.id.viewCouponingDetailsTopBar);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.layoutCouponingDetailsContainer, CouponingDetailFragment.newInstance(
                            getIntent().getStringExtra(EXTRA_SECTION_ID), getIntent().getStringExtra(EXTRA_COUPON_ID)))
                    .commit();
        }
    }

    /**
     * Told by the detail fragment when its content scrolls: the top bar is opaque once the content
     * has scrolled by the bar's height.
     */
    public void onScroll(int x, int y) {
        mTopBar.setAlpha(Math.min(1f, y / (float) Math.max(1, mTopBar.getHeight())));
    }
}
