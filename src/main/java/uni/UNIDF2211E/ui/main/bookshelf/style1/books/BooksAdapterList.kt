/*
 * Binds Book entities into list-style bookshelf rows showing name, author, reading progress,
 * cover, latest chapter and an update or recommend badge. onCreateViewHolder inflates a row and
 * wires its clicks to the Callback, and onBindViewHolder hands each book to convert. convert does
 * a full bind when no Bundle payload arrives, or rebinds only the fields named by the payload
 * keys. Edit-mode state (inEditMode, selectedUrls) and the downloadingUrls set are shared with
 * updateSelectState, which decides which selection and download views each row shows.
 * setSelectionMode and clearSelection empty the selection and redraw every row.
 */
package uni.UNIDF2211E.ui.main.bookshelf.style1.books

import android.annotation.SuppressLint
import android.app.Activity
import android.content.res.Configuration
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.core.content.ContextCompat
import config.AppConfig
import image.ImageLoader
import java.text.DecimalFormat
import me.jessyan.autosize.AutoSize
import uni.UNIDF2211E.R
import uni.UNIDF2211E.base.adapter.ItemViewHolder
import uni.UNIDF2211E.data.entities.Book
import uni.UNIDF2211E.databinding.ItemBooksListFootBinding
import uni.UNIDF2211E.databinding.ItemBookshelfListBinding
import uni.UNIDF2211E.utils.gone
import uni.UNIDF2211E.utils.invisible
import uni.UNIDF2211E.utils.visible

@SuppressLint("NotifyDataSetChanged")
class BooksAdapterList(activity: Activity, private val callBack: BaseBooksAdapter.Callback) :
    BaseBooksAdapter<ItemBookshelfListBinding>(activity) {
    /**
     * Read by updateSelectState and setItemVisibility; changed only through setSelectionMode,
     * which also empties selectedUrls.
     */
    private var inEditMode = false
    /**
     * Holds bookUrl values; getSelectedUrls hands out this same set, so changes made through it
     * show on the next bind.
     */
    private val selectedUrls = HashSet<String>()
    /**
     * The one view type returned for every position.
     */
    private val itemViewType = 1
    /**
     * Set of bookUrl values, exposed through getDownloadQueue; membership shows flDownloadNow in
     * edit mode and vwDownloading otherwise.
     */
    private val downloadingUrls = hashSetOf<String>()
    private val decimalFormat = DecimalFormat("#0.0")



    override fun getItemViewType(position: Int): Int {
        return itemViewType
    }



    @SuppressLint("SetTextI18n")
    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): ItemViewHolder {
        // Rows are scaled against a 360 design size, with the flag true only in portrait, so the
        // conversion follows the current orientation.
        if (activity.resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
            AutoSize.autoConvertDensity(activity, 360f, true)
        } else {
            AutoSize.autoConvertDensity(activity, 360f, false)
        }
        val holder = ItemViewHolder(ItemBookshelfListBinding.inflate(inflater, parent, false))
        // setItemListeners routes clicks to callBack; when the optional listeners below are set,
        // they replace those handlers, because a view holds a single click and a single long-click
        // listener.
        setItemListeners(holder, holder.binding as ItemBookshelfListBinding)

        if (itemClickListener != null) {
            holder.itemView.setOnClickListener {
                // layoutPosition is read at click time rather than captured here, so a recycled
                // holder reports the book it shows now; a null item ends the click without action.
                getItem(holder.layoutPosition)?.let {
                    itemClickListener?.invoke(holder, it)
                }
            }
        }

        if (itemLongClickListener != null) {
            holder.itemView.setOnLongClickListener {
                getItem(holder.layoutPosition)?.let {
                    itemLongClickListener?.invoke(holder, it)
                }
                // Returning true consumes the long press, so no ordinary click follows it.
                true
            }
        }

        return holder
    }

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(
        holder: ItemViewHolder,
        position: Int,
        payloads: MutableList<Any>
    ) {
        // Repeats the density conversion at bind time, matching onCreateViewHolder.
        if (activity.resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
            AutoSize.autoConvertDensity(activity, 360f, true)
        } else {
            AutoSize.autoConvertDensity(activity, 360f, false)
        }
        if (position == items.size) {
            setItemVisibility(holder)
        } else {
            getItem(position)?.let {
                convert(holder, holder.binding as ItemBookshelfListBinding, it, payloads)
            }
        }
    }

    fun setItemVisibility(holder: ItemViewHolder) {
        if (this.inEditMode) {
            holder.itemView.visibility = View.GONE
        } else {
            holder.itemView.visibility = View.VISIBLE
        }
    }

    fun bindFootView(
        holder: ItemViewHolder,
        binding: ItemBooksListFootBinding
    ) {
        holder.itemView.setOnClickListener {
            callBack.onSelectModeStart()
        }
    }

    @SuppressLint("SetTextI18n")
    override fun convert(
        holder: ItemViewHolder,
        binding: ItemBookshelfListBinding,
        item: Book,
        payloads: MutableList<Any>
    ) {
        // Only the first payload is looked at; an empty list or a non-Bundle value leads to a full
        // bind.
        val payload = payloads.getOrNull(0) as? Bundle
        if (payload == null) {
            binding.tvName.text = item.name
            binding.tvAuthor.text = item.author
            if (!item.recommend) {
                binding.tvProgress.visible()
                // Index 0 shows the unread label; otherwise index 12 of 300 chapters reads
                // "12章/300章".
                if (item.durChapterIndex == 0) {
                    binding.tvProgress.text = "未读"
                } else {
                    binding.tvProgress.text =
                        item.durChapterIndex.toString() + "章/" + item.totalChapterNum + "章"
                }
            } else {
                binding.tvProgress.invisible()
            }
            // The cover is not loaded once the activity is finishing.
            if (!activity.isFinishing) {
                ImageLoader.load(activity, item.displayCover)
                    .placeholder(R.drawable.image_cover_default)
                    .error(R.drawable.image_cover_default)
                    .into(binding.ivCover)
            }
            // The read icon is set before the selection state; both depend on recommend,
            // inEditMode and the download state.
            updateReadIcon(binding, item)
            updateSelectState(binding, item, holder)
        } else {
            // The latest chapter title is rewritten on every partial bind, whatever keys the
            // Bundle carries.
            binding.tvLatestChapter.text = item.latestChapterTitle
            // Unknown keys are ignored. "dur" rewrites the progress; "refresh" reruns updateReadIcon
            // only and leaves selection state untouched.
            payload.keySet().forEach {
                when (it) {
                    "name" -> binding.tvName.text = item.name
                    "author" -> binding.tvAuthor.text = item.author
                    "dur" -> binding.tvProgress.text = item.durChapterIndex.toString() + "章/" + item.totalChapterNum + "章"
                    "cover" -> if (!activity.isFinishing) {
                        ImageLoader.load(activity, item.displayCover)
                            .placeholder(R.drawable.image_cover_default)
                            .error(R.drawable.image_cover_default)
                            .into(binding.ivCover)
                    }
                    "refresh" -> updateReadIcon(binding, item)
                }
            }
        }
    }

    /**
     * Both handlers resolve the book at the current layout position and pass it to callBack; long
     * clicks return true to consume the event.
     */
    override fun setItemListeners(
        holder: ItemViewHolder,
        binding: ItemBookshelfListBinding
    ) {
        holder.itemView.setOnClickListener {
            getItem(holder.layoutPosition)?.let {
                callBack.onItemClick(it)
            }
        }
        holder.itemView.setOnLongClickListener {
            getItem(holder.layoutPosition)?.let {
                callBack.onItemLongClick(it)
            }
            true
        }
    }

    override fun onHeaderUpdate() {
    }

    /**
     * Shows ic_select for a selected row and ic_unselect otherwise.
     */
    fun setSelectIcon(ivSelect: ImageView, selected: Boolean) {
        ivSelect.setImageDrawable(
            if (selected) activity.resources.getDrawable(R.drawable.ic_select)
            else activity.resources.getDrawable(R.drawable.ic_unselect)
        )
    }

    @SuppressLint("NotifyDataSetChanged")
    override fun setSelectionMode(inEditMode: Boolean) {
        // Clearing first means a selection never survives entering or leaving edit mode; the full
        // refresh then rebinds every row so the select boxes appear or hide.
        selectedUrls.clear()
        this.inEditMode = inEditMode
        notifyDataSetChanged()

    }

    /**
     * Returns the live set, not a copy.
     */
    override fun getSelectedUrls(): HashSet<String> {
        return selectedUrls
    }

    override fun isSelectionMode(): Boolean {
        return inEditMode
    }


    override fun createBinding(parent: ViewGroup, viewType: Int): ItemBookshelfListBinding {
        return ItemBookshelfListBinding.inflate(inflater, parent, false)
    }

    override fun getDownloadQueue(): HashSet<String> {
        return downloadingUrls
    }


    override fun getItemCount(): Int {
        return items.size
    }

    /**
     * Leaves inEditMode as it is and only empties the selection, then rebinds all rows.
     */
    override fun clearSelection() {
        selectedUrls.clear()
        notifyDataSetChanged()
    }

    /**
     * For a normal book, the row shows its latest chapter and either the loading view or the
     * update badge; a recommended book hides the latest chapter and shows the recommend badge.
     */
    fun updateReadIcon(binding: ItemBookshelfListBinding, book: Book) {
        if (!book.recommend) {
            binding.tvLatestChapter.visibility = View.VISIBLE
            binding.tvLatestChapter.text = book.latestChapterTitle
            // Local books are never refreshed, so only online books show the loading view
            if (book.origin != "loc_book" && callBack.isDownloading(book.bookUrl)) {
                binding.tvReadTo.gone()
                binding.rlLoading.show()
            } else {
                binding.rlLoading.hide()
                if (AppConfig.showUpdateBadge) {
                    // The badge appears only for a positive lastCheckCount, and tvName narrows to
                    // 7 ems to make room for it; in every other case it gets 10 ems and the badge
                    // is gone.
                    if (book.lastCheckCount > 0) {
                        binding.tvReadTo.visible()
                        binding.tvReadTo.background = ContextCompat.getDrawable(activity, R.drawable.shape_badge_update)
                        binding.tvName.setEms(7)
                    } else {
                        binding.tvName.setEms(10)
                        binding.tvReadTo.gone()
                    }
                } else {
                    binding.tvName.setEms(10)
                    binding.tvReadTo.gone()
                }
            }
        } else {
            binding.tvLatestChapter.visibility = View.GONE
            binding.tvReadTo.visible()
            binding.tvReadTo.background = ContextCompat.getDrawable(activity, R.drawable.shape_badge_recommend)
        }
    }

    /**
     * Normal books show the select box in edit mode and the downloading view outside it;
     * recommended books get no select box, and their row body stays visible outside edit mode.
     */
    fun updateSelectState(binding: ItemBookshelfListBinding, book: Book, holder: ItemViewHolder) {
        if (!book.recommend) {
            binding.flListParent.visible()
            if (inEditMode) {
                binding.vwDownloading.visibility = View.GONE
                binding.flSelect.visibility = View.VISIBLE
                setSelectIcon(binding.vwSelect, selectedUrls.contains(book.bookUrl))
                // firstOrNull compares each URL in the set with this book's bookUrl; a match shows
                // the download button.
                if (downloadingUrls.firstOrNull { it == book.bookUrl } != null) {
                    binding.flDownloadNow.visible()
                } else {
                    binding.flDownloadNow.invisible()
                }
            } else {
                binding.flDownloadNow.invisible()
                binding.flSelect.visibility = View.GONE
                if (downloadingUrls.firstOrNull { it == book.bookUrl } != null) {
                    binding.vwDownloading.visibility = View.VISIBLE
                } else {
                    binding.vwDownloading.visibility = View.GONE
                    // Without a download in progress, both the indicator and its progress view are
                    // hidden.
                    binding.vwDownloadProgress.visibility = View.GONE
                }
            }
        } else {
            if (inEditMode) {
                // invisible rather than gone, so a recommended row keeps its height while its
                // content is hidden in edit mode.
                binding.flListParent.invisible()
            } else {
                binding.flListParent.visible()
                binding.vwDownloading.visibility = View.GONE
                binding.vwDownloadProgress.visibility = View.GONE
                binding.flSelect.visibility = View.GONE
            }
        }
    }
}
