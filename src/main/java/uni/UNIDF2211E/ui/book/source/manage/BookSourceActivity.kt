/*
 * Shows the user's book sources in a list fed by a database query flow, split into two tabs
 * (position 0 and 1) and filtered by a search key or an optional group. upBookSource is the single
 * path for this: it picks a DAO query, sorts each emission by sortType and sortAscending, and
 * pushes the result into BookNewSourceAdapter. Tab switches, text edits and the clear button all
 * route through it, and each call cancels the previous searchJob. Selection actions (enable,
 * disable, delete) walk the adapter's selection and hand each source to BookSourceViewModel, while
 * import entry points open ImportBookSourceDialog. initData also fires two background HTTP
 * requests that fill configVersion and loginResponse.
 */
package uni.UNIDF2211E.ui.book.source.manage

import analytics.EventTracker
import android.app.Dialog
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
import androidx.core.os.bundleOf
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.fastjson.JSON
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.LogUtils
import com.google.android.material.snackbar.Snackbar
import com.jeremyliao.liveeventbus.LiveEventBus
import com.umeng.analytics.MobclickAgent
import debug.SourceCheck
import debug.SourceDebug
import dialog.DialogUtils
import config.AppConfig
import app.prefs.ActivityResultHelper
import app.prefs.AppPrefs
import helper.DialogHelper
import app.prefs.MetaDataReader
import app.prefs.ToastUtils
import app.prefs.UriUtils
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.conflate
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import log.Logger
import okhttp3.Call
import okhttp3.Callback
import okhttp3.FormBody
import okhttp3.Request
import okhttp3.Response
import prompt.GuideDialog
import uni.UNIDF2211E.App
import uni.UNIDF2211E.R
import uni.UNIDF2211E.base.VMFullBaseActivity
import uni.UNIDF2211E.data.appDb
import uni.UNIDF2211E.data.bean.AppLoginResponse
import uni.UNIDF2211E.data.bean.ConfigBean
import uni.UNIDF2211E.data.bean.SeletionBean
import uni.UNIDF2211E.data.entities.BookSource
import uni.UNIDF2211E.databinding.ActivityBookSourceBinding
import uni.UNIDF2211E.ui.adapter.BookNewSourceAdapter
import uni.UNIDF2211E.ui.association.ImportBookSourceDialog
import uni.UNIDF2211E.ui.document.HandleFileContract
import uni.UNIDF2211E.ui.qrcode.QrCodeResult
import uni.UNIDF2211E.utils.gone
import uni.UNIDF2211E.utils.hideSoftInput
import uni.UNIDF2211E.utils.invisible
import uni.UNIDF2211E.utils.observeEvent
import uni.UNIDF2211E.utils.visible
import widget.AutoImportDialog
import widget.ImportSourcePopup
import java.io.IOException
import java.util.ArrayList
import utils.cnCompare

/**
 * initView, initData and observeEvents are hooks of VMFullBaseActivity. adapter stays null until
 * initAdapter runs from initData, so every handler that uses adapter!! assumes initData has
 * already run.
 */
class BookSourceActivity :
    VMFullBaseActivity<ActivityBookSourceBinding, BookSourceViewModel>() {

    override val binding: ActivityBookSourceBinding by lazy {
        ActivityBookSourceBinding.inflate(layoutInflater)
    }

    override val viewModel: BookSourceViewModel by viewModels()

    /**
     * Must be registered while the activity is being constructed, as registerForActivityResult
     * requires. A null scan result opens nothing; it is launched from the QR entry of the import
     * popup.
     */
    private val qrLauncher = registerForActivityResult(QrCodeResult()) { result ->
        result?.let {
            DialogHelper.showDialogFragment(this, ImportBookSourceDialog(it))
        }
    }

    /**
     * Reads the whole chosen file as text and passes it as the import input. A read failure shows
     * a toast with the exception message instead of the dialog, and a result without a uri does
     * nothing.
     */
    private val importFileLauncher = registerForActivityResult(HandleFileContract()) { result ->
        result.uri?.let {
            try {
                DialogHelper.showDialogFragment(this, ImportBookSourceDialog(UriUtils.readText(it, this@BookSourceActivity)))
            } catch (e: Exception) {
                ToastUtils.toastOnUi(this, "readTextError:${e.localizedMessage}")
            }
        }
    }

    /**
     * Created once in initAdapter; every use dereferences it with !!.
     */
    private var adapter: BookNewSourceAdapter? = null
    /**
     * Both are read inside upBookSource's map step on every emission. A change therefore takes
     * effect with the next emission or the next upBookSource call.
     */
    private var sortType = SortType.Weight
    private var sortAscending = true
    private val recordKey = "bookSourceRecordKey"
    private var snackbar: Snackbar? = null
    /**
     * The running collector. upBookSource cancels it before launching another, so only one query
     * flow feeds the adapter at a time.
     */
    private var searchJob: Job? = null
    private val messages = ArrayList<String>()
    /**
     * The latest sorted list. It starts empty, is handed to the adapter constructor, and is
     * replaced on each collected emission.
     */
    private var sourceList: List<BookSource> = ArrayList()
    /**
     * When non-empty and passed to upBookSource, the tab is ignored and the group queries are used
     * instead.
     */
    private var groupName: String? = null
    /**
     * Tab index taken from the "pos" extra. 0 selects the In queries; any other value selects the
     * Out queries.
     */
    private var position = 0
    private var importDialog: AutoImportDialog? = null
    /**
     * Written on the OkHttp callback thread by fetchConfig and read when an import popup or dialog
     * is built. It stays 0 until a response arrives, or when sourceTitle is empty.
     */
    private var configVersion: Int = 0
    /**
     * Filled by deviceLogin from the login response body.
     */
    private var loginResponse: AppLoginResponse? = null
    private var pendingPos = 0

    override fun onActivityCreated(savedInstanceState: Bundle?) {

    }

    override fun initView() {
        binding.ivBack.setOnClickListener { onBackClick(it) }
        binding.ivClear.setOnClickListener { onClearSearchClick(it) }
        binding.tvCancel.setOnClickListener { showSearchBar(it) }
        binding.llSelectAll.setOnClickListener { onSelectAllClick(it) }
        binding.tvEnable.setOnClickListener { enableSelectedSources(it) }
        binding.tvDisable.setOnClickListener { disableSelectedSources(it) }
        binding.ivMore.setOnClickListener { onMoreClick(it) }
        binding.tvDelete.setOnClickListener { onDeleteAllClick(it) }
        binding.llJingxuan.setOnClickListener { onInnerTabClick(it) }
        binding.llBangdan.setOnClickListener { onBangdanTabClick(it) }
    }

    /**
     * position must be read before switchTab, and initAdapter must run before it, because the
     * collector started by upBookSource calls adapter!!.setItems. switchTab already loads with the
     * current text and group. The following upBookSource() call cancels that job and restarts with
     * a null key and a null group. fetchConfig and deviceLogin return as soon as their requests
     * are enqueued.
     */
    override fun initData() {
        position = intent.getIntExtra("pos", 0)
        initSearchListeners()
        initAdapter()
        switchTab(position)
        upBookSource()
        fetchConfig()
        deviceLogin()
    }

    override fun observeEvents() {
        // Dismisses the check snackbar, then scans SourceDebug.messages for "失效". The word is
        // written into the search box only while the box is empty, so with several matching
        // messages it is set, and the toast shown, just once. The setText goes through the
        // TextWatcher and reloads the list with that word as the key.
        observeEvent<Int>("checkSourceDone") {
            snackbar?.dismiss()
            snackbar = null
            SourceDebug.messages.map {
                if (it.contains("失效")) {
                    if (binding.etSearch.text.toString().isEmpty()) {
                        binding.etSearch.setText("失效")
                        ToastUtils.toastOnUi(this, "发现有失效书源，已为您自动筛选！")
                    }
                }
            }
        }

        // Snackbar.setText returns null only when no snackbar is held. So the first message of a
        // check creates one indefinite snackbar, and later messages just replace its text. The
        // cancel action and checkSourceDone drop it, so the next check makes a new one.
        observeEvent<String>("checkSource") { msg ->
            val snackbarMsg = snackbar?.setText(msg)
            if (snackbarMsg == null) {
                val newSnackbar = Snackbar.make(binding.root, msg, Snackbar.LENGTH_INDEFINITE)
                    .setAction(R.string.cancel) {
                        snackbar = null
                        SourceCheck.stop(this)
                        SourceDebug.finishChecking()
                        adapter!!.notifyItemRangeChanged(0, adapter!!.itemCount, bundleOf(Pair("checkSourceMessage", null)))
                    }
                newSnackbar.show()
                snackbar = newSnackbar
            }
        }

        observeEvent<Int>("ENABLE_SIZE") {
        }
    }

    /**
     * Back first acts as "clear search". With text present, it empties the box, which reloads the
     * list through the TextWatcher, and keeps the activity open. Only a call made with an empty
     * box really finishes. onBackClick goes through here too.
     */
    override fun finish() {
        if (binding.etSearch.text?.isNotEmpty() == true) {
            binding.etSearch.setText("")
        } else {
            super.finish()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Messages are kept while a check is still running after the screen goes away; otherwise
        // they are dropped with the activity.
        if (!SourceDebug.isChecking) SourceDebug.messages.clear()
    }

    /**
     * Two-choice guide. The agree path imports from the stored source URL; the disagree path opens
     * showImportMenu.
     */
    fun showAutoImportDialog() {
        val guideDialog = GuideDialog(
            this,
            "温馨提醒",
            "纯净版用户无需输入网址，点击自动导入书源。普通版用户需要输入正确的书源地址后导入。",
            "自动导入",
            "手动导入"
        )
        guideDialog.setOnSelectListener(object : GuideDialog.OnSelectListener {
            override fun onAgreeClick() {
                // 非纯净版用户在今日次数不足时不能自动导入
                if (!AppPrefs.getCleanVersionOpen(App.instance)) {
                    // Clean-version users always pass. Other users pass only when today's video
                    // count is at least 3: for example, a count of 2 shows the toast and returns
                    // before anything is launched.
                    if (AppPrefs.getTodayVideoCount(App.instance) < 3) {
                        ToastUtils.toastOnUi(App.application, "自动导入功能仅限纯净版用户，请升级到纯净版后再使用")
                        return
                    }
                }
                // Runs in lifecycleScope, so the 2-second wait ends with the activity. The stored
                // URL is read only after the wait; a null or empty value shows a toast and opens
                // no dialog.
                lifecycleScope.launch {
                    ToastUtils.toastOnUi(App.application, "正在开始导入书源")
                    delay(2000L)
                    if (AppPrefs.getSourceUrl(this@BookSourceActivity).isNullOrEmpty()) {
                        ToastUtils.toastOnUi(App.application, "书源调整中，请稍后再试")
                        return@launch
                    }
                    DialogHelper.showDialogFragment(
                        this@BookSourceActivity,
                        ImportBookSourceDialog(AppPrefs.getSourceUrl(this@BookSourceActivity))
                    )
                }
            }

            override fun onDisagreeClick() {
                showImportMenu()
            }
        })
        guideDialog.show()
    }

    /**
     * Index 0 highlights the first tab and index 1 the second. Any other index changes no visuals
     * but is still stored in position and reloaded, which then uses the Out queries in
     * upBookSource.
     */
    private fun switchTab(index: Int) {

        if(index == 0) {
            binding.tvJingxuan.setTextColor(ContextCompat.getColor(this, R.color.author_male))
            binding.tvBangdan.setTextColor(ContextCompat.getColor(this, R.color.rank_tab_normal))
            binding.vJingxuan.visible()
            binding.vBangdan.invisible()
            val app = App.application
            MobclickAgent.onEvent(app, "SOURCE_INNER")
            EventTracker.onEvent(
                app,
                "SOURCE_INNER",
                listOf("SOURCE_INNER")
            )
        } else if(index == 1) {

            binding.tvJingxuan.setTextColor(ContextCompat.getColor(this, R.color.rank_tab_normal))
            binding.tvBangdan.setTextColor(ContextCompat.getColor(this, R.color.author_male))
            binding.vJingxuan.invisible()
            binding.vBangdan.visible()
            val app = App.application
            MobclickAgent.onEvent(app, "SOURCE_OUT")
            EventTracker.onEvent(
                app,
                "SOURCE_OUT",
                listOf("SOURCE_OUT")
            )
        }
        // Stored before the reload because upBookSource reads position when choosing the query.
        position = index
        upBookSource(binding.etSearch.text.toString(), groupName)
    }

    fun onBackClick(view: View) { finish() }
    fun onInnerTabClick(view: View) = switchTab(0)
    fun onBangdanTabClick(view: View) = switchTab(1)

    /**
     * setText("") already fires afterTextChanged, which calls upBookSource. The explicit call then
     * cancels that job and starts the same query again.
     */
    fun onClearSearchClick(view: View) {
        binding.etSearch.setText("")
        upBookSource(binding.etSearch.text.toString(), groupName)
    }

    /**
     * Restores the top bar, the bottom bar and the tabs, hides the search row, clears the text
     * (which reloads the list) and hides the keyboard.
     */
    fun showSearchBar(view: View) {
        binding.llTop.visible()
        binding.llSearchBook.gone()
        binding.slBottom.visible()
        binding.llTab.visible()
        binding.etSearch.setText("")
        currentFocus?.hideSoftInput()
    }

    /**
     * Compares selection size with item count: when they are equal it clears, otherwise it selects
     * all. With 0 items and 0 selected, the sizes match, so clearSelection runs.
     */
    fun onSelectAllClick(view: View) {
        if (adapter!!.selection.size == adapter!!.getItemCount()) {
            adapter!!.clearSelection()
        } else {
            adapter!!.selectAll()
        }
    }

    /**
     * Each selected source is changed in place and saved one at a time through viewModel.update.
     * The shown list changes only through a new emission of the flow collected in upBookSource.
     */
    fun enableSelectedSources(view: View) {
        for (source in adapter!!.selection) {
            source.enabled = true
            viewModel.update(source)
        }
    }

    /**
     * Same as enableSelectedSources, with enabled set to false.
     */
    fun disableSelectedSources(view: View) {
        for (source in adapter!!.selection) {
            source.enabled = false
            viewModel.update(source)
        }
    }

    /**
     * Records the analytics event, then always opens the guide dialog rather than the menu
     * directly.
     */
    fun onMoreClick(view: View) {
        val app = App.application
        MobclickAgent.onEvent(app, "SOURCE_MORE")
        EventTracker.onEvent(
            app,
            "SOURCE_MORE",
            listOf("SOURCE_MORE")
        )
        showAutoImportDialog()
    }

    /**
     * An empty selection only shows a toast. On confirm, the selection is read at that moment, not
     * when the dialog opened, and each entry is passed to viewModel.del.
     */
    fun onDeleteAllClick(view: View) {
        if (adapter!!.selection.isEmpty()) {
            ToastUtils.toastOnUi(this, "请先选种要删除的书源")
        } else {
            showConfirmDialog(false, "确认删除目标？", "取消", "确定", object : DialogUtils.ConfirmListener {
                override fun onCancel(dialog: Dialog) {
                    dialog.dismiss()
                }
                override fun onConfirm(dialog: Dialog) {
                    val app = App.application
                    MobclickAgent.onEvent(app, "ALL_DELETE_SHUYUAN")
                    EventTracker.onEvent(app, "ALL_DELETE_SHUYUAN", listOf("ALL_DELETE_SHUYUAN"))
                    for (source in adapter!!.selection) {
                        viewModel.del(source)
                    }
                    dialog.dismiss()
                }
            })
        }
    }

    private fun initSearchListeners() {
        binding.etSearch.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) {}

            // Runs on every change, including programmatic setText. It toggles the clear icon and
            // reloads with the current text and the stored groupName.
            override fun afterTextChanged(editable: Editable) {
                if (editable.toString().isEmpty()) {
                    binding.ivClear.gone()
                } else {
                    binding.ivClear.visible()
                }
                upBookSource(binding.etSearch.text.toString(), groupName)
            }
        })
        binding.etSearch.setOnEditorActionListener(object : TextView.OnEditorActionListener {
            // Empty text returns early. Returning false in every case leaves the action
            // unconsumed, so the IME's default handling still happens.
            override fun onEditorAction(textView: TextView?, actionId: Int, keyEvent: KeyEvent?): Boolean {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if (TextUtils.isEmpty(textView!!.text)) return false
                    upBookSource(binding.etSearch.text.toString(), groupName)
                }
                return false
            }
        })
    }

    /**
     * The groupName parameter shadows the field, so calls without arguments query with no group
     * whatever the field holds. A non-empty group takes the group queries regardless of tab;
     * otherwise position 0 uses In and any other value uses Out. Tab queries get the key wrapped
     * for LIKE: key "abc" on tab 1 gives flowSearchOut("%abc%"). The group-plus-search query gets
     * the raw key.
     */
    private fun upBookSource(searchKey: String? = null, groupName: String? = null) {
        // Cancelling the prior job before launching keeps an older query's collector from
        // overwriting the adapter with stale results.
        searchJob?.cancel()
        searchJob = launch {
            val bookSourceFlow = if (groupName.isNullOrEmpty()) {
                if (position == 0) {
                    if (searchKey.isNullOrEmpty()) appDb.bookSourceDao.flowGroupIn()
                    else appDb.bookSourceDao.flowSearchIn("%$searchKey%")
                } else {
                    if (searchKey.isNullOrEmpty()) appDb.bookSourceDao.flowGroupOut()
                    else appDb.bookSourceDao.flowSearchOut("%$searchKey%")
                }
            } else {
                if (searchKey.isNullOrEmpty()) appDb.bookSourceDao.flowGroupSearch(groupName)
                else appDb.bookSourceDao.flowSearchAndGroup(searchKey, groupName)
            }
            // conflate lets emissions that arrive while the collector waits replace each other, so
            // only the newest is sorted next. Together with the 500 ms delay after setItems,
            // adapter updates are at least half a second apart.
            bookSourceFlow.conflate().map { data ->
                // 按当前排序方式与方向排列书源
                if (sortAscending) when (sortType) {
                    SortType.Weight -> data.sortedBy { it.weight }
                    SortType.Name -> data.sortedWith { o1, o2 ->
                        o1.bookSourceName.cnCompare(o2.bookSourceName)
                    }
                    SortType.Url -> data.sortedBy { it.bookSourceUrl }
                    SortType.Update -> data.sortedByDescending { it.lastUpdateTime }
                    SortType.Respond -> data.sortedBy { it.respondTime }
                    SortType.Enable -> data.sortedWith { o1, o2 ->
                        var sort = -o1.enabled.compareTo(o2.enabled)
                        if (sort == 0) {
                            sort = o1.bookSourceName.cnCompare(o2.bookSourceName)
                        }
                        sort
                    }
                    else -> data
                } else when (sortType) {
                    SortType.Weight -> data.sortedByDescending { it.weight }
                    SortType.Name -> data.sortedWith { o1, o2 ->
                        o2.bookSourceName.cnCompare(o1.bookSourceName)
                    }
                    SortType.Url -> data.sortedByDescending { it.bookSourceUrl }
                    SortType.Update -> data.sortedBy { it.lastUpdateTime }
                    SortType.Respond -> data.sortedByDescending { it.respondTime }
                    SortType.Enable -> data.sortedWith { o1, o2 ->
                        var sort = o1.enabled.compareTo(o2.enabled)
                        if (sort == 0) {
                            sort = o1.bookSourceName.cnCompare(o2.bookSourceName)
                        }
                        sort
                    }
                    else -> data.reversed()
                }
            }.catch {
                Logger.put("书源界面更新书源出错", it)
            }.collect {
                // sourceList is assigned before setItems, so it always matches what the adapter
                // was last given.
                sourceList = it
                adapter!!.setItems(sourceList)
                delay(500L)
            }
        }
    }

    private fun showImportMenu() {
        // The popup receives configVersion as it stands now, which is 0 if fetchConfig has not yet
        // finished.
        val popupMenu = ImportSourcePopup(this, configVersion)
        popupMenu.setOnSelectListener(object : ImportSourcePopup.OnSelectListener {
            override fun onQrImportClick() {
                MobclickAgent.onEvent(App.application, "QR_IMPORT_SHUYUAN_CLICK")
                ActivityResultHelper.launch(qrLauncher)
            }
            override fun onLocalImportClick() {
                MobclickAgent.onEvent(App.application, "LOCAL_IMPORT_SHUYUAN_CLICK")
                // mode and allowExtensions configure HandleFileContract; the picked file is
                // handled by importFileLauncher.
                importFileLauncher.launch {
                    mode = 1
                    allowExtensions = arrayOf("txt", "json")
                }
            }
            override fun onNetworkImportClick(url: String?) {
                // A null URL from the popup is ignored.
                if (url != null) {
                    MobclickAgent.onEvent(App.application, "NETWORK_IMPORT_SHUYUAN_CLICK")
                    DialogHelper.showDialogFragment(this@BookSourceActivity, ImportBookSourceDialog(url))
                }
            }
            override fun onAutoImportClick() {
                // A new dialog replaces the field on each click. This path checks only the
                // clean-version flag, with no video-count allowance as in showAutoImportDialog.
                importDialog = AutoImportDialog(this@BookSourceActivity, configVersion)
                importDialog?.setOnSelectListener {
                    if (AppPrefs.getCleanVersionOpen(App.instance)) {
                        lifecycleScope.launch {
                            ToastUtils.toastOnUi(App.application, "正在开始导入书源")
                            delay(2000L)
                            if (AppPrefs.getSourceUrl(this@BookSourceActivity).isNullOrEmpty()) {
                                ToastUtils.toastOnUi(App.application, "书源调整中，请稍后再试")
                                return@launch
                            }
                            DialogHelper.showDialogFragment(
                                this@BookSourceActivity,
                                ImportBookSourceDialog(AppPrefs.getSourceUrl(this@BookSourceActivity))
                            )
                        }
                    } else {
                        ToastUtils.toastOnUi(App.application, "自动导入功能仅限纯净版用户，请升级到纯净版后再使用")
                    }
                }
                importDialog?.show()
            }
        })
        popupMenu.show()
    }

    private fun deviceLogin() {
        // The channel comes from manifest meta-data and falls back to "default" when the read
        // returns null.
        val channel = MetaDataReader.read(this, "UMENG_CHANNEL") ?: "default"

        val deviceId = App.deviceId
        val requestBody = FormBody.Builder()
            .add("deviceId", deviceId)
            .add("channel", channel)
            .build()

        val request = Request.Builder()
            .url(AppConfig.server("https://api.example:8081/biquge/app/api/deviceLogin"))
            .post(requestBody)
            .build()

        // this!! throws if the application has no OkHttp client.
        App.application.okHttpClient.apply {
            this!!.newCall(request).enqueue(object : Callback {
                override fun onFailure(call: Call, e: IOException) {
                    "onFailure: ${e.message}"
                }

                // Runs on OkHttp's callback thread. The body is parsed with Gson into
                // loginResponse; a parse failure is printed and leaves the previous value. finally
                // closes the response on every path.
                override fun onResponse(call: Call, response: Response) {
                    try {
                        if (response.isSuccessful) {
                            try {
                                val json = response.body?.string()
                                LogUtils.d("response = $json")
                                loginResponse = GsonUtils.fromJson(
                                    json,
                                    AppLoginResponse::class.java
                                )
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    } finally {
                        response.close()
                    }
                }
            })
        }
    }

    /**
     * Enqueues a GET for the config JSON and parses it with fastjson on the callback thread.
     * Failures of the request itself leave configVersion untouched.
     */
    private fun fetchConfig() {
        App.application.okHttpClient!!.newCall(
            Request.Builder()
               .url(AppConfig.server("https://static.example/channe1/res/Config.json"))
                .build()
        ).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
            }

            override fun onResponse(call: Call, response: Response) {
                try {
                    if (response.isSuccessful) {
                        try {
                            val configBean = JSON.parseObject(
                                response.body?.string(),
                                ConfigBean::class.java
                            )
                            // sourceTitle "3" gives 3, and null or "" gives 0. A non-numeric value
                            // throws NumberFormatException, which the catch below prints while
                            // configVersion keeps its old value.
                            configVersion = if (configBean?.sourceTitle.isNullOrEmpty()) 0 else configBean?.sourceTitle!!.toInt()
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                } finally {
                    // Closed in finally so the response is released whether or not parsing
                    // succeeded.
                    response.close()
                }
            }
        })
    }

    private fun initAdapter() {
        binding.recyclerView.layoutManager = LinearLayoutManager(this).apply { orientation = LinearLayoutManager.VERTICAL }
        adapter = BookNewSourceAdapter(this, sourceList).apply {
            setOnClick(object : BookNewSourceAdapter.CallBack {
                // Posts a SeletionBean of (total, selected) on "SELECTION_SIZE". It switches the
                // select-all label and icon when all items are selected, which includes 0 of 0. It
                // then counts enabled sources over every item, not just the selection: 5 items
                // with 3 enabled posts 3 on "ENABLE_SIZE".
                override fun upCountView() {
                    val seletionBean = SeletionBean(adapter!!.getItemCount(), adapter!!.selection.size)
                    LiveEventBus.get<SeletionBean>("SELECTION_SIZE").post(seletionBean)
                    if (adapter!!.selection.size == adapter!!.getItemCount()) {
                        binding.tvAll.text = "全不选"
                        binding.ivAll.setImageDrawable(ContextCompat.getDrawable(this@BookSourceActivity, R.drawable.ic_select_all_on))
                    } else {
                        binding.tvAll.text = "全选"
                        binding.ivAll.setImageDrawable(ContextCompat.getDrawable(this@BookSourceActivity, R.drawable.ic_select_all_off))
                    }
                    // 统计已启用的书源数量
                    var enableCount = 0
                    for (source in adapter!!.getItems()) {
                        if (source.enabled) {
                            enableCount++
                        }
                    }
                    LiveEventBus.get<Int>("ENABLE_SIZE").post(enableCount)
                }

                override fun update(vararg source: BookSource) = viewModel.update(*source)

                // Nothing is deleted unless the dialog is confirmed; cancelling only dismisses it.
                override fun delete(source: BookSource) {
                    showConfirmDialog(false, "确认删除书源？", "取消", "确定", object : DialogUtils.ConfirmListener {
                            override fun onCancel(dialog: Dialog) {
                                dialog.dismiss()
                            }

                            override fun onConfirm(dialog: Dialog) {
                                val app = App.application
                                MobclickAgent.onEvent(app, "ALL_DELETE_SHUYUAN")
                                EventTracker.onEvent(app, "ALL_DELETE_SHUYUAN", listOf("ALL_DELETE_SHUYUAN"))
                                viewModel.del(source)
                                dialog.dismiss()
                            }
                        })
                }

                override fun toTop(source: BookSource) {
                    val app = App.application
                    MobclickAgent.onEvent(app, "TOP_SETTING_SHUYUAN")
                    EventTracker.onEvent(app, "TOP_SETTING_SHUYUAN", listOf("TOP_SETTING_SHUYUAN"))
                    // The view model performs the reordering. The row is refreshed at its current
                    // index, before any reordered list arrives through the flow.
                    viewModel.topSource(source)
                    adapter!!.notifyItemChanged(adapter!!.getItems().indexOf(source)) // 根据 source 获取位置信息
                }

                override fun toBottom(source: BookSource) {
                    val app = App.application
                    MobclickAgent.onEvent(app, "BOTTOM_SETTING_SHUYUAN")
                    EventTracker.onEvent(app, "BOTTOM_SETTING_SHUYUAN", listOf("BOTTOM_SETTING_SHUYUAN"))
                    viewModel.bottomSource(source)
                    adapter!!.notifyItemChanged(adapter!!.getItems().indexOf(source)) // 根据 source 获取位置信息
                }

                // Editing and debugging are no-ops on this screen.
                override fun edit(source: BookSource) = Unit
                override fun upOrder() = viewModel.upOrder()
                override fun debug(source: BookSource) = Unit
            })
        }
        binding.recyclerView.adapter = adapter
    }

    /**
     * Default matches no sorting case, so ascending keeps the query order and descending reverses
     * it.
     */
    enum class SortType {
        Default,
        Name,
        Url,
        Weight,
        Update,
        Enable,
        Respond,
    }
}
