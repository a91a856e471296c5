package com.obvizo.v2.core.common.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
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

    public static String fontCss(GBSettingsFont font, String extraCss) {
        throw new UnsupportedOperationException("not joined yet");
    }

    public static String fontFaceCss(String fontType, String fontUrl) {
        throw new UnsupportedOperationException("not joined yet");
    }

    public static String replaceHtml5VideosScript(String sectionId, String html) {
        throw new UnsupportedOperationException("not joined yet");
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
