/*
 * Shows text with a shared line-height span attached to every string it receives, applies font
 * settings (color or a selected/normal color list, size, typeface, line height, letter spacing)
 * and can paint the text with a linear or radial gradient shader. The shader is not built right
 * away: new text, a size change or a new gradient only registers a one-shot pre-draw listener, and
 * a pending flag keeps a second one from being added before it runs. At draw time that listener
 * measures the text, places the gradient where the text sits according to gravity or alignment,
 * and sets it on the paint. Width-to-fit mode shrinks the measured width to the widest laid-out
 * line, and setTextWithMaxAvailableLines lowers maxLines on the next draw to what fits in the
 * measured height.
 */
package com.obvizo.v2.core.common.views;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Rect;
import android.graphics.Shader;
import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import com.obvizo.gbuikit.components.textview.style.GBUILineHeightSpan;
import com.obvizo.gbuikit.utils.GBUIDimension;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.models.settings.GBSettingsFont;
import com.obvizo.v2.core.data.models.settings.GBSettingsGradient;

import java.util.Objects;

/**
 * TextView that supports updating line Height when the font size change
 */
public class GBTextView extends AppCompatTextView {

    /**
     * When true, onMeasure replaces the measured width with the widest laid-out line plus the
     * compound paddings.
     */
    private boolean isWidthToFit = false;
    private GBSettingsFont mGBSettingsFont;
    private GBSettingsGradient mGBSettingsGradient;
    /**
     * True from the moment a shader pre-draw listener is added until it runs, so
     * calculateShaderPredrawListener adds no second listener in between.
     */
    private boolean mGradientShaderPending = false;

    /**
     * Text bounds width capped at the view width, written by the shader listener and read by
     * getTextPaddingX to place the gradient.
     */
    private int mTextWidth;

    /**
     * One span instance for the life of the view: setText attaches it to each new text and
     * setGBLineHeight changes its multiplier in place.
     */
    private final GBUILineHeightSpan mLineHeightSpan = new GBUILineHeightSpan(-1f);

    /**
     * Gravity as last passed through setGravity; getTextPaddingX compares it with ==, so only the
     * exact constants tested there select a branch.
     */
    private int mGravity;


    public GBTextView(Context context) {
        super(context);

        // Font padding is off in every constructor so the extra top and bottom font padding does
        // not add to the spacing the line-height span sets.
        setIncludeFontPadding(false);
    }

    public GBTextView(Context context, AttributeSet attrs) {
        super(context, attrs);

        setIncludeFontPadding(false);
    }

    public GBTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        setIncludeFontPadding(false);
    }

    public void setWidthToFit(boolean isWidthToFit) {
        this.isWidthToFit = isWidthToFit;
    }

    /**
     * A selected color of 0 counts as unset and falls back to the normal color; does nothing
     * before setGBSettingsFont has stored settings.
     */
    public void useSelectedColor(boolean selected) {
        if(mGBSettingsFont != null) {
            if(selected && mGBSettingsFont.getSelectedColor() != 0)
                setTextColor(mGBSettingsFont.getSelectedColor());
            else
                setTextColor(mGBSettingsFont.getColor());
        }
    }

    @Override
    public void setText(CharSequence text, BufferType type){
        // Null becomes an empty string so the span covers the range 0 to 0 and the builder below
        // gets a non-null text.
        if(text == null)
            text = "";


        // Copying into a builder lets the shared span cover the whole text, from 0 to its length,
        // whatever kind of CharSequence came in.
        final SpannableStringBuilder spannable = new SpannableStringBuilder(text);
        spannable.setSpan(mLineHeightSpan, 0, spannable.length(), 0);

        super.setText(spannable, type);
        // A new text gets a new gradient shader, even when the view keeps its size.
        if (mGBSettingsGradient != null)
            calculateShaderPredrawListener();

    }

    /**
     * Changing the multiplier alone does not rebuild the layout; re-setting the current text makes
     * TextView lay it out again with the new value and also reschedules the gradient.
     */
    private void setGBLineHeight(final float lineHeightMultiplier) {
        mLineHeightSpan.setMultiplier(lineHeightMultiplier);

        if(lineHeightMultiplier >= 0){
            setIncludeFontPadding(false);
        }
        setText(getText());


    }

    public float getGBLineHeight() {
        return mLineHeightSpan.getMultiplier();
    }

    /**
     * Unlike setGBLineHeight this does not re-set the text.
     */
    public void setDisableLineHeightManagement(boolean lineHeightManagementDisabled){
        mLineHeightSpan.setShouldDisableLineHeight(lineHeightManagementDisabled);
    }

    /**
     * Null settings are ignored and the previous ones stay. Size is applied only when above 0 and
     * the typeface only when the font URL passes Utils.isStringValid; the line height step ends
     * with a setText, which relays out the text.
     */
    public void setGBSettingsFont(final GBSettingsFont gbSettingsFont) {
        if(gbSettingsFont != null) {
            mGBSettingsFont = gbSettingsFont;
            if(gbSettingsFont.getSelectedColor() != 0){
                int colors[] = {
                gbSettingsFont.getSelectedColor(),
                gbSettingsFont.getSelectedColor(),
                        gbSettingsFont.getColor(),
                gbSettingsFont.getColor(),
                gbSettingsFont.getColor()
                };

                // ColorStateList takes the first matching state set, so checked or selected wins
                // over enabled, and a negative attribute matches when that state is absent.
                // Example: an enabled, selected view skips the checked entry and matches the
                // selected one, getting the selected color.
                int[] states = {android.R.attr.state_checked, android.R.attr.state_selected, android.R.attr.state_enabled,
                        -android.R.attr.state_enabled, -android.R.attr.state_checked};
                ColorStateList colorList = new ColorStateList(new int[][] { {states[0]}, {states[1]}, {states[2]},
                        {states[3]}, {states[4]}}, colors);
                setTextColor(colorList);
            }else{
                setTextColor(gbSettingsFont.getColor());
            }

            if(gbSettingsFont.getSize() > 0)
                setTextSize(gbSettingsFont.getSize());
            if(Utils.isStringValid(gbSettingsFont.getUrlFont()))
                setTypeface(DataManager.instance().getTypeface(gbSettingsFont.getUrlFont()));

            setGBLineHeight(gbSettingsFont.getLineHeight());
            setLetterSpacing(gbSettingsFont.getLetterSpacingEm());
        }
    }

    public GBSettingsFont getGBSettingsFont() {
        return mGBSettingsFont;
    }

    public void setGBSettingsGradient(GBSettingsGradient gbSettingsGradient) {
        // An equal gradient, null included, returns early with no shader rescheduled.
        if(Objects.equals(mGBSettingsGradient,gbSettingsGradient)) {
            return;
        }
        mGBSettingsGradient = gbSettingsGradient;
        if (gbSettingsGradient != null && mGBSettingsFont != null) {
            // True when either color is 0, so the font is reapplied only after one of them was
            // replaced by opaque black below. A 0 color is fully transparent, and the paint's
            // alpha still applies to a shader, so the gradient would not show. The settings object
            // is changed in place.
            boolean reapplyFont = !(  mGBSettingsFont.getColor() != 0 &&
                    mGBSettingsFont.getSelectedColor() != 0) ;
            if( mGBSettingsFont.getColor() == 0)
                mGBSettingsFont.setColor(0xFF000000);
            if(  mGBSettingsFont.getSelectedColor() == 0 )
                mGBSettingsFont.setSelectedColor(0xFF000000);

            if(reapplyFont) {
                setGBSettingsFont(mGBSettingsFont);
            }
        }
        // A null gradient also schedules the listener, which then clears the shader.
        calculateShaderPredrawListener();
        invalidate();
    }

    /**
     * Requires setGBSettingsFont to have been called first, since mGBSettingsFont is read with no
     * null check.
     */
    public void setSelectedColor() {
        setTextColor(mGBSettingsFont.getSelectedColor());
    }

    public void setNormalColor() {
        setTextColor(mGBSettingsFont.getColor());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (isWidthToFit) {
            Layout layout = getLayout();
            if (layout != null) {
                int width = (int) Math.ceil(getMaxLineWidth(layout)) + getCompoundPaddingLeft() + getCompoundPaddingRight();
                int height = getMeasuredHeight();
                setMeasuredDimension(width, height);
            }
        }
    }

    /**
     * Returns 0 when the layout has no lines.
     */
    private float getMaxLineWidth(Layout layout) {
        float max_width = 0.0f;
        int lineCount = layout.getLineCount();
        for (int i = 0; i < lineCount; i++) {
            if (layout.getLineWidth(i) > max_width) {
                max_width = layout.getLineWidth(i);
            }
        }
        return max_width;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // A new size moves the text, so the gradient coordinates are recomputed before the next
        // draw.
        if (mGBSettingsGradient != null) {
            calculateShaderPredrawListener();
        }
    }

    private void calculateShaderPredrawListener() {
        if (!mGradientShaderPending) {
            ViewTreeObserver vto = getViewTreeObserver();
            vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {

                    if (mGBSettingsGradient != null && getText().length() > 0) {
                            // Measured here, so a gradient set after layout or a new text gets the
                            // current text width. Capped at the view width so the free space in
                            // getTextPaddingX never goes negative, e.g. text 500 and view 300 gives 300.
                            mTextWidth = Math.min(calculateTextSize().width(), getMeasuredWidth());
                            // The gradient spans from xStart to xEnd horizontally and from 0 to
                            // the full measured height vertically.
                            int xStart = getTextPaddingX(true);
                            int xEnd = getMeasuredWidth() - getTextPaddingX(false);
                            int yEnd = getMeasuredHeight();
                            // Any type other than TYPE_RADIAL gets the linear gradient.
                            switch (mGBSettingsGradient.getGradientType()) {
                                default: {
                                    Shader linearGradient = mGBSettingsGradient
                                            .getLinearGradientForCoordinates( xStart, 0, xEnd, yEnd);
                                    getPaint().setShader(linearGradient);
                                }
                                break;

                                case TYPE_RADIAL: {
                                    Shader radialGradient = mGBSettingsGradient
                                            .getRadialGradientForCoordinates( xStart, 0, xEnd, yEnd);
                                    getPaint().setShader(radialGradient);
                                }
                                break;
                            }
                    } else {
                        // A null gradient or empty text removes the shader so the text color is
                        // used again.
                        getPaint().setShader(null);
                    }
                    mGradientShaderPending = false;

                    // Removed after one run so the shader is rebuilt only when rescheduled;
                    // returning true lets this draw go ahead.
                    getViewTreeObserver().removeOnPreDrawListener(this);

                    return true;
                }
            });
            mGradientShaderPending = true;
        }
    }

    /**
     * Calculate the horizontal offset of the text depending on the gravity and text alignment.
     * @param start true for the offset from the left edge, false for the offset from the right edge
     */
    private int getTextPaddingX(boolean start) {
        // With WRAP_CONTENT the view hugs the text, so both offsets stay 0. Example for a 300 px
        // view with 200 px of text: centered gives 150 - 100 = 50 on both sides, so the gradient
        // runs 50 to 250; right or end alignment gives start 100 and end 0, i.e. 100 to 300;
        // anything else gives 0 and 100, i.e. 0 to 200.
        int paddingX = 0;
        ViewGroup.LayoutParams viewParams = getLayoutParams();
        if (viewParams.width != ViewGroup.LayoutParams.WRAP_CONTENT) {

            if (mGravity == Gravity.CENTER
                    || mGravity == Gravity.CENTER_HORIZONTAL
                    || (getTextAlignment() == TextView.TEXT_ALIGNMENT_CENTER)) {
                paddingX = (getMeasuredWidth() / 2) - (mTextWidth / 2);
            } else if (mGravity == Gravity.RIGHT || (getTextAlignment() == TextView.TEXT_ALIGNMENT_VIEW_END) || getTextAlignment() == TextView.TEXT_ALIGNMENT_TEXT_END) {
                if (start) {
                    paddingX = getMeasuredWidth() - mTextWidth;
                } else {
                    paddingX = 0;
                }
            } else {
                if (start) {
                    paddingX = 0;
                } else {
                    paddingX = getMeasuredWidth() - mTextWidth;
                }
            }
        }
        return paddingX;
    }

    @Override
    public void setGravity(int gravity) {
        super.setGravity(gravity);
        // Recorded here because getTextPaddingX reads it.
        this.mGravity = gravity;
    }

    public void setTextWithMaxAvailableLines(CharSequence text) {
        setText(text);

        // maxLines is adjusted only for text that passes Utils.isStringValid; null or rejected
        // text leaves it as it was.
        if(text != null && Utils.isStringValid(text.toString())) {
            setMaxLinesAvailable();
        }
    }

    public void setTextWithMaxAvailableLines(String text) {
        setText(text);

        if(Utils.isStringValid(text)) {
            setMaxLinesAvailable();
        }
    }

    private void setMaxLinesAvailable() {
        ViewTreeObserver vto = getViewTreeObserver();
        vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    if (getMeasuredHeight() > 0 &&
                            getLayout() != null) {
                        if (getLayout().getLineTop(getLayout().getLineCount()) > getMeasuredHeight()) {
                            int maxLines = getMeasuredHeight()/getLayout().getLineBottom(0);
                            if(maxLines == 0) {
                                maxLines = 1;
                            }
                            if(getMaxLines() > maxLines)
                                setMaxLines(maxLines);
                        }
                        getViewTreeObserver().removeOnPreDrawListener(this);
                    }
                    return false;
                }
            });
        }

    private Rect calculateTextSize() {
        Rect r = new Rect();
        // Concatenating with an empty string turns the text into a String; getTextBounds measures
        // the glyph ink bounds, not the advance width.
        getPaint().getTextBounds(getText() + "", 0, getText().length(), r);
        return r;
    }

    /**
     * This method manually calculate the TextView dimension depending on the given screen width.
     */
    public GBUIDimension getTextViewDimension(){
        // Measures against the screen width as an upper bound and an unbounded height; this
        // overwrites the view's measured size.
        this.measure(
                View.MeasureSpec.makeMeasureSpec(getContext().getResources().getDisplayMetrics().widthPixels, View.MeasureSpec.AT_MOST),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        );
        return new GBUIDimension(this.getMeasuredWidth(), this.getMeasuredHeight());
    }

    public void setIsRtl(boolean isRtl){
        // Sets an explicit direction, so the text no longer follows the locale or the content.
        if(isRtl){
            setTextDirection(TEXT_DIRECTION_RTL);
        }else{
            setTextDirection(TEXT_DIRECTION_LTR);
        }
    }
}
