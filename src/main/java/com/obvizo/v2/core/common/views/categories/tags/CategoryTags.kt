/*
 * Shows a horizontally scrolling row of tag cells, one for each subsection of a section that has a
 * non-empty title, styled from section settings. initUI builds the cells into categoryContainer
 * and records them in mCells. A tap calls setItemSelected, which clears every selection, marks the
 * matching cell and scrolls it toward the middle of the screen, and then reports the subsection
 * index to the listener. getTagsHeight gives the row height before any cell exists.
 */
package com.obvizo.v2.core.common.views.categories.tags

import android.content.Context
import android.os.Handler
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.HorizontalScrollView
import android.widget.LinearLayout
import com.obvizo.v2.R
import com.obvizo.v2.core.common.activities.RootActivity
import com.obvizo.v2.core.common.utils.ui.UiUtils
import com.obvizo.v2.core.common.utils.ui.px
import com.obvizo.v2.data.Settings

class CategoryTags : HorizontalScrollView {

    /**
     * Inflated from category_tags. It is assigned in each of the three constructors because the
     * class has no primary constructor.
     */
    val categoryContainer: LinearLayout

    constructor(context: Context) : super(context) {
        LayoutInflater.from(getContext()).inflate(R.layout.category_tags, this, true)
        isHorizontalScrollBarEnabled = false
        isFillViewport = true
        categoryContainer = findViewById(R.id.category_tags_container)

    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        LayoutInflater.from(getContext()).inflate(R.layout.category_tags, this, true)
        isHorizontalScrollBarEnabled = false
        isFillViewport = true
        categoryContainer = findViewById(R.id.category_tags_container)

    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        LayoutInflater.from(getContext()).inflate(R.layout.category_tags, this, true)
        isHorizontalScrollBarEnabled = false
        isFillViewport = true
        categoryContainer = findViewById(R.id.category_tags_container)

    }

    /**
     * Holds cells in the order they were added. A cell's tag, not its list index, holds its
     * subsection index.
     */
    var mCells = ArrayList<CategoryTagCell>()

    fun initUI(sectionId: String, listener: RootActivity.SubsectionChangeListener) {

        val backgroundcolor = Settings.getGbsettingsSectionsCategoriesTagsBackgroundcolor(sectionId)
        with (categoryContainer) {
            setBackgroundColor(backgroundcolor)

            val top = resources.getDimensionPixelSize(R.dimen.category_tags_vertical_padding)
            val bottom = top
            // Horizontal padding equals the vertical padding when the background is transparent;
            // otherwise it uses its own dimension.
            val left = if (backgroundcolor == android.graphics.Color.TRANSPARENT) top else resources.getDimensionPixelSize(R.dimen.category_tags_horizontal_padding)
            val right = left

            setPadding(left, top, right, bottom)
        }

        (0 until Settings.getGbsettingsSectionsSubsectionsCount(sectionId)).forEach { position ->
            val title = Settings.getGbsettingsSectionsSubsectionsTitle(sectionId, position)
            // Untitled subsections get no cell, so tags can have gaps. With titles only at 0 and
            // 2, mCells holds two cells tagged 0 and 2.
            if (!title.isNullOrEmpty()) {
                val categoryCell = CategoryTagCell(context)


                (categoryCell.categoryContainerBackgroundView.layoutParams as MarginLayoutParams).apply {
                    marginEnd = 2.px
                    marginStart = 2.px
                }

                categoryCell.initUI(sectionId)
                categoryCell.categoryTitleView.text = title
                categoryCell.tag = position
                categoryCell.setOnClickListener {
                    setItemSelected(position)
                    listener.notifyChangeSubsection(position)
                }

                categoryContainer.addView(categoryCell)
                mCells.add(categoryCell)
            }
        }
    }

    /**
     * position is a subsection index: the cell tagged with it is selected; a subsection without a
     * cell leaves none selected.
     */
    fun setItemSelected(position: Int) {
        mCells.filter { it.isSelected() }.forEach { it.setSelected(false) }
        val cell = mCells.firstOrNull { it.tag == position } ?: return
        cell.setSelected(true)
        // Centers the cell on the screen: left 400, width 100 and a 360-pixel screen give 400 + 50
        // - 180 = 270. The scroll runs 100 ms later on the calling thread's looper.
        Handler().postDelayed({ this.smoothScrollTo(cell.left + cell.width / 2 - UiUtils.getScreenWidth(context) / 2, 0) }, 100)
    }

    companion object {
        /**
         * Measures a throwaway cell with the section's title font. The vertical padding is added
         * twice to match the top and bottom padding set in initUI.
         */
        fun getTagsHeight(context: Context, sectionId: String) = CategoryTagCell(context)
                .also { it.categoryTitleView.setGBSettingsFont(Settings.getGbsettingsSectionsCategoriesTagsCellTitleFont(sectionId)) }
                .categoryTitleView.textViewDimension.h + context.resources.getDimensionPixelOffset(R.dimen.category_tags_vertical_padding) * 2
    }
}
