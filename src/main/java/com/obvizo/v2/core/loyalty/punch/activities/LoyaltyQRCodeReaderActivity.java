/*
 * Stand-in for the QR camera, which can't be had: the code is typed on the screen.
 */
package com.obvizo.v2.core.loyalty.punch.activities;

import android.app.Activity;

import androidx.appcompat.app.AppCompatActivity;

import com.obvizo.v2.core.data.models.loyalty.GBPunchCard;

/**
 * Reads the QR code of a punch (stand-in) and sends the result as the RECEIVER_RESULT_QRCODE_ACTION
 * broadcast.
 */
public class LoyaltyQRCodeReaderActivity extends AppCompatActivity {

    public static final String RECEIVER_RESULT_QRCODE_ACTION = LoyaltyQRCodeReaderActivity.class.getName() + ".RECEIVER_RESULT_QRCODE_ACTION";
    public static final String RECEIVER_RESULT_EXTRA_KEY = LoyaltyQRCodeReaderActivity.class.getName() + ".RECEIVER_RESULT_EXTRA_KEY";
    public static final String RECEIVER_RESULT_EXTRA_PUNCH_CARD_OBJ = LoyaltyQRCodeReaderActivity.class.getName() + ".RECEIVER_RESULT_EXTRA_PUNCH_CARD_OBJ";

    /**
     * Opens the reader for the given punch card.
     */
    public static void startActivity(Activity activity, String sectionId, GBPunchCard punchCard) {
        throw new UnsupportedOperationException("not joined yet");
    }
}
