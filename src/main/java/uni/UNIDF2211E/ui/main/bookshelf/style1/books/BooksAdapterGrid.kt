/*
 * Binds Book rows into grid tiles showing name, reading progress, cover, update or loading badges,
 * and either a selection overlay or a download percentage. The selectedUrls and downloadQueue sets
 * are handed out directly by their getters, so the host changes them in place and then asks for a
 * redraw. A bind with no Bundle payload draws the whole tile, while a payload from the base diff
 * callback redraws only the named parts. Every bind and view-holder creation first re-applies
 * AutoSize density for the current orientation.
 */
package uni.UNIDF2211E.ui.main.bookshelf.style1.books

import android.annotation.SuppressLint
import android.app.Activity
import android.content.res.Configuration
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import config.AppConfig
import image.ImageLoader
import java.text.DecimalFormat
import me.jessyan.autosize.AutoSize
import ui.BookDownloader
import uni.UNIDF2211E.R
import uni.UNIDF2211E.base.adapter.ItemViewHolder
import uni.UNIDF2211E.data.entities.Book
import uni.UNIDF2211E.databinding.ItemBooksGridFootBinding
import uni.UNIDF2211E.databinding.ItemBookshelfGridBinding
import uni.UNIDF2211E.utils.gone
import uni.UNIDF2211E.utils.invisible
import uni.UNIDF2211E.utils.visible

class BooksAdapterGrid(
    activity: Activity,
    private val callBack: BaseBooksAdapter.Callback,
) : BaseBooksAdapter<ItemBookshelfGridBinding>(activity) {

    private var selectionMode = false
    /**
     * Membership decides the check icon and the dimmed backdrop of a tile in selection mode.
     */
    private val selectedUrls = hashSetOf<String>()
    /**
     * URLs in this set show the download percentage in normal mode and the "download now" label in
     * selection mode.
     */
    private val downloadQueue = hashSetOf<String>()
    /**
     * Returned for every position, so all tiles share one view type.
     */
    private val gridViewType = 1
    private val ratioFormat = DecimalFormat("#0.00")

    /**
     * Selection is cleared on both entering and leaving the mode, and every visible tile is
     * redrawn because each one switches its overlay.
     */
    override fun setSelectionMode(selectionMode: Boolean) {
        selectedUrls.clear()
        this.selectionMode = selectionMode
        notifyDataSetChanged()
    }

    override fun clearSelection() {
        selectedUrls.clear()
        notifyDataSetChanged()
    }

    override fun isSelectionMode(): Boolean = selectionMode

    override fun getSelectedUrls(): HashSet<String> = selectedUrls

    override fun getDownloadQueue(): HashSet<String> = downloadQueue

    override fun onHeaderUpdate() {
    }

    /**
     * Reached from onBindViewHolder only for the position equal to items.size.
     */
    fun setItemVisibility(holder: ItemViewHolder) {
        if (selectionMode) {
            holder.itemView.visibility = View.GONE
        } else {
            holder.itemView.visibility = View.VISIBLE
        }
    }

    override fun createBinding(parent: ViewGroup, viewType: Int): ItemBookshelfGridBinding {
        return ItemBookshelfGridBinding.inflate(inflater, parent, false)
    }

    @SuppressLint("SetTextI18n")
    override fun convert(
        holder: ItemViewHolder,
        binding: ItemBookshelfGridBinding,
        item: Book,
        payloads: MutableList<Any>,
    ) {
        // Only the first payload is read; a Bundle comes from the diff callback or from
        // refreshItemByUrl.
        val bundle = payloads.getOrNull(0) as? Bundle
        if (bundle == null) {
            binding.tvName.text = item.name
            // Recommended books get no progress line and keep whatever continue-read state the
            // view already had.
            if (item.recommend) {
                binding.tvProgress.gone()
            }else{
                binding.tvProgress.visible()
                // An index of 0 shows as unread; otherwise, for example, index 12 of 300 shows
                // "12章/300章".
                if (item.durChapterIndex == 0) {
                    binding.tvProgress.text = "未读"
                    binding.tvContinueRead.invisible()
                } else {
                    // The continue-read marker appears only on the tile at adapter position 0.
                    if (holder.adapterPosition == 0) {
                        binding.tvContinueRead.visible()
                    }else{
                        binding.tvContinueRead.invisible()
                    }

                    binding.tvProgress.text = "${item.durChapterIndex}章/${item.totalChapterNum}章"
                }
            }
            // Skips starting a cover load into an activity that is already finishing.
            if (!activity.isFinishing) {
                ImageLoader.load(activity, item.displayCover).placeholder(R.drawable.image_cover_default)
                    .error(R.drawable.image_cover_default)
                    .into(binding.ivCover)
            }

            updateBadges(binding, item)
            updateSelectState(binding, item, holder)
        } else {
            // Only "refresh", "name", "dur" and "cover" are handled. The "author" and "last" keys
            // leave the row unchanged.
            for (key in bundle.keySet()) {
                when (key) {
                    "refresh" -> updateBadges(binding, item)

                    "name" -> binding.tvName.text = item.name

                    "dur" -> binding.tvProgress.text = "${item.durChapterIndex}章/${item.totalChapterNum}章"

                    "cover" -> {
                        if (!activity.isFinishing)
                        ImageLoader.load(activity, item.displayCover).placeholder(R.drawable.image_cover_default)
                            .error(R.drawable.image_cover_default)
                            .into(binding.ivCover)
                    }
                }
            }

        }


    }

    /**
     * There are three cases. A recommended book is hidden in selection mode and otherwise has
     * every overlay hidden. A shelf book in selection mode shows the check overlay, plus the
     * backdrop if selected and the label if queued. A shelf book in normal mode shows a percentage
     * only while queued.
     */
    fun updateSelectState(
        binding: ItemBookshelfGridBinding,
        item: Book,
        holder: ItemViewHolder,
    ) {
        if (!item.recommend) {
            binding.flParent.visible()

            if (selectionMode) {
                binding.flGridDownload.visibility = View.GONE
                binding.flSelect.visibility = View.VISIBLE
                if (selectedUrls.contains(item.bookUrl)) {
                    binding.flSelectBac.visible()
                } else {
                    binding.flSelectBac.gone()
                }
                setSelectIcon(binding.vwGridSelect,selectedUrls.contains(item.bookUrl))

                // The URL found here is the same string later used to look up the download task.
                val progressUrl = downloadQueue.find { it == item.bookUrl }
                if(progressUrl!=null){
                    binding.tvDownloadNow.visible()
                }else{
                    binding.tvDownloadNow.gone()
                }

            } else {
                binding.tvDownloadNow.gone()
                binding.flSelect.gone()
                binding.flSelectBac.gone()

                val progressUrl = downloadQueue.find { it == item.bookUrl }
                if(progressUrl!=null){
                    binding.flGridDownload.visible()
                    binding.tvDownload.visible()
                    // With no task for the URL yet the method returns early, the label showing
                    // "0.00%" rather than another book's last text.
                    val task = BookDownloader.getTask(progressUrl)
                        ?: return run { binding.tvDownload.text = "0.00%" }
                    // The percentage is success divided by the sum of all four counts, times 100;
                    // for example, 30 of 120 gives 25.0, shown as "25.00%". The sum check prevents
                    // a 0/0 division, which would give NaN.
                    if (task.waitCount + task.successCount + task.downloadingCount + task.errorCount > 0) {
                        val ratio =
                            task.successCount.toFloat() / (task.waitCount + task.successCount + task.downloadingCount + task.errorCount) * 100
                        binding.tvDownload.text = "${getPercentFormat().format(ratio)}%"
                    } else {
                        binding.tvDownload.text = "0.00%"
                    }

                }else{
                    binding.flGridDownload.gone()
                    binding.tvDownload.gone()
                }
            }
        } else {
            if (selectionMode) {
                binding.flParent.gone()
            } else {
                binding.flParent.visible()

                binding.flGridDownload.visibility = View.GONE
                binding.tvDownload.visibility = View.GONE
                binding.flSelect.visibility = View.GONE
                binding.flSelectBac.visibility = View.GONE
            }

        }

    }

    /**
     * Chooses the filled check drawable for selected books and the empty one otherwise.
     */
    fun setSelectIcon(imageView: ImageView,isSelected:Boolean){
        imageView.setImageDrawable(if (isSelected) activity.resources.getDrawable(R.drawable.ic_ok_select) else activity.resources.getDrawable(
            R.drawable.ic_cl_select))
    }

    /**
     * Recommended books show only tvReadTo. Other books show the loading view while the host
     * reports them downloading, unless their origin is "loc_book". Otherwise the loading view is
     * hidden and the update badge appears only when showUpdateBadge is on and lastCheckCount is
     * above 0.
     */
    fun updateBadges(
        binding: ItemBookshelfGridBinding,
        item: Book,
    ) {
        if (!item.recommend) {
            if (item.origin == "loc_book" || !callBack.isDownloading(item.bookUrl)) {

                binding.loadingView.hide()
                if (AppConfig.showUpdateBadge) {
                    if (item.lastCheckCount > 0) {
                        binding.tvReadTo.invisible()
                        binding.tvGengxinTo.visible()
                    } else {
                        binding.tvReadTo.invisible()
                        binding.tvGengxinTo.invisible()
                    }
                } else {
                    binding.tvReadTo.invisible()
                    binding.tvGengxinTo.invisible()
                }


            } else {
                binding.tvReadTo.invisible()
                binding.tvGengxinTo.invisible()
                binding.loadingView.show()

            }
        } else {
            binding.tvGengxinTo.invisible()
            binding.tvReadTo.visible()
        }

    }

    /**
     * The book is looked up by layoutPosition at click time, so a reused holder reports its
     * current book. The long click returns true to consume the event.
     */
    override fun setItemListeners(holder: ItemViewHolder, binding: ItemBookshelfGridBinding) {
        with(holder.itemView) {
            setOnClickListener {
                getItem(holder.layoutPosition)?.let {
                    callBack.onItemClick(it)
                }
            }
            setOnLongClickListener {
                getItem(holder.layoutPosition)?.let {
                    callBack.onItemLongClick(it)
                }
                true
            }
        }
    }

    /**
     * Density is recalculated on each bind against a 360 design width; the boolean follows
     * portrait orientation.
     */
    override fun onBindViewHolder(
        holder: ItemViewHolder,
        position: Int,
        payloads: MutableList<Any>,
    ) {
        if (activity.resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
            AutoSize.autoConvertDensity(activity, 360f, true)
        } else {
            AutoSize.autoConvertDensity(activity, 360f, false)
        }

        // A null item leaves the recycled view's previous content in place.
        when (position) {
            items.size -> setItemVisibility(holder)
            else -> {
                val item = getItem(position)
                if (item != null) {
                    convert(holder, holder.binding as ItemBookshelfGridBinding, item, payloads)
                }

            }
        }
    }

    override fun getItemCount(): Int {
        return  items.size
    }

    override fun getItemViewType(position: Int): Int {
        return gridViewType
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
        if (activity.resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
            AutoSize.autoConvertDensity(activity, 360f, true)
        } else {
            AutoSize.autoConvertDensity(activity, 360f, false)
        }

        val vb = ItemBookshelfGridBinding.inflate(inflater, parent, false)
        val holder = ItemViewHolder(vb)

        // The callback listeners are set first; the external listeners below replace them when
        // present, because a view keeps only its last click listener.
        setItemListeners(holder, vb)

        // 有外部点击回调时替换默认点击事件
        if (itemClickListener != null) {
            holder.itemView.setOnClickListener {
                getItem(holder.layoutPosition)?.let { book -> itemClickListener?.invoke(holder, book) }
            }
        }

        // 有外部长按回调时替换默认长按事件
        if (itemLongClickListener != null) {
            holder.itemView.setOnLongClickListener {
                getItem(holder.layoutPosition)?.let { book -> itemLongClickListener?.invoke(holder, book) }
                true
            }
        }
        return holder
    }

    /**
     * Clicks on the footer view start selection mode through the host callback.
     */
    fun bindFootHolder(holder: ItemViewHolder, binding: ItemBooksGridFootBinding) {
        holder.itemView.setOnClickListener(FootClickListener(this))
    }

    /**
     * Holds the adapter so the click can reach its private onSelectAction.
     */
    class FootClickListener(private val parent: BooksAdapterGrid) : View.OnClickListener {
        override fun onClick(v: View) {
            parent.onSelectAction(v)
        }

    }

    private fun onSelectAction(view: View) {
        callBack.onSelectModeStart()
    }
}
