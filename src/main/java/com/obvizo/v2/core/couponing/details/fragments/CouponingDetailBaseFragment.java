/*
 * Coupon detail screen base: handles the redeem button for each validation mode, the login detour,
 * the coupon API callbacks and the window blur around its dialogs, and forwards web-view scrolls
 * to the host activity. Users who are not valid classic users go to the login screen with request
 * code 3001, and onActivityResult calls onRedeemButtonClick again once they are. PROMO_CODE copies
 * the code and shows the response dialog; REDEEM shows a confirmation dialog whose yes button
 * posts the redemption with this fragment as listener. A successful redemption sets RESULT_OK,
 * shows the response dialog and finishes the parent activity when its animation ends. Subclasses
 * fill mGBCoupon, mSectionId and viewTopMargin, and the host calls setParentActivity.
 */
package com.obvizo.v2.core.couponing.details.fragments;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.obvizo.v2.core.common.navbar.NavbarSettings;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.common.utils.ui.UiUtilsExtKt;
import com.obvizo.v2.core.common.viewmodels.DetailsViewModel;
import com.obvizo.v2.core.common.views.ObservableWebView;
import com.obvizo.v2.core.couponing.data.GBCouponingApiManager;
import com.obvizo.v2.core.couponing.data.GBCouponingResponse;
import com.obvizo.v2.core.couponing.details.activities.CouponingDetailsActivity;
import com.obvizo.v2.core.couponing.views.CouponingConfirmationOverlayDialog;
import com.obvizo.v2.core.couponing.views.CouponingResponseOverlayDialog;
import com.obvizo.v2.core.data.languages.Languages;
import com.obvizo.v2.core.data.models.couponing.GBCoupon;
import com.obvizo.v2.core.loyalty.views.BaseLoyaltyOverlayDialog;
import com.obvizo.v2.core.users.activities.GBLoginActivity;
import com.obvizo.v2.core.users.data.GBAppUser;

public class CouponingDetailBaseFragment extends Fragment implements GBCouponingApiManager.OnCouponingApiResponseListener, ObservableWebView.OnScrollChangedCallback {

    protected GBCoupon mGBCoupon;
    protected String mSectionId;
    protected DetailsViewModel mViewModel;
    private Activity mParentActivity;
    protected View viewTopMargin;
    /**
     * Makes the blur removal run at most once per confirmation dialog; reset each time one is
     * shown.
     */
    private boolean blurAnimationInProgress = false;

    @Override
    public void onSuccessResponse(GBCouponingApiManager.RequestType requestType, GBCouponingResponse response, boolean validFromCache) {
        // Switching on a null enum would throw, so a null request type is skipped; only
        // POST_REDEEM_COUPON is handled.
        if(requestType != null) {
            switch (requestType) {
                case POST_REDEEM_COUPON:
                    // Nothing is shown unless the response carries a GBCoupon.
                    if( response != null
                            && response.getResponseObject() != null
                            && response.getResponseObject() instanceof GBCoupon) {
                        if (getActivity() != null) {
                            // Sets RESULT_OK on the activity's result for whoever started it for a
                            // result.
                            getActivity().setResult(Activity.RESULT_OK);
                            // Blur is applied only when Utils.has_API31 is true, with the same
                            // arguments used to remove it elsewhere.
                            if (Utils.has_API31()) {
                                UiUtilsExtKt.applyBlurEffectWithAnimation(getActivity().getWindow().getDecorView(), 8.0F, true, 400L);
                            }
                        }
                        CouponingResponseOverlayDialog.showDialog(getActivity(), (GBCoupon) response.getResponseObject(), mSectionId, new BaseLoyaltyOverlayDialog.OnLoyaltyOverlayDialogFinish() {

                            @Override
                            public void onDialogAnimFinished(boolean success) {
                                // The parent activity closes once the dialog animation finishes,
                                // unless it is already finishing; getParentActivity is null until
                                // setParentActivity is called.
                                if (getParentActivity() != null && !getParentActivity().isFinishing()) {
                                    getParentActivity().finish();
                                }
                            }

                        });
                    }
                    break;
            }
        }
    }

    public void setupUISettings(){
        // A navbar effect of 1 shows the top margin view and any other value hides it; a null view
        // is left alone.
        if(viewTopMargin != null) {
            if (NavbarSettings.getGbsettingsSectionsNavbarEffect(mSectionId) == 1) {
                viewTopMargin.setVisibility(View.VISIBLE);
            }else{
                 viewTopMargin.setVisibility(View.GONE);
            }
        }
    }
    @Override
    public void onFailedResponse(GBCouponingApiManager.RequestType requestType, GBCouponingResponse response) {

        // Only redeem failures show a toast; other request types fail silently.
        if (requestType == GBCouponingApiManager.RequestType.POST_REDEEM_COUPON) {
            if (getActivity() != null) {
                Toast.makeText(getActivity(), Languages.getSomethingWrongHappened(), Toast.LENGTH_SHORT).show();
            }
        }
    }

    protected void onRedeemButtonClick() {
        if (GBAppUser.instance().isValidClassicUser()) {
            // Requires mGBCoupon to be set before the button is clicked.
            switch (mGBCoupon.getValidationProcessModeType()) {
                case PROMO_CODE:
                    // The code is copied first, so it is on the clipboard while the dialog is
                    // showing.
                    Utils.copyTextToClipboard(getActivity(), mGBCoupon.getPromoCodeLabel());
                    if(getActivity() != null && Utils.has_API31()) {
                        UiUtilsExtKt.applyBlurEffectWithAnimation(getActivity().getWindow().getDecorView(), 8.0F, true, 400L);
                    }
                    // Dismissing the promo dialog removes the blur added just above.
                    CouponingResponseOverlayDialog.showDialog(getActivity(), mGBCoupon, mSectionId, () -> {
                        if(getActivity() != null && Utils.has_API31()) {
                            UiUtilsExtKt.removeBlurEffectWithAnimation(getActivity().getWindow().getDecorView(), 8.0F, true, 400L);
                        }
                    });
                    break;
                case REDEEM:
                    if (getActivity() != null) {
                        // Reset so the dismiss callback of this new dialog can remove the blur.
                        blurAnimationInProgress = false;
                        if (Utils.has_API31()) {
                            UiUtilsExtKt.applyBlurEffectWithAnimation(getActivity().getWindow().getDecorView(), 8.0F, true, 400L);
                        }
                        CouponingConfirmationOverlayDialog.showDialog(getActivity(), mGBCoupon, mSectionId, new CouponingConfirmationOverlayDialog.OnCouponingConfirmationListener() {
                            @Override
                            public void onClickYes() {
                                // The id is sent as a string, and passing this fragment routes the
                                // result to onSuccessResponse or onFailedResponse.
                                GBCouponingApiManager.getInstance(getActivity()).postRedeemCoupon(mSectionId, mGBCoupon.getId() + "", CouponingDetailBaseFragment.this);
                            }
                            @Override
                            public void onDialogDismissed() {
                                // The flag keeps a second dismiss callback from starting the
                                // remove animation again.
                                if (getActivity() != null && Utils.has_API31() && !blurAnimationInProgress) {
                                    blurAnimationInProgress = true;
                                    UiUtilsExtKt.removeBlurEffectWithAnimation(getActivity().getWindow().getDecorView(), 8.0F, true, 400L);
                                }
                            }
                        });

                    }
                    break;
                default:
                    break;
            }
        } else {
            // Request code 3001 is the one onActivityResult checks to retry the redemption.
            GBLoginActivity.startActivityFromFragment(getActivity(), this, 3001);
        }
    }

    @Override
    public void onScroll(int x, int y) {
        // Scrolls are forwarded only when the parent is a CouponingDetailsActivity; instanceof is
        // false for null.
        if (getParentActivity() != null && getParentActivity() instanceof CouponingDetailsActivity) {
            ((CouponingDetailsActivity) getParentActivity()).onScroll(x,y);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result code is not checked: the retry depends only on the user being a valid classic
        // user after returning, so a cancelled login does nothing.
        if(requestCode == 3001 && GBAppUser.instance().isValidClassicUser()){
                onRedeemButtonClick();
            }
        }
    public Activity getParentActivity() {
        return mParentActivity;
    }

    /**
     * Needed for finishing after redemption and for scroll forwarding; while null both are
     * skipped.
     */
    public void setParentActivity(Activity mParentActivity) {
        this.mParentActivity = mParentActivity;
    }

    protected String getInsetsId(){
        // The section id gets the suffix "details"; a null id gives "nulldetails".
        return mSectionId+"details";
    }
}
