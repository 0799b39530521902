package uni.UNIDF2211E.widget.recycler.refresh

import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView

/**
 * A list adapter whose last row (when [needLoadMore]) is a footer showing the loading view, or the
 * no-more view once [RefreshRecyclerView.finishLoadMore] was told there is no more.
 */
abstract class RefreshRecyclerViewAdapter(private val needLoadMore: Boolean) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    internal var loadMoreView: View? = null
    internal var noMoreView: View? = null
    internal var noMore = false

    abstract fun onCreateItemViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder

    abstract fun onBindItemViewHolder(holder: RecyclerView.ViewHolder, position: Int)

    abstract fun getRealItemCount(): Int

    abstract fun getRealItemViewType(position: Int): Int

    override fun getItemCount(): Int = getRealItemCount() + if (needLoadMore) 1 else 0

    override fun getItemViewType(position: Int): Int =
        if (position >= getRealItemCount()) FOOTER else getRealItemViewType(position)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        if (viewType != FOOTER) return onCreateItemViewHolder(parent, viewType)
        val box = FrameLayout(parent.context)
        box.layoutParams = RecyclerView.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT
        )
        return object : RecyclerView.ViewHolder(box) {}
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (getItemViewType(position) != FOOTER) return onBindItemViewHolder(holder, position)
        val box = holder.itemView as FrameLayout
        box.removeAllViews()
        val view = (if (noMore) noMoreView else loadMoreView) ?: return
        (view.parent as? ViewGroup)?.removeView(view)
        box.addView(view)
    }

    companion object {
        const val FOOTER = Int.MAX_VALUE
    }
}
