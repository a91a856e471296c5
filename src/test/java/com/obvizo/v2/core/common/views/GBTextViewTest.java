/*
 * Checks how GBTextView applies settings objects built from Jackson nodes: plain or stateful
 * colours, size in sp, a bundled typeface, and a single line-height span kept on every text.
 * Gradients are checked with a subclass that records the rectangle the view asks its shader for,
 * after measuring, laying out and dispatching a pre-draw by hand, since the shader is only applied
 * at pre-draw. Width to fit, max available lines and the screen-width dimension are checked by
 * measuring with explicit specs. Each view gets layout params first, as TextView needs them once
 * laid out.
 */
package com.obvizo.v2.core.common.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RadialGradient;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.text.Layout;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.util.TypedValue;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import com.fasterxml.jackson.databind.node.JsonNodeFactory;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.obvizo.gbuikit.components.textview.style.GBUILineHeightSpan;
import com.obvizo.gbuikit.utils.GBUIDimension;
import com.obvizo.v2.GBApplication;
import com.obvizo.v2.core.data.models.settings.GBSettingsFont;
import com.obvizo.v2.core.data.models.settings.GBSettingsGradient;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * GBTextView with settings fonts, its line height span, gradients, width to fit and line limits.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = GBApplication.class)
public class GBTextViewTest {

    /**
     * ARGB ints: RED is what fontNode's "#FF0000" gives and BLUE is what "#0000FF" gives.
     */
    private static final int RED = 0xFFFF0000;
    private static final int BLUE = 0xFF0000FF;
    /** A monospace font bundled in the assets (fonts/ + the URL's last segment), as the settings name it. */
    private static final String MONO_FONT_URL = "fonts/DejaVuSansMono.ttf";

    private Context context;

    @Before
    public void setUp() {
        // Views are built on an AppCompat light theme around the application, so theme attributes
        // resolve.
        context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(),
                androidx.appcompat.R.style.Theme_AppCompat_Light);
    }

    // ---- settings font ----

    @Test
    public void fontWithoutSelectedColorSetsPlainColor() {
        GBTextView view = newView();

        view.setGBSettingsFont(font(fontNode()));

        // Without a selectedColor the colour is set as a single value, hence a ColorStateList that
        // isn't stateful.
        assertEquals(RED, view.getCurrentTextColor());
        assertFalse(view.getTextColors().isStateful());
    }

    @Test
    public void fontWithSelectedColorSetsStateListAndSelectionSwitchesColor() {
        GBTextView view = newView();
        view.setGBSettingsFont(font(fontNode().put("selectedColor", "#0000FF")));

        ColorStateList colors = view.getTextColors();
        assertTrue(colors.isStateful());
        // Enabled or disabled alone yields the normal colour; adding selected or checked yields
        // the selected one.
        assertEquals(RED, colors.getColorForState(new int[]{android.R.attr.state_enabled}, 0));
        assertEquals(RED, colors.getColorForState(new int[]{-android.R.attr.state_enabled}, 0));
        assertEquals(BLUE, colors.getColorForState(new int[]{android.R.attr.state_enabled, android.R.attr.state_selected}, 0));
        assertEquals(BLUE, colors.getColorForState(new int[]{android.R.attr.state_enabled, android.R.attr.state_checked}, 0));

        // Each of the four switches forces the current colour, whatever the view's own selected
        // state.
        view.useSelectedColor(true);
        assertEquals(BLUE, view.getCurrentTextColor());
        view.useSelectedColor(false);
        assertEquals(RED, view.getCurrentTextColor());
        view.setSelectedColor();
        assertEquals(BLUE, view.getCurrentTextColor());
        view.setNormalColor();
        assertEquals(RED, view.getCurrentTextColor());
    }

    @Test
    public void useSelectedColorKeepsPlainColorWhenNoSelectedColor() {
        GBTextView view = newView();
        view.setGBSettingsFont(font(fontNode()));

        view.useSelectedColor(true);

        // With no selected colour in the font, asking for it leaves the text red.
        assertEquals(RED, view.getCurrentTextColor());
    }

    @Test
    public void fontSizeIsSetInSpAndZeroKeepsCurrentSize() {
        GBTextView sized = newView();
        GBSettingsFont font = font(fontNode().put("size", 21));
        sized.setGBSettingsFont(font);
        // The expected size is 21 sp converted with the same display metrics the view uses.
        float expected = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, font.getSize(),
                context.getResources().getDisplayMetrics());
        assertEquals(expected, sized.getTextSize(), 0.01f);

        GBTextView unsized = newView();
        unsized.setTextSize(TypedValue.COMPLEX_UNIT_PX, 33f);
        GBSettingsFont zeroSize = font(fontNode());
        // A size of 0 means keep the current size, here the 33 px set just before.
        zeroSize.setSize(0);
        unsized.setGBSettingsFont(zeroSize);
        assertEquals(33f, unsized.getTextSize(), 0.01f);
    }

    @Test
    public void fontUrlGivesTheBundledTypeface() {
        GBTextView view = newView();
        view.setGBSettingsFont(font(fontNode().put("urlFont", MONO_FONT_URL)));

        assertNotNull(view.getTypeface());
        // The font is loaded from the assets (fonts/ plus the URL's last segment), so the typeface
        // differs from a fresh view's default.
        assertNotSame(newView().getTypeface(), view.getTypeface());
    }

    // ---- line height span ----

    @Test
    public void textAlwaysCarriesOneLineHeightSpanAndKeepsItsOwnSpans() {
        GBTextView view = newView();
        SpannableString styled = new SpannableString("bold text");
        styled.setSpan(new StyleSpan(Typeface.BOLD), 0, 4, 0);

        // setText stores a spannable holding one GBUILineHeightSpan and keeps the caller's
        // StyleSpan on "bold" (characters 0 to 4).
        view.setText(styled);
        Spanned text = (Spanned) view.getText();
        assertEquals(1, text.getSpans(0, text.length(), GBUILineHeightSpan.class).length);
        assertEquals(1, text.getSpans(0, text.length(), StyleSpan.class).length);

        // Setting text twice doesn't stack spans: the new text still has exactly one.
        view.setText("again");
        view.setText("and again");
        text = (Spanned) view.getText();
        assertEquals(1, text.getSpans(0, text.length(), GBUILineHeightSpan.class).length);

        // null turns into an empty text that still carries its zero-length span.
        view.setText(null);
        assertEquals("", view.getText().toString());
        assertEquals(1, ((Spanned) view.getText()).getSpans(0, 0, GBUILineHeightSpan.class).length);
    }

    @Test
    public void lineHeightMultiplierScalesLinesUntilDisabled() {
        GBTextView view = newView();
        // A line height of 2.0 doubles each line while management is on; once disabled, a line is
        // exactly descent minus ascent of the font.
        view.setGBSettingsFont(font(fontNode().put("lineHeight", 2.0)));
        view.setText("A\nB");
        int doubledLine = lineHeight(view);

        view.setDisableLineHeightManagement(true);
        view.setText("A\nB");
        int fontLine = lineHeight(view);
        Paint.FontMetricsInt metrics = view.getPaint().getFontMetricsInt();
        assertEquals(metrics.descent - metrics.ascent, fontLine);
        // A delta of 1 allows integer rounding, e.g. a font line of 26 px accepts a doubled line
        // of 51 to 53.
        assertEquals(2 * fontLine, doubledLine, 1);
    }

    // ---- gradient ----

    @Test
    public void linearGradientSpansTheWrappedTextOnNextPreDraw() {
        GBTextView view = newView();
        view.setGBSettingsFont(font(fontNode()));
        view.setText("Gradient");
        RecordingGradient gradient = new RecordingGradient(GBSettingsGradient.GradientType.TYPE_LINEAR);

        view.setGBSettingsGradient(gradient);
        // AT_MOST 1000 lets the view shrink to its text; after layout the shader is still unset
        // and only appears at the next pre-draw.
        measureAndLayout(view, View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.AT_MOST));
        assertNull(view.getPaint().getShader());
        view.getViewTreeObserver().dispatchOnPreDraw();

        assertSame(gradient.shader, view.getPaint().getShader());
        // A linear gradient gets the whole measured view, from (0, 0) to width and height.
        assertEquals(new Rect(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight()), gradient.linear);
        assertNull(gradient.radial);
    }

    @Test
    public void radialGradientIsCenteredOnCenteredText() {
        // Exactly 400 px wide, with centred gravity, so the text sits in the middle.
        GBTextView view = viewWithParams(400);
        view.setGBSettingsFont(font(fontNode()));
        view.setGravity(Gravity.CENTER);
        view.setText("Gradient");
        RecordingGradient gradient = new RecordingGradient(GBSettingsGradient.GradientType.TYPE_RADIAL);

        view.setGBSettingsGradient(gradient);
        measureAndLayout(view, View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        view.getViewTreeObserver().dispatchOnPreDraw();

        Rect bounds = new Rect();
        view.getPaint().getTextBounds("Gradient", 0, 8, bounds);
        // The text starts half its width left of the centre: e.g. 120 px of text gives side 200 -
        // 60 = 140, so the radial rectangle runs from 140 to 260 across the view's full height.
        int side = 400 / 2 - bounds.width() / 2;
        assertSame(gradient.shader, view.getPaint().getShader());
        assertEquals(new Rect(side, 0, 400 - side, view.getMeasuredHeight()), gradient.radial);
        assertNull(gradient.linear);
    }

    @Test
    public void removedGradientOrEmptyTextClearsShader() {
        GBTextView view = newView();
        view.setGBSettingsFont(font(fontNode()));
        view.setText("Gradient");
        view.setGBSettingsGradient(new RecordingGradient(GBSettingsGradient.GradientType.TYPE_LINEAR));
        measureAndLayout(view, View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.AT_MOST));
        view.getViewTreeObserver().dispatchOnPreDraw();
        assertTrue(view.getPaint().getShader() instanceof LinearGradient);

        // Removing the gradient clears the shader at the next pre-draw, with no new layout in
        // between.
        view.setGBSettingsGradient(null);
        view.getViewTreeObserver().dispatchOnPreDraw();
        assertNull(view.getPaint().getShader());

        // A view with no text gets no shader even with a gradient, a layout and a pre-draw.
        GBTextView empty = newView();
        empty.setGBSettingsFont(font(fontNode()));
        empty.setGBSettingsGradient(new RecordingGradient(GBSettingsGradient.GradientType.TYPE_LINEAR));
        measureAndLayout(empty, View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.AT_MOST));
        empty.getViewTreeObserver().dispatchOnPreDraw();
        assertNull(empty.getPaint().getShader());
    }

    @Test
    public void gradientMakesTransparentFontColorsOpaqueBlack() {
        GBTextView view = newView();
        GBSettingsFont font = font(fontNode());
        // The gradient setter rewrites the font object's own colour and selected colour to opaque
        // black, not only the view's text colour.
        font.setColor(Color.TRANSPARENT);
        view.setGBSettingsFont(font);

        view.setGBSettingsGradient(new RecordingGradient(GBSettingsGradient.GradientType.TYPE_LINEAR));

        assertEquals(Color.BLACK, font.getColor());
        assertEquals(Color.BLACK, font.getSelectedColor());
        assertEquals(Color.BLACK, view.getCurrentTextColor());
    }

    // ---- width to fit ----

    @Test
    public void widthToFitShrinksToWidestLinePlusPadding() {
        GBTextView view = newView();
        // 10 px left plus 20 px right: the fitted width is the widest line plus 30.
        view.setPadding(10, 0, 20, 0);
        view.setText("ab\nabcdef");
        int widthSpec = View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY);
        int heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);

        view.measure(widthSpec, heightSpec);
        assertEquals(1000, view.getMeasuredWidth());
        int height = view.getMeasuredHeight();

        view.setWidthToFit(true);
        // forceLayout makes the second measure run again instead of reusing the result for the
        // same specs.
        view.forceLayout();
        view.measure(widthSpec, heightSpec);
        Layout layout = view.getLayout();
        // The widest line is "abcdef"; its width is rounded up before the padding is added, and
        // the height stays that of the full-width measure.
        int widest = (int) Math.ceil(Math.max(layout.getLineWidth(0), layout.getLineWidth(1)));
        assertEquals(widest + 30, view.getMeasuredWidth());
        assertTrue(view.getMeasuredWidth() < 1000);
        assertEquals(height, view.getMeasuredHeight());
    }

    // ---- max available lines ----

    @Test
    public void maxAvailableLinesFitsTheHeightOnceLaidOut() {
        GBTextView view = newView();
        view.setTextSize(TypedValue.COMPLEX_UNIT_PX, 20f);
        // Ten lines at 20 px each, more than the 100 px height given below.
        view.setTextWithMaxAvailableLines("1\n2\n3\n4\n5\n6\n7\n8\n9\n10");

        // Not measured yet: the listener waits and cancels the draw.
        assertTrue(view.getViewTreeObserver().dispatchOnPreDraw());
        assertEquals(Integer.MAX_VALUE, view.getMaxLines());

        measureExactly(view, 300, 100);
        int firstLineBottom = view.getLayout().getLineBottom(0);
        view.getViewTreeObserver().dispatchOnPreDraw();
        // The limit is the height divided by the first line's bottom, rounded down: a bottom of 27
        // px gives 100 / 27 = 3 lines.
        assertEquals(100 / firstLineBottom, view.getMaxLines());

        // Done once: the listener is gone.
        view.setMaxLines(Integer.MAX_VALUE);
        view.getViewTreeObserver().dispatchOnPreDraw();
        assertEquals(Integer.MAX_VALUE, view.getMaxLines());
    }

    @Test
    public void maxAvailableLinesIsAtLeastOneAndNeverRaisesTheLimit() {
        GBTextView tiny = newView();
        tiny.setTextSize(TypedValue.COMPLEX_UNIT_PX, 20f);
        tiny.setTextWithMaxAvailableLines((CharSequence) "1\n2\n3");
        // 5 px holds less than a line, 5 / line bottom gives 0, and the limit is raised to 1.
        measureExactly(tiny, 300, 5);
        tiny.getViewTreeObserver().dispatchOnPreDraw();
        assertEquals(1, tiny.getMaxLines());

        GBTextView limited = newView();
        limited.setTextSize(TypedValue.COMPLEX_UNIT_PX, 20f);
        // A limit of 2 is already set; 150 px would hold more lines, yet the limit stays 2.
        limited.setMaxLines(2);
        limited.setTextWithMaxAvailableLines("1\n2\n3\n4\n5\n6\n7\n8\n9\n10");
        measureExactly(limited, 300, 150);
        limited.getViewTreeObserver().dispatchOnPreDraw();
        assertEquals(2, limited.getMaxLines());
    }

    @Test
    public void maxAvailableLinesLeavesFittingText() {
        GBTextView view = newView();
        view.setTextSize(TypedValue.COMPLEX_UNIT_PX, 20f);
        // Two lines fit in 100 px, so the limit stays unlimited.
        view.setTextWithMaxAvailableLines("1\n2");
        measureExactly(view, 300, 100);
        view.getViewTreeObserver().dispatchOnPreDraw();

        assertEquals(Integer.MAX_VALUE, view.getMaxLines());
    }

    // ---- dimension ----

    @Test
    public void textViewDimensionIsMeasuredWithinScreenWidth() {
        int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        GBTextView view = newView();
        view.setText("Short");

        // getTextViewDimension measures the view itself and reports its measured width and height.
        GBUIDimension single = view.getTextViewDimension();
        assertEquals(view.getMeasuredWidth(), single.getW());
        assertEquals(view.getMeasuredHeight(), single.getH());
        assertTrue(single.getW() > 0 && single.getW() < screenWidth);

        StringBuilder longText = new StringBuilder();
        for (int i = 0; i < 100; i++) {
            longText.append("word ");
        }
        view.setText(longText);
        GBUIDimension wrapped = view.getTextViewDimension();
        // One hundred "word " pieces wrap, so the reported width is exactly the screen width.
        assertEquals(screenWidth, wrapped.getW());
    }

    // ---- helpers ----

    /** A font node in the settings' keys, its colour red. */
    private static ObjectNode fontNode() {
        // Callers put further keys on this node before building, so each test shapes its own font.
        return JsonNodeFactory.instance.objectNode().put("color", "#FF0000");
    }

    private static GBSettingsFont font(ObjectNode node) {
        // Every call builds a new font, so a test that changes one font's colour or size changes
        // no other.
        return GBSettingsFont.Builder(node).build();
    }

    /** A view as a layout gives it: with layout params, as TextView needs once laid out. */
    private GBTextView newView() {
        return viewWithParams(ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    private GBTextView viewWithParams(int width) {
        GBTextView view = new GBTextView(context);
        view.setLayoutParams(new ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT));
        return view;
    }

    private static void measureAndLayout(View view, int widthSpec) {
        // forceLayout makes measure rerun even for the same specs; the unspecified height lets the
        // view take its text's height, and layout fixes the bounds the pre-draw reads.
        view.forceLayout();
        view.measure(widthSpec, View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
    }

    private static void measureExactly(View view, int width, int height) {
        view.forceLayout();
        // Both sides are exact, so the view gets that height whatever its text needs; no layout
        // call follows, as the tests only read the Layout and pre-draw.
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
    }

    /** Height of the first line of the view laid out 500 px wide. */
    private static int lineHeight(GBTextView view) {
        // 500 px exactly is wide enough that "A\nB" breaks only at the newline, which the line
        // count of 2 checks.
        measureAndLayout(view, View.MeasureSpec.makeMeasureSpec(500, View.MeasureSpec.EXACTLY));
        Layout layout = view.getLayout();
        assertEquals(2, layout.getLineCount());
        return layout.getLineBottom(0) - layout.getLineTop(0);
    }

    /** A gradient of a given type that records the coordinates the view asks its shader for. */
    private static class RecordingGradient extends GBSettingsGradient {
        private final GradientType type;
        /**
         * The last shader handed out; linear and radial stay null unless that kind was asked for,
         * which tells tests which path the view took.
         */
        Shader shader;
        Rect linear;
        Rect radial;

        RecordingGradient(GradientType type) {
            // Built from an empty node: the type comes from the override, not from the node.
            super(JsonNodeFactory.instance.objectNode());
            this.type = type;
        }

        @Override
        public GradientType getGradientType() {
            return type;
        }

        @Override
        public Shader getLinearGradientForCoordinates(int x0, int y0, int x1, int y1) {
            linear = new Rect(x0, y0, x1, y1);
            shader = new LinearGradient(x0, y0, x1, y1, RED, BLUE, Shader.TileMode.CLAMP);
            return shader;
        }

        @Override
        public Shader getRadialGradientForCoordinates(int x0, int y0, int x1, int y1) {
            radial = new Rect(x0, y0, x1, y1);
            // The radius is fixed at 10; tests only check the rectangle passed in and that this
            // shader is the one set.
            shader = new RadialGradient((x0 + x1) / 2f, (y0 + y1) / 2f, 10f, RED, BLUE, Shader.TileMode.CLAMP);
            return shader;
        }
    }
}
