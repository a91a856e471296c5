package com.obvizo.v2.core.common.utils.ui

import android.animation.ValueAnimator
import android.content.res.Resources
import android.graphics.RenderEffect
import android.graphics.Shader
import android.os.Build
import android.view.View
import android.view.ViewGroup
import androidx.annotation.RequiresApi
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import com.obvizo.v2.core.common.navbar.GBNavbar
import kotlin.math.roundToInt

/** This many dp in pixels, e.g. `2.px`. */
val Int.px: Int
    get() = (this * Resources.getSystem().displayMetrics.density).roundToInt()

/**
 * Blurs what the view draws with this radius in pixels; clampEdges extends the edge pixels outwards instead of
 * fading the edges to transparent.
 */
@RequiresApi(Build.VERSION_CODES.S)
fun View.applyBlurEffect(radius: Float, clampEdges: Boolean) {
    setBlurRadius(radius, clampEdges)
}

/** applyBlurEffect, the radius growing from 0 over durationMs. */
@RequiresApi(Build.VERSION_CODES.S)
fun View.applyBlurEffectWithAnimation(radius: Float, clampEdges: Boolean, durationMs: Long) {
    animateBlurRadius(0f, radius, clampEdges, durationMs)
}

/** Removes the blur, its radius going down from radius to 0 over durationMs. */
@RequiresApi(Build.VERSION_CODES.S)
fun View.removeBlurEffectWithAnimation(radius: Float, clampEdges: Boolean, durationMs: Long) {
    animateBlurRadius(radius, 0f, clampEdges, durationMs)
}

@RequiresApi(Build.VERSION_CODES.S)
private fun View.animateBlurRadius(from: Float, to: Float, clampEdges: Boolean, durationMs: Long) {
    ValueAnimator.ofFloat(from, to).apply {
        duration = durationMs
        addUpdateListener { setBlurRadius(it.animatedValue as Float, clampEdges) }
        start()
    }
}

@RequiresApi(Build.VERSION_CODES.S)
private fun View.setBlurRadius(radius: Float, clampEdges: Boolean) {
    val edges = if (clampEdges) Shader.TileMode.CLAMP else Shader.TileMode.DECAL
    setRenderEffect(if (radius > 0f) RenderEffect.createBlurEffect(radius, radius, edges) else null)
}

/** Keeps the view's top margin at the navbar's height (the view and the navbar share their lifetime). */
fun View.applyNavbarHeightAsMarginTop(navbar: GBNavbar) {
    navbar.navbarHeightLiveData.observeForever { setTopMargin(it) }
}

/**
 * Keeps the view's margin on that side at its margin of now plus the system bars' inset there.
 */
fun View.applySystemInsetAsMargin(position: InsetPosition) {
    val initialBottomMargin = (layoutParams as ViewGroup.MarginLayoutParams).bottomMargin
    ViewCompat.setOnApplyWindowInsetsListener(this) { view, insets ->
        val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
        when (position) {
            InsetPosition.BOTTOM -> view.setBottomMargin(initialBottomMargin + systemBars.bottom)
        }
        insets
    }
    ViewCompat.requestApplyInsets(this)
}

fun View.setTopMargin(margin: Int) {
    val params = layoutParams as ViewGroup.MarginLayoutParams
    params.topMargin = margin
    layoutParams = params
}

fun View.setBottomMargin(margin: Int) {
    val params = layoutParams as ViewGroup.MarginLayoutParams
    params.bottomMargin = margin
    layoutParams = params
}

fun View.setPaddingTop(padding: Int) {
    setPadding(paddingLeft, padding, paddingRight, paddingBottom)
}
