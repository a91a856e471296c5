/*
 * Robolectric tests of the loyalty gift detail screen against the Backend rule's server.
 * openReceivedGift earns a gift the way a user does, with two manual check-ins through
 * LoyaltyManager, and starts the detail activity as the punch card screen does. The tests then
 * redeem or decline through the confirmation dialog and query the backend for the gift's validity.
 * Another test holds the gift request open until its screen is destroyed. openGift skips loading
 * by passing a parsed gift in the intent, to check how the expiry is shown.
 */
package com.obvizo.v2.core.loyalty;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.obvizo.stubs.backend.BackendServer;
import com.obvizo.v2.R;
import com.obvizo.v2.core.data.models.loyalty.GBBaseModel;
import com.obvizo.v2.core.data.models.loyalty.GBGiftDetail;
import com.obvizo.v2.core.data.models.loyalty.GBPunchCard;
import com.obvizo.v2.core.loyalty.data.LoyaltyManager;
import com.obvizo.v2.core.loyalty.gifts.activities.LoyaltyGiftDetailActivity;
import com.obvizo.v2.core.loyalty.gifts.fragments.LoyaltyGiftDetailsFragment;
import com.obvizo.v2.core.loyalty.gifts.views.GiftRedeemConfirmationDialog;
import com.obvizo.v2.core.loyalty.views.LoyaltyResponseOverlayDialog;
import com.obvizo.v2.testing.Backend;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.CountDownLatch;

/** A gift detail loaded by id, redeemed through the confirmation, and its expiry. */
@RunWith(RobolectricTestRunner.class)
public class LoyaltyGiftDetailTest {

    @Rule
    public Backend backend = new Backend();

    private FragmentActivity host;

    /** Keeps the last answer of a request. */
    private static class Answer implements LoyaltyManager.GBLoyaltyApiListener {
        /**
         * The latest success model, overwritten by each call; stays null until the first answer
         * arrives.
         */
        GBBaseModel model;
        String error;

        @Override
        public void onRequestSuccess(LoyaltyManager.GBLoyaltyApiRequestType requestType, GBBaseModel model, boolean isCached) {
            // The request type and cache flag are not recorded; only the model is kept.
            this.model = model;
        }

        @Override
        public void onRequestListSuccess(LoyaltyManager.GBLoyaltyApiRequestType requestType, List<GBBaseModel> models, boolean isCached) {
        }

        @Override
        public void onRequestFailed(LoyaltyManager.GBLoyaltyApiRequestType requestType, String errorMessage) {
            // Recorded so a test can wait for a failure as well as a success.
            this.error = errorMessage;
        }
    }

    @Before
    public void setUp() {
        // A bare activity serves as the Context and starter for LoyaltyManager calls and for
        // starting the detail screen.
        host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    }

    /** Fills the user's two-punch card of loyalty_manual and opens its gift as the punch card screen does. */
    private Activity openReceivedGift() {
        Answer answer = new Answer();
        LoyaltyManager.instance().doPunchManualCheckIn(host, answer, null, "loyalty_manual");
        // The loyalty_manual card holds two punches, so the second check-in fills it.
        LoyaltyManager.instance().doPunchManualCheckIn(host, answer, null, "loyalty_manual");
        // Only the answer to the filling check-in carries a gift detail, so a non-null model alone
        // is not enough.
        Backend.until(() -> answer.model != null && ((GBPunchCard) answer.model).getGBGiftDetail() != null);
        String giftId = String.valueOf(((GBPunchCard) answer.model).getGBGiftDetail().getId());
        // Starting from the host only records the intent on the host's shadow; the next line
        // builds the real activity from it.
        LoyaltyGiftDetailActivity.startActivity(host, "loyalty_manual", giftId, false,
                LoyaltyGiftDetailsFragment.LoyaltyGiftDetailOpenedType.GIFT_FULL_PUNCH_REWARD);
        Activity detail = Robolectric.buildActivity(LoyaltyGiftDetailActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        // The title comes from the backend, so its arrival shows the gift has loaded.
        Backend.until(() -> "Visit card".equals(text(detail, R.id.tvLoyaltyGiftDetailTitle)));
        return detail;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static Dialog confirmation(Activity detail) {
        // Redeem does not act at once: it shows a confirmation dialog, which must be the latest
        // one.
        detail.findViewById(R.id.btnLoyaltyGiftDetailRedeem).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof GiftRedeemConfirmationDialog);
        return dialog;
    }

    private static boolean isValidOnBackend(Activity activity, String giftId) {
        Answer answer = new Answer();
        // A separate request made here, so the backend's state is checked apart from what the
        // screen shows.
        LoyaltyManager.instance().getUserRewardDetails(activity, answer, giftId);
        Backend.until(() -> answer.model != null);
        return ((GBGiftDetail) answer.model).isGiftValid();
    }

    @Test
    public void giftLoadedByIdIsRedeemedOnYesThenTheActivityFinishes() {
        Activity detail = openReceivedGift();
        assertEquals("A free tea", text(detail, R.id.tvLoyaltyGiftDetailRewardDescription));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.btnLoyaltyGiftDetailRedeem).getVisibility());
        assertEquals("Not right now", text(detail, R.id.tvLoyaltyGiftDetailNotNow));
        // the backend's relative icon URL, joined to the base URL as it comes
        ImageView icon = detail.findViewById(R.id.ivLoyaltyGiftDetailGiftIcon);
        // The image URL is kept as the view's tag: the backend's relative path joined to the base
        // URL with no change.
        assertEquals(backend.server.baseUrl() + "/images/icon_loyalty.png", icon.getTag());
        Backend.until(() -> icon.getDrawable() != null);
        assertEquals(View.VISIBLE, icon.getVisibility());

        confirmation(detail).findViewById(R.id.btnLoyaltyGiftsConfirmationPositive).performClick();
        // Yes sends the redemption; the result overlay appears only once the backend answers.
        Backend.until(() -> ShadowDialog.getLatestDialog() instanceof LoyaltyResponseOverlayDialog);
        Dialog overlay = ShadowDialog.getLatestDialog();
        assertEquals("Reward redeemed", ((TextView) overlay.findViewById(R.id.tvLoyaltyOverlayResponseMessage)).getText().toString());
        // Redeem turns INVISIBLE, holding its layout space, while "Not right now" is removed with
        // GONE.
        assertEquals(View.INVISIBLE, detail.findViewById(R.id.btnLoyaltyGiftDetailRedeem).getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.tvLoyaltyGiftDetailNotNow).getVisibility());
        // Gift 1, the gift opened here, is no longer valid on the backend, and the screen stays
        // open until the overlay is dismissed.
        assertFalse(isValidOnBackend(detail, "1"));
        assertFalse(detail.isFinishing());

        overlay.findViewById(R.id.layoutLoyaltyOverlayBaseRoot).performClick();
        // The first idle runs the tap's work; the next 400 ms let the overlay's end animation
        // finish, after which the activity finishes.
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertTrue(detail.isFinishing());
    }

    @Test
    public void noKeepsTheGift() {
        Activity detail = openReceivedGift();
        Dialog dialog = confirmation(detail);
        // No closes the dialog without any redemption request, so the backend still reports the
        // gift as valid.
        dialog.findViewById(R.id.btnLoyaltyGiftsConfirmationNegative).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(dialog.isShowing());
        assertEquals(View.VISIBLE, detail.findViewById(R.id.btnLoyaltyGiftDetailRedeem).getVisibility());
        assertTrue(isValidOnBackend(detail, "1"));
        assertFalse(detail.isFinishing());
    }

    @Test
    public void aGiftThatFailsToLoadAfterTheScreenClosedIsLeftAlone() {
        CountDownLatch closed = new CountDownLatch(1);
        // Every gift request blocks until the latch opens, then gets a 404 with an error message.
        backend.server.route("/api/loyalty/gift", request -> {
            try {
                closed.await();
            } catch (InterruptedException e) {
                throw new IOException(e);
            }
            return BackendServer.Response.error(404, "There is no such gift");
        });
        Intent intent = new Intent(host, LoyaltyGiftDetailActivity.class).putExtra("sectionId", "loyalty")
                .putExtra(LoyaltyGiftDetailActivity.EXTRA_GIFT_DETAIL_ID, "99");
        // The screen runs through its full lifecycle while its gift request is still blocked.
        Robolectric.buildActivity(LoyaltyGiftDetailActivity.class, intent).setup().pause().stop().destroy();
        // Releases the held request only once the screen is destroyed.
        closed.countDown();

        // requests are answered in turn: once this one is, so is the closed screen's
        Answer answer = new Answer();
        LoyaltyManager.instance().getUserRewardDetails(host, answer, "98");
        Backend.until(() -> answer.error != null);
        // No toast means the late error never reached the destroyed screen.
        assertNull(ShadowToast.getLatestToast());
    }

    private Activity openGift(String willExpireAt) throws Exception {
        // redeemedOn is null and only willExpireAt changes, so the gift's expiry decides what the
        // screen shows.
        GBGiftDetail gift = GBGiftDetail.fromJson(new ObjectMapper().readTree("{\"id\": 7, \"redeemedOn\": null, \"reward\": "
                + "{\"title\": \"Visit card\", \"reward\": \"A free tea\", \"willExpireAt\": \"" + willExpireAt + "\"}}"));
        Intent intent = new Intent(host, LoyaltyGiftDetailActivity.class)
                .putExtra("sectionId", "loyalty").putExtra(LoyaltyGiftDetailActivity.EXTRA_GIFT_DETAIL_OBJ, gift);
        return Robolectric.buildActivity(LoyaltyGiftDetailActivity.class, intent).setup().get();
    }

    @Test
    public void expiryDateIsShownAndAnExpiredGiftCantBeRedeemed() throws Exception {
        // The subtitle shows the expiry date in day, month-name and year form, with or without a
        // zone offset in the input.
        Activity valid = openGift("2031-05-04T12:00:00+00:00");
        assertEquals("Expires on 4 May 2031", text(valid, R.id.tvLoyaltyGiftDetailRewardSubtitle));
        assertEquals(View.VISIBLE, valid.findViewById(R.id.btnLoyaltyGiftDetailRedeem).getVisibility());

        Activity expired = openGift("2020-01-01T12:00:00Z");
        assertEquals("Expires on 1 January 2020", text(expired, R.id.tvLoyaltyGiftDetailRewardSubtitle));
        // A past expiry hides the redeem button as INVISIBLE.
        assertEquals(View.INVISIBLE, expired.findViewById(R.id.btnLoyaltyGiftDetailRedeem).getVisibility());
    }
}
