package com.obvizo.v2;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Constants shared across the app.
 */
public final class CommonConstants {

    /** Key, in the "current player playing" preferences, of the params filename of the playing live. */
    public static final String CURRENT_PLAYING_SHARED_PREFERENCES = "current_playing_params_filename";

    /** The app's own link scheme, as its internal links start (e.g. "obvizo://root"). */
    public static final String DEEP_LINKING_CUSTOM_SCHEME = "obvizo://";

    /** Date patterns of the backend's dates, tried in this order by Utils.parseDate. */
    public static final String[] FORMATERS = {
            "yyyy-MM-dd'T'HH:mm:ss.SSSXXX",
            "yyyy-MM-dd'T'HH:mm:ssXXX",
            "yyyy-MM-dd'T'HH:mm:ssZ",
            "yyyy-MM-dd HH:mm:ss",
            "yyyy-MM-dd"
    };

    /** Day, month in words and year, e.g. "3 March 2025". */
    public static final GBDateFormatter DATE_OUTPUT_FORMATTER_GB_DATETXT2 = new GBDateFormatter("d MMMM yyyy");

    private CommonConstants() {
    }

    /**
     * A date pattern shown in the user's locale. Each call gives a new DateFormat, as they are not thread safe.
     */
    public static class GBDateFormatter {
        private final String mPattern;

        public GBDateFormatter(String pattern) {
            mPattern = pattern;
        }

        public DateFormat getDateFormat() {
            return new SimpleDateFormat(mPattern, Locale.getDefault());
        }
    }
}
