/*
 * Shows a modal asking the user to confirm redeeming a coupon, with the coupon's thumbnail and
 * title and section-specific fonts and button styles. Callers use showDialog, or construct the
 * dialog and call initUI before show(): Android runs onCreate on the first show, and it reads the
 * coupon and section id that initUI stores. The Yes button forwards to
 * OnCouponingConfirmationListener.onClickYes without closing the dialog, while No dismisses it.
 * The same listener's onDialogDismissed is called from both the base class's animation-finished
 * callback and onDismiss.
 */
package com.obvizo.v2.core.couponing.views;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.obvizo.v2.R;
import com.obvizo.v2.core.common.utils.GBLog;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.common.views.GBTextView;
import com.obvizo.v2.core.common.views.buttons.GBButton;
import com.obvizo.v2.core.common.views.buttons.GBButtonGlobalStyleHelper;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.languages.Languages;
import com.obvizo.v2.core.data.models.couponing.GBCoupon;
import com.obvizo.v2.core.data.models.settings.GBSettingsButton;
import com.obvizo.v2.core.loyalty.views.BaseLoyaltyOverlayDialog;
import com.obvizo.v2.data.Settings;

/**
 * Passes itself to the base initUI as the finish callback, which is how onDialogAnimFinished is
 * wired in.
 */
@SuppressWarnings("ConstantConditions")
public class CouponingConfirmationOverlayDialog extends BaseLoyaltyOverlayDialog implements BaseLoyaltyOverlayDialog.OnLoyaltyOverlayDialogFinish
{
    private static final String TAG = CouponingConfirmationOverlayDialog.class.getSimpleName();
    private static final int ID = R.layout.couponing_popup_confirmation_overlay;

    private GBCoupon gbCoupon;
    private String sectionId;
    /**
     * May be null; every use below is guarded, so a dialog without a listener still opens and
     * closes.
     */
    private OnCouponingConfirmationListener listener;

    /**
     * Reports the user's choice back to the screen that opened the dialog; the dialog itself
     * performs no redemption.
     */
    public interface OnCouponingConfirmationListener
    {
        public void onClickYes();

        public void onDialogDismissed();
    }

    public CouponingConfirmationOverlayDialog(Context context)
    {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Inflated without a parent and handed to the base dialog through setCenterContent.
        ViewGroup mLayout = (ViewGroup) LayoutInflater.from(getContext()).inflate(ID, null);
        setCenterContent(mLayout);

        final ImageView viewIVThumbnail = mLayout.findViewById(R.id.ivCouponingOverlayConfirmationThumbnail);
        final GBTextView viewTvMessage = mLayout.findViewById(R.id.tvCouponingOverlayConfirmationMessage);

        final GBButton btnYes = mLayout.findViewById(R.id.btnCouponingOverlayConfirmationYes);
        final GBButton btnNo = mLayout.findViewById(R.id.btnCouponingOverlayConfirmationNo);

        // Reads sectionId, so initUI must already have run; a dialog shown without it looks up
        // fonts with a null section id.
        viewTvMessage.setGBSettingsFont(Settings.getGbsettingsSectionsActionScreensConfirmationTextFont(sectionId));

        // Without a coupon, the message and thumbnail are hidden and no click listeners are
        // attached, so neither button reaches onClick.
        if (gbCoupon != null)
        {
            Bitmap icDefaultThumb = DataManager.instance().getSettingsBitmap(Settings.getGbsettingsSectionsDefaultthumbImageUrl(sectionId));

            // The image stays visible if the coupon has its own thumbnail URL or the section has a
            // default thumb bitmap, and that default is passed to loadItemImage as the fallback.
            // For example, an empty thumbnail with an available default still shows the default;
            // with neither, the view is removed from the layout.
            if (Utils.isStringNonNull(gbCoupon.getThumbnail()) || icDefaultThumb != null)
            {
                viewIVThumbnail.setVisibility(View.VISIBLE);
                DataManager.instance().loadItemImage(gbCoupon.getThumbnail(), viewIVThumbnail, icDefaultThumb);
            } else
            {
                viewIVThumbnail.setVisibility(View.GONE);
            }
            viewTvMessage.setText(getSpannableRedeemText(Languages.getRedeemNow(), gbCoupon.getTitle()), TextView.BufferType.SPANNABLE);
            btnYes.setText(Languages.getYes());
            btnNo.setText(Languages.getNo());

            // A styling failure is only logged, so a bad button setting leaves the layout's own
            // button style instead of aborting onCreate.
            try
            {
                GBSettingsButton settingsButtonConfirmation = Settings.getGbsettingsSectionsActionscreensConfirmationConfirmationbutton(sectionId);

                // Both buttons use the confirmation button settings at level 1, so Yes and No are
                // styled identically.
                GBButtonGlobalStyleHelper.startHelperButton(btnYes).styleButtonWithLevel(1, settingsButtonConfirmation);
                GBButtonGlobalStyleHelper.startHelperButton(btnNo).styleButtonWithLevel(1, settingsButtonConfirmation);
            } catch (Exception ex)
            {
                GBLog.e(TAG, ex.getMessage());
            }

            btnYes.setOnClickListener(this);
            btnNo.setOnClickListener(this);
        } else
        {
            viewTvMessage.setVisibility(View.GONE);
            viewIVThumbnail.setVisibility(View.GONE);
        }
    }

    /**
     * Stores the state that onCreate reads and returns this for chaining. The base initUI receives
     * the section's result background color and this dialog as its finish callback.
     */
    public Dialog initUI(Activity mActivity, GBCoupon gbCoupon, String mSectionId, OnCouponingConfirmationListener mListener)
    {
        int mBackgroundColor = Settings.getGbsettingsSectionsActionscreensResultBackgroundcolor(mSectionId);

        initUI(mActivity, mSectionId, mBackgroundColor, this);
        sectionId = mSectionId;
        this.gbCoupon = gbCoupon;
        listener = mListener;

        return this;
    }

    /**
     * Returns null without creating a dialog when activity is null, so callers must check the
     * result.
     */
    public static Dialog showDialog(Activity activity, GBCoupon gbCoupon, String mSectionId, OnCouponingConfirmationListener mListener)
    {
        if (activity == null)
        {
            GBLog.e(TAG, "Impossible to show dialog: no activity attached");
            return null;
        }
        CouponingConfirmationOverlayDialog dialog = new CouponingConfirmationOverlayDialog(activity);
        dialog.initUI(activity, gbCoupon, mSectionId, mListener);
        dialog.show();
        return dialog;
    }

    @Override
    public void onClick(View v)
    {
        super.onClick(v);
        final int id = v.getId();
        if (id == R.id.btnCouponingOverlayConfirmationYes)
        {
            // Yes only notifies the listener; closing the dialog after Yes is left to the
            // listener.
            if (listener != null)
            {
                listener.onClickYes();
            }
        } else if (id == R.id.btnCouponingOverlayConfirmationNo)
        {
            // No closes the dialog without calling onClickYes.
            dismiss();
        }
    }

    @Override
    public void onDialogAnimFinished(boolean success)
    {
        // The listener is notified whatever the value of success. onDismiss also notifies it, so it
        // can be reached by both paths.
        if (listener != null)
        {
            listener.onDialogDismissed();
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog)
    {
        super.onDismiss(dialog);
        if (listener != null)
        {
            listener.onDialogDismissed();
        }
    }
}
