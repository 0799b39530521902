/*
 * Builds a single-choice list from the system font folder, with the default entry first. The pick
 * is reported through a CallBack found on the parent fragment, or else on the activity. paths and
 * names are parallel lists, so a row's position indexes both.
 */
package uni.UNIDF2211E.ui.font

import android.app.Dialog
import android.os.Bundle
import android.widget.ArrayAdapter
import android.widget.ListView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import java.io.File

/**
 * Lists the default font and the font files of the device's font folder; the picked path (empty
 * for the default) goes to the parent fragment's or the activity's [CallBack].
 */
class FontSelectDialog : DialogFragment() {

    /**
     * Looked up on each use rather than stored. With neither host implementing CallBack, the
     * default row is checked and a pick only closes the dialog.
     */
    private val callBack: CallBack?
        get() = (parentFragment as? CallBack) ?: (activity as? CallBack)

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // listFiles gives null when the folder can't be read, which leaves only the default entry.
        // Sorting by name keeps the order stable.
        val fonts = File("/system/fonts").listFiles { f -> f.name.endsWith(".ttf") || f.name.endsWith(".otf") }
            ?.sortedBy { it.name }.orEmpty()
        val paths = listOf("") + fonts.map { it.absolutePath }
        val names = listOf("默认字体") + fonts.map { it.nameWithoutExtension }
        val list = ListView(requireContext())
        list.choiceMode = ListView.CHOICE_MODE_SINGLE
        list.adapter = ArrayAdapter(requireContext(), android.R.layout.simple_list_item_single_choice, names)
        // A current path that is not in the list gives index -1, so no row is checked. The empty
        // path checks the default row.
        list.setItemChecked(paths.indexOf(callBack?.currentFontPath ?: ""), true)
        list.setOnItemClickListener { _, _, position, _ ->
            callBack?.onFontPicked(paths[position])
            dismissAllowingStateLoss()
        }
        return AlertDialog.Builder(requireContext()).setTitle("字体").setView(list).create()
    }

    interface CallBack {
        val currentFontPath: String
        fun onFontPicked(path: String)
    }
}
