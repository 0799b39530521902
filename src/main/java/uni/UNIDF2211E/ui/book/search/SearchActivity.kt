/*
 * Search screen that shows three randomly picked recommended titles from a bundled JSON asset, up
 * to ten saved search keywords from a database flow, and controls for search mode and source
 * group. Typed keys, tapped recommendations or history keys, SEARCH_KEY bus events and incoming
 * intents all open ResultActivity, and most of these paths also remove the "key" extra so a later
 * handleIntentKey call on the same intent does not search again. groupSet and groupSourceMap are
 * filled by the collector in initData and read by the group dialog and updateGroupLabel. The
 * "precisionSearch" and "searchGroup" preferences are reread on every onResume, and
 * reloadRecommend there needs the adapter that initRecommend creates first.
 */
package uni.UNIDF2211E.ui.book.search

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.activity.viewModels
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import analytics.EventTracker
import com.alibaba.fastjson.JSON
import com.jeremyliao.liveeventbus.LiveEventBus
import com.umeng.analytics.MobclickAgent
import dialog.DialogUtils
import dialog.PrecisionSearchDialog
import dialog.SearchGroupDialog
import io.reactivex.disposables.CompositeDisposable
import java.io.File
import java.util.Arrays
import java.util.Locale
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import constant.AppPattern
import theme.ThemeColors
import uni.UNIDF2211E.App
import uni.UNIDF2211E.base.VMFullBaseActivity
import uni.UNIDF2211E.data.appDb
import uni.UNIDF2211E.data.bean.CustomBookBean
import uni.UNIDF2211E.data.entities.Book
import uni.UNIDF2211E.data.entities.BookSource
import uni.UNIDF2211E.data.entities.SearchKeyword
import uni.UNIDF2211E.databinding.ActivityBookSearchBinding
import uni.UNIDF2211E.ui.adapter.TuiJianSearchAdapter
import uni.UNIDF2211E.ui.book.info.BookInfoActivity
import uni.UNIDF2211E.ui.book.source.manage.BookSourceActivity
import uni.UNIDF2211E.ui.widget.recycler.LoadMoreView
import uni.UNIDF2211E.utils.gone
import uni.UNIDF2211E.utils.hideSoftInput
import uni.UNIDF2211E.utils.setEdgeEffectColor
import uni.UNIDF2211E.utils.visible
import uni.UNIDF2211E.widget.FlexboxLayoutManagerCustom
import app.prefs.AppPrefs
import app.prefs.PrefsUtils
import app.prefs.ToastUtils
import utils.cnCompare
import utils.splitNotBlank

class SearchActivity : VMFullBaseActivity<ActivityBookSearchBinding, SearchViewModel>(),
    HistoryKeyAdapter.CallBack, SearchAdapter.CallBack {

    companion object {
        /**
         * FLAG_ACTIVITY_NEW_TASK lets this start from a non-Activity context. A null key makes
         * handleIntentKey see an empty tag and do nothing, and a null isJump stores no boolean, so
         * handleIntentKey falls back to its default of true.
         */
        fun start(context: Context, key: String?, isJump: Boolean?) {
            val intent = Intent(context, SearchActivity::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)

            intent.putExtra("key", key)
            intent.putExtra("isJump", isJump)
            context.startActivity(intent)
        }
    }

    override val binding by lazy { ActivityBookSearchBinding.inflate(layoutInflater) }
    override val viewModel: SearchViewModel by viewModels()
    /**
     * Lazy, so it is built when initHistoryList attaches it, and stable ids are requested before
     * that happens.
     */
    private val historyAdapter by lazy {
        HistoryKeyAdapter(this, this).apply{ setHasStableIds(true) }
    }
    private val loadMoreView by lazy { LoadMoreView(this) }
    /**
     * Keeps the running history collector so upHistory can cancel it before starting another;
     * without this each onResume would add one more collector.
     */
    private var searchJob: Job? = null
    /**
     * A linked set drops duplicate group names shared by several sources and keeps their
     * first-seen order; it is cleared and rebuilt on each emission in initData.
     */
    private val groupSet = linkedSetOf<String>()
    /**
     * Group name to the enabled sources in that group, filled for every name in groupSet and
     * handed to SearchGroupDialog.
     */
    private val groupSourceMap = hashMapOf<String, List<BookSource>>()

    private var searchKey = ""

    private val disposables = CompositeDisposable()

    /**
     * The full parsed list; only three entries picked from it are shown at a time.
     */
    private var recommendBooks: List<CustomBookBean> = arrayListOf()
    private var recommendAdapter: TuiJianSearchAdapter? = null

    /**
     * The intent is handled last so the views are ready; when isJump is true the activity finishes
     * right after creating them.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        initRecommend()
        initHistoryList()
        initEditorAction()
        initClearButton()
        onPostInit()
        handleIntentKey(intent)
    }

    /**
     * A getMaleLike value of 1 selects female_ss_hot.json and any other value selects
     * male_ss_hot.json. Each index from randomIndices is used directly to look up recommendBooks,
     * so it must fall within 0 until size. Tapping a row opens results with the book title as the
     * key.
     */
    private fun initRecommend() {
        val jsonData = if (AppPrefs.getMaleLike(App.appContext()) == 1) {
            String(
                App.instance().assets.open("extraData" + File.separator + "female_ss_hot.json")
                    .use { it.readBytes() }, Charsets.UTF_8
            )
        } else {
            String(
                App.instance().assets.open("extraData" + File.separator + "male_ss_hot.json")
                    .use { it.readBytes() }, Charsets.UTF_8
            )
        }
        recommendBooks = JSON.parseArray(jsonData, CustomBookBean::class.java)
        val books = arrayListOf<CustomBookBean>()
        for (index in randomIndices(3, recommendBooks.size)!!) {
            books.add(recommendBooks[index])
        }
        recommendAdapter = TuiJianSearchAdapter(this, books)
        recommendAdapter!!.setOnClick { _, _, item ->
            ResultActivity.start(this, item.title)
        }

        val layoutManager = LinearLayoutManager(this)
        layoutManager.orientation= RecyclerView.VERTICAL
        binding.rvRecommend.setLayoutManager(layoutManager)

        binding.rvRecommend.setAdapter(recommendAdapter)
    }

    /**
     * Any String posted on SEARCH_KEY runs startSearch; observing with this activity as owner ties
     * delivery to its lifecycle.
     */
    override fun observeEvents() {
        val observer = Observer<String> { key ->
            startSearch(key)
        }
        for (tag in arrayOf("SEARCH_KEY")) {
            LiveEventBus.get(tag, String::class.java).observe(this, observer)
        }
    }

    override fun initView() {
        bindEvents()
        binding.bookSourceView.setOnClickListener {
            val sourceIntent = Intent(this, BookSourceActivity::class.java)
            sourceIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            sourceIntent.putExtra("pos", 0)
            startActivity(sourceIntent)
        }
        // Stored value true shows the precise-search label; false or missing shows the
        // fuzzy-search label.
        binding.tvSearchMode.text =
        if (PrefsUtils.getBoolean(this, "precisionSearch", false)) {
            "精准搜索"
        } else {
            "模糊搜索"
        }
    }

    private fun bindEvents() {
        binding.ivBack.setOnClickListener {
            finish()
        }
        binding.ivSearch.setOnClickListener {
            // Whitespace-only input shows a toast instead of searching; the trimmed text is what
            // gets sent.
            if (binding.etSearch.text.toString().trim().isNotEmpty()) {
                startSearch(binding.etSearch.text.toString().trim())
            } else {
                ToastUtils.toastOnUi(this, "请输入要搜索的书籍或作者")
            }
        }
        binding.ivClose.setOnClickListener {
            binding.etSearch.setText("")
        }
        binding.precisionView.setOnClickListener {
            MobclickAgent.onEvent(App.instance(), "SEARCH_TYPE")
            val select = PrefsUtils.getBoolean(this, "precisionSearch", false)
            val precisionDialog = PrecisionSearchDialog(this, select)
            // The label is set from the value just saved, so it always matches the stored
            // preference.
            precisionDialog.setOnSelectListener { view, precision ->
                PrefsUtils.putBoolean(
                    this, "precisionSearch", precision
                )
                binding.tvSearchMode.text =
                if (PrefsUtils.getBoolean(this, "precisionSearch", false)) {
                    "精准搜索"
                } else {
                    "模糊搜索"
                }

                precisionDialog.dismiss()
            }
            precisionDialog.show()
        }
        binding.groupView.setOnClickListener {
            MobclickAgent.onEvent(App.instance(), "SEARCH_SOURCE")
            EventTracker.onEvent(App.instance(), "SEARCH_SOURCE", Arrays.asList("SEARCH_SOURCE"))
            val selectGroup = PrefsUtils.getString(this, "searchGroup", null)
            val dialog = SearchGroupDialog(this, groupSet, groupSourceMap, selectGroup)
            // The chosen group is saved under "searchGroup"; updateGroupLabel then shows it, or
            // the all-groups label if it is not in groupSet.
            dialog.setOnSelectListener { view, group ->
                PrefsUtils.putString(
                    this, "searchGroup", group
                )

                updateGroupLabel()
                dialog.dismiss()
            }
            dialog.show()
        }
        // Rereads and reparses the asset and picks three new entries; the safe call skips the
        // update if the adapter was never created.
        binding.refreshView.setOnClickListener {
            val jsonData = if (AppPrefs.getMaleLike(App.appContext()) == 1) {
                String(
                    App.instance().assets.open("extraData" + File.separator + "female_ss_hot.json")
                        .use { it.readBytes() }, Charsets.UTF_8
                )
            } else {
                String(
                    App.instance().assets.open("extraData" + File.separator + "male_ss_hot.json")
                        .use { it.readBytes() }, Charsets.UTF_8
                )
            }
            recommendBooks = JSON.parseArray(jsonData, CustomBookBean::class.java)
            val books = arrayListOf<CustomBookBean>()
            for (index in randomIndices(3, recommendBooks.size)!!) {
                books.add(recommendBooks[index])
            }
            recommendAdapter?.setBooks(books)
        }

        //输入为空时隐藏清除按钮
        binding.etSearch.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            // The clear button is visible only while the field holds at least one character,
            // including a prefill from handleIntentKey.
            override fun afterTextChanged(s: Editable?) {
                if (s.toString().isEmpty()) {
                    binding.ivClose.gone()
                } else {
                    binding.ivClose.visible()
                }
            }

        })
    }

    /**
     * 编辑状态回车键监听
     */
    private fun initEditorAction() {
        // Only IME_ACTION_SEARCH is handled; every branch returns false, so the event is never
        // reported as consumed.
        binding.etSearch.clearFocus()
        binding.etSearch.setOnEditorActionListener(object : TextView.OnEditorActionListener {
            override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                when (actionId) {
                    EditorInfo.IME_ACTION_SEARCH -> {
                        if (TextUtils.isEmpty(v!!.text)) {
                            return false
                        }
                        // Trims every char up to ' ', which covers spaces and control chars. For
                        // example, "  Set:x " becomes "Set:x", lowercases to "set:x", matches
                        // "set:", and closes the screen instead of searching.
                        searchKey = v.text.toString().trim { it <= ' ' }
                        if (!searchKey.lowercase(Locale.getDefault()).startsWith("set:")) {
                            ResultActivity.start(this@SearchActivity, searchKey)
                            // Dropping the extra keeps a recreated activity from reopening results
                            // for the same key in handleIntentKey.
                            intent.removeExtra("key")
                            binding.etSearch.clearFocus()
                        } else {
                            finish()
                        }

                        currentFocus?.hideSoftInput()
                        return false
                    }
                }
                return false
            }
        })
    }

    /**
     * Shared path for bus events; unlike the button path it does not trim or reject blank keys.
     */
    private fun startSearch(key: String) {
        searchKey = key
        ResultActivity.start(this, searchKey)
        intent.removeExtra("key")
        binding.etSearch.clearFocus()
    }

    /**
     *  历史记录
     */
    private fun initHistoryList() {
        binding.rvHistoryKey.setEdgeEffectColor(ThemeColors.accentColor(this))
        binding.rvHistoryKey.layoutManager = FlexboxLayoutManagerCustom(this, 3)
        binding.rvHistoryKey.adapter = historyAdapter
    }

    private fun onPostInit() {
    }

    /**
     * A missing or blank key does nothing. isJump defaults to true, which opens results and
     * finishes this screen; false only prefills the field. The extra is removed from this.intent,
     * which can differ from the parameter when the call comes from onNewIntent.
     */
    private fun handleIntentKey(intent: Intent? = null) {
        val tag = intent?.getStringExtra("key").orEmpty()
        if (!tag.isBlank()) {
            val isJump = intent?.getBooleanExtra("isJump", true)
            searchKey = tag
            if (isJump == true) {
                ResultActivity.start(this, tag)
                this.intent.removeExtra("key")
                finish()
            } else {
                binding.etSearch.setText(searchKey)
            }
        }
    }

    override fun onDestroy() {
        // Disposed before super so the subscriptions end while the activity is still intact.
        disposables.dispose()
        super.onDestroy()
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        handleIntentKey(intent)
    }

    /**
     * Runs on every return to the screen, so recommendations reshuffle, history restarts, and mode
     * and group labels reflect preferences changed elsewhere.
     */
    override fun onResume() {
        super.onResume()
        reloadRecommend()
        upHistory()
        binding.tvSearchMode.text =
        if (PrefsUtils.getBoolean(this, "precisionSearch", false)) {
            "精准搜索"
        } else {
            "模糊搜索"
        }
        updateGroupLabel()
    }

    private fun loadMoreIfNeeded() {
        // Returns early while a search is running or no keyword is held, so a second request is
        // not issued on top of the first.
        if (viewModel.isSearching() || viewModel.getKeyword().isEmpty()) return
        if (loadMoreView.hasMore) {
            viewModel.search("")
        }
    }

    /**
     * Shows the stored group only when groupSet contains it. For example, a stored "A" with
     * groupSet {B, C}, or no stored value at all, shows "全部".
     */
    fun updateGroupLabel() {
        val selectGroup = PrefsUtils.getString(this, "searchGroup", null)

        val list = groupSet.sortedWith { o1, o2 -> o1.cnCompare(o2) }
        val isFound = list.any {
            it == selectGroup
        }
        if (!isFound) {
            binding.tvGroup.text = "全部"
        } else {
            binding.tvGroup.text = selectGroup
        }
    }

    private fun upHistory(key: String? = null) {
        searchJob?.cancel()
        // A null or blank key reads flowByTime; any other key reads flowSearch. Each emission
        // replaces the adapter's items with at most the first ten, and an empty list hides
        // llHistory and shows tvNoHistory.
        searchJob = launch {
            when {
                key.isNullOrBlank() -> appDb.searchKeywordDao.flowByTime()
                else -> appDb.searchKeywordDao.flowSearch(key)
            }.collect {
                if (it.isNotEmpty()) {
                }
                historyAdapter.setItems(it.take(10))
                if (it.isEmpty()) {
                    binding.llHistory.gone()
                    binding.tvNoHistory.visible()
                } else {
                    binding.llHistory.visible()
                    binding.tvNoHistory.gone()
                }
            }
        }

    }

    /**
     * Same asset choice and random pick as initRecommend, but it updates the existing adapter; the
     * !! requires initRecommend to have run first.
     */
    private fun reloadRecommend(key: String? = null) {
        val jsonData = if (AppPrefs.getMaleLike(App.appContext()) == 1) {
            String(
                App.instance().assets.open("extraData" + File.separator + "female_ss_hot.json")
                    .use { it.readBytes() }, Charsets.UTF_8
            )
        } else {
            String(
                App.instance().assets.open("extraData" + File.separator + "male_ss_hot.json")
                    .use { it.readBytes() }, Charsets.UTF_8
            )
        }
        recommendBooks = JSON.parseArray(jsonData, CustomBookBean::class.java)
        val books = arrayListOf<CustomBookBean>()
        for (index in randomIndices(3, recommendBooks.size)!!) {
            books.add(recommendBooks[index])
        }
        recommendAdapter!!.setBooks(books)
    }

    override fun initData() {
        launch {
            // Each enabled group string is split by AppPattern.splitGroupRegex with blank pieces
            // dropped, so if one string splits into A and B and another into B, groupSet becomes
            // A, B. The label is refreshed afterwards so a stored group that has disappeared falls
            // back to "全部".
            appDb.bookSourceDao.flowGroupEnabled().collect { groups ->
                groupSet.clear()
                groups.forEach { group ->
                    groupSet.addAll(group.splitNotBlank(AppPattern.splitGroupRegex))
                }
                //全部的 分组列表
                groupSet.forEach {
                    // One database query per group name on every emission.
                    groupSourceMap[it] =
                    appDb.bookSourceDao.getByGroupEnable(it)
                }

                updateGroupLabel()
            }
        }
    }

    /**
     * BookInfoActivity receives the book's name and author as extras.
     */
    override fun showBookInfo(name: String, author: String) {
        val infoIntent = Intent(this, BookInfoActivity::class.java)
        infoIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        infoIntent.putExtra("name", name)
        infoIntent.putExtra("author", author)
        startActivity(infoIntent)
    }

    fun onBookClick(book: Book) {
        showBookInfo(book.name, book.author)
    }


    /*
     [初始化“清除全部历史记录”]
     */
    private fun initClearButton() {
        // Only confirming logs the analytics events and clears all history; cancelling just closes
        // the dialog.
        binding.clearHistoryView.setOnClickListener {
            showConfirmDialog(false, "是否清除搜索历史？", "取消", "确定",
                object : DialogUtils.ConfirmListener {
                    override fun onConfirm(dialog: Dialog) {
                        dialog.dismiss()

                        //友盟统计
                        MobclickAgent.onEvent(App.instance(), "ALL_HISTORICAL_RECORDS_DELETE")
                        EventTracker.onEvent(
                            App.instance(),
                            "ALL_HISTORICAL_RECORDS_DELETE",
                            Arrays.asList("ALL_HISTORICAL_RECORDS_DELETE")
                        )

                        viewModel.clearHistory()
                    }

                    override fun onCancel(dialog: Dialog) {
                        dialog.dismiss()
                    }
                })
        }
    }

    /**
     * A history-key callback here deletes that keyword instead of searching it.
     */
    override fun onHistoryKeyClick(searchKeyword: SearchKeyword) {
        viewModel.deleteHistory(searchKeyword)
    }

    /**
     * Starts results inside a coroutine on the activity's scope, then drops the "key" extra like
     * the other search paths.
     */
    override fun onKeyClick(key: String) {
        launch {
            ResultActivity.start(this@SearchActivity, key)
            intent.removeExtra("key")
        }
    }

}
