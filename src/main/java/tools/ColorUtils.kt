/*
 * isColorLight weighs red, green and blue into a brightness and calls a colour light when it
 * exceeds 0.6: white gives darkness 0, while mid grey 128 gives about 0.5 and counts as dark.
 */
package tools

import android.graphics.Color

object ColorUtils {

    /** True for a colour light enough to take dark text. */
    @JvmStatic
    fun isColorLight(color: Int): Boolean {
        val darkness = 1 - (0.299 * Color.red(color) + 0.587 * Color.green(color) +
                0.114 * Color.blue(color)) / 255
        return darkness < 0.4
    }

    /** The colour made a little darker (for a pressed state). */
    @JvmStatic
    fun darkenColor(color: Int): Int {
        val hsv = FloatArray(3)
        Color.colorToHSV(color, hsv)
        // Lowers the HSV value by a tenth, keeping hue, saturation and alpha.
        hsv[2] *= 0.9f
        return Color.HSVToColor(Color.alpha(color), hsv)
    }
}
