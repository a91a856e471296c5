/*
 * Builds the coupon detail view from its section and coupon arguments, then asks the coupon API
 * for the coupon, with itself as listener. The GET_COUPON answer fills the title and the web-view
 * description and reveals the redeem button. Answers to any other request type go to the base
 * class. The description reports its scrolls to this fragment.
 */
package com.obvizo.v2.core.couponing.details.fragments;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obvizo.v2.GBApplication;
import com.obvizo.v2.R;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.common.views.ObservableWebView;
import com.obvizo.v2.core.couponing.data.GBCouponingApiManager;
import com.obvizo.v2.core.couponing.data.GBCouponingResponse;
import com.obvizo.v2.core.data.models.couponing.GBCoupon;

/**
 * The detail of a coupon loaded from the backend: title, thumbnail and description in a web view,
 * and the button that redeems it (or copies its promo code), shown once the coupon is loaded.
 */
public class CouponingDetailFragment extends CouponingDetailBaseFragment {

    private static final String ARG_SECTION_ID = "sectionId";
    private static final String ARG_COUPON_ID = "couponId";

    private TextView mTitle;
    private ObservableWebView mDescription;
    private View mRedeemButton;

    /**
     * The ids travel as fragment arguments so that a re-created fragment still has them.
     */
    public static CouponingDetailFragment newInstance(String sectionId, String couponId) {
        Bundle args = new Bundle();
        args.putString(ARG_SECTION_ID, sectionId);
        args.putString(ARG_COUPON_ID, couponId);
        CouponingDetailFragment fragment = new CouponingDetailFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The parent activity is set on attach, before onCreateView runs.
        setParentActivity(requireActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mSectionId = requireArguments().getString(ARG_SECTION_ID);
        View view = inflater.inflate(R.layout.couponing_detail_fragment, container, false);
        viewTopMargin = view.findViewById(R.id.viewCouponingDetailTopMargin);
        mTitle = view.findViewById(R.id.tvCouponingDetailTitle);
        mDescription = view.findViewById(R.id.wvCouponingDetailDescription);
        mRedeemButton = view.findViewById(R.id.btnCouponingDetailRedeem);
        mDescription.setOnScrollChangedCallback(this);
        mRedeemButton.setOnClickListener(v -> onRedeemButtonClick());
        setupUISettings();
        // A request starts on each view creation; its answer arrives on the main thread.
        GBCouponingApiManager.getInstance(getActivity()).getCoupon(mSectionId, requireArguments().getString(ARG_COUPON_ID), this);
        return view;
    }

    @Override
    public void onSuccessResponse(GBCouponingApiManager.RequestType requestType, GBCouponingResponse response, boolean validFromCache) {
        // Only GET_COUPON is handled here; the redeem answer goes to the base class.
        if (requestType != GBCouponingApiManager.RequestType.GET_COUPON) {
            super.onSuccessResponse(requestType, response, validFromCache);
        } else if (getView() != null) {
            mGBCoupon = (GBCoupon) response.getResponseObject();
            mTitle.setText(mGBCoupon.getTitle());
            // The thumbnail heads the description; relative URLs are the backend's.
            String html = (Utils.isStringValid(mGBCoupon.getThumbnail())
                    ? "<img src=\"" + TextUtils.htmlEncode(mGBCoupon.getThumbnail()) + "\" style=\"width:100%\"/>" : "")
                    + mGBCoupon.getDescription();
            String baseUrl = GBApplication.getAppBaseUrl();
            // Relative URLs resolve against the base only when it ends in a slash; a base ending
            // in "app" would otherwise lose that segment.
            mDescription.loadDataWithBaseURL(baseUrl.endsWith("/") ? baseUrl : baseUrl + "/", html, "text/html", "utf-8", null);
            // The button appears only once mGBCoupon holds a loaded coupon.
            mRedeemButton.setVisibility(View.VISIBLE);
        }
    }
}
