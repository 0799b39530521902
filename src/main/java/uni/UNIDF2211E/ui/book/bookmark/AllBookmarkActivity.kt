/*
 * An activity that lists one book's bookmarks. It asks the view model to load them by the name and
 * author extras, and shows the list the view model posts. A tap opens the detail screen with the
 * bookmark and its row position. Two event-bus channels then change the same list in place:
 * "REFRESH_BOOKMARK" replaces the row at a position and "DELETE_BOOKMARK" removes it, and the
 * empty view follows the list's size.
 */
package uni.UNIDF2211E.ui.book.bookmark

import android.os.Bundle
import android.view.ViewGroup
import androidx.activity.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.jeremyliao.liveeventbus.LiveEventBus
import uni.UNIDF2211E.base.BaseActivity
import uni.UNIDF2211E.data.entities.Bookmark
import uni.UNIDF2211E.databinding.ActivityAllBookmarkBinding
import uni.UNIDF2211E.databinding.ItemBookmarkBinding
import uni.UNIDF2211E.utils.gone
import uni.UNIDF2211E.utils.visible

/** The bookmarks of the book named in "name"/"author"; a tap opens BookmarkDetailActivity. */
class AllBookmarkActivity : BaseActivity<ActivityAllBookmarkBinding>() {
    override val binding by lazy { ActivityAllBookmarkBinding.inflate(layoutInflater) }
    private val viewModel by viewModels<AllBookmarkViewModel>()
    /**
     * Holds the very list the view model posted, so the in-place edits below change that list too.
     */
    private var items: MutableList<Bookmark> = ArrayList()
    private val adapter = object : RecyclerView.Adapter<BookmarkHolder>() {
        override fun getItemCount() = items.size
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            BookmarkHolder(ItemBookmarkBinding.inflate(layoutInflater, parent, false))

        override fun onBindViewHolder(holder: BookmarkHolder, position: Int) {
            val bookmark = items[position]
            holder.binding.tvChapterName.text = bookmark.chapterName
            holder.binding.tvBookText.text = bookmark.bookText
            holder.binding.root.setOnClickListener {
                // The adapter position goes to the detail screen, and the refresh and delete
                // events send it back to name the row.
                BookmarkDetailActivity.start(this@AllBookmarkActivity, bookmark, holder.bindingAdapterPosition)
            }
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        // A missing name or author extra becomes "", so the query still runs and can come back
        // empty.
        viewModel.initData(intent.getStringExtra("name") ?: "", intent.getStringExtra("author") ?: "")
    }

    override fun initView() {
        binding.tvBack.setOnClickListener { finish() }
        binding.rvBookmark.layoutManager = LinearLayoutManager(this)
        binding.rvBookmark.adapter = adapter
    }

    override fun observeEvents() {
        viewModel.bookmarks.observe(this) {
            items = it
            // The whole list is replaced, so every row is redrawn.
            adapter.notifyDataSetChanged()
            upEmpty()
        }
        // The event carries the edited bookmark and its row. A null part, or a position no longer
        // in the list, is ignored.
        LiveEventBus.get<Pair<Bookmark?, Int?>>("REFRESH_BOOKMARK").observe(this) { (bookmark, pos) ->
            if (bookmark != null && pos != null && pos in items.indices) {
                items[pos] = bookmark
                adapter.notifyItemChanged(pos)
            }
        }
        // A position out of range, such as one from a list that has since changed, is ignored
        // instead of throwing.
        LiveEventBus.get<Int?>("DELETE_BOOKMARK").observe(this) { pos ->
            if (pos != null && pos in items.indices) {
                items.removeAt(pos)
                adapter.notifyItemRemoved(pos)
                upEmpty()
            }
        }
    }

    private fun upEmpty() {
        if (items.isEmpty()) binding.tvNoData.visible() else binding.tvNoData.gone()
    }

    class BookmarkHolder(val binding: ItemBookmarkBinding) : RecyclerView.ViewHolder(binding.root)
}
