/*
 * Lets callers launch a result launcher of any input type without naming that type, always passing
 * null as the input.
 */
package app.prefs

import androidx.activity.result.ActivityResultLauncher

object ActivityResultHelper {
    /** Launches [launcher] with no input. */
    @JvmStatic
    fun launch(launcher: ActivityResultLauncher<*>) {
        @Suppress("UNCHECKED_CAST")
        (launcher as ActivityResultLauncher<Any?>).launch(null)
    }
}
