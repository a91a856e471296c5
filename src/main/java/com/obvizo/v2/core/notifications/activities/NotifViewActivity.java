/*
 * Shows a geopush message read from the "geopush" intent extra as a full-screen view. The
 * background is a settings drawable keyed by "alertId" plus the push id, and it is blurred as a
 * bitmap below API 31 or through a view blur effect from API 31. The app icon, the message text
 * and two settings-styled buttons sit on top of it. Cancel closes the activity. Open reports the
 * push as "opened", builds an internal link and hands it to GBLinksManager, falling back to the
 * internal browser. onStart and onStop keep the application's counter and stats tracking in step
 * with this activity's visibility.
 */
package com.obvizo.v2.core.notifications.activities;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.obvizo.v2.GBApplication;
import com.obvizo.v2.R;
import com.obvizo.v2.core.common.utils.IntentUtils;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.common.utils.ui.BitmapExtKt;
import com.obvizo.v2.core.common.utils.ui.InsetPosition;
import com.obvizo.v2.core.common.utils.ui.UiUtilsExtKt;
import com.obvizo.v2.core.common.views.RoundedImageView;
import com.obvizo.v2.core.common.views.buttons.GBButton;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.links.GBLinkContextBundle;
import com.obvizo.v2.core.data.links.GBLinksManager;
import com.obvizo.v2.core.data.stats.StatsManager;
import com.obvizo.v2.core.geopush.Geopush;
import com.obvizo.v2.core.geopush.GeopushManager;
import com.obvizo.v2.data.Settings;

import java.lang.ref.WeakReference;

public class NotifViewActivity extends AppCompatActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.notifview_activity);
		// geo is read below without any null check, so the intent must carry this extra.
		final Geopush geo = getIntent().getParcelableExtra("geopush");

		final RoundedImageView logo = findViewById(R.id.logo);
		final TextView title = findViewById(R.id.title);
		final TextView subtitle = findViewById(R.id.subtitle);

		final GBButton cancel = findViewById(R.id.cancel_button);
		final GBButton ok = findViewById(R.id.open_button);

		// background
		Drawable background = DataManager.getDefaultDrawable(Settings.getGbsettingsNotifviewCustombackgroundsBackgroundimageImageUrl("alertId"+geo.getId()), Settings.getGbsettingsNotifviewBackgroundcolor());

		// Only a BitmapDrawable exposes a bitmap to blur; any other drawable is shown unchanged.
		if (background instanceof BitmapDrawable && !Utils.has_API31()) {
			//Custom blur
			ImageView backgroundImageView = findViewById(R.id.notifview_background);
			Bitmap b = ((BitmapDrawable) background).getBitmap();
			b = BitmapExtKt.blur(b);
			backgroundImageView.setImageBitmap(b);
		} else {
			((ImageView) findViewById(R.id.notifview_background)).setImageDrawable(background);
		}

		// From API 31 the blur is applied as an effect on the image view rather than by rewriting
		// the bitmap.
		if(Utils.has_API31()) {
			UiUtilsExtKt.applyBlurEffect(findViewById(R.id.notifview_background),8,true);
		}
		logo.setImageBitmap(DataManager.instance().getBitmapFromResources(R.drawable.icon));
		logo.setImageRadius(0.3f);

		title.setTextColor(Settings.getGbsettingsNotifviewTextfontColor());
		title.setText(geo.getMessage());

		cancel.styleButton(Settings.getGbsettingsNotifviewCancelbuttonbackgroundcolor(), null, Settings.getGbsettingsNotifviewCancelbuttontextcolor());
		cancel.setText(Settings.getGbsettingsNotifviewCancelText());

		ok.styleButton(Settings.getGbsettingsNotifviewOkbuttonbackgroundcolor(), null, Settings.getGbsettingsNotifviewOkbuttontextcolor());
		ok.setText(Settings.getGbsettingsNotifviewOkbuttontext());

		cancel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		ok.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Report the notification as opened
				GeopushManager.getInstance().doGeopushPing(String.valueOf(geo.getId()),
						"opened");

				String sectid = geo.getSectionId();
				String itemid = geo.getItemId();
				String url = geo.getUrl();

				if (Utils.isStringValid(sectid)) {
					url = "obvizo://section=" + sectid;
					if (Utils.isStringValid(itemid)) {
						url += "&item=" + itemid;
					}
				} else if (!Utils.isStringValid(url)) {
					url = "obvizo://root";
				}

				// Open URL or page
				if (!(GBLinksManager.instance()
						.processInternalLink(url,
								GBLinkContextBundle.createWebviewContext(NotifViewActivity.this, url, null)))) {
					// Reached only when processInternalLink returns false, meaning the link was
					// not handled as an internal route. The activity is not finished in either
					// case.
					IntentUtils.openInternalBrowser(null,
							url, new WeakReference<>(NotifViewActivity.this));
				}
			}
		});

		// The bottom system inset is added as margin so the buttons are not covered by the
		// navigation bar area.
		UiUtilsExtKt.applySystemInsetAsMargin(
				findViewById(R.id.buttons_container), InsetPosition.BOTTOM
		);
	}

	@Override
	public void onStart() {
		super.onStart();
		// Pairs with the decrement in onStop. Global tracking starts only if it is not already
		// running, and extern stats are attached to this activity.
		GBApplication.incrementCounter();
		if (!StatsManager.getInstance().getIfStatManagerIsTracking())
		{
			StatsManager.getInstance().startTracking();
		}
		StatsManager.getInstance().startTrackingExternStats(this);
	}

	@Override
	public void onStop() {
		// The counter is decremented before it is read, so global tracking stops when this was the
		// last counted activity to be started.
		GBApplication.decrementCounter();
		if (GBApplication.getCounterStateForBackground() == 0) {
			StatsManager.getInstance().stopTracking();
		}
		StatsManager.getInstance().stopTrackingExternStats(this);
		super.onStop();
	}
}
