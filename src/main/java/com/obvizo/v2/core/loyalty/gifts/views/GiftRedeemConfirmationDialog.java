/*
 * A yes/no confirmation overlay for redeeming a gift, built on BaseLoyaltyOverlayDialog. The
 * caller uses initUI(activity, sectionId, listener), which stores the listener and passes the
 * section's configured background color to the base initUI. onCreate inflates the layout into the
 * center area and fills the description text, its font and both buttons' styling from the settings
 * of getSectionId(). A click on either button notifies the listener and dismisses the dialog;
 * onDismiss then reports whether the positive button was the one pressed. Any other click goes to
 * the base class.
 */
package com.obvizo.v2.core.loyalty.gifts.views;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obvizo.v2.R;
import com.obvizo.v2.core.common.utils.GBLog;
import com.obvizo.v2.core.common.views.GBTextView;
import com.obvizo.v2.core.common.views.buttons.GBButton;
import com.obvizo.v2.core.common.views.buttons.GBButtonGlobalStyleHelper;
import com.obvizo.v2.core.data.languages.Languages;
import com.obvizo.v2.core.data.models.settings.GBSettingsButton;
import com.obvizo.v2.core.loyalty.views.BaseLoyaltyOverlayDialog;
import com.obvizo.v2.data.Settings;

public class GiftRedeemConfirmationDialog extends BaseLoyaltyOverlayDialog {

    private static final String TAG = GiftRedeemConfirmationDialog.class.getSimpleName();

    /**
     * Layout inflated in onCreate and placed as the overlay's center content.
     */
    private static final int ID = R.layout.loyalty_gift_redeem_confirmation;

    private OnGiftRedeemDialogListener onGiftRedeemDialogListener;
    /**
     * Read by onDismiss. Only a click on the positive button leaves it true, so a dismissal after
     * "No" or after no click at all reports false.
     */
    private boolean positiveButtonClicked = false;

    public GiftRedeemConfirmationDialog(Context context) {
        super(context);
    }


    //-----------------------------------------------------------------------------------------
    // Start

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Inflated with no parent and handed to setCenterContent. The findViewById calls below go
        // through the dialog, so they only find these views once this content is attached.
        ViewGroup centerView = (ViewGroup) LayoutInflater.from(getContext()).inflate(ID, null);
        setCenterContent(centerView);

        GBTextView tvDescription = findViewById(R.id.tvLoyaltyGiftRedeemDescription);
        tvDescription.setText(Settings.getGbsettingsSectionsActionscreensConfirmationText(getSectionId()));
        tvDescription.setGBSettingsFont(Settings.getGbsettingsSectionsActionscreensConfirmationTextfont(getSectionId()));

        // Both buttons get the same confirmation-button settings at style level 1, so Yes and No
        // look alike.
        GBSettingsButton buttonSettings = Settings.getGbsettingsSectionsActionscreensConfirmationConfirmationbutton(getSectionId());

        GBButton btnPositive = findViewById(R.id.btnLoyaltyGiftsConfirmationPositive);
        btnPositive.setText(Languages.getYes());
        // If styling throws, the error is logged and the button keeps its default look; its text
        // and click listener are still set.
        try {
            GBButtonGlobalStyleHelper.startHelperButton(btnPositive).styleButtonWithLevel(1,buttonSettings);
        }
        catch(Exception e) {
            GBLog.e(TAG, e.getMessage());
        }
        btnPositive.setOnClickListener(this);

        GBButton btnNegative = findViewById(R.id.btnLoyaltyGiftsConfirmationNegative);
        btnNegative.setText(Languages.getNo());
        try {
            GBButtonGlobalStyleHelper.startHelperButton(btnNegative).styleButtonWithLevel(1,buttonSettings);
        }
        catch(Exception e) {
            GBLog.e(TAG, e.getMessage());
        }
        btnNegative.setOnClickListener(this);
    }

    /**
     * The listener is stored before delegating, so clicks and dismissal can reach it. The base
     * initUI gets this section's confirmation background color and null as its fourth argument.
     */
    public Dialog initUI(Activity activity, String sectionId, OnGiftRedeemDialogListener onGiftRedeemDialogListener) {
        this.onGiftRedeemDialogListener = onGiftRedeemDialogListener;
       return initUI(activity, sectionId, Settings.getGbsettingsSectionsActionscreensConfirmationBackgroundcolor(sectionId), null);
    }


    //-----------------------------------------------------------------------------------------
    // Callbacks

    @Override
    public void onClick(View v) {

        // Reset on every click so a value left over from an earlier click cannot leak into
        // onDismiss.
        positiveButtonClicked = false;
        int id = v.getId();
        if (id == R.id.btnLoyaltyGiftsConfirmationPositive) {
            // Set before dismiss() so the onDismiss that follows reports true.
            positiveButtonClicked = true;
            if(onGiftRedeemDialogListener != null){
                onGiftRedeemDialogListener.onPositiveClick();
            }
            // The listener order is onPositiveClick first, then onDialogDismissed(true) from the
            // dismissal.
            dismiss();

        } else if (id == R.id.btnLoyaltyGiftsConfirmationNegative) {
            if(onGiftRedeemDialogListener != null){
                onGiftRedeemDialogListener.onNegativeClick();
            }
            dismiss();

        } else {
            super.onClick(v);
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Any dismissal reaches the listener here, not only the two button paths.
        if(onGiftRedeemDialogListener != null){
            onGiftRedeemDialogListener.onDialogDismissed(positiveButtonClicked);
        }
    }


    //-----------------------------------------------------------------------------------------
    // Interface

    public interface OnGiftRedeemDialogListener {
        /**
         * Runs before the dialog is dismissed.
         */
        void onPositiveClick();
        void onNegativeClick();
        /**
         * True only when the dismissal followed a click on the positive button.
         */
        void onDialogDismissed(boolean positiveButtonClicked);
    }

}
