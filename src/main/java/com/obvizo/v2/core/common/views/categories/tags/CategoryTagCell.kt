/*
 * Shows one category tag whose shape, fill, border, title colour and shadow come from Settings for
 * a section. initUI stores the section id, gives the title font its selected colour and applies
 * the unselected look at once. setSelected then animates between the unselected and selected
 * values each time it is called. Because sectionId starts as null, setSelected called before
 * initUI passes null to every Settings lookup.
 */
package com.obvizo.v2.core.common.views.categories.tags

import android.animation.ArgbEvaluator
import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.RelativeLayout
import com.obvizo.gbuikit.utils.GBUiUtils
import com.obvizo.v2.R
import com.obvizo.v2.core.common.views.GBTextView
import com.obvizo.v2.core.common.views.background.GBBackgroundViewV2
import com.obvizo.v2.data.Settings

class CategoryTagCell : RelativeLayout {

    val categoryContainerBackgroundView: GBBackgroundViewV2
    val categoryTitleView: GBTextView

    /**
     * The value is null until initUI runs, and every Settings lookup in setSelected and
     * configureNormalItem reads it.
     */
    var sectionId : String? = null

    /**
     * In every constructor the cell is given wrap-content MarginLayoutParams, so a parent can cast
     * them to set margins before adding the cell.
     */
    constructor(context: Context) : super(context) {
        LayoutInflater.from(context).inflate(R.layout.category_tag_cell, this, true)

        categoryContainerBackgroundView = findViewById(R.id.category_shadow)
        categoryTitleView = findViewById(R.id.category_title)
        layoutParams = ViewGroup.MarginLayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
    }
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        LayoutInflater.from(context).inflate(R.layout.category_tag_cell, this, true)

        categoryContainerBackgroundView = findViewById(R.id.category_shadow)
        categoryTitleView = findViewById(R.id.category_title)
        layoutParams = ViewGroup.MarginLayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
    }
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        LayoutInflater.from(context).inflate(R.layout.category_tag_cell, this, true)

        categoryContainerBackgroundView = findViewById(R.id.category_shadow)
        categoryTitleView = findViewById(R.id.category_title)
        layoutParams = ViewGroup.MarginLayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
    }

    /**
     * sectionId must be assigned before configureNormalItem, which reads it. The selectedColor put
     * on the font here is the end colour for the title animation in setSelected.
     */
    fun initUI(sectionId: String) {

        this.sectionId = sectionId

        categoryTitleView.setGBSettingsFont(Settings.getGbsettingsSectionsCategoriesTagsCellTitleFont(sectionId).apply {
            this.selectedColor = Settings.getGbsettingsSectionsCategoriesTagsCellSelectedTitleColor(sectionId)
        })
        categoryTitleView.setDisableLineHeightManagement(true)

        configureNormalItem()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        GBUiUtils.setAllParentsClips(categoryContainerBackgroundView, false)
    }

    /**
     * Colours are read again on every call. A new 0-to-1 ValueAnimator with its default duration
     * starts each time, even if the state has not changed. The selected flag picks the direction:
     * selecting runs from the normal colours to the selected ones, and deselecting runs back.
     */
    override fun setSelected(selected: Boolean) {
        super.setSelected(selected)

        val finalShape = Settings.getGbsettingsSectionsCategoriesTagsShape(sectionId)
        val finalBgColor = Settings.getGbsettingsSectionsCategoriesTagsCellSelectedBackgroundColor(sectionId)
        val initialBgColor = Settings.getGbsettingsSectionsCategoriesTagsCellBackgroundColor(sectionId)
        val finalBorderColor = Settings.getGbsettingsSectionsCategoriesTagsCellSelectedBorderColor(sectionId)
        val initialBorderColor = Settings.getGbsettingsSectionsCategoriesTagsCellBorderColor(sectionId)

        ValueAnimator
            .ofFloat(0f, 1f)
            .apply {
                addUpdateListener {
                    ArgbEvaluator().let { evaluator ->

                        with(categoryContainerBackgroundView) {

                            // Tags cap the corner radius of round shapes
                            setSettingsShape(finalShape.applyMaxRadiusToRoundShape())

                            // ArgbEvaluator blends each channel in a straight line. At
                            // animatedValue 0.5 the fill is halfway between the two colours. The
                            // shape, with its capped radius, is set again on every frame.
                            setBgColor(evaluator.evaluate(
                                animatedValue as Float,
                                if (selected) initialBgColor else finalBgColor,
                                if (selected) finalBgColor else initialBgColor
                            ) as Int)

                            setBorderColor(evaluator.evaluate(
                                animatedValue as Float,
                                if (selected) initialBorderColor else finalBorderColor,
                                if (selected) finalBorderColor else initialBorderColor
                            ) as Int)
                        }

                        with(categoryTitleView) {
                            // The title blends between the font's color and the selectedColor set
                            // in initUI, in the same direction as the background.
                            setTextColor(evaluator.evaluate(
                                animatedValue as Float,
                                if (selected) gbSettingsFont.color else gbSettingsFont.selectedColor,
                                if (selected) gbSettingsFont.selectedColor else gbSettingsFont.color
                            ) as Int)
                        }

                        // The shadow is not animated. Selecting applies the configured shadow from
                        // the first frame, and deselecting removes it from the first frame.
                        if (selected) {

                            categoryContainerBackgroundView.setSettingsShadow(Settings.getGbsettingsSectionsCategoriesTagsShadow(sectionId), finalShape)

                        } else {
                            categoryContainerBackgroundView.setVirtualShadow(null)
                        }
                    }
                }
            }.start()
    }

    /**
     * The unselected look is applied at once, with no animation: the capped shape, the normal fill
     * and border, no shadow and the title's normal colour.
     */
    private fun configureNormalItem() {

        with(categoryContainerBackgroundView) {
            setSettingsShape(Settings.getGbsettingsSectionsCategoriesTagsShape(sectionId).applyMaxRadiusToRoundShape())
            setBgColor(Settings.getGbsettingsSectionsCategoriesTagsCellBackgroundColor(sectionId))
            setBorderColor(Settings.getGbsettingsSectionsCategoriesTagsCellBorderColor(sectionId))
            setVirtualShadow(null)
        }

        categoryTitleView.setNormalColor()
    }
}
