package uni.UNIDF2211E.widget.recycler.refresh

/** Told by [RefreshRecyclerView] when the list is scrolled to its end. */
interface LoadMoreListener {
    fun onLoadMore()
    fun onRefresh()
}
