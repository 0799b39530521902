package uni.UNIDF2211E.ui.replace

import uni.UNIDF2211E.data.appDb

/** The 替换 page of the rule centre: the replace rules. */
class ReplaceRuleFragment : FobiddenRuleFragment() {
    override val page = 1

    override fun flowRules() = appDb.replaceRuleDao.flowReplace()
}
