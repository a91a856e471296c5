package com.obvizo.v2.core.common.utils.ui

import android.graphics.Bitmap

/** Box blur passes each way; three come close to a gaussian blur. */
private const val BLUR_PASSES = 3

/**
 * A blurred copy of the bitmap, which is left as it is: box blurs of this radius in pixels, across then down,
 * BLUR_PASSES times, the edge pixels repeated beyond the edges. A radius below 1 gives an unblurred copy.
 */
@JvmOverloads
fun Bitmap.blur(radius: Int = 25): Bitmap {
    val w = width
    val h = height
    val pixels = IntArray(w * h)
    getPixels(pixels, 0, w, 0, 0, w, h)
    if (radius >= 1) {
        val across = IntArray(w * h)
        repeat(BLUR_PASSES) {
            boxBlur(pixels, across, h, w, w, 1, radius)
            boxBlur(across, pixels, w, h, 1, w, radius)
        }
    }
    val blurred = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888)
    blurred.setPixels(pixels, 0, w, 0, 0, w, h)
    return blurred
}

/**
 * Averages each pixel of src with the radius pixels on each side along its line into dst, keeping running sums
 * per channel. Line n starts at n * lineStep and its pixels are pixelStep apart.
 */
private fun boxBlur(src: IntArray, dst: IntArray, lines: Int, length: Int, lineStep: Int, pixelStep: Int, radius: Int) {
    val window = 2 * radius + 1
    val half = window / 2
    for (line in 0 until lines) {
        val start = line * lineStep
        fun at(i: Int) = src[start + i.coerceIn(0, length - 1) * pixelStep]

        var a = 0
        var r = 0
        var g = 0
        var b = 0
        for (i in -radius..radius) {
            val p = at(i)
            a += p ushr 24
            r += (p shr 16) and 0xFF
            g += (p shr 8) and 0xFF
            b += p and 0xFF
        }
        for (i in 0 until length) {
            dst[start + i * pixelStep] = (((a + half) / window) shl 24) or (((r + half) / window) shl 16) or
                    (((g + half) / window) shl 8) or ((b + half) / window)
            val leaving = at(i - radius)
            val entering = at(i + radius + 1)
            a += (entering ushr 24) - (leaving ushr 24)
            r += ((entering shr 16) and 0xFF) - ((leaving shr 16) and 0xFF)
            g += ((entering shr 8) and 0xFF) - ((leaving shr 8) and 0xFF)
            b += (entering and 0xFF) - (leaving and 0xFF)
        }
    }
}
