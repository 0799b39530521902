/*
 * Loads the enabled rules once and keeps them; apply runs them in list order, each rule working on
 * the output of the one before.
 */
package help

import uni.UNIDF2211E.data.appDb
import uni.UNIDF2211E.data.entities.ReplaceRule

/** The enabled content rules, applied to the chapter text the reader shows. */
object RuleCache {
    /**
     * Null until the first apply or reload. It is volatile, so a list loaded on one thread is seen
     * by the others. Rules edited later stay unseen until reload is called.
     */
    @Volatile
    private var rules: List<ReplaceRule>? = null

    fun reload(): List<ReplaceRule> = appDb.replaceRuleDao.allEnabled.also { rules = it }

    /** Replace rules put their replacement for each match; block rules remove what they match. */
    fun apply(text: String): String = (rules ?: reload()).fold(text) { acc, rule ->
        if (rule.pattern.isEmpty()) return@fold acc
        // Empty patterns were skipped just above, because replacing an empty literal would put the
        // replacement between every pair of characters.
        val with = if (rule.isForbidden) "" else rule.replacement
        // Regex rules are compiled anew on every call, and an invalid pattern throws out of apply.
        if (rule.isRegex) acc.replace(Regex(rule.pattern), with) else acc.replace(rule.pattern, with)
    }
}
