/*
 * Parses the stored text and compares it with the device clock; text that cannot be parsed counts
 * as expired.
 */
package prefs

import java.text.SimpleDateFormat
import java.util.Locale

/** Whether a stored member expiry ("yyyy-MM-dd HH:mm:ss" or "yyyy-MM-dd") is still ahead. */
object MemberTimeChecker {
    @JvmStatic
    fun isValid(overTime: String): Boolean {
        // Chooses the pattern by length: ten characters or fewer use the date-only pattern, which
        // reads as midnight at the start of that day in the device time zone.
        val pattern = if (overTime.length > 10) "yyyy-MM-dd HH:mm:ss" else "yyyy-MM-dd"
        val time = runCatching { SimpleDateFormat(pattern, Locale.US).parse(overTime) }.getOrNull()
            ?: return false
        return time.time > System.currentTimeMillis()
    }
}
