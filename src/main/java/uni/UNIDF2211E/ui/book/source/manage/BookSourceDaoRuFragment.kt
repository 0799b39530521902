/*
 * Shows the stored book sources in a list where rows can be selected by sliding a finger across
 * them and reordered by dragging. upBookSource collects one of two database flows, sorts each
 * emitted list and hands it to the adapter. A new call cancels the previous collector. Commands
 * raised elsewhere arrive as LiveEventBus events in observeEvents and are forwarded to the
 * activity-scoped view model together with the adapter's current selection. Selection and enabled
 * counts travel back out as events from upCountView, and row callbacks from the adapter go to the
 * same view model.
 */
package uni.UNIDF2211E.ui.book.source.manage

import analytics.EventTracker
import android.annotation.SuppressLint
import android.app.Dialog
import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.ItemTouchHelper
import com.google.android.material.snackbar.Snackbar
import com.jeremyliao.liveeventbus.LiveEventBus
import com.umeng.analytics.MobclickAgent
import debug.SourceCheck
import debug.SourceDebug
import dialog.DialogUtils
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.conflate
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import log.Logger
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
import uni.UNIDF2211E.utils.observeEvent
import uni.UNIDF2211E.utils.viewbindingdelegate.viewBinding

class BookSourceDaoRuFragment : BaseFragment(R.layout.fragment_neizhi),
    BookNewSourceAdapter.CallBack {

    private val binding by viewBinding { fragment: BookSourceDaoRuFragment ->
        FragmentNeizhiBinding.bind(fragment.requireView())
    }
    /**
     * Scoped to the host activity, so this fragment shares one view model instance with the
     * activity and its other fragments.
     */
    private val viewModel by activityViewModels<BookSourceViewModel>()
    /**
     * Lazy, so requireActivity runs only on first use after the fragment is attached; the adapter
     * starts empty and reports row actions back to this fragment.
     */
    private val adapter by lazy { BookNewSourceAdapter(requireActivity(), emptyList()).apply { setOnClick(this@BookSourceDaoRuFragment) } }
    /**
     * Kept so a reload can cancel the running collector before starting another.
     */
    private var upBookSourceJob: Job? = null

    /**
     * Non-null while a source check message is on screen; the checkSource handler reuses it
     * instead of stacking snackbars.
     */
    private var snackbar: Snackbar? = null

    //排序
    private var sortAscending = true

    //排序方式
    private var sortMode: BookSourceActivity.SortType = BookSourceActivity.SortType.Default

    //初始化数据
    override fun initData() {
        fun initRecyclerView() {
            binding.recyclerView.adapter = adapter
            // Attaching and activating this helper makes sliding across rows change the adapter's
            // selection.
            val dragSelectTouchHelper: DragSelectTouchHelper =
                DragSelectTouchHelper(adapter.dragSelectCallback).setSlideArea(16, 50)
            dragSelectTouchHelper.attachToRecyclerView(binding.recyclerView)
            dragSelectTouchHelper.activeSlideSelect()
            // Drag reordering is switched on and handled through the adapter passed to the
            // callback.
            val itemTouchCallback = ItemTouchCallback(adapter)
            itemTouchCallback.isCanDrag = true
            ItemTouchHelper(itemTouchCallback).attachToRecyclerView(binding.recyclerView)
        }

        // The adapter must be attached before upBookSource starts, so the first emitted list has
        // somewhere to go.
        initRecyclerView()
        //加载界面数据
        upBookSource()
    }

    override fun initView() {
    }

    override fun onFragmentCreated(view: View, savedInstanceState: Bundle?) {
    }

    //（重新）加载界面数据
    private fun upBookSource(searchKey: String? = null) {
        // Without this, an older search flow could keep emitting and overwrite the results of the
        // newer one.
        upBookSourceJob?.cancel()
        upBookSourceJob = launch {
            when {
                searchKey.isNullOrEmpty() -> {
                    appDb.bookSourceDao.flowGroupOut()
                }

                else -> {
                    // The key is wrapped in % wildcards as used by SQL LIKE patterns, so "abc"
                    // becomes "%abc%" and matches the text anywhere.
                    appDb.bookSourceDao.flowSearchOut("%$searchKey%")
                }
            }.conflate()
                .map {
                    sortBookSources(it)
                }
                .catch { e ->
                    Logger.put("书源界面更新书源出错", e)
                }
                .collect { list ->
                    adapter.setItems(list)
                    // Together with conflate, this pause drops intermediate lists while the
                    // collector waits, so the adapter gets at most about one update every 500 ms
                    // and always the newest list.
                    delay(500)
                }
        }
    }

    /**
     * Each mode has a reversed twin in the descending branch. Update is inverted: the ascending
     * flag puts the latest lastUpdateTime first. Default and any other mode leave the list as
     * emitted, or reverse it when descending.
     */
    private fun sortBookSources(list: List<BookSource>): List<BookSource> {
        return if (sortAscending) {
            when (sortMode) {
                BookSourceActivity.SortType.Weight -> list.sortedBy { it.weight }
                BookSourceActivity.SortType.Name -> list.sortedWith(Comparator { o1, o2 ->
                    o1.bookSourceName.cnCompare(o2.bookSourceName)
                })
                BookSourceActivity.SortType.Url -> list.sortedBy { it.bookSourceUrl }
                BookSourceActivity.SortType.Update -> list.sortedByDescending { it.lastUpdateTime }
                BookSourceActivity.SortType.Respond -> list.sortedBy { it.respondTime }
                BookSourceActivity.SortType.Enable -> list.sortedWith(Comparator { o1, o2 ->
                    // 启用的排在前面，相同时按名称升序
                    var sort = -o1.enabled.compareTo(o2.enabled)
                    if (sort == 0) {
                        sort = o1.bookSourceName.cnCompare(o2.bookSourceName)
                    }
                    sort
                })
                else -> list
            }
        } else {
            when (sortMode) {
                BookSourceActivity.SortType.Weight -> list.sortedByDescending { it.weight }
                BookSourceActivity.SortType.Name -> list.sortedWith(Comparator { o1, o2 ->
                    o2.bookSourceName.cnCompare(o1.bookSourceName)
                })
                BookSourceActivity.SortType.Url -> list.sortedByDescending { it.bookSourceUrl }
                BookSourceActivity.SortType.Update -> list.sortedBy { it.lastUpdateTime }
                BookSourceActivity.SortType.Respond -> list.sortedByDescending { it.respondTime }
                BookSourceActivity.SortType.Enable -> list.sortedWith(Comparator { o1, o2 ->
                    // 未启用的排在前面，相同时按名称升序
                    var sort = o1.enabled.compareTo(o2.enabled)
                    if (sort == 0) {
                        sort = o1.bookSourceName.cnCompare(o2.bookSourceName)
                    }
                    sort
                })
                else -> list.reversed()
            }
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    override fun observeEvents() {
        super.observeEvents()
        observeEvent<String>("checkSource") {
            // Only one snackbar is created per check. Later progress messages just replace its
            // text; the cancel action drops it, so the next check makes a new one.
            snackbar?.setText(it) ?: it.let { msg ->
                snackbar = Snackbar
                    .make(binding.root, msg, Snackbar.LENGTH_INDEFINITE)
                    .setAction(R.string.cancel) {
                        snackbar = null
                        SourceCheck.stop(requireContext())
                        SourceDebug.finishChecking()
                        // Rebinds every row with a payload that maps checkSourceMessage to null,
                        // instead of a full data refresh.
                        adapter.notifyItemRangeChanged(
                            0,
                            adapter.itemCount,
                            bundleOf(Pair("checkSourceMessage", null))
                        )
                    }
                    .apply { show() }
            }
        }
        observeEvent<SearchSourceBean>("UP_BOOK_SOURCE") {
            // A null or empty keyword falls back to the unfiltered flow in upBookSource.
            upBookSource(it.keyWord)
        }
        //全选
        observeEvent<Int>("BOOK_SOURCE_SELECT_ALL") {
            // These Int events act only on the value 1; any other value is ignored.
            if (it == 1) {
                adapter.selectAll()
            }
        }
        //反选
        observeEvent<Int>("REVERT_SELECTION") {
            if (it == 1) {
                adapter.revertSelection()
            }
        }
        //启用选中
        observeEvent<Int>("ENABLE_SELECTION") {
            if (it == 1) {
                viewModel.enableSelection(adapter.selection)
            }
        }
        //禁用选中
        observeEvent<Int>("DISABLE_SELECTION") {
            if (it == 1) {
                viewModel.disableSelection(adapter.selection)
            }
        }
        //置顶选中
        observeEvent<Int>("TOP_SOURCE") {
            if (it == 1) {
                // The selection collection is spread into the vararg parameter.
                viewModel.topSource(*adapter.selection.toTypedArray())
            }
        }
        //置底选中
        observeEvent<Int>("BOTTOM_SOURCE") {
            if (it == 1) {
                viewModel.bottomSource(*adapter.selection.toTypedArray())
            }
        }
        //刷新选中数量
        observeEvent<Int>("REFRESH_SELECTION_SIZE") {
            if (it == 1) {
                upCountView()
            }
        }
        observeEvent<Int>("SHOW_TOAST_SOURCE") {
        }
        // Edit mode can change every row, so the whole list is rebound; this is why the lint
        // warning is suppressed.
        observeEvent<Boolean>("SOURCE_EDIT") {
            adapter.setEditMode(it)
            adapter.notifyDataSetChanged()
        }
        // Nothing is deleted here; deletion happens only if the user confirms in the dialog.
        observeEvent<Int>("DELETE_BOOK_SOURCE") {
            if (it == 1) {
                showConfirmDialog(
                    false,
                    "确认删除书源？",
                    "取消",
                    "确定",
                    DeleteAllConfirmListener(this),
                )
            }
        }
    }

    /**
     * Holds the fragment so the confirm action can reach its view model and adapter. The selection
     * is read when the user confirms, not when the dialog opens, so a selection changed in between
     * is what gets deleted.
     */
    private class DeleteAllConfirmListener(private val fragment: BookSourceDaoRuFragment) :
        DialogUtils.ConfirmListener {
        override fun onConfirm(dialog: Dialog) {
            // Reports the same event to two analytics trackers before the dialog closes.
            MobclickAgent.onEvent(App.context, "ALL_DELETE_SHUYUAN")
            EventTracker.onEvent(App.context, "ALL_DELETE_SHUYUAN", listOf("ALL_DELETE_SHUYUAN"))

            dialog.dismiss()
            fragment.viewModel.del(*fragment.adapter.selection.toTypedArray())
        }

        override fun onCancel(dialog: Dialog) {
            dialog.dismiss()
        }
    }

    /**
     * Posts the total and selected counts, then counts enabled sources among the adapter's current
     * items. With 10 items, 3 selected and 7 enabled, it posts SeletionBean(10, 3) and then 7.
     */
    override fun upCountView() {
        val selectionSize: SeletionBean =
            SeletionBean(adapter.itemCount, adapter.selection.size)
        LiveEventBus.get<SeletionBean>("SELECTION_SIZE").post(selectionSize)
        //获取列表中的总开启数量
        var enableSize = 0
        for (bookSource: BookSource in adapter.getItems()) {
            if (bookSource.enabled) {
                enableSize++
            }
        }
        LiveEventBus.get<Int>("ENABLE_SIZE").post(enableSize)
    }

    override fun toTop(bookSource: BookSource) {
        MobclickAgent.onEvent(App.context, "TOP_SETTING_SHUYUAN")
        EventTracker.onEvent(App.context, "TOP_SETTING_SHUYUAN", listOf("TOP_SETTING_SHUYUAN"))

        viewModel.topSource(bookSource)
        // Rebinds only this row, at the position found by looking the source up in the adapter's
        // current items.
        adapter.notifyItemChanged(adapter.getItems().indexOf(bookSource))
    }

    override fun toBottom(bookSource: BookSource) {
        MobclickAgent.onEvent(App.context, "BOTTOM_SETTING_SHUYUAN")
        EventTracker.onEvent(App.context, "BOTTOM_SETTING_SHUYUAN", listOf("BOTTOM_SETTING_SHUYUAN"))

        viewModel.bottomSource(bookSource)
        // Same pattern as toTop: tracking, then the view model call, then a rebind of just this
        // row.
        adapter.notifyItemChanged(adapter.getItems().indexOf(bookSource))
    }

    override fun update(vararg bookSource: BookSource) {
        // Forwards all given sources in one view model call.
        viewModel.update(*bookSource)
    }

    override fun delete(bookSource: BookSource) {
        viewModel.del(bookSource)
    }

    override fun upOrder() {
        viewModel.upOrder()
    }

    override fun edit(bookSource: BookSource) {
    }

    override fun debug(bookSource: BookSource) {
    }
}
