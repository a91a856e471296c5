/*
 * Drives the coupon detail screen under Robolectric against the Backend rule's server. Each test
 * opens a coupon by id through open(), presses redeem through clickRedeem(), then reads whatever
 * dialog, clipboard, toast or activity result follows. Every test starts signed in; the first test
 * signs out to take the login detour. Overlays that close on a timer are driven by advancing the
 * main looper by a set time, and the backend call is awaited with Backend.until.
 */
package com.obvizo.v2.core.couponing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.obvizo.v2.R;
import com.obvizo.v2.core.couponing.details.activities.CouponingDetailsActivity;
import com.obvizo.v2.core.couponing.views.CouponingConfirmationOverlayDialog;
import com.obvizo.v2.core.couponing.views.CouponingResponseOverlayDialog;
import com.obvizo.v2.core.users.activities.GBLoginActivity;
import com.obvizo.v2.core.users.data.GBAppUser;
import com.obvizo.v2.testing.Backend;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.util.concurrent.TimeUnit;

/**
 * The coupon detail on the backend's coupons (stubs/data/coupons.json: 1 promo code, 2 to redeem, 3 already
 * redeemed): sign-in first, promo code copy, redeem confirmation, the API call and its result overlay.
 */
@RunWith(RobolectricTestRunner.class)
public class CouponingDetailsActivityTest {

    /**
     * Its server supplies the base URL the description page is loaded against.
     */
    @Rule
    public Backend backend = new Backend();

    @Before
    public void signIn() {
        // The @Before method runs before each test body, so a test can still sign out again, as
        // the first one does.
        GBAppUser.instance().setSignedIn(true);
    }

    /**
     * Builds the detail intent for the "coupons" section and runs the activity through setup().
     * The redeem button becoming visible is taken as the sign that the coupon has loaded; until
     * then its views hold no data to assert on.
     */
    private static CouponingDetailsActivity open(String couponId) {
        Intent intent = CouponingDetailsActivity.newIntent(RuntimeEnvironment.getApplication(), "coupons", couponId);
        CouponingDetailsActivity activity = Robolectric.buildActivity(CouponingDetailsActivity.class, intent).setup().get();
        Backend.until(() -> activity.findViewById(R.id.btnCouponingDetailRedeem).getVisibility() == View.VISIBLE);
        return activity;
    }

    private static void clickRedeem(Activity activity) {
        activity.findViewById(R.id.btnCouponingDetailRedeem).performClick();
        // Idling runs the work the click posts to the main looper, such as showing a dialog,
        // before the caller looks at ShadowDialog.
        ShadowLooper.idleMainLooper();
    }

    /**
     * Casts the view to TextView, so the id must name a TextView inside the dialog.
     */
    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheCouponAndSignsInBeforeGoingOn() {
        // Undoes the @Before sign-in, so that redeem must go through login first.
        GBAppUser.instance().setSignedIn(false);
        CouponingDetailsActivity activity = open("2");
        assertEquals("Free coffee", ((TextView) activity.findViewById(R.id.tvCouponingDetailTitle)).getText().toString());
        ShadowWebView.LoadDataWithBaseURL page = shadowOf((android.webkit.WebView) activity.findViewById(R.id.wvCouponingDetailDescription))
                .getLastLoadDataWithBaseURL();
        // The HTML is loaded with the server URL plus a slash as its base, so the relative image
        // path in the markup resolves against the server.
        assertEquals(backend.server.baseUrl() + "/", page.baseUrl);
        assertTrue(page.data, page.data.startsWith("<img src=\"images/coupon_coffee.png\""));
        assertTrue(page.data, page.data.contains("One free coffee"));
        // The navbar effect 1 of the section shows the spacer under the top bar, which fades in as the page scrolls.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.viewCouponingDetailTopMargin).getVisibility());
        View topBar = activity.findViewById(R.id.viewCouponingDetailsTopBar);
        // The top bar starts fully transparent. Scrolling half its height should give an alpha of
        // 0.5 within 0.01: for a 100 px bar, a scroll of 50 px gives 0.5.
        assertEquals(0f, topBar.getAlpha(), 0f);
        activity.findViewById(R.id.wvCouponingDetailDescription).scrollTo(0, topBar.getHeight() / 2);
        assertEquals(0.5f, topBar.getAlpha(), 0.01f);

        clickRedeem(activity);
        // While signed out, redeem starts login for a result and opens no dialog.
        Intent login = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(GBLoginActivity.class.getName(), login.getComponent().getClassName());
        assertNull(ShadowDialog.getLatestDialog());

        // The login is signed in on its own instance, and its OK result is handed back to the
        // detail. Idling then lets the detail go on to the redeem confirmation.
        Robolectric.buildActivity(GBLoginActivity.class, login).setup().get().findViewById(R.id.btnLoginSignIn).performClick();
        shadowOf(activity).receiveResult(login, Activity.RESULT_OK, null);
        ShadowLooper.idleMainLooper();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof CouponingConfirmationOverlayDialog);
        assertTrue(dialog.isShowing());
    }

    @Test
    public void promoCodeIsCopiedAndTheOverlaySaysSo() {
        // Coupon 1 is the promo-code coupon, so redeem copies the code instead of asking for
        // confirmation.
        CouponingDetailsActivity activity = open("1");
        clickRedeem(activity);

        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("WELCOME10", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof CouponingResponseOverlayDialog);
        assertEquals("Code copied to the clipboard", text(dialog, R.id.tvCouponingOverlayResponseMessage));

        // The overlay closes by itself; the detail stays.
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        // After 5 s of looper time the overlay has closed, and the detail activity is still
        // running.
        assertFalse(dialog.isShowing());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void redeemAsksNoClosesYesRedeemsAndFinishes() {
        CouponingDetailsActivity activity = open("2");
        clickRedeem(activity);
        Dialog asked = ShadowDialog.getLatestDialog();
        assertTrue(asked instanceof CouponingConfirmationOverlayDialog);
        // The confirmation message puts the coupon title on its own line between the two phrases.
        assertEquals("Redeem \nFree coffee\n now?", text(asked, R.id.tvCouponingOverlayConfirmationMessage));

        // No dismisses the dialog within a second. It opens no new dialog, so the latest dialog is
        // still this one, and the detail stays open.
        asked.findViewById(R.id.btnCouponingOverlayConfirmationNo).performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertFalse(asked.isShowing());
        assertEquals(asked, ShadowDialog.getLatestDialog());
        assertFalse(activity.isFinishing());

        // A second redeem opens a new confirmation, which is read again from ShadowDialog.
        clickRedeem(activity);
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.btnCouponingOverlayConfirmationYes).performClick();
        // Yes triggers the backend call; the test polls until the response overlay is the latest
        // dialog.
        Backend.until(() -> ShadowDialog.getLatestDialog() instanceof CouponingResponseOverlayDialog);
        Dialog result = ShadowDialog.getLatestDialog();
        assertFalse(confirm.isShowing());
        assertEquals("Coupon \nFree coffee\n redeemed", text(result, R.id.tvCouponingOverlayResponseMessage));
        // The coupon's thumbnail (16 px) comes from the backend.
        ImageView thumbnail = result.findViewById(R.id.ivCouponingOverlayResponseThumbnail);
        // The thumbnail loads asynchronously, so the test waits until a bitmap of 16 px width has
        // been set.
        Backend.until(() -> thumbnail.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) thumbnail.getDrawable()).getBitmap() != null
                && ((BitmapDrawable) thumbnail.getDrawable()).getBitmap().getWidth() == 16);
        // The OK result is set as soon as the redeem succeeds, while the detail is not finishing
        // yet.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertFalse(activity.isFinishing());

        // The overlay closes after 4 s and the detail finishes once its animation is over.
        ShadowLooper.idleMainLooper(4500, TimeUnit.MILLISECONDS);
        // Looper time of 4.5 s covers the 4 s overlay delay plus its closing animation, after
        // which the detail finishes.
        assertFalse(result.isShowing());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void refusedRedeemShowsTheErrorToast() {
        // Coupon 3 is already redeemed, so the backend refuses it.
        CouponingDetailsActivity activity = open("3");
        clickRedeem(activity);
        ShadowDialog.getLatestDialog().findViewById(R.id.btnCouponingOverlayConfirmationYes).performClick();

        // A refusal shows the error toast. No response overlay follows, the result stays
        // RESULT_CANCELED and the detail stays open.
        Backend.until(() -> "Something went wrong".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(ShadowDialog.getLatestDialog() instanceof CouponingConfirmationOverlayDialog);
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
        assertFalse(activity.isFinishing());
    }
}
