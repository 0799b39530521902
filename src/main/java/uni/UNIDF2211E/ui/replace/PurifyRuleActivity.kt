/*
 * Hosts a three-tab rule management screen whose ViewPager pages are built from tab types: type 0
 * or 11 shows an all-rules fragment, 1 a replace-rule fragment, and anything else the
 * forbidden-rule fragment. A database flow of replace rules, optionally filtered by a search key,
 * only switches between the empty view and the list area here; the per-tab lists live in the
 * fragments. Selection mode is a shared flag that rewrites the toolbars and is broadcast over
 * LiveEventBus as EDIT_RULE. Select-all and delete requests go out with the current page index,
 * and their results come back as events. Edits started through the result launcher mark this
 * activity's result OK and post a refresh.
 */
package uni.UNIDF2211E.ui.replace

import android.app.Activity
import android.os.Bundle
import android.view.Gravity
import android.view.SubMenu
import android.view.ViewGroup
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.viewpager.widget.ViewPager
import com.jeremyliao.liveeventbus.LiveEventBus
import config.AppConfig
import coroutine.CoroutineHelper
import help.RuleCache
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.conflate
import kotlinx.coroutines.launch
import log.Logger
import popup.AddRulePopup
import popup.FilterPopup
import popup.OptionPopup
import popup.PendingPopup
import popup.SelectionPopup
import theme.ThemeColors
import uni.UNIDF2211E.R
import uni.UNIDF2211E.base.VMFullBaseActivity
import uni.UNIDF2211E.data.appDb
import uni.UNIDF2211E.data.bean.SeletionBean
import uni.UNIDF2211E.data.entities.ReplaceRule
import uni.UNIDF2211E.databinding.ActivityPurifyRuleBinding
import uni.UNIDF2211E.ui.replace.edit.ReplaceEditActivity
import uni.UNIDF2211E.utils.applyTint
import uni.UNIDF2211E.utils.gone
import uni.UNIDF2211E.utils.invisible
import uni.UNIDF2211E.utils.observeEvent
import uni.UNIDF2211E.utils.visible

class PurifyRuleActivity :
    VMFullBaseActivity<ActivityPurifyRuleBinding, ReplaceRuleViewModel>() {

    override val binding by lazy { ActivityPurifyRuleBinding.inflate(layoutInflater) }
    override val viewModel by viewModels<ReplaceRuleViewModel>()

    private val recordKey = "replaceRuleRecordKey"
    private var selectedRuleKeys = hashSetOf<String>()
    private var currentPage = 0
    /**
     * Holds the latest fragment instantiated for each tab type, keyed by type, so type 0 and type
     * 11 get separate entries.
     */
    private val fragmentsByTab = HashMap<Int, Fragment>()
    private var pageCount = 3
    private var tabCount = 0
    private val tabTypes = arrayOf(0, 1, 2)
    private var selectionMode = false
    private var subMenu: SubMenu? = null
    private var newRulePopup: AddRulePopup? = null
    private var optionPopup: OptionPopup? = null
    private var selectionPopup: SelectionPopup? = null
    private var actionPopup: FilterPopup? = null
    private var pendingPopup: PendingPopup? = null
    private var searchJob: Job? = null
    /**
     * False until the first emission of the current flow has been handled; any later emission
     * means rule data changed and marks the result OK.
     */
    private var resultSet = false

    /**
     * Registered as a field initializer because activity result launchers must be registered
     * before the activity reaches STARTED. It is shared by opening an existing rule and by both
     * add actions, so every edit result passes through onEditResult.
     */
    private val editRuleLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            onEditResult(result)
        }

    /**
     * Keeps currentPage, which is sent with select-all, delete and refresh events, in step with
     * swipes as well as tab clicks.
     */
    private inner class PageChangeListener : ViewPager.SimpleOnPageChangeListener() {
        override fun onPageSelected(position: Int) {
            currentPage = position
            updateTabStyle(currentPage)
        }
    }

    /**
     * BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT leaves only the visible page resumed; the other pages
     * stop at STARTED.
     */
    private inner class RulePagerAdapter(fm: FragmentManager) :
        FragmentStatePagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
        override fun getCount(): Int = pageCount

        override fun getItem(position: Int): Fragment {
            val type = getTabType(position)
            return when (type) {
                0, 11 -> AllRuleFragment()
                1 -> ReplaceRuleFragment()
                else -> FobiddenRuleFragment()
            }
        }

        /**
         * POSITION_NONE makes every notifyDataSetChanged rebuild the pages, so a changed tab type,
         * for example 0 to 11, yields a new fragment.
         */
        override fun getItemPosition(obj: Any): Int = POSITION_NONE

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val fragment = super.instantiateItem(container, position) as Fragment
            val type = getTabType(position)
            // Recorded here rather than in getItem because instantiateItem also returns fragments
            // restored from saved state, which never pass through getItem.
            fragmentsByTab[type] = fragment
            return fragment
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        // Starts the rule flow with no search key, which takes the flowAll branch.
        observeReplaceRuleData()
    }

    override fun observeEvents() {
        super.observeEvents()
        // Answers an EDIT_RULE_ALL request and is ignored outside selection mode. For example,
        // allCount 5 with selectCount 5 shows the all-selected state, while 5 with 3 shows the
        // partial one.
        observeEvent<SeletionBean>("EDIT_RULE_ALL_RESULT") {
            if (selectionMode) {
                val isAllSelected = it.allCount == it.selectCount
                updateSelectionBar(isAllSelected, it.selectCount)
            }
        }
        // A finished delete always leaves selection mode and re-broadcasts the flag as false over
        // EDIT_RULE.
        observeEvent<SeletionBean>("DELETE_RULE_ALL_RESULT") {
            selectionMode = false
            updateEditMode()
            LiveEventBus.get<Boolean>("EDIT_RULE").post(selectionMode)
        }
        observeEvent<ReplaceRule>("OPEN_RULE") {
            // The result is marked OK before the edit screen opens, so the caller sees OK even if
            // that edit is cancelled.
            setResult(Activity.RESULT_OK)
            editRuleLauncher.launch(ReplaceEditActivity.createIntent(this, it.id))
        }
    }

    // The first tab uses type 11 instead of 0 when the config value is 1
    private fun getTabType(position: Int): Int {
        // Position indexes tabTypes, so only 0 to 2 are valid, matching pageCount. Example:
        // position 0 with ruleListStyle 1 gives 11, and position 2 gives 2 whatever the style.
        val type = tabTypes[position]
        return when {
            type != 0 -> type
            AppConfig.ruleListStyle == 1 -> 11
            else -> 0
        }
    }

    override fun initView() {
        binding.tabVpMain.applyTint(ThemeColors.accentColor(this))
        // With a limit of 3 and three pages, every page stays attached once it has been created.
        binding.tabVpMain.setOffscreenPageLimit(3)
        binding.tabVpMain.adapter = RulePagerAdapter(supportFragmentManager)
        binding.tabVpMain.addOnPageChangeListener(PageChangeListener())
        binding.llQuanbu.setOnClickListener {
            // Tab headers are locked during selection mode, so the selection keeps applying to the
            // same currentPage.
            if (selectionMode) return@setOnClickListener
            updateTabStyle(0)
            binding.tabVpMain.currentItem = 0
        }
        binding.llTihuan.setOnClickListener {
            if (selectionMode) return@setOnClickListener
            updateTabStyle(1)
            binding.tabVpMain.currentItem = 1
        }
        binding.llPinbi.setOnClickListener {
            if (selectionMode) return@setOnClickListener
            updateTabStyle(2)
            binding.tabVpMain.currentItem = 2
        }
    }

    override fun initData() {
        binding.ivBack.setOnClickListener {
            finish()
        }
        binding.ivAdd.setOnClickListener {
            showAddPopup()
        }
        binding.tvAddRule.setOnClickListener {
            showAddPopup()
        }
        binding.tvFinish.setOnClickListener {
            // tvFinish enters selection mode and tvCancel leaves it; both update the bars before
            // broadcasting the new flag.
            selectionMode = true
            updateEditMode()
            LiveEventBus.get<Boolean>("EDIT_RULE").post(selectionMode)
        }
        binding.tvCancel.setOnClickListener {
            selectionMode = false
            updateEditMode()
            LiveEventBus.get<Boolean>("EDIT_RULE").post(selectionMode)
        }
        binding.llAll.setOnClickListener {
            // The payload is the page index; the answer arrives as EDIT_RULE_ALL_RESULT.
            LiveEventBus.get<Any>("EDIT_RULE_ALL").post(currentPage)
        }
        binding.tvDelete.setOnClickListener {
            // The answer arrives as DELETE_RULE_ALL_RESULT, which ends selection mode.
            LiveEventBus.get<Any>("DELETE_RULE_ALL").post(currentPage)
        }
    }

    private fun observeReplaceRuleData(searchKey: String? = null) {
        // Resetting resultSet makes the first emission of the new flow count as the initial load,
        // which does not mark a result.
        resultSet = false
        // Cancelling the previous job keeps a single collector alive, so an older query cannot
        // overwrite the view state of a newer one.
        searchJob?.cancel()
        searchJob = launch {
            // Examples: a null or empty key uses flowAll, group:News queries flowGroupSearch with
            // %News%, and abc queries flowSearch with %abc%, the percent signs wrapping the term
            // on both sides.
            val flow = when {
                searchKey.isNullOrEmpty() -> appDb.replaceRuleDao.flowAll()
                searchKey.startsWith("group:") -> appDb.replaceRuleDao.flowGroupSearch("%${searchKey.substringAfter("group:")}%")
                else -> appDb.replaceRuleDao.flowSearch("%$searchKey%")
            }
            // conflate drops intermediate lists while the collector is busy. Together with the 100
            // ms delay at the end of each collection, this limits view updates to about ten per
            // second and always shows the latest list. An error is logged and ends the collection.
            flow.conflate().catch {
                Logger.put("替换规则管理界面更新数据出错", it)
            }.collect {
                if (resultSet) {
                    setResult(Activity.RESULT_OK)
                }
                binding.run {
                    // An empty result shows the empty view and hides both the list area and
                    // tvFinish, so selection mode cannot be entered with nothing to select.
                    if (it.isEmpty()) {
                        tvEmpty.visible()
                        llData.gone()
                        tvFinish.gone()
                    } else {
                        tvEmpty.gone()
                        llData.visible()
                        tvFinish.visible()
                    }
                }
                resultSet = true
                delay(100)
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // RuleCache is reloaded in the background after teardown, through CoroutineHelper rather
        // than this activity's own launch.
        CoroutineHelper.async {
            RuleCache.reload()
        }
    }

    private fun updateSelectionBar(isAllSelected: Boolean, selectedCount: Int) {
        if (isAllSelected) {
            binding.tvAll.text = "全不选"
            binding.ivAll.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_select_all_on))
            binding.tvSelectCount.text = "已选择$selectedCount"
        } else {
            binding.tvAll.text = "全选"
            binding.ivAll.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_select_all_off))
            binding.tvSelectCount.text = "已选择$selectedCount"
        }
    }

    /**
     * Bolds the chosen tab's title and shows its underline while clearing the other two; a
     * position outside 0 to 2 changes nothing.
     */
    private fun updateTabStyle(position: Int) {
        if (position == 0) {
            binding.tvQuanbu.paint.isFakeBoldText = true
            binding.tvTihuan.paint.isFakeBoldText = false
            binding.tvPinbi.paint.isFakeBoldText = false
            binding.vQuanbu.visible()
            binding.vTihuan.invisible()
            binding.vPinbi.invisible()
        } else if (position == 1) {
            binding.tvQuanbu.paint.isFakeBoldText = false
            binding.tvTihuan.paint.isFakeBoldText = true
            binding.tvPinbi.paint.isFakeBoldText = false
            binding.vQuanbu.invisible()
            binding.vTihuan.visible()
            binding.vPinbi.invisible()
        } else if (position == 2) {
            binding.tvQuanbu.paint.isFakeBoldText = false
            binding.tvTihuan.paint.isFakeBoldText = false
            binding.tvPinbi.paint.isFakeBoldText = true
            binding.vQuanbu.invisible()
            binding.vTihuan.invisible()
            binding.vPinbi.visible()
        }
    }

    private fun updateEditMode() {
        // Entering hides the top bar and shows the selection toolbar and delete button. Leaving
        // also resets the select-all bar to its unselected state with a count of 0, so the next
        // selection starts clean.
        if (selectionMode) {
            binding.llTop.gone()
            binding.rlTool.visible()
            binding.tvDelete.visible()
            binding.tabVpMain.setScrollble(true)
            binding.llMain.setBackgroundColor(ContextCompat.getColor(this, R.color.rule_select_mode_bg))
        } else {
            binding.llTop.visible()
            binding.rlTool.gone()
            binding.tvDelete.gone()
            binding.tvAll.text = "全选"
            binding.ivAll.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_select_all_off))
            binding.tvSelectCount.text = "已选择0"
            binding.tabVpMain.setScrollble(false)
            binding.llMain.setBackgroundColor(ContextCompat.getColor(this, R.color.rule_normal_bg))
        }
    }

    fun showFilterPopup() {
        actionPopup = FilterPopup(this, object : FilterPopup.Callback {})
        // The dismiss listener and the show step each call toggleDim once, so the two calls pair
        // up.
        actionPopup?.setOnDismissListener {
            toggleDim()
        }
        if (!actionPopup!!.isShowing) {
            actionPopup?.showAtLocation(binding.llMain, Gravity.CENTER, 0, 0)
            toggleDim()
        }
    }

    private fun showAddPopup() {
        newRulePopup = AddRulePopup(this, object : AddRulePopup.Listener {
            // Both add actions open ReplaceEditActivity with id -1 and a null third argument; the
            // last flag is true for a replace rule and false for a block rule.
            override fun onAddReplaceRule() {
                editRuleLauncher.launch(
                    ReplaceEditActivity.createIntent(
                        this@PurifyRuleActivity,
                        -1L,
                        null,
                        true
                    )
                )
            }

            override fun onAddBlockRule() {
                editRuleLauncher.launch(
                    ReplaceEditActivity.createIntent(
                        this@PurifyRuleActivity,
                        -1L,
                        null,
                        false
                    )
                )
            }
        })
        newRulePopup?.setOnDismissListener {
            toggleDim()
        }
        if (!newRulePopup!!.isShowing) {
            newRulePopup?.showAtLocation(binding.llMain, Gravity.CENTER, 0, 0)
            toggleDim()
        }
    }

    private fun onEditResult(result: ActivityResult) {
        // Only RESULT_OK is handled: it passes OK on to this activity's caller and posts
        // RULE_REFRESH with currentPage as payload.
        if (result.resultCode == Activity.RESULT_OK) {
            setResult(RESULT_OK)
            LiveEventBus.get<Any>("RULE_REFRESH").post(currentPage)
        }
    }
}
