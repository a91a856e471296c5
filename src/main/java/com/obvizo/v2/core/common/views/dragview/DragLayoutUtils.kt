/*
 * Reports a ScrollView's vertical ScrollState; the top test runs first, so an unscrollable view
 * counts as TOP.
 */
package com.obvizo.v2.core.common.views.dragview

import android.widget.ScrollView

object DragLayoutUtils {

    fun getScrollState(scrollView: ScrollView): ScrollState = when {
        !scrollView.canScrollVertically(-1) -> ScrollState.TOP
        !scrollView.canScrollVertically(1) -> ScrollState.BOTTOM
        else -> ScrollState.MIDDLE
    }
}
