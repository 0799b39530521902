/*
 * A DialogFragment base that imports a list of items from one "source" argument. onViewCreated
 * trims the source, fetches it on the IO dispatcher when it is an http(s) URL or else treats it as
 * the JSON itself, parses it with Gson into the subclass's type, and lists the valid items, all of
 * them checked. OK then saves only the checked items on the IO dispatcher, shows a toast with the
 * count and closes the dialog. Subclasses give the two class objects Gson needs, the four message
 * resources, and the isValid, label and save hooks.
 */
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
import uni.UNIDF2211E.databinding.DialogImportBookSourceBinding
import java.io.IOException

/**
 * Imports items from the "source" argument: a URL (http/https) whose text is fetched, or the JSON
 * text itself (a list of items or one item). Shows the items found, all chosen, and saves the
 * chosen ones. Subclasses give the item type, its label and how it is saved.
 */
abstract class ImportDialog<T>(private val type: Class<T>, private val arrayType: Class<Array<T>>) :
    DialogFragment() {

    /**
     * Set in onCreateView and cleared in onDestroyView; importChosen reads it null-safely, so a
     * click after the view is gone does nothing.
     */
    private var binding: DialogImportBookSourceBinding? = null
    /**
     * The parsed, valid items; row i of listView is items[i], which importChosen relies on when it
     * reads the checked rows.
     */
    private var items: List<T> = emptyList()

    /** Messages: no input, nothing found, the count found (%d) and the count saved (%d). */
    protected abstract val emptyRes: Int
    protected abstract val noneRes: Int
    protected abstract val countRes: Int
    protected abstract val doneRes: Int

    protected abstract fun isValid(item: T): Boolean

    protected abstract fun label(item: T): String

    protected abstract fun save(items: List<T>)

    /**
     * Keeps the source in the arguments rather than in a field, so it is still there when the
     * dialog is re-created.
     */
    protected fun withSource(source: String?) {
        arguments = bundleOf("source" to source)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        DialogImportBookSourceBinding.inflate(inflater, container, false).also { binding = it }.root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Safe to force here, since onCreateView has just set it.
        val binding = binding!!
        binding.tvCancel.setOnClickListener { dismissAllowingStateLoss() }
        binding.tvOk.setOnClickListener { importChosen() }
        val source = arguments?.getString("source")?.trim()
        // A null, blank or whitespace-only source shows the empty message and fetches nothing.
        if (source.isNullOrEmpty()) {
            binding.tvMsg.setText(emptyRes)
            return
        }
        lifecycleScope.launch {
            try {
                // Both the network read and the parsing run off the main thread; the list is
                // assigned back on the main thread.
                items = withContext(Dispatchers.IO) { parse(readText(source)) }
                if (items.isEmpty()) {
                    binding.tvMsg.setText(noneRes)
                    return@launch
                }
                // countRes takes the number of valid items as its %d.
                binding.tvMsg.text = getString(countRes, items.size)
                binding.listView.adapter = ArrayAdapter(
                    requireContext(),
                    android.R.layout.simple_list_item_multiple_choice,
                    items.map { label(it) }
                )
                // Every row starts checked, so pressing OK without changes imports all of them.
                items.indices.forEach { binding.listView.setItemChecked(it, true) }
                binding.tvOk.isEnabled = true
            } catch (e: Exception) {
                binding.tvMsg.text = getString(R.string.import_error, e.localizedMessage ?: e.toString())
            }
        }
    }

    private fun readText(source: String): String {
        if (!source.startsWith("http://", true) && !source.startsWith("https://", true)) return source
        val request = Request.Builder().url(source).build()
        // The call blocks, which is why it runs only inside the IO context. use closes the
        // response on every path.
        App.instance.okHttpClient!!.newCall(request).execute().use { response ->
            if (!response.isSuccessful) throw IOException("${response.code} ${response.message}")
            return response.body!!.string()
        }
    }

    private fun parse(text: String): List<T> {
        val gson = Gson()
        val json = text.trim()
        // After trimming, a leading "[" means an array: "[{…},{…}]" gives two items, while "{…}"
        // gives a one-item list.
        val list = if (json.startsWith("[")) gson.fromJson(json, arrayType).toList()
        else listOf(gson.fromJson(json, type))
        // Items failing the subclass's isValid are dropped, so the counts and rows cover only
        // valid items.
        return list.filter { isValid(it) }
    }

    private fun importChosen() {
        val listView = binding?.listView ?: return
        // Picks the items whose rows are still checked, kept in list order.
        val chosen = items.filterIndexed { index, _ -> listView.isItemChecked(index) }
        // Taken before the coroutine starts, because requireContext throws once the fragment is
        // detached.
        val context = requireContext().applicationContext
        lifecycleScope.launch {
            // The coroutine waits for the subclass's save to finish before it toasts and closes.
            withContext(Dispatchers.IO) { save(chosen) }
            ToastUtils.toastOnUi(context, context.getString(doneRes, chosen.size))
            dismissAllowingStateLoss()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }
}
