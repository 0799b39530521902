/*
 * Plain list adapter: every change calls notifyDataSetChanged, so the whole list is rebound with
 * no animation. Items and footers share one index space, items first. View type 0 marks an item
 * row and type n the n-th footer, which onCreateViewHolder turns back into that footer's factory.
 */
package uni.UNIDF2211E.base.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding

/**
 * A list adapter on view bindings: subclasses make a row's binding, fill it, and set its
 * listeners once. Footers added with addFooterView come after the items.
 */
abstract class RecyclerAdapter<ITEM, VB : ViewBinding>(protected val context: Context) :
    RecyclerView.Adapter<ItemViewHolder>() {

    val inflater: LayoutInflater = LayoutInflater.from(context)

    private val items = ArrayList<ITEM>()
    private val footers = ArrayList<(ViewGroup) -> ViewBinding>()

    @SuppressLint("NotifyDataSetChanged")
    open fun setItems(items: List<ITEM>?) {
        this.items.clear()
        // The adapter keeps its own copy, so null just empties it.
        if (items != null) this.items.addAll(items)
        notifyDataSetChanged()
    }

    fun getItems(): List<ITEM> = items

    fun getItem(position: Int): ITEM? = items.getOrNull(position)

    @SuppressLint("NotifyDataSetChanged")
    fun addFooterView(footer: (ViewGroup) -> ViewBinding) {
        footers.add(footer)
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = items.size + footers.size

    override fun getItemViewType(position: Int): Int =
        if (position < items.size) 0 else position - items.size + 1

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
        // Footer holders skip registerListener here and convert in the bind below.
        if (viewType > 0) return ItemViewHolder(footers[viewType - 1](parent))
        val holder = ItemViewHolder(getViewBinding(parent))
        @Suppress("UNCHECKED_CAST")
        registerListener(holder, holder.binding as VB)
        return holder
    }

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        // Routes plain binds into the payload path with an empty payload list.
        onBindViewHolder(holder, position, mutableListOf())
    }

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int, payloads: MutableList<Any>) {
        // Footer positions are not bound; their content comes from the factory alone.
        if (position >= items.size) return
        @Suppress("UNCHECKED_CAST")
        convert(holder, holder.binding as VB, items[position], payloads)
    }

    abstract fun getViewBinding(parent: ViewGroup): VB

    abstract fun convert(holder: ItemViewHolder, binding: VB, item: ITEM, payloads: MutableList<Any>)

    open fun registerListener(holder: ItemViewHolder, binding: VB) {}
}
