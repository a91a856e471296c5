/*
 * Shows a translucent full-screen overlay dialog with a tinted layer at 0.7 alpha, a center
 * container for subclass content, and a backdrop that depends on the platform level reported by
 * Utils.has_API31. Below API 31 the root view shows a blurred screenshot of the host activity;
 * from API 31 the window background is made transparent and no screenshot is taken. Subclasses
 * call initUI to supply the activity, section id, tint and finish listener. They call
 * setCenterContent only after onCreate, because the center container is looked up there. A tap
 * anywhere on the root dismisses the dialog, and the listener then hears about it 400 ms later.
 */
package com.obvizo.v2.core.loyalty.views;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableStringBuilder;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.view.WindowCompat;

import com.obvizo.v2.R;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.common.utils.ui.BitmapExtKt;
import com.obvizo.v2.core.common.utils.ui.UiUtils;

/**
 * Used as base view for popup, and manage background display
 * Custom layout is set as view  under R.id.layoutLoyaltyOverlayPopupCenterContainer
 */
public class BaseLoyaltyOverlayDialog extends Dialog implements View.OnClickListener, DialogInterface.OnDismissListener {

    private String mSectionId;
    private int mBackgroundColor = Color.WHITE;
    private Activity mActivity;
    private Bitmap mBlurredBackgroundBitmap;

    private ViewGroup mBackgroundContainer;
    private ViewGroup mCenterContainer;


    private OnLoyaltyOverlayDialogFinish mOnLoyaltyOverlayDialogFinish;

    /**
     * An Activity context is remembered so onCreate can still take the blur screenshot when initUI
     * was never called. Turning off decor fitting lets the overlay draw behind the system bars.
     */
    public BaseLoyaltyOverlayDialog(Context context) {
        super(context, R.style.AppThemeTranslucent);
        if (context instanceof Activity) {
            mActivity = (Activity) context;
        }

        getWindow().getAttributes().windowAnimations = R.style.PauseDialogAnimation;

        WindowCompat.setDecorFitsSystemWindows(getWindow(), false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.loyalty_overlay_popup_base);
        setOnDismissListener(this);

        mBackgroundContainer = findViewById(R.id.layoutLoyaltyOverlayPopupBackground);
        mCenterContainer = findViewById(R.id.layoutLoyaltyOverlayPopupCenterContainer);

        // A bitmap already made by initUI is reused, so the screenshot is taken at most once per
        // dialog unless initUI runs again.
        if (!Utils.has_API31() && mBlurredBackgroundBitmap == null && mActivity !=null) {
            mBlurredBackgroundBitmap = generateBlurBackground(mActivity);
        }

        if (!Utils.has_API31()  &&  mBlurredBackgroundBitmap != null) {
            Drawable bkg = new BitmapDrawable(getContext().getResources(), mBlurredBackgroundBitmap);
            findViewById(R.id.layoutLoyaltyOverlayBaseRoot).setBackground(bkg);
        }

        if(Utils.has_API31() && (getWindow() != null)) {
                getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        }

        // The tint is white unless initUI set another color, and the 0.7 alpha keeps the backdrop
        // partly visible through it.
        mBackgroundContainer.setBackgroundColor(mBackgroundColor);
        mBackgroundContainer.setAlpha(0.7f);
        findViewById(R.id.layoutLoyaltyOverlayBaseRoot).setOnClickListener(this);
    }


    /**
     * Below API 31 this captures and blurs the screen immediately, so activity must be non-null
     * there. Called before show, the screenshot holds only the activity and not the dialog.
     * Returns this so creation can be chained.
     */
    protected Dialog initUI(Activity activity, String sectionId, int colorBackground, OnLoyaltyOverlayDialogFinish listener) {

        mActivity = activity;
        mSectionId = sectionId;
        mBackgroundColor = colorBackground;
        mOnLoyaltyOverlayDialogFinish = listener;

        if (!Utils.has_API31()) {
            mBlurredBackgroundBitmap = generateBlurBackground(mActivity);
        }

        return this;
    }

    /**
     * Renders the whole window decor view into a bitmap and blurs it with BitmapExtKt.blur's
     * default arguments.
     */
    private Bitmap generateBlurBackground(Activity activity) {
        Bitmap screenShot = UiUtils.getViewAsBitmap(activity.getWindow().getDecorView());
        return BitmapExtKt.blur(screenShot);
    }


    /**
     * A null view is ignored. Otherwise earlier children are removed, so the container holds
     * exactly one content view.
     */
    protected void setCenterContent(View centerView) {
        if (centerView != null) {
            mCenterContainer.removeAllViews();
            mCenterContainer.addView(centerView);
        }

    }

    public String getSectionId() {
        return mSectionId;
    }

    @Override
    public void onClick(View v) {
        //dismiss popup
        dismiss();
    }

    /**
     * The callback is posted 400 ms later on a Handler bound to the calling thread's looper. The
     * listener is checked again when the Runnable runs, and it always receives true.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        if (mOnLoyaltyOverlayDialogFinish != null) {

            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (mOnLoyaltyOverlayDialogFinish != null) {
                        mOnLoyaltyOverlayDialogFinish.onDialogAnimFinished(true);
                    }
                }
            }, 400);
        }

    }

    /**
     * Only the first "[TITLE]" is replaced; any later ones stay in the text. For example, "Get
     * [TITLE] now" with "Pizza" becomes "Get ", a newline, a bold "Pizza", a newline, then " now".
     * Without the token, a valid redeemText is bolded whole and titleOffer is ignored; otherwise
     * titleOffer alone is bolded.
     */
    protected SpannableStringBuilder getSpannableRedeemText(String redeemText, String titleOffer) {
        SpannableStringBuilder textRedeem = new SpannableStringBuilder();

        if (redeemText != null && redeemText.contains("[TITLE]")) {
            String beforeText = redeemText.substring(0, redeemText.indexOf("[TITLE]"));
            String afterText = redeemText.substring(redeemText.indexOf("[TITLE]") + "[TITLE]".length());

            if (!beforeText.isEmpty()) {
                textRedeem.append(beforeText).append("\n");
            }

            // The span starts where the title will begin, after the optional prefix and its
            // newline.
            int idxTitle = textRedeem.length(); //set span
            textRedeem.append(titleOffer);
            textRedeem.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), idxTitle, textRedeem.length(), 0);

            if (!afterText.isEmpty()) {
                textRedeem.append("\n").append(afterText);
            }

        } else if (Utils.isStringValid(redeemText)) {
            textRedeem.append(redeemText);
            textRedeem.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), 0, redeemText.length(), 0);

        } else {
            //Append titleOffer
            textRedeem.append(titleOffer);
            textRedeem.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), 0, titleOffer.length(), 0);
        }

        return textRedeem;
    }

    public interface OnLoyaltyOverlayDialogFinish {
        //called when all animations on dialog are ended after dismiss
        void onDialogAnimFinished(boolean success);

    }

}
