/*
 * AppCompatImageView subclass with no behaviour of its own, built from a context and layout
 * attributes.
 */
package com.obvizo.v2.core.common.views;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class GBImageView extends AppCompatImageView {

    public GBImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
