/*
 * Shows NotifViewActivity for a Geopush under Robolectric and checks its texts and colours, its
 * cancel button, and where its open button leads. show starts the activity with the Geopush as the
 * "geopush" extra. open taps the open button, waits until the Backend rule's server has recorded
 * the "<id> opened" ping, and returns the next activity the popup started. Across the tests, the
 * Geopush arguments after the id and message are a section id, an item id and a URL, and open
 * follows the section before the URL.
 */
package com.obvizo.v2.core.notifications;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.obvizo.stubs.backend.GeopushRoutes;
import com.obvizo.v2.R;
import com.obvizo.v2.core.common.activities.InternalBrowserActivity;
import com.obvizo.v2.core.couponing.details.activities.CouponingDetailsActivity;
import com.obvizo.v2.core.geopush.Geopush;
import com.obvizo.v2.core.notifications.activities.NotifViewActivity;
import com.obvizo.v2.core.roots.activities.OldGridRootBrowsingActivity;
import com.obvizo.v2.testing.Backend;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/**
 * The popup of a geopush (settings gbsettings.notifview): message, cancel, and open, which pings the backend
 * and opens the section item, the URL or the root.
 */
@RunWith(RobolectricTestRunner.class)
public class NotifViewActivityTest {

    /**
     * Its server records the geopush pings that GeopushRoutes.pings reads.
     */
    @Rule
    public Backend backend = new Backend();

    private static NotifViewActivity show(Geopush geopush) {
        // The popup reads everything it shows and opens from this one extra.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NotifViewActivity.class).putExtra("geopush", geopush);
        return Robolectric.buildActivity(NotifViewActivity.class, intent).setup().get();
    }

    /** Opens the geopush and gives the activity it started, once the backend has the ping. */
    private Intent open(Geopush geopush) {
        NotifViewActivity activity = show(geopush);
        activity.findViewById(R.id.open_button).performClick();
        // Read once; the wait below relies on this list showing pings that arrive later.
        List<String> pings = GeopushRoutes.pings(backend.server);
        Backend.until(() -> pings.contains(geopush.getId() + " opened"));
        return shadowOf(activity).getNextStartedActivity();
    }

    private static String label(View button) {
        // Each button is a ViewGroup whose first child is the TextView holding its label.
        return ((TextView) ((ViewGroup) button).getChildAt(0)).getText().toString();
    }

    @Test
    public void showsTheMessageWithTheSettingsAndCancelFinishes() {
        // No section, item or URL: only the message and the settings' colours matter here.
        NotifViewActivity activity = show(new Geopush(2, "Sale in the shop today", null, null, null));
        TextView title = activity.findViewById(R.id.title);
        assertEquals("Sale in the shop today", title.getText().toString());
        assertEquals(0xffffffff, title.getCurrentTextColor());
        assertEquals(0xff202020, ((ColorDrawable) ((ImageView) activity.findViewById(R.id.notifview_background)).getDrawable()).getColor());

        View cancel = activity.findViewById(R.id.cancel_button);
        View ok = activity.findViewById(R.id.open_button);
        assertEquals("Cancel", label(cancel));
        assertEquals("Open", label(ok));
        assertEquals(0xffffffff, ((ColorDrawable) cancel.getBackground()).getColor());
        assertEquals(0xffe53935, ((ColorDrawable) ok.getBackground()).getColor());
        assertEquals(0xff202020, ((TextView) ((ViewGroup) cancel).getChildAt(0)).getCurrentTextColor());

        // Cancel must finish the popup without pinging the backend.
        cancel.performClick();
        assertTrue(activity.isFinishing());
        assertTrue(GeopushRoutes.pings(backend.server).isEmpty());
    }

    @Test
    public void openShowsTheCouponOfACouponingSection() {
        // With a couponing section and an item the coupon detail opens, and the URL is not used.
        Intent started = open(new Geopush(5, "A coffee for you", "coupons", "2", "https://example.org/ignored"));
        assertEquals(CouponingDetailsActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("coupons", started.getStringExtra(CouponingDetailsActivity.EXTRA_SECTION_ID));
        assertEquals("2", started.getStringExtra(CouponingDetailsActivity.EXTRA_COUPON_ID));
    }

    @Test
    public void openLoadsTheUrlInTheInternalBrowser() {
        // With no section, the URL goes to the internal browser, not to an outside one.
        Intent started = open(new Geopush(6, "News", null, null, "https://example.org/news"));
        assertEquals(InternalBrowserActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("https://example.org/news", started.getStringExtra(InternalBrowserActivity.EXTRA_URL));
    }

    @Test
    public void openShowsTheRootOrASectionInIt() {
        // Nothing to open leads to the root with no sectionId extra, so no section is opened in
        // it.
        Intent root = open(new Geopush(7, "Hello", null, null, null));
        assertEquals(OldGridRootBrowsingActivity.class.getName(), root.getComponent().getClassName());
        assertFalse(root.hasExtra("sectionId"));

        // An item of a section without a detail screen here opens the section.
        Intent section = open(new Geopush(8, "Live now", "live", "12", null));
        // The live item has no detail screen, so the root opens with that section.
        assertEquals(OldGridRootBrowsingActivity.class.getName(), section.getComponent().getClassName());
        assertEquals("live", section.getStringExtra("sectionId"));
    }
}
