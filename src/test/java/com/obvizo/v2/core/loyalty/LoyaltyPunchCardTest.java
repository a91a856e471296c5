/*
 * Robolectric tests of the punch card screen, each waiting on the Backend rule's answers. The
 * fragment is hosted in one of two ways: inside the root activity on the bundled "loyalty"
 * section, or alone in a bare activity for card ids only the backend knows. Each test waits for
 * the "punches / total" counter, then drives the validation button, which varies with the card
 * type. That button leads to a typed QR code, a manual check-in, a share or nothing. Each result
 * is checked through the response overlay, the counter and any started gift activity. The overlay
 * helpers track the latest dialog through ShadowDialog and pass the previous one along so a new
 * overlay can be told apart.
 */
package com.obvizo.v2.core.loyalty;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.obvizo.stubs.backend.BackendServer;
import com.obvizo.v2.R;
import com.obvizo.v2.core.common.views.buttons.GBButtonIcon;
import com.obvizo.v2.core.loyalty.gifts.activities.LoyaltyGiftDetailActivity;
import com.obvizo.v2.core.loyalty.gifts.fragments.LoyaltyGiftDetailsFragment;
import com.obvizo.v2.core.loyalty.punch.activities.LoyaltyQRCodeReaderActivity;
import com.obvizo.v2.core.loyalty.punch.fragments.LoyaltyPunchCardFragment;
import com.obvizo.v2.core.loyalty.views.LoyaltyResponseOverlayDialog;
import com.obvizo.v2.core.roots.activities.OldGridRootBrowsingActivity;
import com.obvizo.v2.testing.Backend;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** The punch card section screen, its validation by type, its overlays and its gift. */
@RunWith(RobolectricTestRunner.class)
public class LoyaltyPunchCardTest {

    @Rule
    public Backend backend = new Backend();

    /** The root activity opening the loyalty section of the bundled settings, as a deep link does. */
    private static Activity openLoyaltySection(Intent intent) {
        // The sectionId extra selects the loyalty section, whose card needs three QR punches.
        return Robolectric.buildActivity(OldGridRootBrowsingActivity.class, intent.putExtra("sectionId", "loyalty")).setup().get();
    }

    /** A section of the backend's cards that the settings don't have, hosted alone. */
    private static FragmentActivity open(String sectionId) {
        // Used when a test needs only the activity, not lifecycle control.
        return host(sectionId).get();
    }

    private static ActivityController<FragmentActivity> host(String sectionId) {
        // commitNow adds the fragment synchronously to the content view, so its views exist when
        // the controller is returned for pause and resume.
        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        controller.get().getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, LoyaltyPunchCardFragment.newInstance(sectionId)).commitNow();
        return controller;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static GBButtonIcon button(Activity activity) {
        return activity.findViewById(R.id.btnLoyaltyPunchCardValidation);
    }

    /** Waits for a new overlay and gives its message. */
    private static Dialog overlay(Dialog previous) {
        // Waits until the latest dialog is an overlay, is not previous and is showing; pass null
        // for the first overlay of a test.
        Backend.until(() -> ShadowDialog.getLatestDialog() instanceof LoyaltyResponseOverlayDialog
                && ShadowDialog.getLatestDialog() != previous && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    private static String message(Dialog overlay) {
        return ((TextView) overlay.findViewById(R.id.tvLoyaltyOverlayResponseMessage)).getText().toString();
    }

    /** Taps the overlay away and lets its end animation time pass. */
    private static void dismiss(Dialog overlay) {
        overlay.findViewById(R.id.layoutLoyaltyOverlayBaseRoot).performClick();
        // The first idle runs the tap's work; the next 400 ms let the end animation finish, which
        // is when the follow-up actions run.
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
    }

    private static LoyaltyQRCodeReaderActivity typeCode(Activity activity, String code) {
        // For a QR card the button starts the reader activity, which is checked and then built
        // from the recorded intent.
        button(activity).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoyaltyQRCodeReaderActivity.class.getName(), intent.getComponent().getClassName());
        LoyaltyQRCodeReaderActivity reader = Robolectric.buildActivity(LoyaltyQRCodeReaderActivity.class, intent).setup().get();
        ((EditText) reader.findViewById(R.id.etLoyaltyQrCode)).setText(code);
        // Validating sends the typed code; the caller checks the result on the reader and on the
        // card.
        reader.findViewById(R.id.btnLoyaltyQrCodeValidate).performClick();
        return reader;
    }

    @Test
    public void typedQrCodePunchesAndShowsSuccessOverlay() {
        Activity activity = openLoyaltySection(new Intent());
        // A counter of 0 out of 3 shows the card has loaded from the backend.
        Backend.until(() -> "0 / 3".equals(text(activity, R.id.tvLoyaltyPunchCardPunches)));
        assertEquals("A free coffee", text(activity, R.id.tvLoyaltyPunchCardReward));
        assertEquals("Scan the QR code", button(activity).getTextView().getText().toString());
        assertEquals(View.VISIBLE, button(activity).getVisibility());

        LoyaltyQRCodeReaderActivity reader = typeCode(activity, "CAFE-COUNTER-1");
        // The reader finishes only after an accepted code, and the success overlay then appears on
        // the card screen.
        Backend.until(reader::isFinishing);
        assertEquals("Scan successful", message(overlay(null)));
        assertEquals("1 / 3", text(activity, R.id.tvLoyaltyPunchCardPunches));
    }

    @Test
    public void wrongQrCodeIsRefusedWithTheBackendMessage() {
        Activity activity = openLoyaltySection(new Intent());
        Backend.until(() -> button(activity).getVisibility() == View.VISIBLE);

        LoyaltyQRCodeReaderActivity reader = typeCode(activity, "SOMEWHERE-ELSE");
        TextView error = reader.findViewById(R.id.tvLoyaltyQrCodeError);
        // A refused code shows the backend's message on the reader, which stays open, and the
        // card's count does not change.
        Backend.until(() -> error.getVisibility() == View.VISIBLE);
        assertEquals("This QR code is not the one of this card", error.getText().toString());
        assertFalse(reader.isFinishing());
        assertEquals("0 / 3", text(activity, R.id.tvLoyaltyPunchCardPunches));
    }

    @Test
    public void validationButtonFollowsTheCardsValidationType() {
        Activity manual = open("loyalty_manual");
        Backend.until(() -> "0 / 2".equals(text(manual, R.id.tvLoyaltyPunchCardPunches)));
        assertEquals("Check in", button(manual).getTextView().getText().toString());
        assertEquals(View.VISIBLE, button(manual).getVisibility());

        Activity auto = open("loyalty_auto");
        Backend.until(() -> "0 / 5".equals(text(auto, R.id.tvLoyaltyPunchCardPunches)));
        // An auto-validated card hides the button as INVISIBLE, since no user action punches it.
        assertEquals(View.INVISIBLE, button(auto).getVisibility());

        Activity social = open("loyalty_social");
        Backend.until(() -> "0 / 2".equals(text(social, R.id.tvLoyaltyPunchCardPunches)));
        assertEquals("Share", button(social).getTextView().getText().toString());
        button(social).performClick();
        // The share intent is started after a backend step, so the test waits for it instead of
        // reading it at once.
        Backend.until(() -> shadowOf(social).peekNextStartedActivity() != null);
        Intent chooser = shadowOf(social).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("https://cafe.example/share", share.getStringExtra(Intent.EXTRA_TEXT));
        // Starting the share counts one punch on a social card.
        assertEquals("1 / 2", text(social, R.id.tvLoyaltyPunchCardPunches));
    }

    @Test
    public void manualCheckInsFillTheCardAndTheGiftOpensAfterTheOverlay() {
        Activity activity = open("loyalty_manual");
        Backend.until(() -> "0 / 2".equals(text(activity, R.id.tvLoyaltyPunchCardPunches)));

        button(activity).performClick();
        Dialog first = overlay(null);
        assertEquals("You're checked in", message(first));
        assertEquals("1 / 2", text(activity, R.id.tvLoyaltyPunchCardPunches));
        dismiss(first);
        // One check-in out of two starts no other activity, even after its overlay is dismissed.
        assertNull(shadowOf(activity).getNextStartedActivity());

        button(activity).performClick();
        Dialog second = overlay(first);
        // The filling check-in resets the counter to 0 and shows the gifts label.
        assertEquals("0 / 2", text(activity, R.id.tvLoyaltyPunchCardPunches));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tvLoyaltyPunchCardGifts).getVisibility());
        // The gift is not opened while the overlay still shows; it is opened only after dismissal,
        // with id "1" and the full-punch opened type.
        assertNull(shadowOf(activity).getNextStartedActivity());
        dismiss(second);
        Intent gift = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoyaltyGiftDetailActivity.class.getName(), gift.getComponent().getClassName());
        assertEquals("1", gift.getStringExtra(LoyaltyGiftDetailActivity.EXTRA_GIFT_DETAIL_ID));
        assertEquals(LoyaltyGiftDetailsFragment.LoyaltyGiftDetailOpenedType.GIFT_FULL_PUNCH_REWARD,
                gift.getSerializableExtra(LoyaltyGiftDetailsFragment.EXTRA_GIFT_OPENED_TYPE));
    }

    @Test
    public void aSocialCardFilledBySharingOpensItsGiftOnceBack() {
        ActivityController<FragmentActivity> controller = host("loyalty_social");
        FragmentActivity social = controller.get();
        Backend.until(() -> "0 / 2".equals(text(social, R.id.tvLoyaltyPunchCardPunches)));
        // Two shares fill the two-punch card, each through its own chooser.
        for (int share = 0; share < 2; share++) {
            button(social).performClick();
            Backend.until(() -> shadowOf(social).peekNextStartedActivity() != null);
            assertEquals(Intent.ACTION_CHOOSER, shadowOf(social).getNextStartedActivity().getAction());
        }

        // Back from sharing, the gift opens; back from the gift (the card not refreshed), it does not again.
        backend.server.route("/api/loyalty/punchcards", request -> BackendServer.Response.text(500, "down"));
        // The first resume after the filling share opens the gift.
        controller.pause().resume();
        assertEquals(LoyaltyGiftDetailActivity.class.getName(), shadowOf(social).getNextStartedActivity().getComponent().getClassName());
        // A second pause and resume opens nothing more, so the gift is opened once per fill.
        controller.pause().resume();
        assertNull(shadowOf(social).getNextStartedActivity());
    }

    @Test
    public void deactivatedAddonShowsGoneFishingSilently() {
        // A 503 whose body sets addonDeactivated replaces the card with the gone-fishing view.
        backend.server.route("/api/loyalty/punchcards", request -> BackendServer.Response.json(503,
                "{\"error\": \"The loyalty program is closed\", \"addonDeactivated\": true}"));
        Activity activity = openLoyaltySection(new Intent());
        View goneFishing = activity.findViewById(R.id.loyaltyPunchCardGoneFishing);
        Backend.until(() -> goneFishing.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, activity.findViewById(R.id.loyaltyPunchCardContent).getVisibility());
        assertEquals("Gone fishing! The loyalty program is closed for now.", text(activity, R.id.tvGoneFishingMessage));
        // That failure is shown only through the gone-fishing view, with no toast.
        assertNull(ShadowToast.getLatestToast());
    }

    @Test
    public void openedFromPunchNotificationShowsTheSuccessOverlay() {
        // Opening with these notification extras shows the success overlay without any scan in the
        // test.
        openLoyaltySection(new Intent().putExtra("isNotification", true).putExtra("notifType", 104));
        assertEquals("Scan successful", message(overlay(null)));
    }
}
