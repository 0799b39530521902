package uni.UNIDF2211E.ui.replace

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import uni.UNIDF2211E.data.appDb
import uni.UNIDF2211E.data.entities.ReplaceRule

class ReplaceRuleViewModel : ViewModel() {
    private val dao get() = appDb.replaceRuleDao

    private fun io(block: () -> Unit) {
        viewModelScope.launch(Dispatchers.IO) { block() }
    }

    fun delete(rule: ReplaceRule) = io { dao.delete(rule) }

    fun update(vararg rule: ReplaceRule) = io { dao.update(*rule) }

    fun deleteRules(rules: List<ReplaceRule>) = io { dao.delete(*rules.toTypedArray()) }

    fun topRule(rule: ReplaceRule) = io { rule.order = dao.minOrder - 1; dao.update(rule) }

    fun toggleRule(rule: ReplaceRule) = io { rule.isEnabled = !rule.isEnabled; dao.update(rule) }
}
