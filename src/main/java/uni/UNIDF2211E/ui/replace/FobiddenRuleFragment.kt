/*
 * Shows a list of replace rules read from flowRules() in a RecyclerView that supports drag
 * reordering and slide selection. Subclasses can swap the source by overriding page and flowRules.
 * initData first wires the list, then starts collecting the flow. Each emission switches between
 * the empty view and the list and replaces the adapter items. Bus events tagged with page drive
 * select-all and bulk delete, and the resulting SeletionBean counts are posted back. Adapter
 * callbacks send edits, toggles and deletes to the view model.
 */
package uni.UNIDF2211E.ui.replace

import android.annotation.SuppressLint
import android.app.Activity.RESULT_OK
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
import uni.UNIDF2211E.utils.observeEvent
import uni.UNIDF2211E.utils.viewbindingdelegate.viewBinding
import uni.UNIDF2211E.utils.visible

/**
 * 替换规则列表界面
 */
open class FobiddenRuleFragment :
    BaseFragment(R.layout.fragment_replace),
    ReplaceRuleAdapter.Callback {

    /** The page of the rule centre this list answers to, and its rules. */
    open val page = 2

    /**
     * Subclasses override this together with page. The default collects the forbidden rules from
     * the DAO.
     */
    open fun flowRules() = appDb.replaceRuleDao.flowForbidden()

    private val binding by viewBinding { fragment: FobiddenRuleFragment ->
        FragmentReplaceBinding.bind(fragment.requireView())
    }

    private val viewModel: ReplaceRuleViewModel by viewModels()
    /**
     * The adapter is created on first use, which happens in setupRecyclerView once the fragment is
     * attached.
     */
    private val adapter by lazy { ReplaceRuleAdapter(requireActivity(), this) }
    private var observeJob: Job? = null
    /**
     * Tells whether the current collection has already delivered its first list.
     */
    private var dataLoaded = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onFragmentCreated(view: View, savedInstanceState: Bundle?) {
    }

    private fun setupRecyclerView() {
        binding.recyclerView.layoutManager = LinearLayoutManager(requireContext())
        binding.recyclerView.adapter = adapter
        val itemTouchCallback = ItemTouchCallback(adapter)
        itemTouchCallback.setCanDrag(true)

        //滚动选择
        val dragSelectTouchHelper = DragSelectTouchHelper(adapter.dragSelectCallback)
            .setSlideArea(16, 50)
        dragSelectTouchHelper.attachToRecyclerView(binding.recyclerView)
        dragSelectTouchHelper.activeSlideSelect()
        ItemTouchHelper(itemTouchCallback).attachToRecyclerView(binding.recyclerView)
    }

    private fun observeReplaceRuleData() {
        // With the flag reset, the first list of a new collection only fills the view. Only later
        // changes set RESULT_OK.
        dataLoaded = false
        // Without this cancel, each RULE_REFRESH would leave an extra collector writing into the
        // same adapter.
        observeJob?.cancel()
        observeJob = launch {
            // conflate together with delay(100) below means lists that arrive while one is being
            // shown are dropped, and only the newest is applied next.
            flowRules().conflate()
                .catch {
                    // The error is logged and not rethrown, so collection ends and the list keeps
                    // the last items shown.
                    Logger.put("替换规则管理界面更新数据出错", it)
                }
                .collect {
                    // Example: the first emission only shows rules. A later emission, such as
                    // after a toggle, marks the activity result as OK.
                    if (dataLoaded) {
                        requireActivity().setResult(RESULT_OK)
                    }
                    if (it.isEmpty()) {
                        binding.tvEmpty.visible()
                        binding.recyclerView.gone()
                    } else {
                        binding.tvEmpty.gone()
                        binding.recyclerView.visible()
                    }
                    adapter.setItems(it)
                    dataLoaded = true
                    delay(100)
                }
        }
    }

    fun selectAll(selectAll: Boolean) {
        if (selectAll) {
            adapter.selectAll()
        } else {
            adapter.unselectAll()
        }
    }

    override fun initData() {
        // The layout manager and adapter are attached before collection starts, so the first list
        // has a view to land in.
        setupRecyclerView()
        observeReplaceRuleData()
    }

    fun confirmDeleteSelected() {
        showDeleteConfirm()
    }

    fun showDeleteConfirm() {
        showConfirmDialog(false, "确认删除所选规则？", "取消", "确定", object : DialogUtils.ConfirmListener {
            override fun onConfirm(dialog: Dialog) {
                dialog.dismiss()

                // 获取选中的项目并删除
                val selectedRules = adapter.selectedRules()
                viewModel.deleteRules(selectedRules)
            }

            override fun onCancel(dialog: Dialog) {
                dialog.dismiss()
            }
        })
    }

    @SuppressLint("NotifyDataSetChanged")
    override fun observeEvents() {
        super.observeEvents()

        // 基础编辑事件
        observeEvent<Boolean>("EDIT_RULE") { data ->
            adapter.setEditMode(data)
            // Turning edit mode off also drops any selection, so it does not carry over into the
            // next edit session.
            if (!data) {
                adapter.unselectAll()
            }
            // 确保数据变化时更新UI
            adapter.notifyDataSetChanged()
        }

        // 全选/取消全选事件
        observeEvent<Int>("EDIT_RULE_ALL") { data ->
            if (data == page) {
                // Only this page triggers the toggle. If every row is selected, it clears the selection;
                // otherwise it selects all. An empty list counts as fully selected (0 == 0) and
                // gets cleared.
                if (adapter.selectedRules().size == adapter.itemCount) {
                    adapter.unselectAll()
                } else {
                    adapter.selectAll()
                }
                // 结果
                LiveEventBus.get<SeletionBean>("EDIT_RULE_ALL_RESULT").post(SeletionBean(
                    adapter.itemCount, adapter.selectedRules().size))
            }
        }

        // 批量删除事件
        observeEvent<Int>("DELETE_RULE_ALL") { data ->
            if (data == page) {
                // Each selected rule is passed to the view model one at a time. The deletes run in
                // the background, so the result posted below gives the counts once they are done.
                val rules = adapter.selectedRules()
                for (rule in rules) {
                    viewModel.delete(rule)
                }
                // 结果
                LiveEventBus.get<SeletionBean>("DELETE_RULE_ALL_RESULT").post(
                    SeletionBean(adapter.itemCount - rules.size, 0)
                )
            }
        }

        // The Int payload is ignored, so a refresh restarts collection on every page that observes
        // it, not just the matching one.
        observeEvent<Int>("RULE_REFRESH") {
            // 重新加载数据
            observeReplaceRuleData()
        }
    }

    fun clearSelection() {
        adapter.unselectAll()
    }

    fun onEditModeExit() {
    }

    fun onFragmentDetached() {
    }

    override fun update(vararg rule: ReplaceRule) {
        // The vararg is spread on to the view model, so one call can update several rules.
        viewModel.update(*rule)
    }

    override fun delete(rule: ReplaceRule) {
        viewModel.delete(rule)
    }

    override fun onRuleEdit(rule: ReplaceRule) {
        // The rule is only posted on OPEN_RULE, and whichever screen observes that key opens it
        // for editing.
        LiveEventBus.get<ReplaceRule>("OPEN_RULE").post(rule)
    }

    override fun onRuleToggle(rule: ReplaceRule) {
        viewModel.toggleRule(rule)
    }

    override fun onSelectionChanged() {
        // Posts the same result type as the select-all toggle, so the host's count also follows
        // selections made by tapping or sliding.
        LiveEventBus.get<SeletionBean>("EDIT_RULE_ALL_RESULT").post(SeletionBean(adapter.itemCount, adapter.selectedRules().size))
    }
}
