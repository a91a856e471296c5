package com.obvizo.v2.core.common.feedback

import kotlin.math.abs

/**
 * When feedback is due.
 */
object FeedbackUtils {

    /** Page offset at which a slide gives feedback: the middle of the page. */
    private const val SLIDE_THRESHOLD = 0.5f

    /**
     * True when a pager's page offset crossed the middle of the page, either way, between two consecutive
     * scroll callbacks. A jump of half a page or more is the offset wrapping round as the pager's position
     * changes (e.g. 0.99 to 0), not a crossing.
     */
    fun getSlideThresholdResult(lastOffset: Float, offset: Float): Boolean =
            (lastOffset < SLIDE_THRESHOLD) != (offset < SLIDE_THRESHOLD) && abs(offset - lastOffset) < SLIDE_THRESHOLD
}
