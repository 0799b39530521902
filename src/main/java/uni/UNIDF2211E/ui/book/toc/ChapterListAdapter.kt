/*
 * Holds the chapter list and binds rows from state kept beside it: bookmarked chapter indexes,
 * cached file names and display titles. It also reads the current chapter and the local-book flag
 * from Callback at bind time. setItems swaps the list using a computed diff, while upBookmarks and
 * upDisplayTitles change their state and then rebind every row.
 */
package uni.UNIDF2211E.ui.book.toc

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import kotlinx.coroutines.CoroutineScope
import uni.UNIDF2211E.R
import uni.UNIDF2211E.data.entities.Book
import uni.UNIDF2211E.data.entities.BookChapter
import uni.UNIDF2211E.data.entities.Bookmark
import uni.UNIDF2211E.databinding.ItemChapterListBinding
import uni.UNIDF2211E.utils.gone
import uni.UNIDF2211E.utils.visible
import java.util.concurrent.ConcurrentHashMap

/** Chapter rows: the current chapter in the accent colour, cached ones dark, bookmarked ones marked. */
class ChapterListAdapter(context: Context, private val callback: Callback) :
    RecyclerView.Adapter<ChapterListAdapter.ItemViewHolder>() {

    private val inflater = LayoutInflater.from(context)
    private val accentColor = ContextCompat.getColor(context, R.color.accent)
    var items: List<BookChapter> = emptyList()
        /**
         * Only setItems replaces the list, so the diff always has the old one to compare with.
         */
        private set
    private val bookmarkIndexes = HashSet<Int>()
    /**
     * A concurrent set filled from outside. Adding names notifies nothing, so rows show them when
     * next bound.
     */
    val cacheFileNames: MutableCollection<String> = ConcurrentHashMap.newKeySet()
    /**
     * Keyed by chapter index, not by position.
     */
    val displayTitles = HashMap<Int, String>()

    val diffCallBack = object : DiffUtil.ItemCallback<BookChapter>() {
        // Rows are the same chapter when their index matches; bookmark and cache state are not
        // part of the contents compared.
        override fun areItemsTheSame(oldItem: BookChapter, newItem: BookChapter) =
            oldItem.index == newItem.index

        override fun areContentsTheSame(oldItem: BookChapter, newItem: BookChapter) =
            oldItem.url == newItem.url && oldItem.title == newItem.title
    }

    fun setItems(list: List<BookChapter>, itemCallback: DiffUtil.ItemCallback<BookChapter>) {
        val old = items
        // Assigned before the diff is dispatched, so getItemCount already gives the new size when
        // the notifications run. Old indexes 0, 1, 2 and new indexes 0, 1, 2, 3 dispatch one
        // insert at 3.
        items = list
        DiffUtil.calculateDiff(object : DiffUtil.Callback() {
            override fun getOldListSize() = old.size
            override fun getNewListSize() = list.size
            override fun areItemsTheSame(o: Int, n: Int) = itemCallback.areItemsTheSame(old[o], list[n])
            override fun areContentsTheSame(o: Int, n: Int) =
                itemCallback.areContentsTheSame(old[o], list[n])
        }).dispatchUpdatesTo(this)
    }

    fun upBookmarks(bookmarks: List<Bookmark>) {
        bookmarkIndexes.clear()
        bookmarks.forEach { bookmarkIndexes.add(it.chapterIndex) }
        // The payload marks a partial change, but onBindViewHolder still rebuilds the whole row.
        notifyItemRangeChanged(0, itemCount, true)
    }

    fun upDisplayTitles() {
        // getOrPut keeps a title already stored for an index, so only missing ones are added.
        items.forEach { displayTitles.getOrPut(it.index) { it.title.trim() } }
        notifyItemRangeChanged(0, itemCount, true)
    }

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ItemViewHolder(ItemChapterListBinding.inflate(inflater, parent, false))

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        val chapter = items[position]
        val isDur = chapter.index == callback.chapterIndex
        // Local books count as fully cached, and the current chapter's colour wins over the cached
        // one.
        val cached = callback.isLocalBook || cacheFileNames.contains(chapter.fileName)
        holder.binding.run {
            tvChapterName.text = displayTitles[chapter.index] ?: chapter.title
            tvChapterName.setTextColor(
                when {
                    isDur -> accentColor
                    cached -> Color.parseColor("#DE000000")
                    else -> Color.parseColor("#61000000")
                }
            )
            tvChapterName.paint.isFakeBoldText = isDur
            if (bookmarkIndexes.contains(chapter.index)) ivBookmark.visible() else ivBookmark.gone()
            // The listener is set on every bind, so it captures this row's chapter.
            root.setOnClickListener { callback.onChapterSelected(chapter) }
        }
    }

    class ItemViewHolder(val binding: ItemChapterListBinding) : RecyclerView.ViewHolder(binding.root)

    interface Callback {
        val scope: CoroutineScope
        val book: Book?
        val chapterIndex: Int
        val isLocalBook: Boolean
        fun onChapterSelected(bookChapter: BookChapter)
    }
}
