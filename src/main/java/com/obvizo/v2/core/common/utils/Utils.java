package com.obvizo.v2.core.common.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;

import com.obvizo.v2.core.data.models.settings.GBSettingsFont;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * General helpers.
 */
public final class Utils {

    private Utils() {
    }

    /** Zero-based row of the item at this position, with nbItemsByLine items a row. */
    public static int calculateRawPositionOfItem(int position, int nbItemsByLine) {
        return position / nbItemsByLine;
    }

    /** Rows needed for itemsCount items, nbItemsByLine a row; the last row may be partly filled. */
    public static int calculateTotalNumberRaws(int itemsCount, int nbItemsByLine) {
        return (itemsCount + nbItemsByLine - 1) / nbItemsByLine;
    }

    public static void copyTextToClipboard(Context context, String text) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText(text, text));
    }

    /** CSS declarations of the font (family, size in px, colour, line height, letter spacing) then extraCss. */
    public static String fontCss(GBSettingsFont font, String extraCss) {
        int color = font.getColor();
        StringBuilder css = new StringBuilder(String.format(Locale.US, "color: rgba(%d,%d,%d,%.3f);",
                Color.red(color), Color.green(color), Color.blue(color), Color.alpha(color) / 255f));
        if (isStringValid(font.getFontType())) {
            css.append(" font-family: '").append(font.getFontType()).append("';");
        }
        if (font.getSize() > 0) {
            css.append(String.format(Locale.US, " font-size: %.1fpx;", font.getSize()));
        }
        if (font.getLineHeight() > 0) {
            css.append(String.format(Locale.US, " line-height: %.2f;", font.getLineHeight()));
        }
        if (font.getLetterSpacingEm() != 0) {
            css.append(String.format(Locale.US, " letter-spacing: %.3fem;", font.getLetterSpacingEm()));
        }
        return css.append(extraCss).toString();
    }

    /** The @font-face rule loading the font family from its URL; empty without both. */
    public static String fontFaceCss(String fontType, String fontUrl) {
        if (!isStringValid(fontType) || !isStringValid(fontUrl)) {
            return "";
        }
        return "@font-face { font-family: '" + fontType + "'; src: url('" + fontUrl + "'); }";
    }

    /**
     * The page with a script that plays its HTML5 videos in the system's video player (through the "VideoHTML5"
     * interface, HTML5VideoInterface) rather than in the page.
     */
    public static String replaceHtml5VideosScript(String sectionId, String html) {
        if (!html.contains("<video")) {
            return html;
        }
        String script = "<script type=\"text/javascript\">document.querySelectorAll('video').forEach(function (v) {"
                + " v.addEventListener('play', function () { v.pause(); VideoHTML5.playVideo(v.currentSrc || v.src); });"
                + " });</script>";
        return html.replace("</body>", script + "</body>");
    }

    public static boolean has_API29() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
    }

    public static boolean has_API31() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.S;
    }

    /** True for a string that is neither null nor empty. */
    public static boolean isStringNonNull(String value) {
        return value != null && !value.isEmpty();
    }

    /**
     * True for a string with something in it: not null, not blank, and not "null" (what a JSON null gives as
     * text).
     */
    public static boolean isStringValid(String value) {
        if (value == null) {
            return false;
        }
        String trimmed = value.trim();
        return !trimmed.isEmpty() && !"null".equalsIgnoreCase(trimmed);
    }

    /**
     * Parses the date with the first of the patterns that reads all of it, or gives null when none does.
     */
    public static Date parseDate(String date, String[] patterns) {
        if (date == null) {
            return null;
        }
        for (String pattern : patterns) {
            SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
            format.setLenient(false);
            ParsePosition position = new ParsePosition(0);
            Date parsed = format.parse(date, position);
            if (parsed != null && position.getIndex() == date.length()) {
                return parsed;
            }
        }
        return null;
    }
}
