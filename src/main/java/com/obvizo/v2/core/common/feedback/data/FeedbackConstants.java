package com.obvizo.v2.core.common.feedback.data;

/**
 * Names of the touch feedbacks the app gives.
 */
public final class FeedbackConstants {

    private FeedbackConstants() {
    }

    public enum FeedbackName {
        /** A category was chosen. */
        CLICKCATEGORIES,
        /** A pager slid past the middle of a page. */
        SLIDEPAGER
    }
}
