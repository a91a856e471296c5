/*
 * The activity asks LoyaltyManager for the section's user rewards, and the answers come back
 * through its own listener callbacks. Each non-empty list response replaces mGifts and installs a
 * fresh pager adapter whose pages are LoyaltyGiftDetailsFragment instances. Every page fragment
 * gets this activity as its gift listener, and onRefreshList runs the same request again, so a
 * reload rebuilds all pages from the new list. The pager and the DetailsViewModel share the
 * selected index: swiping writes it, and each new adapter resets it to 0.
 */
package com.obvizo.v2.core.loyalty.gifts.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.WindowCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.lifecycle.ViewModelProviders;
import androidx.viewpager.widget.ViewPager;

import com.obvizo.v2.InsetsManager;
import com.obvizo.v2.R;
import com.obvizo.v2.core.common.viewmodels.DetailsViewModel;
import com.obvizo.v2.core.data.languages.Languages;
import com.obvizo.v2.core.data.models.loyalty.GBBaseModel;
import com.obvizo.v2.core.data.models.loyalty.GBGiftDetail;
import com.obvizo.v2.core.loyalty.data.LoyaltyManager;
import com.obvizo.v2.core.loyalty.gifts.fragments.LoyaltyGiftDetailsFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the user's loyalty gifts of a section not yet redeemed, one page each (a LoyaltyGiftDetailsFragment in
 * GIFT_MINIMAL_DETAILS); the selected page goes to the DetailsViewModel. A redeemed gift makes the list reload;
 * with no gift left the activity closes.
 */
public class LoyaltyGiftListActivity extends AppCompatActivity implements LoyaltyManager.GBLoyaltyApiListener, LoyaltyGiftDetailsFragment.OnGiftDetailListener {

    private static final String EXTRA_SECTION_ID = "sectionId";

    private String mSectionId;
    private ViewPager mViewPager;
    private DetailsViewModel mViewModel;
    /**
     * Replaced by each non-empty response; the adapter's getCount and getItem read this field
     * every time they run.
     */
    private List<GBBaseModel> mGifts = new ArrayList<>();

    public static void startActivity(Activity activity, String sectionId) {
        activity.startActivity(new Intent(activity, LoyaltyGiftListActivity.class).putExtra(EXTRA_SECTION_ID, sectionId));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.loyalty_gift_list_activity);
        // Turns off the window's fitting of content to the system bars, so the layout draws under
        // them; the pager's insets are watched right after.
        WindowCompat.setDecorFitsSystemWindows(getWindow(), false);
        mSectionId = getIntent().getStringExtra(EXTRA_SECTION_ID);
        mViewPager = findViewById(R.id.loyaltyGiftListPager);
        InsetsManager.INSTANCE.watchSystemInsets(mViewPager, mSectionId, mSectionId + "details");
        mViewModel = ViewModelProviders.of(this).get(DetailsViewModel.class);
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                mViewModel.setSelectedItemIndex(position);
            }
        });
        onRefreshList();
    }

    @Override
    public void onRefreshList() {
        // The activity serves as both context and listener; the answer comes back in
        // onRequestListSuccess or onRequestFailed.
        LoyaltyManager.instance().getUserRewards(this, this, mSectionId);
    }

    @Override
    public void onRequestListSuccess(LoyaltyManager.GBLoyaltyApiRequestType requestType, List<GBBaseModel> models, boolean isCached) {
        // When no gift is left, for example after the last one is redeemed and the list reloads,
        // the screen closes instead of showing an empty pager.
        if (models.isEmpty()) {
            finish();
            return;
        }
        mGifts = models;
        // A new adapter on every response rebuilds the pages from the new list; with
        // BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT only the page in view is resumed.
        mViewPager.setAdapter(new FragmentStatePagerAdapter(getSupportFragmentManager(), FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @Override
            public int getCount() {
                return mGifts.size();
            }

            @NonNull
            @Override
            public Fragment getItem(int position) {
                // The cast expects every model of the response to be a GBGiftDetail; any other
                // type throws ClassCastException when its page is built.
                return LoyaltyGiftDetailsFragment.newInstance(mSectionId, (GBGiftDetail) mGifts.get(position), false, null,
                        LoyaltyGiftDetailsFragment.LoyaltyGiftDetailOpenedType.GIFT_MINIMAL_DETAILS, position);
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                // The listener is set here and not in getItem because fragments the
                // FragmentManager restores come back through super.instantiateItem without getItem
                // being called.
                LoyaltyGiftDetailsFragment fragment = (LoyaltyGiftDetailsFragment) super.instantiateItem(container, position);
                fragment.setOnGiftDetailListener(LoyaltyGiftListActivity.this);
                return fragment;
            }
        });
        // A new adapter starts on page 0 without calling onPageSelected, so the index is reset
        // here to match it.
        mViewModel.setSelectedItemIndex(0);
    }

    @Override
    public void onRequestSuccess(LoyaltyManager.GBLoyaltyApiRequestType requestType, GBBaseModel model, boolean isCached) {
        // The list makes list requests only.
    }

    /**
     * The pages already shown stay, and the backend's message is dropped in favour of a generic
     * one.
     */
    @Override
    public void onRequestFailed(LoyaltyManager.GBLoyaltyApiRequestType requestType, String errorMessage) {
        Toast.makeText(this, Languages.getSomethingWrongHappened(), Toast.LENGTH_SHORT).show();
    }
}
