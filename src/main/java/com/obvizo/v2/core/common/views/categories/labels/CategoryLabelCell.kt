package com.obvizo.v2.core.common.views.categories.labels

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.StateListDrawable
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import com.obvizo.v2.R
import com.obvizo.v2.core.common.views.GBTextView
import com.obvizo.v2.data.Settings

/**
 * One subsection of [CategoryLabels]: its title over a separator line, both following the cell's selected state
 * (the title in the font's selectedColor, the line fading in the selected border colour).
 */
class CategoryLabelCell(context: Context) : FrameLayout(context) {

    val container: LinearLayout = LinearLayout(context)
    val categoryTitleView: GBTextView = GBTextView(context)
    private val separator = View(context)

    init {
        container.orientation = LinearLayout.VERTICAL
        container.addView(categoryTitleView)
        container.addView(separator, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
            resources.getDimensionPixelSize(R.dimen.category_labels_cell_separator_height)).apply {
            topMargin = resources.getDimensionPixelSize(R.dimen.category_labels_cell_separator_top_margin)
        })
        addView(container, FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT))
    }

    /** Styles the cell from the labels settings of the section; no separator without a selected border colour. */
    fun initUI(sectionId: String) {
        categoryTitleView.setGBSettingsFont(Settings.getGbsettingsSectionsCategoriesLabelsCellTitleFont(sectionId))
        val borderColor = Settings.getGbsettingsSectionsCategoriesLabelsCellSelectedBorderColor(sectionId)
        separator.visibility = if (borderColor == Color.TRANSPARENT) View.GONE else View.VISIBLE
        separator.background = StateListDrawable().apply {
            addState(intArrayOf(android.R.attr.state_selected), ColorDrawable(borderColor))
            addState(intArrayOf(), ColorDrawable(Color.TRANSPARENT))
            setEnterFadeDuration(ANIMATION_DURATION.toInt())
            setExitFadeDuration(ANIMATION_DURATION.toInt())
        }
    }

    companion object {
        /** Duration in ms of the selection animation. */
        const val ANIMATION_DURATION = 200L
    }
}
