/*
 * Shows book search results for one keyword and ties the search box, the two filter headers and
 * the result list to SearchViewModel. A search can start from the launch intent, the keyboard's
 * search action or the search and stop controls; search() stops any current run, empties the list,
 * stores the trimmed keyword in the view model and switches the header to its running look.
 * Batches from viewModel.searchDataFlow lose placeholder entries and books matching hiddenBooks
 * before they reach the adapter. isSearchLiveData switches the header between its running and
 * finished looks. The precise or fuzzy mode and the chosen source group are stored in preferences
 * and shown in the header.
 */
package uni.UNIDF2211E.ui.book.search

import analytics.EventTracker
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.activity.viewModels
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.umeng.analytics.MobclickAgent
import constant.AppPattern
import dialog.PrecisionSearchDialog
import dialog.SearchGroupDialog
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.conflate
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import theme.Selector
import theme.ThemeColors
import uni.UNIDF2211E.App
import uni.UNIDF2211E.R
import uni.UNIDF2211E.base.VMFullBaseActivity
import uni.UNIDF2211E.data.appDb
import uni.UNIDF2211E.data.entities.Book
import uni.UNIDF2211E.data.entities.BookHidden
import uni.UNIDF2211E.data.entities.BookSource
import uni.UNIDF2211E.data.entities.SearchKeyword
import uni.UNIDF2211E.databinding.ActivityBookResultBinding
import uni.UNIDF2211E.ui.book.info.BookInfoActivity
import uni.UNIDF2211E.ui.widget.recycler.LoadMoreView
import uni.UNIDF2211E.utils.gone
import uni.UNIDF2211E.utils.hideSoftInput
import uni.UNIDF2211E.utils.invisible
import uni.UNIDF2211E.utils.setEdgeEffectColor
import uni.UNIDF2211E.utils.visible
import tools.ColorUtils
import app.prefs.PrefsUtils
import app.prefs.ToastUtils
import utils.cnCompare
import utils.splitNotBlank

/**
 * 书籍搜索结果界面
 */
class ResultActivity : VMFullBaseActivity<ActivityBookResultBinding, SearchViewModel>(),
    HistoryKeyAdapter.CallBack, SearchAdapter.CallBack {

    companion object {
        /**
         * 启动搜索结果Activity
         * @param context 上下文
         * @param key 搜索关键词
         */
        fun start(context: Context, key: String?) {
            val intent = Intent(context, ResultActivity::class.java)
            // The NEW_TASK flag lets this be called from a context that is not an activity, such
            // as the application.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            // receiptIntent reads this extra back; a null or blank key leaves the field empty and
            // starts no search.
            intent.putExtra("key", key)
            context.startActivity(intent)
        }
    }

    /**
     * Holds the hidden-books collector so that initData can cancel a previous one before it
     * launches another.
     */
    private var hiddenJob: Job? = null
    override val binding: ActivityBookResultBinding by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        ActivityBookResultBinding.inflate(layoutInflater)
    }
    override val viewModel: SearchViewModel by viewModels()
    private val adapter by lazy { SearchAdapter(this, this) }
    private val loadMoreView by lazy { LoadMoreView(this) }
    /**
     * Group names of enabled sources, without duplicates and in first-seen order; two collectors
     * refill it, and each clears it first.
     */
    private var groups = LinkedHashSet<String>()
    /**
     * Maps each group name to its enabled sources for SearchGroupDialog; only the collector in
     * observeEvents fills it.
     */
    private val groupSources = HashMap<String, List<BookSource>>()
    private var searchKey: String = ""
    /**
     * Latest snapshot from bookHiddenDao that the result filter reads; it starts empty, so batches
     * that arrive before the first emission are not filtered.
     */
    private var hiddenBooks: List<BookHidden> = ArrayList()
    /**
     * A single Runnable instance, so that a delayed post of it can later be removed by
     * startSearch.
     */
    private val hideRefreshBar = Runnable { binding.refreshProgressBar.gone() }

    /**
     * Views and listeners are set up before receiptIntent, because receiptIntent may start a
     * search and update the header at once.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        initRecyclerView()
        initSearchView()
        initOtherView()
        upPrecisionText()
        initClickListeners()
        receiptIntent(intent)
    }

    override fun observeEvents() {
        launch {
            // Each group string can hold several names; splitting them into the set means a name
            // shared by two sources is added only once.
            appDb.bookSourceDao.flowGroupEnabled().collect {
                groups.clear()
                it.map { group ->
                    groups.addAll(group.splitNotBlank(AppPattern.splitGroupRegex))
                }
                for (name in groups) {
                    // One query to getByGroupEnable runs for each group name on every emission of
                    // the enabled-groups flow.
                    groupSources[name] = appDb.bookSourceDao.getByGroupEnable(name)
                }
                upGroupText()
            }
        }
    }

    /**
     * When this activity instance receives another intent, a non-blank key in it starts a new
     * search in place.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        receiptIntent(intent)
    }

    private fun initRecyclerView() {
        binding.recyclerView.setEdgeEffectColor(ThemeColors.primaryColor(this))
        binding.recyclerView.layoutManager = LinearLayoutManager(this)
        binding.recyclerView.adapter = adapter
        adapter.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
                super.onItemRangeInserted(positionStart, itemCount)
                // After an insert at position 0, the list scrolls back to the top so the newest
                // top results are in view.
                if (positionStart == 0) {
                    binding.recyclerView.scrollToPosition(0)
                }
            }

            override fun onItemRangeMoved(fromPosition: Int, toPosition: Int, itemCount: Int) {
                super.onItemRangeMoved(fromPosition, toPosition, itemCount)
                if (toPosition == 0) {
                    binding.recyclerView.scrollToPosition(0)
                }
            }
        })
        binding.recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // 滑到底部时加载更多
                if (!recyclerView.canScrollVertically(1)) {
                    scrollToBottom()
                }
            }
        })
    }

    private fun initSearchView() {
        binding.etSearch.clearFocus()
        binding.etSearch.setOnEditorActionListener(object : TextView.OnEditorActionListener {
            override fun onEditorAction(textView: TextView?, actionId: Int, keyEvent: KeyEvent?): Boolean {
                // Only the IME search action is handled, and false is returned in every case, so
                // the action is never reported as consumed.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if (TextUtils.isEmpty(textView!!.text)) {
                        return false
                    }
                    // Surrounding spaces are trimmed, so "  abc " is searched as "abc".
                    searchKey = textView.text.toString().trim()
                    viewModel.setKeyword(searchKey)
                    viewModel.search(searchKey)
                    binding.etSearch.clearFocus()
                    currentFocus?.hideSoftInput()
                    return false
                }
                return false
            }
        })
    }

    private fun initOtherView() {
        // The stop button uses the accent color and a darkened accent color while pressed.
        binding.fbStop.backgroundTintList = Selector.colorBuild()
            .setDefaultColor(ThemeColors.accentColor(this))
            .setPressedColor(ColorUtils.darkenColor(ThemeColors.accentColor(this)))
            .create()
        // Unlike tvStop, this hides the refresh bar at once instead of 2000 ms later.
        binding.fbStop.setOnClickListener {
            MobclickAgent.onEvent(App.instance(), "SEARCH_STOP")
            EventTracker.onEvent(App.instance(), "SEARCH_STOP", listOf("SEARCH_STOP"))
            viewModel.stopSearch()
            binding.refreshProgressBar.gone()
        }
    }

    override fun initData() {
        hiddenJob?.cancel()
        hiddenJob = launch {
            // conflate keeps only the newest hidden list if collection lags, and the empty catch
            // ends the flow quietly on an error, leaving hiddenBooks at its last value.
            appDb.bookHiddenDao.flowAllHidden().conflate().map { it }.catch { }.collect {
                hiddenBooks = it
            }
        }
        // launchWhenStarted suspends collection while the activity is below STARTED, so the list
        // stops updating in the background.
        lifecycleScope.launchWhenStarted {
            // conflate together with the delay(1000) at the end applies at most one batch per
            // second; if three batches arrive during the pause, only the third is processed.
            viewModel.searchDataFlow.conflate().collect {
                // Removals go through the iterator of the emitted list itself, so the adapter
                // receives the pruned list.
                val iterator = it.iterator()
                while (iterator.hasNext()) {
                        val book = iterator.next()
                        // 书源返回的占位结果直接移除
                        if (book.name.contains("请输入您要搜索的小说") ||
                            book.name.contains("没有找到您要搜索的小说") ||
                            book.name.contains("没有输入有效关键词") ||
                            book.name.contains("{{book.book_name}}")
                        ) {
                            iterator.remove()
                            continue
                        }
                        // 过滤黑名单书籍，以%开头的名称为模糊匹配
                        for (bookHiddenBean in hiddenBooks) {
                            if (!TextUtils.isEmpty(bookHiddenBean.author)) {
                                if (bookHiddenBean.name.startsWith("%")) {
                                    if (book.name.contains(bookHiddenBean.name.replace("%", "")) &&
                                        book.author == bookHiddenBean.author
                                    ) {
                                        // break is needed because one next() allows only one
                                        // remove().
                                        iterator.remove()
                                        break
                                    }
                                } else if (book.name == bookHiddenBean.name &&
                                    book.author == bookHiddenBean.author
                                ) {
                                    iterator.remove()
                                    break
                                }
                            } else {
                                if (bookHiddenBean.name.startsWith("%")) {
                                    if (book.name.contains(bookHiddenBean.name.replace("%", ""))) {
                                        iterator.remove()
                                        break
                                    }
                                } else if (book.name == bookHiddenBean.name) {
                                    iterator.remove()
                                    break
                                }
                            }
                        }
                }
                // tvNoData is hidden once any results arrive; nothing here shows it again.
                if (it.isNotEmpty()) {
                    binding.tvNoData.gone()
                }
                // Each batch replaces the adapter's whole list rather than appending to it.
                adapter.setItems(it)
                delay(1000)
            }
        }
        launch {
            // This second collector refreshes only the names; it leaves groupSources and the group
            // label unchanged.
            appDb.bookSourceDao.flowGroupEnabled().collect {
                groups.clear()
                it.map { group ->
                    groups.addAll(group.splitNotBlank(AppPattern.splitGroupRegex))
                }
            }
        }
        // true shows the running header, false the finished one.
        viewModel.isSearchLiveData.observe(this) {
            if (it) {
                startSearch()
            } else {
                searchFinally()
            }
        }
    }

    private fun upPrecisionText() {
        // The "precisionSearch" preference defaults to false, so the label shows fuzzy search
        // until the user picks otherwise.
        binding.tvPrecision.text =
            if (PrefsUtils.getBoolean(this, "precisionSearch", false)) "精准搜索" else "模糊搜索"
    }

    private fun initClickListeners() {
        binding.ivBack.setOnClickListener {
            finish()
        }
        binding.ivSearch.setOnClickListener {
            // An empty field shows a toast here, while search() itself would just return without
            // feedback.
            if (binding.etSearch.text.toString().isEmpty()) {
                ToastUtils.toastOnUi(this, "请输入关键词进行搜索")
                return@setOnClickListener
            }
            search()
        }
        // Clearing the text also stops the search and hides the refresh bar at once.
        binding.ivClose.setOnClickListener {
            binding.etSearch.setText("")
            viewModel.stopSearch()
            binding.refreshProgressBar.gone()
        }
        binding.tvStop.setOnClickListener {
            // While a search runs, this button stops it and hides the bar 2000 ms later; otherwise
            // it restarts the search with the current text.
            if (viewModel.isSearching()) {
                viewModel.stopSearch()
                binding.tvSearchState.text = "已搜索完毕!"
                binding.progressbar.gone()
                binding.refreshProgressBar.postDelayed(hideRefreshBar, 2000L)
                MobclickAgent.onEvent(App.instance(), "SEARCH_STOP")
                EventTracker.onEvent(App.instance(), "SEARCH_STOP", listOf("SEARCH_STOP"))
            } else {
                search()
            }
        }
        binding.llPrecision.setOnClickListener {
            // Clicks are ignored while the bar is still visible after the search has stopped,
            // which is the 2000 ms window before hideRefreshBar runs.
            if (binding.refreshProgressBar.visibility == View.VISIBLE && !viewModel.isSearching()) {
                return@setOnClickListener
            }
            val dialog = PrecisionSearchDialog(this, PrefsUtils.getBoolean(this, "precisionSearch", false))
            // Picking a mode saves it, refreshes the label and restarts the search at once.
            dialog.setOnSelectListener { _, precision ->
                PrefsUtils.putBoolean(this, "precisionSearch", precision)
                binding.tvPrecision.text =
                    if (PrefsUtils.getBoolean(this, "precisionSearch", false)) "精准搜索" else "模糊搜索"
                search()
                dialog.dismiss()
            }
            dialog.show()
        }
        binding.etSearch.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // The close icon is visible only while the field has text.
                if (s.toString().isEmpty()) {
                    binding.ivClose.gone()
                } else {
                    binding.ivClose.visible()
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })
        binding.llGroup.setOnClickListener {
            if (binding.refreshProgressBar.visibility == View.VISIBLE && !viewModel.isSearching()) {
                return@setOnClickListener
            }
            // The dialog gets the live set and map, and the current selection from "searchGroup",
            // which is null if none was saved.
            val dialog = SearchGroupDialog(this, groups, groupSources, PrefsUtils.getString(this, "searchGroup", null))
            dialog.setOnSelectListener { _, group ->
                PrefsUtils.putString(this, "searchGroup", group)
                upGroupText()
                search()
                dialog.dismiss()
            }
            dialog.show()
        }
    }

    private fun receiptIntent(intent: Intent? = null) {
        // key is null when the intent is null or has no "key" extra.
        val key = intent?.getStringExtra("key")
        if (key.isNullOrBlank()) {
            binding.etSearch.setText("")
        } else {
            searchKey = key
            binding.etSearch.setText(key)
            viewModel.setKeyword(searchKey)
            viewModel.search(searchKey)
            // Called directly so the running header appears at once, before isSearchLiveData
            // reports anything.
            startSearch()
        }
    }

    private fun scrollToBottom() {
        // Another page is requested only while idle, with a keyword set and loadMoreView.hasMore
        // true, so repeated bottom scroll events start at most one request.
        if (!viewModel.isSearching() && viewModel.getKeyword().isNotEmpty() && loadMoreView.hasMore) {
            viewModel.search("")
        }
    }

    private fun searchFinally() {
        binding.tvSearchState.text = "已搜索完毕!"
        // The bar is hidden through the shared Runnable, so a search started within 2000 ms can
        // cancel the hide in startSearch.
        binding.refreshProgressBar.postDelayed(hideRefreshBar, 2000L)
        binding.progressbar.gone()
        loadMoreView.stopLoad()
        binding.fbStop.invisible()
        binding.tvPrecision.setTextColor(ContextCompat.getColor(this, R.color.rank_tab_normal))
        binding.tvGroup.setTextColor(ContextCompat.getColor(this, R.color.rank_tab_normal))
        binding.ivPrecisionArrow.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_search_arrow))
        binding.ivGroupArrow.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_search_arrow))
    }

    private fun startSearch() {
        // A hide still pending from the last search's end would hide the bar of this one.
        binding.refreshProgressBar.removeCallbacks(hideRefreshBar)
        binding.refreshProgressBar.visible()
        binding.tvSearchState.text = "搜索中，请稍等..."
        binding.progressbar.visible()
        binding.fbStop.visible()
        binding.tvPrecision.setTextColor(ContextCompat.getColor(this, R.color.search_running))
        binding.tvGroup.setTextColor(ContextCompat.getColor(this, R.color.search_running))
        binding.ivPrecisionArrow.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_search_arrow_running))
        binding.ivGroupArrow.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_search_arrow_running))
    }

    private fun search() {
        if (TextUtils.isEmpty(binding.etSearch.text)) {
            return
        }
        // The old run is stopped and the list is emptied with null before the new keyword is set,
        // so the new search starts from a blank list.
        viewModel.stopSearch()
        binding.refreshProgressBar.gone()
        adapter.setItems(null)
        searchKey = binding.etSearch.text.toString().trim()
        viewModel.setKeyword(searchKey)
        viewModel.search(searchKey)
        binding.tvSearchState.text = "搜索中，请稍等..."
        binding.etSearch.clearFocus()
        startSearch()
        currentFocus?.hideSoftInput()
    }

    private fun upGroupText() {
        val searchGroup = PrefsUtils.getString(this, "searchGroup", null)
        var hasGroup = false
        // Sorting does not change the result: a saved group that is no longer among the enabled
        // groups makes the label fall back to "全部".
        groups.sortedWith { o1, o2 -> o1.cnCompare(o2) }.forEach {
            if (it == searchGroup) {
                hasGroup = true
            }
        }
        if (!hasGroup) {
            binding.tvGroup.text = "全部"
        } else {
            binding.tvGroup.text = searchGroup
        }
    }

    /**
     * The detail screen finds the book by name and author only.
     */
    override fun showBookInfo(name: String, author: String) {
        val intent = Intent(this, BookInfoActivity::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        intent.putExtra("name", name)
        intent.putExtra("author", author)
        startActivity(intent)
    }

    fun showBookInfo(book: Book) {
        showBookInfo(book.name, book.author)
    }

    override fun onHistoryKeyClick(searchKeyword: SearchKeyword) {
        // A click on a history keyword deletes it through the view model instead of searching for
        // it.
        viewModel.deleteHistory(searchKeyword)
    }

    override fun onKeyClick(key: String) {
        TODO("Not yet implemented")
    }
}
