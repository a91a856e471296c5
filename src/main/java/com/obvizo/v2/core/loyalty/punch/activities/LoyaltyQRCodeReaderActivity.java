/*
 * Stand-in for the QR camera, which can't be had: the code is typed on the screen.
 */
package com.obvizo.v2.core.loyalty.punch.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.obvizo.v2.R;
import com.obvizo.v2.core.data.languages.Languages;
import com.obvizo.v2.core.data.models.loyalty.GBBaseModel;
import com.obvizo.v2.core.data.models.loyalty.GBPunchCard;
import com.obvizo.v2.core.loyalty.data.LoyaltyManager;

import java.util.List;

/**
 * Reads the QR code of a punch (stand-in: the code is typed) and sends the punch. A punch made is sent as the
 * RECEIVER_RESULT_QRCODE_ACTION broadcast with the punched card, and the screen closes; a refused code shows the
 * backend's message and the screen stays for another try.
 */
public class LoyaltyQRCodeReaderActivity extends AppCompatActivity implements LoyaltyManager.GBLoyaltyApiListener {

    public static final String RECEIVER_RESULT_QRCODE_ACTION = LoyaltyQRCodeReaderActivity.class.getName() + ".RECEIVER_RESULT_QRCODE_ACTION";
    public static final String RECEIVER_RESULT_EXTRA_KEY = LoyaltyQRCodeReaderActivity.class.getName() + ".RECEIVER_RESULT_EXTRA_KEY";
    public static final String RECEIVER_RESULT_EXTRA_PUNCH_CARD_OBJ = LoyaltyQRCodeReaderActivity.class.getName() + ".RECEIVER_RESULT_EXTRA_PUNCH_CARD_OBJ";
    private static final String EXTRA_SECTION_ID = LoyaltyQRCodeReaderActivity.class.getName() + ".EXTRA_SECTION_ID";
    private static final String EXTRA_PUNCH_CARD = LoyaltyQRCodeReaderActivity.class.getName() + ".EXTRA_PUNCH_CARD";
    /** RECEIVER_RESULT_EXTRA_KEY value of a punch made (the punch card screen reads only this one). */
    private static final int RESULT_PUNCHED = 3;

    private String mSectionId;
    private GBPunchCard mPunchCard;
    private EditText mEtCode;
    private TextView mTvError;

    /**
     * Opens the reader for the given punch card.
     */
    public static void startActivity(Activity activity, String sectionId, GBPunchCard punchCard) {
        Intent intent = new Intent(activity, LoyaltyQRCodeReaderActivity.class);
        intent.putExtra(EXTRA_SECTION_ID, sectionId);
        intent.putExtra(EXTRA_PUNCH_CARD, punchCard);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.loyalty_qrcode_reader_activity);
        mSectionId = getIntent().getStringExtra(EXTRA_SECTION_ID);
        mPunchCard = (GBPunchCard) getIntent().getSerializableExtra(EXTRA_PUNCH_CARD);
        mEtCode = findViewById(R.id.etLoyaltyQrCode);
        mTvError = findViewById(R.id.tvLoyaltyQrCodeError);

        Button btnValidate = findViewById(R.id.btnLoyaltyQrCodeValidate);
        btnValidate.setText(Languages.getScanQrcode());
        btnValidate.setOnClickListener(v -> {
            mTvError.setVisibility(View.GONE);
            LoyaltyManager.instance().doPunchRequest(this, this, mPunchCard, mEtCode.getText().toString().trim(), mSectionId);
        });
    }

    @Override
    public void onRequestSuccess(LoyaltyManager.GBLoyaltyApiRequestType requestType, GBBaseModel model, boolean isCached) {
        Intent result = new Intent(RECEIVER_RESULT_QRCODE_ACTION);
        result.setPackage(getPackageName());
        result.putExtra(RECEIVER_RESULT_EXTRA_KEY, RESULT_PUNCHED);
        result.putExtra(RECEIVER_RESULT_EXTRA_PUNCH_CARD_OBJ, model);
        sendBroadcast(result);
        finish();
    }

    @Override
    public void onRequestListSuccess(LoyaltyManager.GBLoyaltyApiRequestType requestType, List<GBBaseModel> models, boolean isCached) {
        // The reader makes no list request.
    }

    @Override
    public void onRequestFailed(LoyaltyManager.GBLoyaltyApiRequestType requestType, String errorMessage) {
        mTvError.setText(errorMessage);
        mTvError.setVisibility(View.VISIBLE);
    }
}
