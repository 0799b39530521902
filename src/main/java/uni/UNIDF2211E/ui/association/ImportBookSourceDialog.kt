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
import uni.UNIDF2211E.data.entities.BookSource
import uni.UNIDF2211E.databinding.DialogImportBookSourceBinding
import java.io.IOException

/**
 * Imports book sources from [source]: a URL (http/https) whose text is fetched, or the JSON text
 * itself (a list of sources or one source). Shows the sources found, all chosen, and saves the
 * chosen ones.
 */
class ImportBookSourceDialog() : DialogFragment() {

    constructor(source: String?) : this() {
        arguments = bundleOf("source" to source)
    }

    private var binding: DialogImportBookSourceBinding? = null
    private var sources: List<BookSource> = emptyList()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        DialogImportBookSourceBinding.inflate(inflater, container, false).also { binding = it }.root

    override fun onStart() {
        super.onStart()
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val binding = binding!!
        binding.tvCancel.setOnClickListener { dismissAllowingStateLoss() }
        binding.tvOk.setOnClickListener { importChosen() }
        val source = arguments?.getString("source")?.trim()
        if (source.isNullOrEmpty()) {
            binding.tvMsg.setText(R.string.import_empty)
            return
        }
        lifecycleScope.launch {
            try {
                sources = withContext(Dispatchers.IO) { parse(readText(source)) }
                if (sources.isEmpty()) {
                    binding.tvMsg.setText(R.string.import_none)
                    return@launch
                }
                binding.tvMsg.text = getString(R.string.import_count, sources.size)
                binding.listView.adapter = ArrayAdapter(
                    requireContext(),
                    android.R.layout.simple_list_item_multiple_choice,
                    sources.map { it.bookSourceName.ifEmpty { it.bookSourceUrl } }
                )
                sources.indices.forEach { binding.listView.setItemChecked(it, true) }
                binding.tvOk.isEnabled = true
            } catch (e: Exception) {
                binding.tvMsg.text = getString(R.string.import_error, e.localizedMessage ?: e.toString())
            }
        }
    }

    private fun readText(source: String): String {
        if (!source.startsWith("http://", true) && !source.startsWith("https://", true)) return source
        val request = Request.Builder().url(source).build()
        App.instance.okHttpClient!!.newCall(request).execute().use { response ->
            if (!response.isSuccessful) throw IOException("${response.code} ${response.message}")
            return response.body!!.string()
        }
    }

    private fun parse(text: String): List<BookSource> {
        val gson = Gson()
        val json = text.trim()
        val list = if (json.startsWith("[")) gson.fromJson(json, Array<BookSource>::class.java).toList()
        else listOf(gson.fromJson(json, BookSource::class.java))
        return list.filter { it.bookSourceUrl.isNotEmpty() }
    }

    private fun importChosen() {
        val listView = binding?.listView ?: return
        val chosen = sources.filterIndexed { index, _ -> listView.isItemChecked(index) }
        val context = requireContext().applicationContext
        lifecycleScope.launch {
            withContext(Dispatchers.IO) { appDb.bookSourceDao.insert(*chosen.toTypedArray()) }
            ToastUtils.toastOnUi(context, context.getString(R.string.import_done, chosen.size))
            dismissAllowingStateLoss()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }
}
