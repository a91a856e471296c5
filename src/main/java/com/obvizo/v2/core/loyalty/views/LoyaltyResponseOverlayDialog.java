package com.obvizo.v2.core.loyalty.views;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;

/**
 * Overlay showing the result message of a loyalty action.
 */
public class LoyaltyResponseOverlayDialog extends BaseLoyaltyOverlayDialog {

    public LoyaltyResponseOverlayDialog(Context context) {
        super(context);
    }

    /**
     * Shows the message over the activity; the listener is told when the dialog has gone.
     */
    public static Dialog showDialog(Activity activity, String message, String sectionId, OnLoyaltyOverlayDialogFinish listener) {
        throw new UnsupportedOperationException("not joined yet");
    }
}
