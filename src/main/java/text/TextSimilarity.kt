/*
 * Counts each keyword character found anywhere in the text, repeats included: text "abc" with
 * keyword "abd" scores 2/3, and either one empty gives 0.
 */
package text

/** How much of [keyword] [text] holds: the share of the keyword's characters found in it, 0..1. */
object TextSimilarity {
    @JvmStatic
    fun score(text: String?, keyword: String?): Float {
        if (text.isNullOrEmpty() || keyword.isNullOrEmpty()) return 0f
        return keyword.count { text.contains(it) }.toFloat() / keyword.length
    }
}
