/*
 * Maps each feedback name to a haptic constant and plays it on the view; the when covers the whole
 * enum, and a null view gives no feedback.
 */
package com.obvizo.v2.core.common.feedback

import android.view.HapticFeedbackConstants
import android.view.View
import com.obvizo.v2.core.common.feedback.data.FeedbackConstants

/**
 * Gives the touch feedbacks: a haptic one on the view.
 */
object ImmersiveFeedbackManager {

    fun performFeedback(name: FeedbackConstants.FeedbackName, view: View?) {
        val haptic = when (name) {
            FeedbackConstants.FeedbackName.CLICKCATEGORIES -> HapticFeedbackConstants.VIRTUAL_KEY
            FeedbackConstants.FeedbackName.SLIDEPAGER -> HapticFeedbackConstants.CLOCK_TICK
        }
        view?.performHapticFeedback(haptic)
    }
}
