/*
 * Shows a screen for browsing books by category: a horizontal strip of categories above a paged
 * book list for the selected one. Loading starts when initData calls loadCategories. If the API
 * returns non-empty male and female lists, they are matched against fixed name lists chosen by the
 * male-like preference; otherwise a fixed default list is used. Either path picks the selected
 * category, builds both adapters and requests the first books. A failed or empty network page is
 * replaced by a shuffled bundled JSON asset. The books list and subAdapter are kept in step, and
 * every Rx subscription is held in one CompositeDisposable until onDestroy.
 */
package uni.UNIDF2211E.ui.main.fenlei

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import api.ApiManager
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.io.File
import observer.Observer
import app.prefs.AppPrefs
import uni.UNIDF2211E.App
import uni.UNIDF2211E.R
import uni.UNIDF2211E.base.BaseActivity
import uni.UNIDF2211E.data.bean.CategoryListBean
import uni.UNIDF2211E.data.bean.LocalTypeBean
import uni.UNIDF2211E.data.entities.SearchBook
import uni.UNIDF2211E.databinding.ActivityTypeBinding
import uni.UNIDF2211E.ui.book.search.SearchActivity
import uni.UNIDF2211E.widget.recycler.refresh.LoadMoreListener
import kotlinx.coroutines.Job

/**
 * The onBookClick callback does nothing; book taps are handled by the listener set on subAdapter
 * in initSubAdapter.
 */
class FenLeiChildActivity : BaseActivity<ActivityTypeBinding>(), FenLeiChildAdapter.OnItemClickListener  {
    /**
     * Built on first access by ActivityBindingFactory with false, so the factory does not call
     * setContentView itself.
     */
    override val binding: ActivityTypeBinding by lazy(LazyThreadSafetyMode.SYNCHRONIZED, ActivityBindingFactory(this, false))

    private var typeAdapter: TypeAdapter? = null
    // 书籍列表适配器
    private lateinit var subAdapter: SubCategoryAdapter
    // 页脚视图
    private lateinit var footerView: View

    // 书籍列表以及相关参数
    private val books: ArrayList<SearchBook> = arrayListOf()
    /**
     * Intent extra keys: initView reads the name extra once, while loadBooks reads the gender
     * extra on every request.
     */
    private val nameKey = "name"
    private val genderKey = "gender"
    private val sortLabels = arrayOf("热门", "完结", "新书", "口碑")
    /**
     * Sent as the sort parameter on every book request; nothing in this class changes it.
     */
    private var sortKey = "hot"
    private var category: String = ""
    /**
     * Never reassigned, so every book request sends the same sub-category value.
     */
    private val subCategory: String = ""
    /**
     * Offset of the next book to request, not a page number: it starts at 0, is reset on a
     * category tap, and grows in showBooks by the number of books added.
     */
    private var page = 0
    private val pageSize = 20

    // 协程以及生命周期管理
    private var job: Job? = null
    /**
     * Every subscription from loadCategories and loadBooks is added in onSubscribe, so one dispose
     * call in onDestroy stops them all.
     */
    private val disposables = CompositeDisposable()

    // 顶部分类列表适配器
    private var topAdapter: JingXuanTopAdapter? = null
    // 顶部分类列表布局管理器
    private var topLayoutManager: LinearLayoutManager? = null
    /**
     * Entries of the category strip in display order; JingXuanTopAdapter is given this same list,
     * and tap handlers read names from it.
     */
    public val topList: MutableList<CategoryListBean.MaleBean>  = mutableListOf()

    // 分类列表
    private var categoryList: CategoryListBean? = null

    override fun onActivityCreated(savedInstanceState: Bundle?) {

    }

    override val shouldShowStatusBar: Boolean
        get() = true

    override fun onBookClick(name: String, author: String) {
    }

    /**
     * 读取Intent传递的参数，用于确定当前分类
     */
    override fun initView() {
        // A missing extra becomes the text "null". Once categories load, a category that is not in
        // the strip gives way to the first entry, on both the API and the fallback path.
        category = intent.getStringExtra(nameKey).toString()
    }

    /**
     * Everything else on this screen is chained from the callbacks of this single request.
     */
    override fun initData() {
        // 加载分类，成功/失败后决定是否初始化默认分类列表
        loadCategories()
    }

    /**
     * 加载分类列表，错误时添加默认分类
     */
    private fun loadCategories() {
        // Results arrive on the main thread. Every outcome ends in either buildCategoryLists or
        // initDefaultCategories, and both then build the adapters and load books.
        ApiManager.getInstance().getCategoryList()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<CategoryListBean>() {
                override fun onNext(bean: CategoryListBean) {
                    // If either gender list is empty, the API result is dropped entirely and the
                    // fixed defaults are used.
                    if (bean.male.isNotEmpty() && bean.female.isNotEmpty()) {
                        // 保存API返回的分类信息
                        this@FenLeiChildActivity.categoryList = bean
                        // 加载api中的分类
                        buildCategoryLists()
                    }else{
                        // 加载默认分类
                        initDefaultCategories()
                    }
                }

                override fun onError(e: Throwable) {
                    // 加载默认分类
                    initDefaultCategories()
                }

                override fun onSubscribe(d: Disposable) {
                    disposables.add(d)
                }
            })
    }

    /**
     * 构建分类列表，与界面分类表对应，匹配顺序与界面相同
     */
    private fun buildCategoryLists() {
        // A male-like value of 1 selects female names, 0 selects male names, and any other value
        // selects the mixed list. For each fixed name in order, the first API item with that name
        // is added, so the strip follows the fixed order and skips names the API lacks.
        if (AppPrefs.getMaleLike(App.instance())==1) {
            for (i in femaleCategories){
                // 女变量表
                val femaleList = categoryList!!.female
                for (item in femaleList){
                    if (i == item.name){
                        topList.add(item)
                        break
                    }
                }
            }
            // 获取第一个分类名称，用于加载书籍列表
            if (topList.isNotEmpty()) {
                // The category from the intent is kept if it is in the strip, otherwise the first
                // entry is used. For example, opening 都市 with preference 1 selects the first
                // matched female name.
                category = topList.firstOrNull { it.name == category }?.name ?: topList[0].name
            } else {
                // When no API name matches, the strip stays empty and books are requested under
                // this fixed name.
                category = "古代言情"
            }
        } else if (AppPrefs.getMaleLike(App.instance())==0) {
            for (i in maleCategories){
                // 男变量表
                val maleList = categoryList!!.male
                for (item in maleList){
                    // The API item named 竞技 is renamed in place to 体育 for display; loadBooks maps
                    // 体育 back to 竞技 when it calls the server.
                    if (i == "体育" && item.name == "竞技" ){
                        item.name = "体育"
                        topList.add(item)
                        break
                    }
                    if (i == item.name){
                        topList.add(item)
                        break
                    }
                }
            }
            // 获取第一个分类名称，用于加载书籍列表
            if (topList.isNotEmpty()) {
                category = topList.firstOrNull { it.name == category }?.name ?: topList[0].name
            } else {
                category = "科幻"
            }
        }else{
            // 按照混合顺序，男女分类要分别检查
            for (i in defaultCategories){
                // 男变量表
                val maleList = categoryList!!.male
                for (item in maleList){
                    if (i == "体育" && item.name == "竞技" ){
                        item.name = "体育"
                        topList.add(item)
                        break
                    }
                    // 科幻男 is the male item named 科幻, renamed so it stays distinct from the female
                    // entry added as 科幻女.
                    if (i=="科幻男" && "科幻" == item.name){
                        item.name = "科幻男"
                        topList.add(item)
                        break
                    }
                    if (i == item.name){
                        topList.add(item)
                        break
                    }
                }
            }
            // Second pass: only a female item named 科幻 can become 科幻女, so the female 科幻 ends up as
            // the last entry.
            for (i in defaultCategories){
                // 女变量表
                val femaleList = categoryList!!.female
                for (item in femaleList){
                    if (i=="科幻女"){
                        if("科幻" == item.name ){
                            item.name = "科幻女"
                            topList.add(item)
                            break
                        }
                        // For 科幻女, a non-matching item is skipped without the plain name
                        // comparison, because no API item carries that combined name.
                        continue
                    }
                    if (i == item.name){
                        topList.add(item)
                        break
                    }
                }
            }
            // 获取第一个分类名称，用于加载书籍列表
            if (topList.isNotEmpty()) {
                category = topList.firstOrNull { it.name == category }?.name ?: topList[0].name
            } else {
                category = "科幻男"
            }
        }
        // 初始化顶部分类
        initTopAdapter()
        // 初始化书籍列表
        initSubAdapter()
        // 加载书籍列表
        loadBooks()
    }

    // 男频分类
    private val maleCategories = listOf(
        "科幻", "玄幻", "奇幻", "武侠", "仙侠", "都市", "游戏", "灵异", "历史", "军事", "职场", "体育", "轻小说"
    )
    // 女频分类
    private val femaleCategories = listOf(
        "古代言情", "现代言情", "青春校园", "玄幻奇幻", "武侠仙侠", "科幻"
    )
    // 男女混合分类，按界面顺序排列
    private val defaultCategories = listOf(
        "科幻男", "玄幻", "奇幻", "武侠", "仙侠", "都市", "游戏", "灵异", "历史", "军事", "职场", "体育", "轻小说",
        "古代言情", "现代言情", "青春校园", "玄幻奇幻", "武侠仙侠", "科幻女"
    )
    /**
     * 初始化默认分类列表
     */
    private fun initDefaultCategories() {
        // 默认分类列表
        if (AppPrefs.getMaleLike(App.instance())==1) {
            // 添加默认分类
            topList.add(CategoryListBean.MaleBean("古代言情", 300))
            topList.add(CategoryListBean.MaleBean("现代言情", 300))
            topList.add(CategoryListBean.MaleBean("青春校园", 300))
            topList.add(CategoryListBean.MaleBean("玄幻奇幻", 300))
            topList.add(CategoryListBean.MaleBean("武侠仙侠", 300))
            topList.add(CategoryListBean.MaleBean("科幻", 300))
            // 获取第一个分类名称，用于加载书籍列表
            if (topList.isNotEmpty()) {
                // Same selection rule as in buildCategoryLists: the intent's category is kept if
                // it is listed, otherwise the first entry is used.
                category = topList.firstOrNull { it.name == category }?.name ?: topList[0].name
            } else {
                category = "古代言情"
            }
        } else if (AppPrefs.getMaleLike(App.instance())==0) {
            // 添加默认分类
            topList.add(CategoryListBean.MaleBean("科幻", 300))
            topList.add(CategoryListBean.MaleBean("玄幻", 300))
            topList.add(CategoryListBean.MaleBean("奇幻", 300))
            topList.add(CategoryListBean.MaleBean("武侠", 300))
            topList.add(CategoryListBean.MaleBean("仙侠", 300))
            topList.add(CategoryListBean.MaleBean("都市", 300))
            topList.add(CategoryListBean.MaleBean("游戏", 300))
            topList.add(CategoryListBean.MaleBean("灵异", 300))
            topList.add(CategoryListBean.MaleBean("历史", 300))
            topList.add(CategoryListBean.MaleBean("军事", 300))
            topList.add(CategoryListBean.MaleBean("职场", 300))
            topList.add(CategoryListBean.MaleBean("体育", 300))
            topList.add(CategoryListBean.MaleBean("轻小说", 300))
            // 获取第一个分类名称，用于加载书籍列表
            if (topList.isNotEmpty()) {
                // This is the male fallback: the same thirteen names as maleCategories, in the
                // same order.
                category = topList.firstOrNull { it.name == category }?.name ?: topList[0].name
            } else {
                category = "科幻"
            }       }else{
            // 添加默认分类
            topList.add(CategoryListBean.MaleBean("科幻男", 300))
            topList.add(CategoryListBean.MaleBean("玄幻", 300))
            topList.add(CategoryListBean.MaleBean("奇幻", 300))
            topList.add(CategoryListBean.MaleBean("武侠", 300))
            topList.add(CategoryListBean.MaleBean("仙侠", 300))
            topList.add(CategoryListBean.MaleBean("都市", 300))
            topList.add(CategoryListBean.MaleBean("游戏", 300))
            topList.add(CategoryListBean.MaleBean("灵异", 300))
            topList.add(CategoryListBean.MaleBean("历史", 300))
            topList.add(CategoryListBean.MaleBean("军事", 300))
            topList.add(CategoryListBean.MaleBean("职场", 300))
            topList.add(CategoryListBean.MaleBean("体育", 300))
            topList.add(CategoryListBean.MaleBean("轻小说", 300))
            topList.add(CategoryListBean.MaleBean("古代言情", 300))
            topList.add(CategoryListBean.MaleBean("现代言情", 300))
            topList.add(CategoryListBean.MaleBean("青春校园", 300))
            topList.add(CategoryListBean.MaleBean("玄幻奇幻", 300))
            topList.add(CategoryListBean.MaleBean("武侠仙侠", 300))
            topList.add(CategoryListBean.MaleBean("科幻女", 300))
            // 获取第一个分类名称，用于加载书籍列表
            if (topList.isNotEmpty()) {
                // In the mixed fallback, 科幻男 and 科幻女 stand for the male and female 科幻. loadBooks
                // and loadBooksFromAssets translate them back.
                category = topList.firstOrNull { it.name == category }?.name ?: topList[0].name
            } else {
                category = "科幻男"
            }
        }

        // 初始化顶部分类
        initTopAdapter()
        // 初始化书籍列表
        initSubAdapter()
        // 加载书籍列表
        loadBooks()
    }


    /**
     * 初始化分类书单adapter
     */
    private fun initSubAdapter() {
        // 非女频偏好时为true
        val mode = AppPrefs.getMaleLike(this) != 1
        // Mode is true for every preference except 1, including the mixed setting.
        subAdapter = SubCategoryAdapter(this, mode)
        // 初始化书籍列表
        binding.rvBooks.setRefreshRecyclerViewAdapter(subAdapter, LinearLayoutManager(this))
        // 添加页脚视图
        footerView = LayoutInflater.from(this).inflate(R.layout.item_footer, null)
        // The loading view and the footer view are both handed to the list here, and
        // finishLoadMore and finishRefresh in showBooks then switch between them. The click
        // listener below indexes books, so books must hold the same items as the adapter.
        binding.rvBooks.setLoadView(
            LayoutInflater.from(this).inflate(R.layout.item_loading,null),footerView)
        // 点击书籍后按书名搜索
        subAdapter.setItemClickListener { _, index ->
            SearchActivity.start(this, books[index].name, true)
        }
        // 设置加载更多监听器
        binding.rvBooks.setLoadMoreListener(object : LoadMoreListener {
            // Refresh does nothing; only load-more fetches further books, starting at the current
            // page offset.
            override fun onRefresh() {
                // 无需处理
            }

            override fun onLoadMore() {
                // 加载更多书籍
                loadBooks()
            }
        })
    }

    /**
     * 初始化顶部分类列表adapter
     */
    private fun initTopAdapter() {
        // 初始化JingXuanTopAdapter
        val adapter = JingXuanTopAdapter(this, topList, true)
        topAdapter = adapter
        // Tapping a category clears books and the adapter before reloading, and the request starts
        // from offset 0. This makes the new category's books replace the old ones instead of being
        // appended to them.
        adapter.setOnClick { view, index, item ->
            try {
                // topAdapter was assigned just above, so this block runs whenever the strip
                // exists.
                topAdapter?.let {
                    // 设置选中位置
                    it.setSelectedIndex(index)
                    binding.rvTop.scrollToPosition(index)
                    // 清空书籍列表
                    books.clear()
                    subAdapter.clearBooks()
                    category = item.name
                    // The new category is requested from its first book.
                    page = 0
                    // 重新加载书籍列表
                    loadBooks()
                }
            } catch (e: Exception) {
                // An exception here is printed and swallowed, which can leave the list cleared
                // with no new books.
                e.printStackTrace()
            }
        }
        // 使用LinearLayoutManager作为布局管理器
        topLayoutManager = LinearLayoutManager(this).apply {
            // Horizontal orientation lays the categories out as a single scrolling row.
            orientation = LinearLayoutManager.HORIZONTAL
        }
        // 设置顶部分类列表的布局管理器和适配器
        binding.rvTop.setLayoutManager(topLayoutManager)
        binding.rvTop.setAdapter(topAdapter)
        // The strip opens on the category that was tapped.
        adapter.setSelectedIndex(topList.indexOfFirst { it.name == category })
        // category was just taken from topList whenever the strip is non-empty, so indexOfFirst
        // yields -1 only for an empty strip.
        binding.rvTop.scrollToPosition(adapter.getSelectedIndex())
    }

    /**
     * 加载书籍列表，优先从网络获取，网络错误时从本地获取
     */
    private fun loadBooks() {
        // The gender the category was opened with; without one, only preference 1 requests
        // female books. The mixed list's 科幻女 is the female 科幻.
        val gender = if (category == "科幻女") "female" else (intent.getStringExtra(genderKey) ?: if (AppPrefs.getMaleLike(App.instance())==1) "female"  else "male")
        // Example: the strip's 体育 is sent as 竞技, and 科幻男 is sent as 科幻 with the intent's gender or
        // the preference-derived gender. 科幻女 is always sent as female 科幻.
        ApiManager.getInstance().getCategoryBooks(
            gender,
            sortKey,
            // The mixed list's 科幻男 and 科幻女 are the server's 科幻.
            when (category) { "体育" -> "竞技"; "科幻男", "科幻女" -> "科幻"; else -> category },
            subCategory,
            page,
            pageSize
        )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<List<SearchBook>>() {
                // Any non-empty page is appended. An empty page is treated like an error, so
                // bundled data is appended and the list is marked as ended.
                override fun onNext(list: List<SearchBook>) {
                    // An empty page from the network falls back to the bundled data, which ends
                    // the list.
                    if (list.isNotEmpty()) {
                        // 加载书籍列表
                        showBooks(list)
                    } else {
                        // 从本地获取书籍列表
                        loadBooksFromAssets()
                    }
                }

                // Every network failure, whatever its cause, falls back to the bundled asset for
                // the current category.
                override fun onError(e: Throwable) {
                    // 从本地获取书籍列表
                    loadBooksFromAssets()
                }

                override fun onSubscribe(d: Disposable) {
                    disposables.add(d)
                }

            })
    }

    /**
     * Empty input marks both refresh and load-more as ended and adds nothing. Otherwise the books
     * are appended and page advances. For example, two pages of 20 books move page from 0 to 20
     * and then to 40.
     */
    private fun showBooks(list: List<SearchBook>) {
        if (list.isEmpty()) {
            // 当前分类结束，显示结束页脚视图
            binding.rvBooks.finishLoadMore(true,true)
            binding.rvBooks.finishRefresh(true,true)
            return
        }

        // 显示加载页脚视图
        binding.rvBooks.finishRefresh(false,true)
        binding.rvBooks.finishLoadMore(false,true)
        // The whole accumulated books list is passed to the adapter, not just the new page.
        books.addAll(list)
        subAdapter.applyDataAction(SubCategoryAdapter.DataAction.ADD, books)
        // 更新起始位置
        page += list.size
    }

    /**
     * 从assets获取数据
     */
    private fun loadBooksFromAssets() {
        // Asset path by preference: 1 gives extraData/f_<category>.json and 0 gives
        // extraData/<category>.json. The mixed setting maps 科幻男 to 科幻.json and 科幻女 to f_科幻.json,
        // uses no prefix for names in maleCategories, and uses f_ for all other names. 体育 is
        // looked up under its display name here, not 竞技.
        val jsonData = if (AppPrefs.getMaleLike(App.instance())==1) {
            val inputStream = App.instance().assets.open("extraData" + File.separator + "f_" + category + ".json")
            String(inputStream.use { it.readBytes() }, Charsets.UTF_8)
        } else if (AppPrefs.getMaleLike(App.instance())== 0) {
            val inputStream = App.instance().assets.open("extraData" + File.separator +category + ".json")
            String(inputStream.use { it.readBytes() }, Charsets.UTF_8)
        } else {
            // 判断其他（当前分类）是否在男性分类列表中
            if (category == "科幻男") {
                val inputStream = App.instance().assets.open("extraData" + File.separator + "科幻" + ".json")
                String(inputStream.use { it.readBytes() }, Charsets.UTF_8)
            } else if (category == "科幻女") {
                val inputStream = App.instance().assets.open("extraData" + File.separator + "f_" + "科幻" + ".json")
                String(inputStream.use { it.readBytes() }, Charsets.UTF_8)
            } else if (maleCategories.contains(category)) {
                val inputStream = App.instance().assets.open("extraData" + File.separator +category + ".json")
                String(inputStream.use { it.readBytes() }, Charsets.UTF_8)
            } else {
                val inputStream = App.instance().assets.open("extraData" + File.separator + "f_" +category + ".json")
                String(inputStream.use { it.readBytes() }, Charsets.UTF_8)
            }
        }

        // The whole asset is parsed and shuffled, so each fallback shows the same books in a new
        // order.
        val bookList = com.alibaba.fastjson.JSON.parseArray(jsonData, LocalTypeBean::class.java).shuffled()
        val showList = mutableListOf<SearchBook>()
        // Each asset entry is copied field by field into a SearchBook so showBooks receives the
        // same type as the network path; time is converted to a Long.
        for (book in bookList) {
            var mBook= SearchBook()
            mBook.name = book.name
            mBook.author = book.author
            mBook.bookUrl = book.bookUrl
            mBook.latestChapterTitle = book.latestChapterTitle
            mBook.coverUrl = book.coverUrl
            mBook.intro = book.intro
            mBook.time = book.time.toLong()
            mBook.kind = book.kind
            mBook.status =book.status
            showList.add(mBook)
        }
        // page still advances by the bundled count. An asset with an empty array takes the ended
        // branch in showBooks instead.
        showBooks(showList)
        // The bundled books are added once; after them the list shows "no more".
        binding.rvBooks.finishLoadMore(true, true)
    }

    override fun observeEvents() {
        // 返回按钮点击事件
        binding.ivBack.setOnClickListener {
            finish()
        }

        // 搜索按钮
        binding.ivSearch.setOnClickListener {
            // Opens the search screen with an empty query, started from the application instance
            // rather than this activity.
            SearchActivity.start(App.instance(), "", true)
        }
    }

    override fun onDestroy() {
        // Disposing before super.onDestroy stops pending results from reaching binding or the
        // adapters after the screen is destroyed.
        disposables.dispose()
        super.onDestroy()
    }
}
