/*
 * Draws up to three round rectangles on its own canvas before the children: a shadow moved by the
 * shadow's offset, a fill inset by half the border width, and a border stroke on that same inset
 * rectangle when the width is above zero. The setters only change the paints or shape and
 * invalidate; onDraw reads them and reuses one RectF for every shape. Setting a shadow switches
 * the view to a software layer so its blur mask filter renders.
 */
package com.obvizo.v2.core.common.views.background;

import android.content.Context;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.obvizo.v2.core.data.models.settings.GBSettingsShadow;
import com.obvizo.v2.core.data.models.settings.GBSettingsShape;

/**
 * Background drawn from the settings behind the children: shape, fill colour, border colour and shadow.
 */
public class GBBackgroundViewV2 extends FrameLayout {

    private final Paint mFillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mShadowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    private GBSettingsShape mShape = new GBSettingsShape(null);
    private GBVirtualShadow mVirtualShadow;

    public GBBackgroundViewV2(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A FrameLayout skips onDraw by default; without this none of the shapes is drawn.
        setWillNotDraw(false);
        mFillPaint.setColor(Color.TRANSPARENT);
        mBorderPaint.setStyle(Paint.Style.STROKE);
        mBorderPaint.setColor(Color.TRANSPARENT);
    }

    public void setBgColor(int color) {
        mFillPaint.setColor(color);
        invalidate();
    }

    public void setBorderColor(int color) {
        mBorderPaint.setColor(color);
        invalidate();
    }

    public void setSettingsShape(GBSettingsShape shape) {
        mShape = shape;
        mBorderPaint.setStrokeWidth(shape.getBorderWidth());
        invalidate();
    }

    /** Draws the shadow of the settings in the outline of the given shape. */
    public void setSettingsShadow(GBSettingsShadow shadow, GBSettingsShape shape) {
        setVirtualShadow(new GBVirtualShadow(shadow, shape));
    }

    /** Shadow drawn under the shape; null for none. */
    public void setVirtualShadow(GBVirtualShadow virtualShadow) {
        mVirtualShadow = virtualShadow;
        if (virtualShadow != null) {
            GBSettingsShadow shadow = virtualShadow.mShadow;
            mShadowPaint.setColor(shadow.getColor());
            mShadowPaint.setMaskFilter(shadow.getRadius() > 0 ? new BlurMaskFilter(shadow.getRadius(), BlurMaskFilter.Blur.NORMAL) : null);
            // The blur mask is drawn in software only.
            setLayerType(LAYER_TYPE_SOFTWARE, null);
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // A stroke is centred on its outline, so insetting by half its width keeps the border
        // inside the view: a 4 px border gives an inset of 2.
        float inset = mShape.getBorderWidth() / 2f;
        if (mVirtualShadow != null) {
            GBSettingsShadow shadow = mVirtualShadow.mShadow;
            // The shadow uses the full bounds, not the inset ones, shifted by the offset: offsets
            // 3 and 5 on a 100 x 50 view give 3,5 to 103,55.
            mRect.set(0, 0, getWidth(), getHeight());
            mRect.offset(shadow.getOffsetX(), shadow.getOffsetY());
            // The shadow takes the corners of its own shape, which can differ from the shape drawn
            // on top.
            drawShape(canvas, mVirtualShadow.mShape, mShadowPaint);
        }
        mRect.set(inset, inset, getWidth() - inset, getHeight() - inset);
        drawShape(canvas, mShape, mFillPaint);
        if (mShape.getBorderWidth() > 0) {
            drawShape(canvas, mShape, mBorderPaint);
        }
        super.onDraw(canvas);
    }

    private void drawShape(Canvas canvas, GBSettingsShape shape, Paint paint) {
        // The corner radius is capped at half the shorter side: a radius of 40 on a 100 x 50
        // rectangle draws 25, giving a pill shape.
        float radius = Math.min(shape.getCornerRadius(), Math.min(mRect.width(), mRect.height()) / 2);
        canvas.drawRoundRect(mRect, radius, radius, paint);
    }
}
