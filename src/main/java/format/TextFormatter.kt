/*
 * Static helpers for list text. clean works in order, so "<b>a</b>&nbsp; b" first loses its tags,
 * then gets a space for &nbsp;, then has the two spaces folded into "a b"; the ends are not
 * trimmed.
 */
package format

/** Text of the book lists. */
object TextFormatter {
    /**
     * True for null, empty or whitespace-only text.
     */
    @JvmStatic
    fun isBlank(text: String?): Boolean = text.isNullOrBlank()

    /** The text without HTML tags and non-breaking spaces, its white-space runs folded to one. */
    @JvmStatic
    fun clean(text: String): String =
        text.replace(Regex("<[^>]*>"), "").replace("&nbsp;", " ").replace(Regex("\\s+"), " ")
}
