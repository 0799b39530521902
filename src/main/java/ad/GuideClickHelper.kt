/*
 * Resets the stored click-guide progress: the current click count goes back to zero and the set of
 * recorded click points becomes empty.
 */
package ad

import android.content.Context
import app.prefs.AppPrefs

/** The click-guide counters start again when the server's click config changes. */
object GuideClickHelper {
    @JvmStatic
    fun onClickConfigChanged(context: Context) {
        AppPrefs.setGuideClickNow(context, 0)
        AppPrefs.setGuideClickPoint(context, HashSet())
    }
}
