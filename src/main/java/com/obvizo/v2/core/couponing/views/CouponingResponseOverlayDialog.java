/*
 * Shows a brief result overlay after a coupon action: the coupon thumbnail, a check icon tinted
 * with the section's result icon color, and a message chosen by the coupon's validation mode. As
 * in the confirmation dialog, initUI stores the coupon and section id, and onCreate reads them on
 * the first show. onCreate also arms a four-second timer that dismisses the dialog, and onStop
 * cancels it. showDialog can delay the first display. On dismissal the optional
 * OnCouponOverlayDialogFinish is notified, while the OnLoyaltyOverlayDialogFinish is handed to the
 * base class.
 */
package com.obvizo.v2.core.couponing.views;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.obvizo.v2.R;
import com.obvizo.v2.core.common.utils.AccessibilityUtils;
import com.obvizo.v2.core.common.utils.GBLog;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.common.views.GBTextView;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.languages.Languages;
import com.obvizo.v2.core.data.models.couponing.GBCoupon;
import com.obvizo.v2.core.loyalty.views.BaseLoyaltyOverlayDialog;
import com.obvizo.v2.data.Settings;

public class CouponingResponseOverlayDialog extends BaseLoyaltyOverlayDialog
{
    private static final String TAG = CouponingResponseOverlayDialog.class.getSimpleName();
    private static final int ID = R.layout.couponing_popup_response_overlay;

    private String sectionId;

    private ImageView viewIVThumbnail;
    private ImageView viewIVIcon;
    private GBTextView viewTVResponseMessage;

    private GBCoupon gbCoupon;
    /**
     * Optional callback, kept only for onDismiss.
     */
    private OnCouponOverlayDialogFinish mOnCouponOverlayDialogFinish;
    /**
     * These timer fields are both non-null only between onCreate and whichever comes first, the
     * timer firing or onStop; each path nulls them, so the auto-dismiss runs at most once.
     */
    private Handler mAutoDismissHandler;
    private Runnable mAutoDismissRunnable;

    public CouponingResponseOverlayDialog(Context context)
    {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        ViewGroup mLayout = (ViewGroup) LayoutInflater.from(getContext()).inflate(ID, null);
        setCenterContent(mLayout);

        viewIVThumbnail = mLayout.findViewById(R.id.ivCouponingOverlayResponseThumbnail);
        viewIVIcon = mLayout.findViewById(R.id.ivCouponingOverlayResponseIcon);
        viewTVResponseMessage = mLayout.findViewById(R.id.tvCouponingOverlayResponseMessage);

        viewTVResponseMessage.setGBSettingsFont(Settings.getGbsettingsSectionsActionScreensResultTextFont(sectionId));
        // Must follow setGBSettingsFont so that the NORMAL style is applied to the typeface taken
        // from the settings.
        viewTVResponseMessage.setTypeface(viewTVResponseMessage.getTypeface(), Typeface.NORMAL);

        if (gbCoupon != null)
        {
            // Thumbnail
            if (Utils.isStringNonNull(gbCoupon.getThumbnail()))
            {
                viewIVThumbnail.setVisibility(View.VISIBLE);
                DataManager.instance().loadItemImage(gbCoupon.getThumbnail(), viewIVThumbnail, null);
            } else
            {
                viewIVThumbnail.setVisibility(View.GONE);
            }

            // Only the two modes below set text; any other mode keeps the layout's own message
            // text.
            switch (gbCoupon.getValidationProcessModeType())
            {
                case PROMO_CODE:
                    // The message only tells the user the code is on the clipboard; nothing in
                    // this dialog copies it.
                    viewTVResponseMessage.setText(Languages.getCodeAddedToClipboard());
                    break;

                case REDEEM:
                    String message = Languages.getTheCouponHadBeenRedeemed();
                    viewTVResponseMessage.setText(getSpannableRedeemText(message, gbCoupon.getTitle()), TextView.BufferType.SPANNABLE);
                    // Builds the spoken text. If the template holds the [TITLE] placeholder, the
                    // title is substituted: "Coupon [TITLE] redeemed" with title "10% off" becomes
                    // "Coupon 10% off redeemed". Otherwise only the title is spoken.
                    String msgToSpeak = message.contains("[TITLE]") ? message.replace("[TITLE]", gbCoupon.getTitle()) : gbCoupon.getTitle();
                    AccessibilityUtils.Companion.announceAccessibilityEvent(getContext(), msgToSpeak);
                    break;
            }
        } else
        {
            viewTVResponseMessage.setVisibility(View.GONE);
            viewIVThumbnail.setVisibility(View.GONE);
        }

        // The check icon is set in every case, including a null coupon.
        viewIVIcon.setImageDrawable(DataManager.getVectorDrawableFromResource(R.drawable.loyalty_punch_overlay_check_icon));
        // SRC_IN paints the settings color over the icon's opaque pixels only, keeping its shape.
        viewIVIcon.setColorFilter(Settings.getGbsettingsSectionsActionscreensResultIconcolor(getSectionId()), PorterDuff.Mode.SRC_IN);

        // A Handler created without a looper binds to the thread running onCreate, which is the
        // thread that shows the dialog.
        mAutoDismissHandler = new Handler();
        mAutoDismissRunnable = new Runnable()
        {
            @Override
            public void run()
            {
                // The null checks make the runnable do nothing once onStop has cleared the fields.
                // Clearing them before dismiss() means the onStop that Dialog runs during
                // dismissal finds nothing left to remove.
                if (isShowing() && mAutoDismissHandler != null && mAutoDismissRunnable != null)
                {
                    // null to avoid future calls
                    mAutoDismissRunnable = null;
                    mAutoDismissHandler = null;
                    dismiss();
                }
            }
        };
        // Delay in milliseconds, counted from onCreate. onCreate runs once per dialog instance, so
        // showing the same dialog again does not rearm the timer.
        mAutoDismissHandler.postDelayed(mAutoDismissRunnable, 4000);
    }

    /**
     * Must be called before show(). The loyalty callback goes to the base initUI, and the coupon
     * callback is kept for onDismiss.
     */
    public Dialog initUI(Activity mActivity, GBCoupon gbCoupon, String mSectionId, OnLoyaltyOverlayDialogFinish mOnLoyaltyOverlayDialogFinish, OnCouponOverlayDialogFinish mOnCouponOverlayDialogFinish)
    {
        int mBackgroundColor = Settings.getGbsettingsSectionsActionscreensResultBackgroundcolor(mSectionId);
        initUI(mActivity, mSectionId, mBackgroundColor, mOnLoyaltyOverlayDialogFinish);
        sectionId = mSectionId;
        this.gbCoupon = gbCoupon;
        this.mOnCouponOverlayDialogFinish = mOnCouponOverlayDialogFinish;
        return this;
    }

    public interface OnCouponOverlayDialogFinish
    {
        public void onDialogFinished();
    }

    /**
     * Shows immediately with only the coupon callback; the loyalty callback is null.
     */
    public static Dialog showDialog(Activity activity, GBCoupon gbCoupon, String mSectionId, OnCouponOverlayDialogFinish onCouponOverlayDialogFinish)
    {
        return showDialog(activity, gbCoupon, mSectionId, 0, null, onCouponOverlayDialogFinish);
    }

    /**
     * Shows immediately with only the loyalty callback; the coupon callback is null.
     */
    public static Dialog showDialog(Activity activity, GBCoupon gbCoupon, String mSectionId, OnLoyaltyOverlayDialogFinish onLoyaltyOverlayDialogFinish)
    {
        return showDialog(activity, gbCoupon, mSectionId, 0, onLoyaltyOverlayDialogFinish, null);
    }

    /**
     * Zero or a negative delayDisplay shows the dialog at once. A positive value posts the show on
     * a Handler of the calling thread, so the call must come from a looper thread. The dialog is
     * returned either way, so a non-null result does not guarantee it will appear.
     */
    public static CouponingResponseOverlayDialog showDialog(final Activity activity, GBCoupon gbCoupon, String mSectionId, long delayDisplay, OnLoyaltyOverlayDialogFinish onLoyaltyOverlayDialogFinish, OnCouponOverlayDialogFinish onCouponOverlayDialogFinish)
    {
        if (activity == null)
        {
            GBLog.e(TAG, "Impossible to show dialog: no activity attached");
            return null;
        }
        CouponingResponseOverlayDialog dialog = new CouponingResponseOverlayDialog(activity);
        dialog.initUI(activity, gbCoupon, mSectionId, onLoyaltyOverlayDialogFinish, onCouponOverlayDialogFinish);
        if (delayDisplay <= 0)
        {
            dialog.show();
        } else
        {
            new Handler().postDelayed(new Runnable()
            {
                @Override
                public void run()
                {
                    // By the time the delay ends the dialog may already be showing or the activity
                    // may be closing; in either case the show is skipped.
                    if (dialog != null && !dialog.isShowing() && !activity.isFinishing())
                    {
                        dialog.show();
                    }
                }
            }, delayDisplay);
        }
        return dialog;
    }

    @Override
    protected void onStop()
    {
        super.onStop();
        // Prevent the Handler's callback from still running after dismiss
        if (mAutoDismissHandler != null && mAutoDismissRunnable != null)
        {
            // Removing the callback stops a pending auto-dismiss from firing after the dialog has
            // stopped, and nulling both fields keeps the runnable's own checks failing.
            mAutoDismissHandler.removeCallbacks(mAutoDismissRunnable);
            mAutoDismissHandler = null;
            mAutoDismissRunnable = null;
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog)
    {
        super.onDismiss(dialog);
        // The coupon callback is optional, so it is called only when one was passed to initUI.
        if (mOnCouponOverlayDialogFinish != null)
        {
            mOnCouponOverlayDialogFinish.onDialogFinished();
        }
    }
}
