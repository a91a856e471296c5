package com.obvizo.v2.core.common.views.dragview

/**
 * Where a scrolling view stands: at the top (also when it can't scroll), at the bottom, or between.
 */
enum class ScrollState {
    TOP, MIDDLE, BOTTOM
}
