package app.prefs

import java.text.Collator
import java.util.Locale

object PathUtils {

    /** Compares two names in Chinese collation order (pinyin). */
    @JvmStatic
    fun compare(o1: String, o2: String): Int = Collator.getInstance(Locale.CHINA).compare(o1, o2)

    /** True for a url with its own scheme ("http://...", "https://..."). */
    @JvmStatic
    fun isAbsUrl(url: String?): Boolean =
        url != null && (url.startsWith("http://", true) || url.startsWith("https://", true))

    /** True for a content uri string ("content://..."). */
    @JvmStatic
    fun isContentPath(path: String): Boolean = path.startsWith("content://")
}
