/*
 * Lets the user manage replacement or blocking rules, depending on the "replace" intent extra,
 * which selects both the title and which DAO flow fills the list. A coroutine collects that flow
 * into the adapter and toggles between the empty view and the list. Row actions arrive through the
 * adapter callbacks and are passed to the view model, with a confirmation dialog before any
 * delete. Edits and additions open the rule editor through one result launcher, and changes are
 * reported back to the caller through RESULT_OK. When the screen is destroyed, the shared rule
 * cache is reloaded in the background.
 */
package uni.UNIDF2211E.ui.replace

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import com.jeremyliao.liveeventbus.LiveEventBus
import common.DiskCache
import app.prefs.ToastUtils.toastOnUi
import help.RuleCache
import coroutine.CoroutineHelper
import dialog.DialogUtils
import dialogs.InputDialog
import helper.DialogHelper
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.conflate
import kotlinx.coroutines.launch
import log.Logger
import uni.UNIDF2211E.R
import uni.UNIDF2211E.base.VMFullBaseActivity
import uni.UNIDF2211E.data.appDb
import uni.UNIDF2211E.data.entities.ReplaceRule
import uni.UNIDF2211E.databinding.ActivityReplaceRuleBinding
import uni.UNIDF2211E.ui.association.ImportReplaceRuleDialog
import uni.UNIDF2211E.ui.replace.edit.ReplaceEditActivity
import uni.UNIDF2211E.ui.widget.recycler.DragSelectTouchHelper
import uni.UNIDF2211E.ui.widget.recycler.ItemTouchCallback
import uni.UNIDF2211E.utils.gone
import uni.UNIDF2211E.utils.hideSoftInput
import uni.UNIDF2211E.utils.visible

class ReplaceRuleActivity : VMFullBaseActivity<ActivityReplaceRuleBinding, ReplaceRuleViewModel>(),
    ReplaceRuleAdapter.Callback {

    override val viewModel: ReplaceRuleViewModel by viewModels()
    private val mAdapter by lazy { ReplaceRuleAdapter(this,this) }
    /**
     * A successful edit marks this screen's own result as OK and posts 0 on the "RULE_REFRESH" bus
     * so that other listeners refresh.
     */
    private val editLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        if (result.resultCode == RESULT_OK) {
            setResult(RESULT_OK)
            LiveEventBus.get<Int>("RULE_REFRESH").post(0)
        }
    }

    /**
     * Wires the bottom bar buttons to their handlers.
     */
    override fun initData() {
        binding.llSelectAll.setOnClickListener { onSelectAllClick(it) }
        binding.llAdd.setOnClickListener { onAddClick(it) }
        binding.llDelete.setOnClickListener { onDeleteSelectedClick(it) }
        binding.llImport.setOnClickListener { onImportClick(it) }
        binding.llClose.setOnClickListener { onCloseClick(it) }
    }

    /**
     * Defaults to replace mode and is overwritten from the intent extra in onActivityCreated.
     */
    private var replaceMode = true
    private val recordKey = "replaceRuleRecordKey"

    companion object {
        /**
         * The "replace" extra written here is the one onActivityCreated reads back, so the two
         * keys must stay the same.
         */
        fun createIntent(context: Context, replace: Boolean = true): Intent =
            Intent(context, ReplaceRuleActivity::class.java).putExtra("replace", replace)
    }

    override val binding: ActivityReplaceRuleBinding by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        ActivityReplaceRuleBinding.inflate(layoutInflater)
    }

    override fun initView() {
        // Reads replaceMode when called, so the title reflects the mode set at that point.
        binding.tvTitle.text = if (replaceMode) "替换文字规则管理" else "屏蔽内容规则管理"
        setupRecyclerView()
        observeReplaceRuleData()
    }

    /**
     * Deletes a single row only after the user confirms; cancelling just closes the dialog.
     */
    override fun delete(rule: ReplaceRule) {
        showConfirmDialog(false, "确认删除所选规则？", "取消", "确定", object : DialogUtils.ConfirmListener {
            override fun onConfirm(dialog: Dialog) {
                dialog.dismiss()
                viewModel.delete(rule)
            }

            override fun onCancel(dialog: Dialog) {
                dialog.dismiss()
            }
        })
    }

    override fun update(vararg rule: ReplaceRule) {
        viewModel.update(*rule)
    }

    override fun onRuleEdit(rule: ReplaceRule) {
        // The result is set before launching because opening the editor counts as a possible
        // change for the caller.
        setResult(RESULT_OK)
        editLauncher.launch(ReplaceEditActivity.createIntent(this@ReplaceRuleActivity, rule.id))
    }

    override fun onRuleTop(rule: ReplaceRule) {
        viewModel.topRule(rule)
    }

    override fun onRuleToggle(rule: ReplaceRule) {
        viewModel.toggleRule(rule)
    }

    private var dataLoaded = false

    private fun setupRecyclerView() {
        binding.recyclerView.layoutManager = LinearLayoutManager(this)
        binding.recyclerView.adapter = mAdapter
        // Adds two touch helpers: a drag-select helper with a slide area of 16 and 50, and an
        // ItemTouchHelper that lets rows be dragged.
        var callback = ItemTouchCallback(mAdapter)
        callback.setCanDrag(true)
        val dragSelectTouchHelper: DragSelectTouchHelper =
            DragSelectTouchHelper(mAdapter.dragSelectCallback).setSlideArea(16, 50)
        dragSelectTouchHelper.attachToRecyclerView(binding.recyclerView)
        dragSelectTouchHelper.activeSlideSelect()
        val touchHelper = ItemTouchHelper(callback)
        touchHelper.attachToRecyclerView(binding.recyclerView)
    }

    private var observeJob: Job? = null

    /**
     * Runs from both initView and onActivityCreated, so any earlier collector is cancelled first
     * and only the flow for the current replaceMode keeps updating the list.
     */
    private fun observeReplaceRuleData() {
        // Resetting the flag means the first list from a new collector only fills the screen and
        // does not count as a change.
        dataLoaded = false
        observeJob?.cancel()
        observeJob = launch {
            val flow = if (replaceMode) {
                appDb.replaceRuleDao.flowReplace()
            } else {
                appDb.replaceRuleDao.flowForbidden()
            }
            // conflate keeps only the newest list while the 100 ms delay runs, so a burst of
            // database writes causes at most one adapter update per 100 ms. An error is logged and
            // ends the collection.
            flow.conflate().catch {
                Logger.put("替换规则管理界面更新数据出错", it)
            }.collect { ruleList ->
                if (dataLoaded) setResult(RESULT_OK)
                if (ruleList.isEmpty()) {
                    binding.tvEmpty.visible()
                    binding.llData.gone()
                } else {
                    binding.tvEmpty.gone()
                    binding.llData.visible()
                }
                mAdapter.setItems(ruleList)
                dataLoaded = true
                delay(100)
            }
        }
    }

    /**
     * Switches the select-all label and icon between the select and deselect states.
     */
    private fun updateSelectAllState(allSelected: Boolean, selectedCount: Int) {
        if (allSelected) {
            binding.tvSelectAll.text = "全不选"
            binding.ivAll.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_select_all_on))
        } else {
            binding.tvSelectAll.text = "全选"
            binding.ivAll.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_select_all_off))
        }
    }

    override fun observeEvents() {
        super.observeEvents()
        // An "OPEN_RULE" event from elsewhere opens that rule in the editor, just as onRuleEdit
        // does.
        val observer = Observer<ReplaceRule> {
            setResult(RESULT_OK)
            editLauncher.launch(
                ReplaceEditActivity.createIntent(this@ReplaceRuleActivity, it.id)
            )
        }
        LiveEventBus.get("OPEN_RULE", ReplaceRule::class.java).observe(this, observer)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        // The mode must be set before the observer restarts, because the restart picks its flow
        // from replaceMode.
        replaceMode = intent.getBooleanExtra("replace", true)
        observeReplaceRuleData()
    }

    override fun onDestroy() {
        super.onDestroy()
        // The reload runs after the screen closes so that rules changed here take effect
        // elsewhere.
        CoroutineHelper.async { RuleCache.reload() }
    }

    fun selectAll(selectAll: Boolean) {
        if (selectAll) mAdapter.selectAll() else mAdapter.unselectAll()
    }

    fun onSelectAllClick(view: View) {
        // Toggles based on whether everything is selected. With 5 items and 3 selected, all rows
        // are selected, and then 5 == 5 switches the label to the deselect state. With an empty
        // list, 0 == 0 counts as all selected.
        val allSelected = mAdapter.itemCount == mAdapter.selectedRules().size
        if (allSelected) mAdapter.unselectAll() else mAdapter.selectAll()
        updateSelectAllState(mAdapter.itemCount == mAdapter.selectedRules().size, mAdapter.selectedRules().size)
    }

    fun onDeleteSelectedClick(view: View) {
        // With nothing selected, only a toast is shown and no dialog opens.
        if (mAdapter.selectedRules().size == 0) {
            toastOnUi(this, "请先选择要删除的规则")
        } else {
            showConfirmDialog(false, "确认删除所选规则？", "取消", "确定", object : DialogUtils.ConfirmListener {
                override fun onConfirm(dialog: Dialog) {
                    dialog.dismiss()
                    viewModel.deleteRules(mAdapter.selectedRules())
                }

                override fun onCancel(dialog: Dialog) {
                    dialog.dismiss()
                }
            })
        }
    }

    fun onUnsupported() {
        TODO(reason = "Not yet implemented")
    }

    fun hideInput() {
        currentFocus?.hideSoftInput()
    }

    fun deleteSelected() {
        confirmDeleteSelected()
    }

    fun confirmDeleteSelected() {
        showConfirmDialog(false, "确认删除所选规则？", "取消", "确定", object : DialogUtils.ConfirmListener {
            override fun onConfirm(dialog: Dialog) {
                dialog.dismiss()
                viewModel.deleteRules(mAdapter.selectedRules())
            }

            override fun onCancel(dialog: Dialog) {
                dialog.dismiss()
            }
        })
    }

    fun clearSelection() {
        mAdapter.unselectAll()
    }

    fun onImportClick(view: View) {
        // The text the user enters in the input dialog goes to handleImportText.
        InputDialog(this@ReplaceRuleActivity).also {
            it.setOnSelectListener { text -> handleImportText(text) }
        }.show()
    }

    // Remembers the imported source at the front of the history, then opens the import dialog
    fun handleImportText(text: String?) {
        val cache = DiskCache.get(inCacheDir = false)
        val records = cache.getString(recordKey)
        // The history is stored as one comma-joined string, and an absent key starts an empty
        // list.
        val list = records?.split(",")?.toMutableList() ?: arrayListOf<String>()
        if (text != null) {
            // A new source goes to the front, so stored "a,b" plus "c" becomes "c,a,b". A repeated
            // source is neither moved nor re-saved, but its import dialog still opens. A null text
            // does nothing.
            if (!list.contains(text)) {
                list.add(0, text)
                cache.put(recordKey, list.joinToString(","))
            }
            DialogHelper.showDialogFragment(this, ImportReplaceRuleDialog(text))
        }
    }

    fun onCloseClick(view: View) = finish()

    fun onAddClick(view: View) {
        // An id of -1L together with the current mode asks the editor for a new rule of this
        // screen's kind.
        editLauncher.launch(ReplaceEditActivity.createIntent(this@ReplaceRuleActivity, -1L, null, replaceMode))
    }
}
