/*
 * Gives ImportDialog the replace-rule case: the rule messages, that a rule needs a pattern, its
 * label, and a DAO insert that saves the chosen rules.
 */
package uni.UNIDF2211E.ui.association

import uni.UNIDF2211E.R
import uni.UNIDF2211E.data.appDb
import uni.UNIDF2211E.data.entities.ReplaceRule

/** Imports content rules from a URL or JSON text (see [ImportDialog]). */
class ImportReplaceRuleDialog() :
    ImportDialog<ReplaceRule>(ReplaceRule::class.java, Array<ReplaceRule>::class.java) {

    /**
     * Keeps the source in the arguments through withSource, so it is still there when the
     * framework re-creates the dialog.
     */
    constructor(source: String?) : this() {
        withSource(source)
    }

    override val emptyRes = R.string.rule_import_empty
    override val noneRes = R.string.rule_import_none
    override val countRes = R.string.rule_import_count
    override val doneRes = R.string.rule_import_done

    /**
     * Rules with an empty pattern are dropped while the text is parsed.
     */
    override fun isValid(item: ReplaceRule) = item.pattern.isNotEmpty()

    /**
     * A rule with no name is listed by its pattern.
     */
    override fun label(item: ReplaceRule) = item.name.ifEmpty { item.pattern }

    override fun save(items: List<ReplaceRule>) {
        appDb.replaceRuleDao.insert(*items.toTypedArray())
    }
}
