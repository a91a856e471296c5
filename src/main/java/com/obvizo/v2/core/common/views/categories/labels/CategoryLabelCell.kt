package com.obvizo.v2.core.common.views.categories.labels

import android.content.Context
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import com.obvizo.v2.core.common.views.GBTextView

/**
 * One subsection of [CategoryLabels]: its title in a container, with a selected state.
 */
class CategoryLabelCell(context: Context) : FrameLayout(context) {

    val container: LinearLayout = LinearLayout(context)
    val categoryTitleView: GBTextView = GBTextView(context)

    init {
        container.orientation = LinearLayout.VERTICAL
        container.addView(categoryTitleView)
        addView(container, FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT))
    }

    /** Styles the cell from the labels settings of the section. */
    fun initUI(sectionId: String) {
        throw UnsupportedOperationException("not joined yet")
    }

    companion object {
        /** Duration in ms of the selection animation. */
        const val ANIMATION_DURATION = 200L
    }
}
