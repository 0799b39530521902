package uni.UNIDF2211E.ui.replace.edit

import android.content.Context
import android.content.Intent
import uni.UNIDF2211E.base.BaseActivity
import uni.UNIDF2211E.data.appDb
import uni.UNIDF2211E.data.entities.ReplaceRule
import uni.UNIDF2211E.databinding.ActivityReplaceEditBinding
import uni.UNIDF2211E.utils.gone

/** Edits the rule of the extra "id", or a new one (-1) of the kind [createIntent]'s replace names. */
class ReplaceEditActivity : BaseActivity<ActivityReplaceEditBinding>() {

    override val binding by lazy { ActivityReplaceEditBinding.inflate(layoutInflater) }
    private lateinit var rule: ReplaceRule

    companion object {
        fun createIntent(context: Context, id: Long, pattern: String? = null, replace: Boolean = true): Intent =
            Intent(context, ReplaceEditActivity::class.java)
                .putExtra("id", id).putExtra("pattern", pattern).putExtra("replace", replace)
    }

    override fun initView() {
        rule = appDb.replaceRuleDao.findById(intent.getLongExtra("id", -1L))
            ?: ReplaceRule(
                pattern = intent.getStringExtra("pattern") ?: "",
                isForbidden = !intent.getBooleanExtra("replace", true),
                order = appDb.replaceRuleDao.maxOrder + 1
            )
        binding.tvTitle.text = if (rule.isForbidden) "屏蔽内容规则" else "替换文字规则"
        binding.etName.setText(rule.name)
        binding.etPattern.setText(rule.pattern)
        binding.etReplacement.setText(rule.replacement)
        if (rule.isForbidden) binding.etReplacement.gone()
        binding.cbRegex.isChecked = rule.isRegex
        binding.tvSave.setOnClickListener {
            rule.name = binding.etName.text.toString()
            rule.pattern = binding.etPattern.text.toString()
            rule.replacement = binding.etReplacement.text.toString()
            rule.isRegex = binding.cbRegex.isChecked
            appDb.replaceRuleDao.insert(rule)
            setResult(RESULT_OK)
            finish()
        }
    }
}
