/*
 * Reads the system's navigation_bar_height dimension; getIdentifier returns 0 when that resource
 * is absent, which gives a height of 0. The gravity depends on orientation only: right in
 * landscape, bottom otherwise.
 */
package tools

import android.app.Activity
import android.content.res.Configuration
import android.view.Gravity

/** Height of the system navigation bar in px (0 when there is none). */
val Activity.navigationBarHeight: Int
    get() {
        val id = resources.getIdentifier("navigation_bar_height", "dimen", "android")
        return if (id > 0) resources.getDimensionPixelSize(id) else 0
    }

/** The side of the screen the navigation bar is on. */
val Activity.navigationBarGravity: Int
    get() = if (resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) Gravity.RIGHT else Gravity.BOTTOM
