/*
 * Binds SearchBook items into rows of a diffing RecyclerView list, showing name, author line,
 * trimmed intro and cover, and reports row clicks as name and author through OnItemClickListener.
 * The diff callback treats books with the same name and author as one item and always reports
 * their contents as changed, so each kept item gets a Bundle payload. convert then chooses between
 * a full bind and a partial rebind of intro and cover from that Bundle.
 */
package uni.UNIDF2211E.ui.main.fenlei

import android.app.Activity
import android.os.Bundle
import android.view.ViewGroup

import androidx.recyclerview.widget.DiffUtil

import com.bumptech.glide.Glide

import uni.UNIDF2211E.R
import uni.UNIDF2211E.base.adapter.DiffRecyclerAdapter
import uni.UNIDF2211E.base.adapter.ItemViewHolder
import uni.UNIDF2211E.data.entities.SearchBook
import uni.UNIDF2211E.databinding.ItemFenleiChildBinding

class FenLeiChildAdapter(activity: Activity,val callBack: OnItemClickListener) :
    DiffRecyclerAdapter<SearchBook, ItemFenleiChildBinding>(activity) {

    override fun createBinding(parent: ViewGroup, viewType: Int): ItemFenleiChildBinding {
        return ItemFenleiChildBinding.inflate(inflater, parent, false)
    }

    override fun createDiffCallback() = object : DiffUtil.ItemCallback<SearchBook>() {

        // Identity is the name-author pair, so one title by two authors gives two rows, while a
        // renamed book counts as one removed and one added.
        override fun areItemsTheSame(oldItem: SearchBook, newItem: SearchBook): Boolean {
            return oldItem.name == newItem.name && oldItem.author == newItem.author
        }

        // Returning false for every pair makes DiffUtil dispatch a change with a payload for each
        // matched item, even when nothing differs.
        override fun areContentsTheSame(oldItem: SearchBook, newItem: SearchBook): Boolean {
            return false
        }

        override fun getChangePayload(oldItem: SearchBook, newItem: SearchBook): Any {
            val bundle = Bundle()
            // origins is put on every call, so the Bundle is never empty; of the keys put here,
            // only cover and intro alter the row in bindChanges.
            bundle.putInt("origins", newItem.origins.size)
            if (oldItem.coverUrl != newItem.coverUrl) {
                bundle.putString("cover", newItem.coverUrl)
            }
            if (oldItem.kind != newItem.kind) {
                bundle.putString("kind", newItem.kind)
            }
            if (oldItem.latestChapterTitle != newItem.latestChapterTitle) {
                bundle.putString("last", newItem.latestChapterTitle)
            }
            if (oldItem.intro != newItem.intro) {
                bundle.putString("intro", newItem.intro)
            }
            return bundle
        }

    }

    override fun convert(
        holder: ItemViewHolder,
        binding: ItemFenleiChildBinding,
        item: SearchBook,
        payloads: MutableList<Any>
    ) {
        // Only the first payload is examined; a missing or non-Bundle one, as on a first bind,
        // binds the whole row.
        when (val bundle = payloads.getOrNull(0)) {
            !is Bundle -> bindBook(binding, item)
            else -> bindChanges(binding, item, bundle)
        }
    }

    private fun bindBook(binding: ItemFenleiChildBinding, book: SearchBook) {
        binding.run {
            tvName.text = book.name
            tvAuthor.text = activity.getString(R.string.zuozhe, book.author)
            tvIntro.text = book.trimIntro(activity)
            if (!activity.isFinishing) {
                Glide.with(activity)
                    .load(book.coverUrl)
                    .placeholder(R.drawable.image_cover_default)
                    .error(R.drawable.image_cover_default)
                    .into(ivCover)
            }
        }
    }

    private fun bindChanges(
        binding: ItemFenleiChildBinding,
        book: SearchBook,
        bundle: Bundle
    ) {
        // Keys are handled one by one; origins, kind and last match no branch and leave the views
        // as they are, and the values come from the current book rather than from the Bundle.
        bundle.keySet().map {
            when (it) {
                "intro" -> binding.tvIntro.text = book.trimIntro(activity)
                "cover" -> if (!activity.isFinishing) {
                    Glide.with(activity)
                        .load(book.coverUrl)
                        .placeholder(R.drawable.image_cover_default)
                        .error(R.drawable.image_cover_default)
                        .into(binding.ivCover)
                }
            }
        }
    }

    override fun setItemListeners(holder: ItemViewHolder, binding: ItemFenleiChildBinding) {
        binding.root.setOnClickListener {
            // layoutPosition is read at click time, so the callback gets the book the row shows
            // now; a null from getItem sends no callback.
            getItem(holder.layoutPosition)?.let { item -> callBack.onBookClick(item.name, item.author) }
        }
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun getItemViewType(position: Int): Int {
        return 0
    }


    interface OnItemClickListener {
        fun onBookClick(name: String, author: String)
    }
}
