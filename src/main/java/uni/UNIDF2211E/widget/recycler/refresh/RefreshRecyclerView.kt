package uni.UNIDF2211E.widget.recycler.refresh

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/** A list that asks its [LoadMoreListener] for more when its footer row comes into view. */
class RefreshRecyclerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    RecyclerView(context, attrs) {

    private var refreshAdapter: RefreshRecyclerViewAdapter? = null
    private var loadMoreListener: LoadMoreListener? = null
    private var loading = false

    init {
        addOnScrollListener(object : OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                val adapter = refreshAdapter ?: return
                val listener = loadMoreListener ?: return
                val last = (layoutManager as? LinearLayoutManager)?.findLastVisibleItemPosition() ?: return
                if (!loading && !adapter.noMore && adapter.getRealItemCount() > 0 && last >= adapter.itemCount - 1) {
                    loading = true
                    listener.onLoadMore()
                }
            }
        })
    }

    fun setRefreshRecyclerViewAdapter(adapter: RefreshRecyclerViewAdapter?, layoutManager: LayoutManager) {
        refreshAdapter = adapter
        setLayoutManager(layoutManager)
        setAdapter(adapter)
    }

    /** [loadMoreView] shows while more is loading, [noMoreView] once there is no more. */
    fun setLoadView(loadMoreView: View, noMoreView: View?) {
        refreshAdapter?.loadMoreView = loadMoreView
        refreshAdapter?.noMoreView = noMoreView
    }

    fun setLoadMoreListener(listener: LoadMoreListener) {
        loadMoreListener = listener
    }

    fun finishLoadMore(noMore: Boolean, notify: Boolean) {
        loading = false
        val adapter = refreshAdapter ?: return
        adapter.noMore = noMore
        if (notify) adapter.notifyDataSetChanged()
    }

    fun finishRefresh(noMore: Boolean, notify: Boolean) = finishLoadMore(noMore, notify)
}
