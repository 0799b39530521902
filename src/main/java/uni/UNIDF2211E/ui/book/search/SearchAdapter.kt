/*
 * Binds each merged SearchBook to a result row and reports a tap through CallBack with the book's
 * name and author. That pair is the one by which results from different sources are merged.
 */
package uni.UNIDF2211E.ui.book.search

import android.content.Context
import android.view.ViewGroup
import uni.UNIDF2211E.R
import uni.UNIDF2211E.base.adapter.ItemViewHolder
import uni.UNIDF2211E.base.adapter.RecyclerAdapter
import uni.UNIDF2211E.data.entities.SearchBook
import uni.UNIDF2211E.databinding.ItemSearchBinding

/** Search results: name, author, intro and the sources that gave the book. */
class SearchAdapter(context: Context, val callBack: CallBack) :
    RecyclerAdapter<SearchBook, ItemSearchBinding>(context) {

    override fun getViewBinding(parent: ViewGroup): ItemSearchBinding =
        ItemSearchBinding.inflate(inflater, parent, false)

    override fun convert(
        holder: ItemViewHolder,
        binding: ItemSearchBinding,
        item: SearchBook,
        payloads: MutableList<Any>
    ) {
        binding.tvName.text = item.name
        binding.tvAuthor.text = item.author
        binding.tvIntro.text = item.trimIntro(context)
        // The count is the number of origins, so it rises as further sources return the same book.
        binding.tvOrigin.text =
            context.getString(R.string.search_origin_count, item.originName, item.origins.size)
    }

    override fun registerListener(holder: ItemViewHolder, binding: ItemSearchBinding) {
        binding.root.setOnClickListener {
            // The item is looked up at click time because the listener is set once per holder.
            getItem(holder.layoutPosition)?.let { callBack.showBookInfo(it.name, it.author) }
        }
    }

    interface CallBack {
        fun showBookInfo(name: String, author: String)
    }
}
