/*
 * Empties a folder but keeps it; listFiles gives null for a missing folder, so nothing happens
 * then.
 */
package app.prefs

import java.io.File

object CacheCleaner {
    /** Deletes everything inside the folder [path]. */
    @JvmStatic
    fun clear(path: String) {
        File(path).listFiles()?.forEach { it.deleteRecursively() }
    }
}
