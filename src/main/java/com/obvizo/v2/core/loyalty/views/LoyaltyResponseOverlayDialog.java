package com.obvizo.v2.core.loyalty.views;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.obvizo.v2.R;
import com.obvizo.v2.core.common.views.GBTextView;
import com.obvizo.v2.data.Settings;

/**
 * Overlay showing the result message of a loyalty action under a check icon, in the section's result screen
 * colours. A tap dismisses it; the listener is told when it has gone.
 */
public class LoyaltyResponseOverlayDialog extends BaseLoyaltyOverlayDialog {

    private String mMessage;

    public LoyaltyResponseOverlayDialog(Context context) {
        super(context);
    }

    /**
     * Shows the message over the activity; the listener is told when the dialog has gone.
     */
    public static Dialog showDialog(Activity activity, String message, String sectionId, OnLoyaltyOverlayDialogFinish listener) {
        LoyaltyResponseOverlayDialog dialog = new LoyaltyResponseOverlayDialog(activity);
        dialog.mMessage = message;
        dialog.initUI(activity, sectionId, Settings.getGbsettingsSectionsActionscreensResultBackgroundcolor(sectionId), listener);
        dialog.show();
        return dialog;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        View centerView = LayoutInflater.from(getContext()).inflate(R.layout.loyalty_overlay_response, null);
        setCenterContent(centerView);

        ImageView ivIcon = centerView.findViewById(R.id.ivLoyaltyOverlayResponseIcon);
        ivIcon.setImageResource(R.drawable.loyalty_punch_overlay_check_icon);
        ivIcon.setColorFilter(Settings.getGbsettingsSectionsActionscreensResultIconcolor(getSectionId()), PorterDuff.Mode.SRC_IN);

        GBTextView tvMessage = centerView.findViewById(R.id.tvLoyaltyOverlayResponseMessage);
        tvMessage.setGBSettingsFont(Settings.getGbsettingsSectionsActionScreensResultTextFont(getSectionId()));
        tvMessage.setText(mMessage);
    }
}
