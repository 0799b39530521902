/*
 * Serves as the base for bookshelf list adapters over Book rows. It declares the Callback the host
 * implements and the selection and download-queue contract that subclasses fill in. Its DiffUtil
 * callback matches rows by name and author and compares only the fields a row displays. When those
 * differ, it emits a Bundle keyed by the changed field so subclasses can rebind part of a row.
 * refreshItemByUrl uses the same payload path to redraw one row on demand.
 */
package uni.UNIDF2211E.ui.main.bookshelf.style1.books

import android.app.Activity
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.DiffUtil
import androidx.viewbinding.ViewBinding
import java.text.DecimalFormat
import uni.UNIDF2211E.base.adapter.DiffRecyclerAdapter
import uni.UNIDF2211E.data.entities.Book

abstract class BaseBooksAdapter<VB : ViewBinding>(activity: Activity) :
    DiffRecyclerAdapter<Book, VB>(activity) {

    /**
     * Formats to two decimals, so 12.5 becomes "12.50"; subclasses reach it through
     * getPercentFormat.
     */
    private val percentFormat: DecimalFormat = DecimalFormat("#0.00")

    fun getPercentFormat(): DecimalFormat = percentFormat

    /**
     * Implemented by the host screen; isDownloading is asked per row each time a subclass draws
     * its badges.
     */
    interface Callback {
        fun onItemClick(book: Book)
        fun onItemLongClick(book: Book)
        fun onSelectModeStart()
        fun isDownloading(bookUrl: String): Boolean
    }

    abstract fun setSelectionMode(selectionMode: Boolean)

    abstract fun clearSelection()

    abstract fun isSelectionMode(): Boolean

    abstract fun getSelectedUrls(): HashSet<String>

    abstract fun getDownloadQueue(): HashSet<String>

    abstract fun onHeaderUpdate()

    /**
     * Scans rows linearly and stops at the first bookUrl match, so at most one row is notified and
     * an unknown URL does nothing. The Bundle holds the key "refresh", which sends the row down
     * the subclass's partial-rebind path.
     */
    fun refreshItemByUrl(bookUrl: String) {
        for (i in 0 until itemCount) {
            val item = getItem(i) ?: continue
            if (item.bookUrl == bookUrl) {
                notifyItemChanged(i, bundleOf("refresh" to null))
                break
            }
        }
    }

    override fun createDiffCallback(): DiffUtil.ItemCallback<Book> {
        return object : DiffUtil.ItemCallback<Book>() {

            /**
             * Identity is name plus author, not bookUrl, so two books sharing both count as the
             * same row.
             */
            override fun areItemsTheSame(oldItem: Book, newItem: Book): Boolean {
                return oldItem.name == newItem.name && oldItem.author == newItem.author
            }

            override fun areContentsTheSame(oldItem: Book, newItem: Book): Boolean {
                return oldItem.durChapterTime == newItem.durChapterTime
                        && oldItem.name == newItem.name
                        && oldItem.author == newItem.author
                        && oldItem.durChapterTitle == newItem.durChapterTitle
                        && oldItem.latestChapterTitle == newItem.latestChapterTitle
                        && oldItem.lastCheckCount == newItem.lastCheckCount
                        && oldItem.displayCover == newItem.displayCover
                        && oldItem.unreadChapterNum == newItem.unreadChapterNum
            }

            /**
             * Text fields travel with their new value under short keys, while the count and time
             * fields collapse into one "refresh" flag. For example, a change of unreadChapterNum
             * from 3 to 4 yields only {"refresh": true}.
             */
            override fun getChangePayload(oldItem: Book, newItem: Book): Any? {
                val payload = bundleOf()
                if (oldItem.name != newItem.name) {
                    payload.putString("name", newItem.name)
                }
                if (oldItem.author != newItem.author) {
                    payload.putString("author", newItem.author)
                }
                if (oldItem.durChapterTitle != newItem.durChapterTitle) {
                    payload.putString("dur", newItem.durChapterTitle)
                }
                if (oldItem.latestChapterTitle != newItem.latestChapterTitle) {
                    payload.putString("last", newItem.latestChapterTitle)
                }
                if (oldItem.displayCover != newItem.displayCover) {
                    payload.putString("cover", newItem.displayCover)
                }
                if (oldItem.lastCheckCount != newItem.lastCheckCount
                    || oldItem.durChapterTime != newItem.durChapterTime
                    || oldItem.unreadChapterNum != newItem.unreadChapterNum
                    || oldItem.lastCheckCount != newItem.lastCheckCount
                ) {
                    payload.putBoolean("refresh", true)
                }
                // A null payload makes RecyclerView rebind the row without a Bundle, which gives a
                // full bind in the subclass.
                if (payload.isEmpty) return null
                return payload
            }
        }
    }

}
