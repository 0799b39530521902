/*
 * Shows the stored book sources in a list, re-sorting each database emission by the chosen field
 * and direction before handing it to the adapter. Most actions arrive as bus events from other
 * screens, which read the adapter's current selection and forward it to the view model shared with
 * the host activity. Row callbacks from the adapter go to the same view model. The adapter
 * selection, the running collection job and the progress snackbar are the shared state, and
 * initData attaches the list before the first query starts.
 */
package uni.UNIDF2211E.ui.book.source.manage

import analytics.EventTracker
import android.annotation.SuppressLint
import android.app.Dialog
import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.ItemTouchHelper
import com.google.android.material.snackbar.Snackbar
import com.jeremyliao.liveeventbus.LiveEventBus
import com.umeng.analytics.MobclickAgent
import dialog.DialogUtils
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.conflate
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import log.Logger
import debug.SourceCheck
import debug.SourceDebug
import uni.UNIDF2211E.App
import uni.UNIDF2211E.R
import uni.UNIDF2211E.base.BaseFragment
import uni.UNIDF2211E.data.appDb
import uni.UNIDF2211E.data.bean.SearchSourceBean
import uni.UNIDF2211E.data.bean.SeletionBean
import uni.UNIDF2211E.data.entities.BookSource
import uni.UNIDF2211E.databinding.FragmentNeizhiBinding
import uni.UNIDF2211E.ui.adapter.BookNewSourceAdapter
import uni.UNIDF2211E.ui.widget.recycler.DragSelectTouchHelper
import uni.UNIDF2211E.ui.widget.recycler.ItemTouchCallback
import utils.cnCompare
import uni.UNIDF2211E.utils.viewbindingdelegate.viewBinding

/**
 * 书源
 */
@SuppressLint("NotifyDataSetChanged")
class BookSourceInnerFragment : BaseFragment(R.layout.fragment_neizhi),
    BookNewSourceAdapter.CallBack {

    /**
     * Binds through requireView, so it may only be read once the fragment's view exists.
     */
    private val binding by viewBinding { fragment: BookSourceInnerFragment ->
        FragmentNeizhiBinding.bind(fragment.requireView())
    }

    /**
     * Scoped to the host activity, so its state is shared with that activity and with any other
     * fragment using the same model.
     */
    private val viewModel: BookSourceViewModel by activityViewModels()

    /**
     * Starts with no items and registers this fragment as its callback; it is built on first use,
     * which may come from initRecyclerView or from an event observer.
     */
    private val adapter by lazy { BookNewSourceAdapter(requireActivity(), emptyList()).apply { setOnClick(this@BookSourceInnerFragment) } }

    /**
     * Null means no check message is on screen; while it is set, new messages reuse it instead of
     * stacking snackbars.
     */
    private var snackbar: Snackbar? = null

    /**
     * Both sort settings are read inside the flow's map for every emission, so a change applies to
     * the next list the database emits.
     */
    private var ascending = true
    private var sortType = BookSourceActivity.SortType.Weight

    /**
     * Holds the current query collection so that a new search can cancel the old one before
     * starting.
     */
    private var job: Job? = null

    /**
     * Every observer is tied to this fragment's lifecycle, so events are delivered only while it
     * is active.
     */
    override fun observeEvents() {
        super.observeEvents()
        arrayOf("checkSource").forEach { key ->
            LiveEventBus.get(key, String::class.java).observe(this, Observer<String> { msg ->
                if (snackbar?.setText(msg) == null) {
                    snackbar = Snackbar.make(binding.root, msg, Snackbar.LENGTH_INDEFINITE).apply {
                        setAction(R.string.cancel) {
                            // The action dismisses this snackbar, so the next check makes a new one.
                            snackbar = null
                            SourceCheck.stop(requireContext())
                            SourceDebug.finishChecking()
                            // The payload clears each row's check message through a partial rebind
                            // rather than redrawing every row.
                            adapter.notifyItemRangeChanged(
                                0,
                                adapter.itemCount,
                                bundleOf(Pair("checkSourceMessage", null))
                            )
                        }
                        show()
                    }
                }
            })
        }
        // Restarts the database query with the posted keyword, replacing any earlier search.
        arrayOf("UP_BOOK_SOURCE").forEach { key ->
            LiveEventBus.get(key, SearchSourceBean::class.java).observe(this, Observer<SearchSourceBean> { searchSourceBean ->
                upBookSource(searchSourceBean.keyWord)
            })
        }
        // These integer events act only on the value 0, and any other value is ignored.
        arrayOf("BOOK_SOURCE_SELECT_ALL").forEach { key ->
            LiveEventBus.get(key, Int::class.javaObjectType).observe(this, Observer<Int> { result ->
                if (result == 0) {
                    adapter.selectAll()

                }
            })
        }
        arrayOf("REVERT_SELECTION").forEach { key ->
            LiveEventBus.get(key, Int::class.javaObjectType).observe(this, Observer<Int> { result ->
                if (result == 0) {
                    adapter.revertSelection()
                }
            })
        }
        arrayOf("ENABLE_SELECTION").forEach { key ->
            LiveEventBus.get(key, Int::class.javaObjectType).observe(this, Observer<Int> { result ->
                if (result == 0) {
                    // Passes the selection as it stands when the event arrives.
                    viewModel.enableSelection(adapter.selection)

                }
            })
        }
        arrayOf("DISABLE_SELECTION").forEach { key ->
            LiveEventBus.get(key, Int::class.javaObjectType).observe(this, Observer<Int> { result ->
                if (result == 0) {
                    viewModel.disableSelection(adapter.selection)

                }
            })
        }
        arrayOf("TOP_SOURCE").forEach { key ->
            LiveEventBus.get(key, Int::class.javaObjectType).observe(this, Observer<Int> { result ->
                if (result == 0) {
                    // The selection is spread into the view model's vararg parameter.
                    viewModel.topSource(*adapter.selection.toTypedArray())

                }
            })
        }
        arrayOf("BOTTOM_SOURCE").forEach { key ->
            LiveEventBus.get(key, Int::class.javaObjectType).observe(this, Observer<Int> { result ->
                if (result == 0) {
                    viewModel.bottomSource(*adapter.selection.toTypedArray())

                }
            })
        }
        arrayOf("REFRESH_SELECTION_SIZE").forEach { key ->
            LiveEventBus.get(key, Int::class.javaObjectType).observe(this, Observer<Int> { result ->
                if (result == 0) {
                    // Recomputes and republishes the selection and enabled counts on request.
                    upCountView()

                }
            })
        }
        arrayOf("SOURCE_EDIT").forEach { key ->
            LiveEventBus.get(key, Boolean::class.javaObjectType).observe(this, Observer<Boolean> { result ->
                adapter.setEditMode(result)
                // Edit mode changes every row, so the whole list is rebound.
                adapter.notifyDataSetChanged()
            })
        }

        arrayOf("DELETE_BOOK_SOURCE").forEach { key ->
            LiveEventBus.get(key, Int::class.javaObjectType).observe(this, Observer<Int> { result ->
                if (result == 0) {
                    // Bulk deletion happens only after confirmation, and cancelling simply closes
                    // the dialog.
                    showConfirmDialog(false, "确认删除书源？", "取消", "确定", object : DialogUtils.ConfirmListener {
                        override fun onConfirm(dialog: Dialog) {
                            App.instance().let {
                                MobclickAgent.onEvent(it, "ALL_DELETE_SHUYUAN")
                                EventTracker.onEvent(it, "ALL_DELETE_SHUYUAN", listOf("ALL_DELETE_SHUYUAN"))
                            }
                            dialog.dismiss()
                            // The selection is read at confirm time, so any change made while the
                            // dialog was open is included.
                            viewModel.del(*adapter.selection.toTypedArray())
                        }

                        override fun onCancel(dialog: Dialog) = dialog.dismiss()
                    })
                }
            })
        }

    }

    override fun initData() {
        // The adapter has to be attached before the query starts, so that the first emitted list
        // reaches a list that is already showing.
        initRecyclerView()
        upBookSource(null)
    }

    private fun initRecyclerView() {
        binding.recyclerView.adapter = adapter
        // Adds drag-to-select driven by the adapter's callback, then turns on slide selection.
        val itemTouchCallback =
            DragSelectTouchHelper(adapter.dragSelectCallback).setSlideArea(16, 50)
        itemTouchCallback.attachToRecyclerView(binding.recyclerView)
        itemTouchCallback.activeSlideSelect()

        // A second touch helper on the same list lets rows be dragged to reorder.
        ItemTouchHelper(ItemTouchCallback(adapter).apply {
            isCanDrag = true
        }).attachToRecyclerView(binding.recyclerView)

    }

    override fun initView() {

    }

    /**
     * An empty or null key loads all sources through flowGroupIn; otherwise the key is wrapped for
     * a LIKE match, so "abc" becomes "%abc%". conflate keeps only the newest list while the
     * collector is busy, and the 500 ms delay after each setItems therefore caps updates at about
     * two per second. After catch logs an error the flow ends, and only another call restarts
     * collection.
     */
    private fun upBookSource(searchKey: String? = null) {
        job?.cancel()
        job = launch {
            val source: Flow<List<BookSource>> = if (searchKey.isNullOrEmpty()) {
                appDb.bookSourceDao.flowGroupIn()
            } else {
                appDb.bookSourceDao.flowSearchIn("%${searchKey}%")
            }
            // Each emitted list is copied into a new sorted list, so the emitted list itself is
            // never reordered.
            source.conflate().map { bs ->
                if (ascending) {
                    when (sortType) {
                        BookSourceActivity.SortType.Weight -> bs.sortedWith(kotlin.Comparator { o1, o2 -> return@Comparator compareValues(o1.weight, o2.weight) })
                        BookSourceActivity.SortType.Name -> bs.sortedWith(kotlin.Comparator { o1, o2 -> return@Comparator o1.bookSourceName.cnCompare(o2.bookSourceName) })
                        BookSourceActivity.SortType.Url -> bs.sortedWith(kotlin.Comparator { o1, o2 -> return@Comparator compareValues(o1.bookSourceUrl, o2.bookSourceUrl) })
                        // In ascending mode, Update compares o2 before o1, so the most recently
                        // updated sources come first.
                        BookSourceActivity.SortType.Update -> bs.sortedWith(kotlin.Comparator { o1, o2 -> return@Comparator compareValues(o2.lastUpdateTime, o1.lastUpdateTime) })
                        BookSourceActivity.SortType.Respond -> bs.sortedWith(kotlin.Comparator { o1, o2 -> return@Comparator compareValues(o1.respondTime, o2.respondTime) })
                        // true compares above false, so negating the result puts enabled sources
                        // first, with ties ordered by name. For example, an enabled and a disabled
                        // source compare to 1, and negated to -1, so the enabled one leads.
                        BookSourceActivity.SortType.Enable -> bs.sortedWith(kotlin.Comparator { o1, o2 -> return@Comparator (-o1.enabled.compareTo(o2.enabled)).let { if (it == 0) o1.bookSourceName.cnCompare(o2.bookSourceName) else it } })
                        else -> bs
                    }
                } else {
                    when (sortType) {
                        BookSourceActivity.SortType.Weight -> bs.sortedWith(kotlin.Comparator { o1, o2 -> return@Comparator compareValues(o2.weight, o1.weight) })
                        BookSourceActivity.SortType.Name -> bs.sortedWith(kotlin.Comparator { o1, o2 -> return@Comparator o2.bookSourceName.cnCompare(o1.bookSourceName) })
                        BookSourceActivity.SortType.Url -> bs.sortedWith(kotlin.Comparator { o1, o2 -> return@Comparator compareValues(o2.bookSourceUrl, o1.bookSourceUrl) })
                        BookSourceActivity.SortType.Update -> bs.sortedWith(kotlin.Comparator { o1, o2 -> return@Comparator compareValues(o1.lastUpdateTime, o2.lastUpdateTime) })
                        BookSourceActivity.SortType.Respond -> bs.sortedWith(kotlin.Comparator { o1, o2 -> return@Comparator compareValues(o2.respondTime, o1.respondTime) })
                        // Descending puts disabled sources first, but ties are still ordered by
                        // name ascending.
                        BookSourceActivity.SortType.Enable -> bs.sortedWith(kotlin.Comparator { o1, o2 -> return@Comparator o1.enabled.compareTo(o2.enabled).let { if (it == 0) o1.bookSourceName.cnCompare(o2.bookSourceName) else it } })
                        else -> bs.reversed()
                    }
                }
            }.catch { e ->
                Logger.put("书源界面更新书源出错", e)
            }.collect {
                adapter.setItems(it)
                // Because of conflate, lists that arrive during this pause are reduced to the
                // latest one.
                delay(500)
            }
        }
    }

    /**
     * Posts the total item count with the selected count, plus a separate count of enabled sources
     * taken over all items rather than only the selection.
     */
    override fun upCountView() {
        val selectCount = adapter.selection.size
        LiveEventBus.get<SeletionBean>("SELECTION_SIZE").post(SeletionBean(adapter.itemCount, selectCount))

        var enableCount = 0
        adapter.getItems().forEach { item ->
            if (item.enabled) {
                enableCount++
            }
        }

        LiveEventBus.get<Int>("ENABLE_SIZE").post(enableCount)
    }

    override fun upOrder() {
        // Forwards the adapter's order change to the view model.
        viewModel.upOrder()
    }

    override fun onFragmentCreated(view: View, savedInstanceState: Bundle?) {
    }

    /**
     * Records the analytics event, moves the source to the bottom, then redraws its row.
     */
    override fun toBottom(bookSource: BookSource) {
        App.instance().let {
            MobclickAgent.onEvent(it, "BOTTOM_SETTING_SHUYUAN")
            EventTracker.onEvent(it, "BOTTOM_SETTING_SHUYUAN", listOf("BOTTOM_SETTING_SHUYUAN"))
        }
        viewModel.bottomSource(bookSource)
        adapter.notifyItemChanged(adapter.getItems().indexOf(bookSource))
    }

    override fun delete(bookSource: BookSource) {
        // Unlike the bulk delete, a single row is deleted without confirmation.
        viewModel.del(bookSource)
    }

    override fun toTop(bookSource: BookSource) {
        App.instance().let {
            MobclickAgent.onEvent(it, "TOP_SETTING_SHUYUAN")
            EventTracker.onEvent(it, "TOP_SETTING_SHUYUAN", listOf("TOP_SETTING_SHUYUAN"))
        }
        viewModel.topSource(bookSource)
        adapter.notifyItemChanged(adapter.getItems().indexOf(bookSource))
    }

    override fun edit(bookSource: BookSource) {
    }

    override fun debug(bookSource: BookSource) {
    }

    override fun update(vararg bookSource: BookSource) {
        // Passes the changed sources straight to the view model.
        viewModel.update(*bookSource)
    }
}
