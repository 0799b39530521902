/*
 * The base of the single-choice setting dialogs shows each option's label in a single-choice
 * ListView and checks the one whose key equals selected. A tapped row reports its key to the
 * listener set later.
 */
package dialog

import android.app.Activity
import android.app.Dialog
import android.view.View
import android.widget.ArrayAdapter
import android.widget.ListView

/** A titled list of options, one of them checked; a tap hands the option's key to the listener. */
open class OptionDialog<T>(
    activity: Activity,
    title: String,
    private val options: List<Pair<T, String>>,
    selected: T?
) : Dialog(activity) {

    private var listener: ((View, T) -> Unit)? = null
    val listView = ListView(activity)

    init {
        setTitle(title)
        listView.choiceMode = ListView.CHOICE_MODE_SINGLE
        listView.adapter = ArrayAdapter(activity, android.R.layout.simple_list_item_single_choice, options.map { it.second })
        // Keys are compared with equals, and the checked row is the first option whose key
        // matches.
        listView.setItemChecked(options.indexOfFirst { it.first == selected }, true)
        // The tapped position maps straight back to its option, because the adapter lists the
        // labels in the same order. The dialog stays open.
        listView.setOnItemClickListener { _, view, position, _ -> listener?.invoke(view, options[position].first) }
        setContentView(listView)
    }

    fun setOnSelectListener(listener: (View, T) -> Unit) {
        this.listener = listener
    }
}
