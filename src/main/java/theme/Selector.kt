/*
 * A builder for a two-state ColorStateList.
 */
package theme

import android.content.res.ColorStateList

/** Builds colour state lists. */
object Selector {
    fun colorBuild() = ColorBuilder()

    class ColorBuilder {
        private var defaultColor = 0
        private var pressedColor = 0

        fun setDefaultColor(color: Int) = apply { defaultColor = color }

        fun setPressedColor(color: Int) = apply { pressedColor = color }

        // Specs are tried in order and the empty one matches any state, so it must stay last;
        // colours never set stay 0, which is fully transparent.
        fun create(): ColorStateList = ColorStateList(
            arrayOf(intArrayOf(android.R.attr.state_pressed), intArrayOf()),
            intArrayOf(pressedColor, defaultColor)
        )
    }
}
