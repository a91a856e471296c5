/*
 * Builds a horizontally scrolling row of subsection labels for one section, with colours and
 * padding read from Settings. The host calls initUI once with a section id and a listener. initUI
 * fills categoryContainer and mCells with one CategoryLabelCell per subsection that has a title,
 * and tags each cell with its subsection index. A tap marks the cell selected through
 * setItemSelected, and after the cell's animation delay it passes the index to the listener. The
 * companion computes the row's height from the same padding rules without building the row.
 */
package com.obvizo.v2.core.common.views.categories.labels

import android.content.Context
import android.graphics.Color
import android.os.Handler
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.HorizontalScrollView
import android.widget.LinearLayout
import com.obvizo.v2.R
import com.obvizo.v2.core.common.activities.RootActivity
import com.obvizo.v2.core.common.utils.ui.UiUtils
import com.obvizo.v2.data.Settings

class CategoryLabels : HorizontalScrollView {

    val categoryContainer: LinearLayout
    var mCells = arrayListOf<CategoryLabelCell>()

    /**
     * Each constructor inflates the layout as this view's child, hides the scrollbar and fills the
     * viewport, so a short row still stretches to the full width.
     */
    constructor(context: Context) : super(context) {
        LayoutInflater.from(context).inflate(R.layout.category_labels, this, true)
        isHorizontalScrollBarEnabled = false
        isFillViewport = true

        categoryContainer = findViewById(R.id.category_labels_container)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        LayoutInflater.from(context).inflate(R.layout.category_labels, this, true)
        isHorizontalScrollBarEnabled = false
        isFillViewport = true

        categoryContainer = findViewById(R.id.category_labels_container)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        LayoutInflater.from(context).inflate(R.layout.category_labels, this, true)
        isHorizontalScrollBarEnabled = false
        isFillViewport = true

        categoryContainer = findViewById(R.id.category_labels_container)
    }

    /**
     * Bottom padding comes from calculateBottomPadding, so it depends on whether the
     * selected-border colour is transparent; getLabelsHeight relies on the same rule.
     */
    fun initUI(sectionId: String, listener: RootActivity.SubsectionChangeListener) {
        categoryContainer.setBackgroundColor(Settings.getGbsettingsSectionsCategoriesLabelsBackgroundcolor(sectionId))

        categoryContainer.setPadding(
                /* left   */ categoryContainer.resources.getDimensionPixelSize(R.dimen.category_labels_horizontal_padding),
                /* top    */ categoryContainer.resources.getDimensionPixelSize(R.dimen.category_labels_top_padding),
                /* right  */ categoryContainer.resources.getDimensionPixelSize(R.dimen.category_labels_horizontal_padding),
                /* bottom */ calculateBottomPadding(categoryContainer.context, sectionId)
        )


        for (i in 0 until Settings.getGbsettingsSectionsSubsectionsCount(sectionId)) {

            val title = Settings.getGbsettingsSectionsSubsectionsTitle(sectionId, i)

            // A null or empty title gets no cell, so tags can have gaps: titles "A", "", "C" give
            // cells tagged 0 and 2.
            if (title.isNullOrEmpty()) {
                continue
            }

            val categoryCell = CategoryLabelCell(this.context)

            // The end margin is skipped only for the last subsection index, not for the last cell
            // that was added. If the last title is empty, the cell before it keeps its margin.
            if (i != Settings.getGbsettingsSectionsSubsectionsCount(sectionId) - 1) {
                (categoryCell.container.layoutParams as ViewGroup.MarginLayoutParams).marginEnd =
                        categoryCell.resources.getDimensionPixelSize(R.dimen.category_labels_cell_horizontal_padding)
            }

            categoryCell.initUI(sectionId)
            categoryCell.categoryTitleView.text = title
            // The tag ties the cell to its subsection index, which is how setItemSelected finds
            // it.
            categoryCell.tag = i
            categoryCell.setOnClickListener {

                setItemSelected(i)
                // The listener is called CategoryLabelCell.ANIMATION_DURATION ms after the tap,
                // which is after the selection state has changed.
                categoryCell.postDelayed({
                                                 listener.notifyChangeSubsection(i)
                                             }, CategoryLabelCell.ANIMATION_DURATION)
            }

            categoryContainer.addView(categoryCell)
            mCells.add(categoryCell)
        }
    }

    fun setItemSelected(position: Int) {

        // position is a subsection index, and the cell is the one tagged with it. Selecting the
        // already selected cell does nothing, so it neither re-scrolls nor re-animates. A
        // subsection without a cell leaves none selected.
        val cell = mCells.firstOrNull { it.tag == position }
        if (cell?.isSelected == true) {
            return
        }

        // Every other selected cell is cleared before the new one is set, so at most one cell is
        // selected.
        for (item in mCells) {
            if (item.isSelected) {
                item.isSelected = false
            }
        }

        val selectedCell = cell ?: return
        selectedCell.isSelected = true
        // The target x centres the cell on the screen: for left 600, width 200 and screen 1080 it
        // is 600 + 100 - 540 = 160. HorizontalScrollView clamps out-of-range targets, such as
        // negative ones near the start. The scroll runs 100 ms later, on the calling thread's
        // looper.
        Handler().postDelayed({ smoothScrollTo(selectedCell.left + selectedCell.width / 2 - UiUtils.getScreenWidth(context) / 2, 0) }, 100)
    }

    companion object {

        /**
         * The height is the top padding, plus the title height of a throwaway cell set up for the
         * section, plus the bottom padding. When the selected-border colour is not transparent,
         * the separator height and its top margin are added to the bottom padding.
         */
        fun getLabelsHeight(context: Context, sectionId: String): Int {
            val categoryLabelCell = CategoryLabelCell(context)
            categoryLabelCell.initUI(sectionId)

            val containerBottomPadding = if (Settings.getGbsettingsSectionsCategoriesLabelsCellSelectedBorderColor(sectionId) != Color.TRANSPARENT) {
                (calculateBottomPadding(context, sectionId)
                        + context.resources.getDimensionPixelSize(R.dimen.category_labels_cell_separator_height)
                        + context.resources.getDimensionPixelSize(R.dimen.category_labels_cell_separator_top_margin))
            } else calculateBottomPadding(context, sectionId)

            return (context.resources.getDimensionPixelSize(R.dimen.category_labels_top_padding)
                    + categoryLabelCell.categoryTitleView.textViewDimension.h
                    + containerBottomPadding)
        }

        /**
         * The bottom padding uses one dimension when the selected-border colour is visible and
         * another when it is transparent.
         */
        private fun calculateBottomPadding(context: Context, sectionId: String): Int {
            return if (Settings.getGbsettingsSectionsCategoriesLabelsCellSelectedBorderColor(sectionId) != Color.TRANSPARENT) {
                context.resources.getDimensionPixelSize(R.dimen.category_labels_bottom_padding_with_border)
            } else {
                context.resources.getDimensionPixelSize(R.dimen.category_labels_bottom_padding_no_border)
            }
        }
    }
}
