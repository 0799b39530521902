/*
 * Writes every message at error level under the tag "App"; the throwable may be null.
 */
package log

import android.util.Log

/** The app's log. */
object Logger {
    @JvmStatic
    fun put(message: String, throwable: Throwable? = null) {
        Log.e("App", message, throwable)
    }
}
