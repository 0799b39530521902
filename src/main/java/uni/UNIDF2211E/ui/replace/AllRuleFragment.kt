/*
 * Shows every replace rule from the database in a list and lets the user select, toggle, edit and
 * delete rules, talking to the host screen through LiveEventBus keys instead of direct calls.
 * initData sets up the RecyclerView with drag and slide-select helpers, then starts collecting the
 * rule table's flow. Each emission switches between the empty view and the list and hands the
 * rules to the adapter. Bus events switch edit mode, toggle select-all, delete the selection or
 * restart the collection, and selection changes post a SeletionBean of item and selected counts
 * back.
 */
package uni.UNIDF2211E.ui.replace

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Dialog
import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import com.jeremyliao.liveeventbus.LiveEventBus
import dialog.DialogUtils
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.conflate
import kotlinx.coroutines.launch
import log.Logger
import uni.UNIDF2211E.R
import uni.UNIDF2211E.base.BaseFragment
import uni.UNIDF2211E.data.appDb
import uni.UNIDF2211E.data.bean.SeletionBean
import uni.UNIDF2211E.data.entities.ReplaceRule
import uni.UNIDF2211E.databinding.FragmentReplaceBinding
import uni.UNIDF2211E.ui.widget.recycler.DragSelectTouchHelper
import uni.UNIDF2211E.ui.widget.recycler.ItemTouchCallback
import uni.UNIDF2211E.utils.gone
import uni.UNIDF2211E.utils.viewbindingdelegate.viewBinding
import uni.UNIDF2211E.utils.visible

class AllRuleFragment : BaseFragment(R.layout.fragment_replace),
    ReplaceRuleAdapter.Callback {
    private val binding by viewBinding { fragment: AllRuleFragment ->
        FragmentReplaceBinding.bind(fragment.requireView())
    }
    /**
     * Lazy, so requireActivity runs only once the fragment is attached.
     */
    private val adapter by lazy { ReplaceRuleAdapter(requireActivity(), this) }
    private val viewModel by viewModels<ReplaceRuleViewModel>()
    /**
     * Stays false until the first emission of the current collection has been shown, so RESULT_OK
     * is set only for later changes and not for the initial load.
     */
    private var resultSet = false
    /**
     * Kept so a restart can cancel the previous collector; otherwise each RULE_REFRESH would add
     * another collector writing into the same adapter.
     */
    private var observeJob: Job? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onFragmentCreated(view: View, savedInstanceState: Bundle?) {}

    override fun initData() {
        initRecyclerView()
        observeReplaceRuleData()
    }

    private fun initRecyclerView() {
        binding.recyclerView.layoutManager = LinearLayoutManager(requireContext())
        binding.recyclerView.adapter = adapter
        val itemTouchCallback = ItemTouchCallback(adapter)
        itemTouchCallback.setCanDrag(true)
        // Both touch helpers are attached to the same RecyclerView, one for slide selection and
        // one for dragging items.
        val dragSelectTouchHelper: DragSelectTouchHelper =
            DragSelectTouchHelper(adapter.dragSelectCallback).setSlideArea(16, 50)
        dragSelectTouchHelper.attachToRecyclerView(binding.recyclerView)
        dragSelectTouchHelper.activeSlideSelect()
        ItemTouchHelper(itemTouchCallback).attachToRecyclerView(binding.recyclerView)
    }

    @SuppressLint("NotifyDataSetChanged")
    override fun observeEvents() {
        super.observeEvents()
        arrayOf("EDIT_RULE").forEach {
            LiveEventBus.get(it, Boolean::class.javaObjectType).observe(this) { editMode ->
                adapter.setEditMode(editMode)
                // Leaving edit mode clears the selection; the full redraw is needed because the
                // mode affects every row.
                if (!editMode) {
                    adapter.unselectAll()
                }
                adapter.notifyDataSetChanged()
            }
        }
        // 全选
        arrayOf("EDIT_RULE_ALL").forEach {
            LiveEventBus.get(it, Int::class.javaObjectType).observe(this) { page ->
                if (page == 0) {
                    // Toggles: with 5 items and 5 selected, the selection is cleared and (5, 0) is
                    // posted; with 2 selected, all are selected and (5, 5) is posted. An empty
                    // list matches 0 == 0 and posts (0, 0).
                    if (adapter.selectedRules().size == adapter.itemCount) {
                        adapter.unselectAll()
                    } else {
                        adapter.selectAll()
                    }
                    val seletionBean = SeletionBean(adapter.itemCount, adapter.selectedRules().size)
                    LiveEventBus.get<SeletionBean>("EDIT_RULE_ALL_RESULT").post(seletionBean)

                }
            }
        }
        // 正在删除的
        arrayOf("DELETE_RULE_ALL").forEach {
            LiveEventBus.get(it, Int::class.javaObjectType).observe(this) { page ->
                if (page == 0) {
                    // Deletes each selected rule one by one. The deletes run in the background, so
                    // the counts posted next are those the list has once they are done.
                    val rules = adapter.selectedRules()
                    rules.forEach { rule -> viewModel.delete(rule) }
                    // Counts are taken from the list as it is now: 10 items with 3 selected posts
                    // (7, 0).
                    val seletionBean = SeletionBean(adapter.itemCount - rules.size, 0)
                    LiveEventBus.get<SeletionBean>("DELETE_RULE_ALL_RESULT").post(seletionBean)
                }
            }
        }
        arrayOf("RULE_REFRESH").forEach {
            LiveEventBus.get(it, Int::class.javaObjectType).observe(this) {
                // The payload is ignored; restarting also resets resultSet.
                observeReplaceRuleData()
            }
        }
    }

    override fun delete(rule: ReplaceRule) {
        viewModel.delete(rule)
    }

    override fun update(vararg rule: ReplaceRule) {
        viewModel.update(*rule)
    }

    override fun onRuleEdit(rule: ReplaceRule) {
        LiveEventBus.get<ReplaceRule>("OPEN_RULE").post(rule)
    }

    override fun onSelectionChanged() {
        // Posts in the same format as the select-all handler, so the host reads a single kind of
        // result.
        val seletionBean = SeletionBean(adapter.itemCount, adapter.selectedRules().size)
        LiveEventBus.get<SeletionBean>("EDIT_RULE_ALL_RESULT").post(seletionBean)
    }

    override fun onRuleToggle(rule: ReplaceRule) {
        viewModel.toggleRule(rule)
    }

    fun clearSelection() {
        adapter.unselectAll()
    }

    fun setAllSelected(selected: Boolean) {
        if (selected) {
            adapter.selectAll()
        } else {
            adapter.unselectAll()
        }
    }

    fun refresh() {}

    fun confirmDeleteSelected() {
        showConfirmDialog(
            false,
            "确认删除所选规则？",
            "取消",
            "确定",
            object : DialogUtils.ConfirmListener {
                override fun onConfirm(dialog: Dialog) {
                    dialog.dismiss()
                    // The selection is read when the user confirms, not when the dialog opens, and
                    // is deleted in one call rather than rule by rule.
                    viewModel.deleteRules(adapter.selectedRules())
                }

                override fun onCancel(dialog: Dialog) {
                    dialog.dismiss()
                }
            }
        )
    }

    fun deleteSelected() = confirmDeleteSelected()

    private fun observeReplaceRuleData() {
        resultSet = false
        // Cancelling first ensures only one collection feeds the adapter at a time.
        observeJob?.cancel()
        observeJob = launch {
            appDb.replaceRuleDao
                .flowAll()
                .conflate()
                .catch {
                    // After an error is logged, the flow completes, so the list stops updating
                    // until this method runs again.
                    Logger.put("替换规则管理界面更新数据出错", it)
                }
                .collect {
                    if (resultSet) {
                        requireActivity().setResult(Activity.RESULT_OK)
                    }
                    if (it.isEmpty()) {
                        binding.tvEmpty.visible()
                        binding.recyclerView.gone()
                    } else {
                        binding.tvEmpty.gone()
                        binding.recyclerView.visible()
                    }
                    adapter.setItems(it)
                    resultSet = true
                    // Holding the collector here, together with conflate, limits updates to about
                    // one every 100 ms.
                    delay(100)
                }
        }
    }
}
