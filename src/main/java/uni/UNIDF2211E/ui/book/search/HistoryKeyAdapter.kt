/*
 * Binds each saved SearchKeyword to one text row and forwards gestures to CallBack. A tap passes
 * just the word, while a long press passes the whole entity so it can be removed.
 */
package uni.UNIDF2211E.ui.book.search

import android.content.Context
import android.view.ViewGroup
import uni.UNIDF2211E.base.adapter.ItemViewHolder
import uni.UNIDF2211E.base.adapter.RecyclerAdapter
import uni.UNIDF2211E.data.entities.SearchKeyword
import uni.UNIDF2211E.databinding.ItemHistoryKeyBinding

/** Search history words: a tap searches the word, a long press deletes it. */
class HistoryKeyAdapter(context: Context, val callBack: CallBack) :
    RecyclerAdapter<SearchKeyword, ItemHistoryKeyBinding>(context) {

    /**
     * A stable id from the word's hash; a position with no item gets 0.
     */
    override fun getItemId(position: Int): Long = getItem(position)?.word.hashCode().toLong()

    override fun getViewBinding(parent: ViewGroup): ItemHistoryKeyBinding =
        ItemHistoryKeyBinding.inflate(inflater, parent, false)

    override fun convert(
        holder: ItemViewHolder,
        binding: ItemHistoryKeyBinding,
        item: SearchKeyword,
        payloads: MutableList<Any>
    ) {
        binding.textView.text = item.word
    }

    override fun registerListener(holder: ItemViewHolder, binding: ItemHistoryKeyBinding) {
        binding.textView.setOnClickListener {
            // Listeners are set once per holder, so the item is looked up by its current position
            // at click time.
            getItem(holder.layoutPosition)?.let { callBack.onKeyClick(it.word) }
        }
        binding.textView.setOnLongClickListener {
            getItem(holder.layoutPosition)?.let { callBack.onHistoryKeyClick(it) }
            // Consumes the long press so no tap follows it.
            true
        }
    }

    interface CallBack {
        fun onKeyClick(key: String)
        fun onHistoryKeyClick(searchKeyword: SearchKeyword)
    }
}
