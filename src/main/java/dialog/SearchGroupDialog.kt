/*
 * Builds a list of source groups headed by a "全部" row and shows it in a RecyclerView under a
 * title. The adapter gets the current choice so it can mark it. A tapped row's bean reaches the
 * listener as its groups value. The context must be an Activity because the adapter takes one.
 */
package dialog

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import uni.UNIDF2211E.R
import uni.UNIDF2211E.data.bean.TreeSourceBean
import uni.UNIDF2211E.data.entities.BookSource
import uni.UNIDF2211E.ui.adapter.SourceGroupAdapter

/**
 * Picks the source group to search: "全部" or one of [groups], each listed with its sources.
 * No stored choice ([selected] null) counts as "全部".
 */
class SearchGroupDialog(
    context: Context,
    groups: Set<String>,
    groupSources: Map<String, List<BookSource>>,
    selected: String?
) : Dialog(context) {

    private var listener: ((View, String) -> Unit)? = null

    init {
        val beans = ArrayList<TreeSourceBean>()
        // The "全部" row always comes first and is built without a source list.
        beans.add(TreeSourceBean("全部"))
        // Groups follow the set's iteration order, and a group missing from groupSources gets a
        // null source list.
        groups.forEach { beans.add(TreeSourceBean(it, groupSources[it])) }
        // The cast throws ClassCastException when the context is not an Activity. A null selected
        // is passed as "全部", so that row counts as chosen.
        val adapter = SourceGroupAdapter(context as Activity, beans, selected ?: "全部")
        // The bean's groups value goes to the listener, and the dialog stays open.
        adapter.setOnClick { view, _, bean -> listener?.invoke(view, bean.groups) }
        val layout = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }
        layout.addView(TextView(context).apply {
            setText(R.string.search_group_title)
            setPadding(48, 32, 48, 0)
        })
        layout.addView(RecyclerView(context).apply {
            layoutManager = LinearLayoutManager(context)
            this.adapter = adapter
        })
        setContentView(layout)
    }

    fun setOnSelectListener(listener: (View, String) -> Unit) {
        this.listener = listener
    }
}
