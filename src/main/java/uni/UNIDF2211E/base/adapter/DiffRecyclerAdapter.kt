/*
 * Feeds RecyclerView from AsyncListDiffer. setItems hands a copy to the differ, which diffs on a
 * background thread and then posts the exact insert, move and change events to this adapter. items
 * always reads the differ's current list, so getItemCount and getItem see a new list only after
 * its diff has been applied.
 */
package uni.UNIDF2211E.base.adapter

import android.app.Activity
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.AsyncListDiffer
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding

/**
 * The one hook set: createBinding(parent, viewType), convert(holder, binding, item, payloads),
 * setItemListeners(holder, binding), createDiffCallback(); the list is `items`, filled by setItems.
 * Items are diffed with AsyncListDiffer, so changed rows are rebound with the callback's payload.
 */
abstract class DiffRecyclerAdapter<ITEM, VB : ViewBinding>(protected val activity: Activity) :
    RecyclerView.Adapter<ItemViewHolder>() {

    val inflater: LayoutInflater = LayoutInflater.from(activity)

    /**
     * Lazy, so createDiffCallback is first called on use, after the subclass's own fields are set
     * rather than during this constructor.
     */
    private val differ by lazy { AsyncListDiffer(this, createDiffCallback()) }

    var itemClickListener: ((ItemViewHolder, ITEM) -> Unit)? = null
    var itemLongClickListener: ((ItemViewHolder, ITEM) -> Unit)? = null

    val items: List<ITEM> get() = differ.currentList

    fun setItems(items: List<ITEM>?) {
        // toList copies the list, so later edits to the caller's list cannot slip past the diff;
        // null clears the list.
        differ.submitList(items?.toList())
    }

    fun getItem(position: Int): ITEM? = items.getOrNull(position)

    abstract fun createDiffCallback(): DiffUtil.ItemCallback<ITEM>

    protected abstract fun createBinding(parent: ViewGroup, viewType: Int): VB

    protected abstract fun convert(holder: ItemViewHolder, binding: VB, item: ITEM, payloads: MutableList<Any>)

    open fun setItemListeners(holder: ItemViewHolder, binding: VB) {}

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
        val holder = ItemViewHolder(createBinding(parent, viewType))
        @Suppress("UNCHECKED_CAST")
        setItemListeners(holder, holder.binding as VB)
        return holder
    }

    /**
     * Left empty: RecyclerView binds through the payload overload below, which this class
     * overrides.
     */
    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {}

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int, payloads: MutableList<Any>) {
        // A position past the current list binds nothing.
        val item = getItem(position) ?: return
        @Suppress("UNCHECKED_CAST")
        convert(holder, holder.binding as VB, item, payloads)
    }
}
