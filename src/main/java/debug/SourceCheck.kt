/*
 * Stopping a check clears the shared isChecking flag in SourceDebug and nothing else.
 */
package debug

import android.content.Context

/** The book-source check. */
object SourceCheck {
    /** Stops a running check. */
    fun stop(context: Context) {
        SourceDebug.isChecking = false
    }
}
