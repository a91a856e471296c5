/*
 * startActivity packs section, gift id, notification flag and opened type into the intent.
 * onCreate draws behind the system bars, has InsetsManager watch the container under the key
 * sectionId + "details", and selects page 0 in the shared DetailsViewModel. It then adds the
 * fragment only on first creation.
 */
package com.obvizo.v2.core.loyalty.gifts.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.WindowCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;

import com.obvizo.v2.InsetsManager;
import com.obvizo.v2.R;
import com.obvizo.v2.core.common.viewmodels.DetailsViewModel;
import com.obvizo.v2.core.data.models.loyalty.GBGiftDetail;
import com.obvizo.v2.core.loyalty.gifts.fragments.LoyaltyGiftDetailsFragment;

/**
 * Shows one loyalty gift in a LoyaltyGiftDetailsFragment, its only page (index 0), drawn edge to edge. The gift
 * comes as an object (EXTRA_GIFT_DETAIL_OBJ) or by id (EXTRA_GIFT_DETAIL_ID); with neither the activity closes.
 */
public class LoyaltyGiftDetailActivity extends AppCompatActivity {

    public static final String EXTRA_GIFT_DETAIL_OBJ = LoyaltyGiftDetailActivity.class.getName() + ".EXTRA_GIFT_DETAIL_OBJ";
    public static final String EXTRA_GIFT_DETAIL_ID = LoyaltyGiftDetailActivity.class.getName() + ".EXTRA_GIFT_DETAIL_ID";
    /**
     * Plain keys, unlike the two gift extras above, which carry the class name as a prefix.
     */
    private static final String EXTRA_SECTION_ID = "sectionId";
    private static final String EXTRA_IS_NOTIFICATION = "isNotification";

    /**
     * Opens the gift of the given id.
     */
    public static void startActivity(Activity activity, String sectionId, String giftId, boolean isOpenedFromNotif,
                                     LoyaltyGiftDetailsFragment.LoyaltyGiftDetailOpenedType openedType) {
        Intent intent = new Intent(activity, LoyaltyGiftDetailActivity.class);
        intent.putExtra(EXTRA_SECTION_ID, sectionId);
        intent.putExtra(EXTRA_GIFT_DETAIL_ID, giftId);
        intent.putExtra(EXTRA_IS_NOTIFICATION, isOpenedFromNotif);
        // Stored under the fragment's own key; onCreate reads it back as a serializable with the
        // same key.
        intent.putExtra(LoyaltyGiftDetailsFragment.EXTRA_GIFT_OPENED_TYPE, openedType);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.loyalty_gift_detail_activity);
        // Content runs under the system bars; the insets watch below is what handles them.
        WindowCompat.setDecorFitsSystemWindows(getWindow(), false);
        Intent intent = getIntent();
        String sectionId = intent.getStringExtra(EXTRA_SECTION_ID);
        InsetsManager.INSTANCE.watchSystemInsets(findViewById(R.id.loyaltyGiftDetailActivityContainer), sectionId, sectionId + "details");
        // Index 0 matches the page index handed to newInstance, so the view model and the fragment
        // agree on the shown page.
        ViewModelProviders.of(this).get(DetailsViewModel.class).setSelectedItemIndex(0);

        // On recreation the fragment manager restores the fragment itself; adding another here
        // would stack a second copy.
        if (savedInstanceState == null) {
            // startActivity here never sets the object extra, so its intents reach the fragment by
            // id alone, with a null object.
            Fragment fragment = LoyaltyGiftDetailsFragment.newInstance(sectionId,
                    (GBGiftDetail) intent.getSerializableExtra(EXTRA_GIFT_DETAIL_OBJ),
                    intent.getBooleanExtra(EXTRA_IS_NOTIFICATION, false),
                    intent.getStringExtra(EXTRA_GIFT_DETAIL_ID),
                    (LoyaltyGiftDetailsFragment.LoyaltyGiftDetailOpenedType) intent.getSerializableExtra(LoyaltyGiftDetailsFragment.EXTRA_GIFT_OPENED_TYPE),
                    0);
            // A null fragment means no page could be built, so the activity ends before any
            // transaction is made.
            if (fragment == null) {
                finish();
                return;
            }
            getSupportFragmentManager().beginTransaction().add(R.id.loyaltyGiftDetailActivityContainer, fragment).commit();
        }
    }
}
