/*
 * A RecyclerView adapter for source search results. Each row shows the source name and its latest
 * chapter, and a check mark on the row whose bookUrl matches the listener's current book URL. A
 * row click hands its result to the listener.
 */
package uni.UNIDF2211E.ui.book.changesource

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import uni.UNIDF2211E.data.entities.SearchBook
import uni.UNIDF2211E.databinding.ItemChangeSourceBinding
import uni.UNIDF2211E.utils.gone
import uni.UNIDF2211E.utils.visible

/** One row a source: its name and latest chapter; the reader's current source is marked. */
class ChangeBookSourceAdapter(
    context: Context,
    @Suppress("UNUSED_PARAMETER") viewModel: ChangeBookSourceViewModel,
    private val listener: SourceClickListener
) : RecyclerView.Adapter<ChangeBookSourceAdapter.ItemViewHolder>() {

    private val inflater = LayoutInflater.from(context)
    /**
     * Replaced whole by setItems, never edited in place.
     */
    private var items: List<SearchBook> = emptyList()

    fun setItems(list: List<SearchBook>) {
        items = list
        // Every row is rebound, which also refreshes the check marks.
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ItemViewHolder(ItemChangeSourceBinding.inflate(inflater, parent, false))

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        val searchBook = items[position]
        holder.binding.run {
            tvOrigin.text = searchBook.originName
            tvLast.text = searchBook.latestChapterTitle
            // getBookUrl is asked at bind time, so after the current book changes the marks update
            // only when rows bind again.
            if (searchBook.bookUrl == listener.getBookUrl()) ivChecked.visible() else ivChecked.gone()
            root.setOnClickListener { listener.onSourceClick(searchBook) }
        }
    }

    class ItemViewHolder(val binding: ItemChangeSourceBinding) : RecyclerView.ViewHolder(binding.root)

    /**
     * Implemented by the host: getBookUrl names the reader's current book, and onSourceClick
     * receives the tapped result.
     */
    interface SourceClickListener {
        fun onSourceClick(searchBook: SearchBook)
        fun onSourceLongClick(searchBook: SearchBook)
        fun onSourceClear()
        fun getBookUrl(): String
    }
}
