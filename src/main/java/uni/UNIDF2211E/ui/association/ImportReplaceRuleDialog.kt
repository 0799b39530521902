package uni.UNIDF2211E.ui.association

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.lifecycleScope
import app.prefs.ToastUtils
import com.google.gson.Gson
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.Request
import uni.UNIDF2211E.App
import uni.UNIDF2211E.R
import uni.UNIDF2211E.data.appDb
import uni.UNIDF2211E.data.entities.ReplaceRule
import uni.UNIDF2211E.databinding.DialogImportBookSourceBinding
import java.io.IOException

/**
 * Imports content rules from [source]: a URL (http/https) whose text is fetched, or the JSON text
 * itself (a list of rules or one rule). Shows the rules found, all chosen, and saves the chosen ones.
 */
class ImportReplaceRuleDialog() : DialogFragment() {

    constructor(source: String?) : this() {
        arguments = bundleOf("source" to source)
    }

    private var binding: DialogImportBookSourceBinding? = null
    private var rules: List<ReplaceRule> = emptyList()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        DialogImportBookSourceBinding.inflate(inflater, container, false).also { binding = it }.root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val binding = binding!!
        binding.tvCancel.setOnClickListener { dismissAllowingStateLoss() }
        binding.tvOk.setOnClickListener { importChosen() }
        val source = arguments?.getString("source")?.trim()
        if (source.isNullOrEmpty()) {
            binding.tvMsg.setText(R.string.rule_import_empty)
            return
        }
        lifecycleScope.launch {
            try {
                rules = withContext(Dispatchers.IO) { parse(readText(source)) }
                if (rules.isEmpty()) {
                    binding.tvMsg.setText(R.string.rule_import_none)
                    return@launch
                }
                binding.tvMsg.text = getString(R.string.rule_import_count, rules.size)
                binding.listView.adapter = ArrayAdapter(
                    requireContext(), android.R.layout.simple_list_item_multiple_choice,
                    rules.map { it.name.ifEmpty { it.pattern } }
                )
                rules.indices.forEach { binding.listView.setItemChecked(it, true) }
                binding.tvOk.isEnabled = true
            } catch (e: Exception) {
                binding.tvMsg.text = getString(R.string.import_error, e.localizedMessage ?: e.toString())
            }
        }
    }

    private fun readText(source: String): String {
        if (!source.startsWith("http://", true) && !source.startsWith("https://", true)) return source
        App.instance.okHttpClient!!.newCall(Request.Builder().url(source).build()).execute().use { response ->
            if (!response.isSuccessful) throw IOException("${response.code} ${response.message}")
            return response.body!!.string()
        }
    }

    private fun parse(text: String): List<ReplaceRule> {
        val json = text.trim()
        val list = if (json.startsWith("[")) Gson().fromJson(json, Array<ReplaceRule>::class.java).toList()
        else listOf(Gson().fromJson(json, ReplaceRule::class.java))
        return list.filter { it.pattern.isNotEmpty() }
    }

    private fun importChosen() {
        val listView = binding?.listView ?: return
        val chosen = rules.filterIndexed { index, _ -> listView.isItemChecked(index) }
        val context = requireContext().applicationContext
        lifecycleScope.launch {
            withContext(Dispatchers.IO) { appDb.replaceRuleDao.insert(*chosen.toTypedArray()) }
            ToastUtils.toastOnUi(context, context.getString(R.string.rule_import_done, chosen.size))
            dismissAllowingStateLoss()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }
}
