/*
 * A RecyclerView adapter that lists book sources and keeps the user's selection in a set of its
 * own, apart from the item list. Row taps, drag-select and the select-all, clear and invert
 * actions all change that set, then refresh the rows and ask the host to update its count. A drag
 * re-orders the rows by swapping them in the list, and when the drag ends it renumbers every
 * source's customOrder and hands all of them to the host. Enabling, moving and deleting a source
 * are passed to the host through CallBack.
 */
package uni.UNIDF2211E.ui.adapter

import android.content.Context
import android.os.Bundle
import android.view.ViewGroup
import java.util.Collections
import uni.UNIDF2211E.base.adapter.ItemViewHolder
import uni.UNIDF2211E.base.adapter.RecyclerAdapter
import uni.UNIDF2211E.data.entities.BookSource
import uni.UNIDF2211E.databinding.ItemBookSourceBinding
import uni.UNIDF2211E.ui.widget.recycler.DragSelectTouchHelper
import uni.UNIDF2211E.ui.widget.recycler.ItemTouchCallback
import uni.UNIDF2211E.utils.gone
import uni.UNIDF2211E.utils.visible

/**
 * The book-source list: a row selects its source, switches it on or off, moves it to the top or
 * bottom, or deletes it. A "checkSourceMessage" payload shows (or, when null, hides) the row's
 * check message. Edit mode shows the row's top/bottom/delete controls; rows are drag-selected and
 * dragged to re-order.
 */
class BookNewSourceAdapter(context: Context, items: List<BookSource>) :
    RecyclerAdapter<BookSource, ItemBookSourceBinding>(context), ItemTouchCallback.Callback {

    /**
     * Null until setOnClick is called; every callback goes through a null-safe call, so nothing
     * reaches the host before then.
     */
    private var callBack: CallBack? = null
    /**
     * Kept in the order items were selected; membership depends on BookSource equality, and rows
     * show it through their checkbox.
     */
    private val selected = LinkedHashSet<BookSource>()
    /**
     * A read-only view of the live set, so later selection changes show through it.
     */
    val selection: Collection<BookSource> get() = selected
    /**
     * Read only while a row binds, so a change shows on rows as they are bound again.
     */
    private var editMode = true
    /**
     * Set by any swap during a drag and cleared by onClearView, so a drag that moved nothing
     * writes no order.
     */
    private var moved = false

    val dragSelectCallback = object : DragSelectTouchHelper.Callback {
        override fun onSelectChange(position: Int, isSelected: Boolean) {
            val item = getItem(position) ?: return
            // add and remove return whether the set changed, so a drag over rows already in the
            // wanted state redraws nothing.
            if (if (isSelected) selected.add(item) else selected.remove(item)) {
                // The Bundle payload has no "checkSourceMessage" key, so convert falls through and
                // binds the whole row again, checkbox included.
                notifyItemChanged(position, Bundle())
                callBack?.upCountView()
            }
        }
    }

    init {
        setItems(items)
    }

    fun setOnClick(callBack: CallBack) {
        this.callBack = callBack
    }

    override fun setItems(items: List<BookSource>?) {
        // Keeps only the selected sources that are still in the new list; for example, with A and
        // C selected and a new list of A and B, only A stays selected.
        val kept = items.orEmpty().filter { it in selected }
        selected.clear()
        selected.addAll(kept)
        // The selection is pruned before the list is set, so rows bound by super already see the
        // pruned set.
        super.setItems(items)
        callBack?.upCountView()
    }

    fun selectAll() {
        selected.addAll(getItems())
        notifyItemRangeChanged(0, itemCount, Bundle())
        callBack?.upCountView()
    }

    fun clearSelection() {
        selected.clear()
        notifyItemRangeChanged(0, itemCount, Bundle())
        callBack?.upCountView()
    }

    fun revertSelection() {
        // remove returns false for an unselected item, which is then added, so every row flips.
        getItems().forEach { if (!selected.remove(it)) selected.add(it) }
        notifyItemRangeChanged(0, itemCount, Bundle())
        callBack?.upCountView()
    }

    fun setEditMode(editMode: Boolean) {
        this.editMode = editMode
    }

    override fun swap(srcPosition: Int, targetPosition: Int): Boolean {
        // Swaps in place in the list that getItems returns, so later getItems calls see the new
        // order.
        Collections.swap(getItems(), srcPosition, targetPosition)
        notifyItemMoved(srcPosition, targetPosition)
        moved = true
        return true
    }

    override fun onClearView() {
        if (!moved) return
        moved = false
        // After dragging row 2 to the top of [A, B, C], the list is [C, A, B] and their
        // customOrder becomes 0, 1, 2; every source is renumbered, not only the moved ones.
        getItems().forEachIndexed { index, source -> source.customOrder = index }
        callBack?.update(*getItems().toTypedArray())
    }

    override fun getViewBinding(parent: ViewGroup): ItemBookSourceBinding =
        ItemBookSourceBinding.inflate(inflater, parent, false)

    override fun convert(
        holder: ItemViewHolder,
        binding: ItemBookSourceBinding,
        item: BookSource,
        payloads: MutableList<Any>
    ) {
        // Only the first payload is read. A Bundle with the message key updates only the message
        // view and returns. Any other payload, or none, binds the whole row.
        val bundle = payloads.firstOrNull() as? Bundle
        if (bundle != null && bundle.containsKey("checkSourceMessage")) {
            val message = bundle.getString("checkSourceMessage")
            binding.tvCheckMessage.text = message
            // A null or empty message hides the view, so sending null clears a shown message.
            if (message.isNullOrEmpty()) binding.tvCheckMessage.gone() else binding.tvCheckMessage.visible()
            return
        }
        binding.cbBookSource.text = item.bookSourceName
        binding.cbBookSource.isChecked = item in selected
        binding.swtEnabled.isChecked = item.enabled
        // The top, bottom and delete buttons follow editMode as it is at bind time.
        listOf(binding.ivTop, binding.ivBottom, binding.ivDelete).forEach { if (editMode) it.visible() else it.gone() }
    }

    override fun registerListener(holder: ItemViewHolder, binding: ItemBookSourceBinding) {
        // The click has already toggled the checkbox, so isChecked is the new wanted state.
        // layoutPosition can name no item while the list changes, and such a click is ignored.
        binding.cbBookSource.setOnClickListener {
            val item = getItem(holder.layoutPosition) ?: return@setOnClickListener
            if (binding.cbBookSource.isChecked) selected.add(item) else selected.remove(item)
            callBack?.upCountView()
        }
        binding.swtEnabled.setOnClickListener {
            val item = getItem(holder.layoutPosition) ?: return@setOnClickListener
            // The source's enabled flag changes here, and the host gets the changed source through
            // update.
            item.enabled = binding.swtEnabled.isChecked
            callBack?.update(item)
        }
        binding.ivTop.setOnClickListener { getItem(holder.layoutPosition)?.let { callBack?.toTop(it) } }
        binding.ivBottom.setOnClickListener { getItem(holder.layoutPosition)?.let { callBack?.toBottom(it) } }
        binding.ivDelete.setOnClickListener { getItem(holder.layoutPosition)?.let { callBack?.delete(it) } }
    }

    /**
     * The host's side: upCountView follows every selection change, and update receives sources
     * whose enabled flag or customOrder was changed.
     */
    interface CallBack {
        fun upCountView()
        fun update(vararg source: BookSource)
        fun delete(source: BookSource)
        fun toTop(source: BookSource)
        fun toBottom(source: BookSource)
        fun edit(source: BookSource)
        fun upOrder()
        fun debug(source: BookSource)
    }
}
