/*
 * Shows a paged list of books for one category, loaded from the API and falling back to book lists
 * bundled as JSON assets when a page comes back empty or fails. newInstance packs major, minor,
 * gender and type into the arguments; onFragmentCreated reads them back and creates the adapter,
 * then initView wires the recycler, footer and load-more listener and requests the first page.
 * Each request uses loadedCount as its offset and pageSize as its limit. showBooks advances the
 * offset, drops titles found in excludedNames, appends the rest to books and passes the whole
 * accumulated list to the adapter. Pending requests sit in disposables until the view is
 * destroyed.
 */
package uni.UNIDF2211E.ui.main.fenlei

import android.annotation.SuppressLint
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import api.ApiManager
import constant.BookTypes
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.io.File
import java.util.Collections
import observer.Observer
import app.prefs.AppPrefs
import uni.UNIDF2211E.App
import uni.UNIDF2211E.R
import uni.UNIDF2211E.base.BaseFragment
import uni.UNIDF2211E.data.bean.LocalTypeBean
import uni.UNIDF2211E.data.entities.SearchBook
import uni.UNIDF2211E.databinding.FragmentSubcategoryBinding
import uni.UNIDF2211E.ui.book.search.SearchActivity
import uni.UNIDF2211E.ui.main.MainViewModel
import uni.UNIDF2211E.utils.viewbindingdelegate.viewBinding
import uni.UNIDF2211E.widget.recycler.refresh.LoadMoreListener

class SubAllTypeCategoryFragment : BaseFragment(R.layout.fragment_subcategory) {

    companion object {
        const val MAJOR_KEY = "major"
        const val MINOR_KEY = "minor"
        const val GENDER_KEY = "gender"
        const val TYPE_KEY = "type"

        /**
         * Storing these values in the arguments lets onFragmentCreated rebuild state after the
         * fragment is recreated. A null major, minor or gender is stored as given, and the !!
         * reads in onFragmentCreated then throw.
         */
        fun newInstance(major: String?, minor: String?, gender: String?, @BookTypes.Type type: String): SubAllTypeCategoryFragment {
            return SubAllTypeCategoryFragment().apply {
                arguments = Bundle().apply {
                    putString(MAJOR_KEY, major)
                    putString(GENDER_KEY, gender)
                    putString(MINOR_KEY, minor)
                    putString(TYPE_KEY, type)
                }
            }
        }
    }

    private val binding by viewBinding(FragmentSubcategoryBinding::bind)
    private val viewModel by activityViewModels<MainViewModel>()

    /**
     * These are public copies of the companion key constants, so they can be read from an
     * instance.
     */
    val majorKey: String = MAJOR_KEY
    val minorKey: String = MINOR_KEY
    val genderKey: String = GENDER_KEY
    val typeKey: String = TYPE_KEY

    // 不需要的书籍名称列表
    private val excludedNames: List<String> = listOf(
        "我有一个军需库","降魔金刚","代号:永恒","无敌神算子","美丽的骗局",
        "南朝风云","全职艺术家","史上最强炼气期","神秘复苏","我师尊太低调怎么办","仙逆","都市之最强狂兵",
        "LOL：打野就变强","网游之无我剑神","邪帝的神医弃妃","总裁，夫人她虐渣A爆了！","夫人走后,总裁他要死要活要殉情","一胎双宝：老公，请温柔",
        "亿万宠婚：老婆，你好甜","龙凤双宝：妈咪你被套牢了","封少专宠：小丫头，乖一点！","傲娇BOSS：小甜心，怀里来！","邪帝缠身：腹黑医妃太嚣张",
        "驭兽无双：神女倾天下","我家魔帝又双叒犯病了","末世之尸盒成山","逐妃天下：有夫妖且丽","我真不是隐世仙人",
        "你好，仲锦","末世降临女王袭来","星际之洛伊来啦","于你眼中的世界","开局奖励一亿条命","绑定国运：开局扮演诗人剑豪"
    )

    /**
     * pageSize is the limit sent with each request, and loadedCount is the offset. The offset
     * starts at 0 and only showBooks raises it.
     */
    private val pageSize: Int = 20
    private var loadedCount = 0
    private var emptyView: View? = null
    private var adapter: SubCategoryAdapter? = null
    /**
     * Books from every shown page pile up here, and onItemClick uses the adapter position as an
     * index into this list.
     */
    private val books = ArrayList<SearchBook>()

    private var major: String = ""
    private var minor: String = ""
    private var gender: String = ""
    private var type: String = ""

    private val disposables = CompositeDisposable()

    /**
     * Clearing here cancels any pending category request, so its callbacks cannot reach the
     * binding after the view is gone. The composite stays open for the requests of a new view.
     */
    override fun onDestroyView() {
        disposables.clear()
        super.onDestroyView()
    }

    override fun onFragmentCreated(view: View, savedInstanceState: Bundle?) {
        // The "体育" to "竞技" mapping applies here as well, so the name of the asset file in
        // loadLocalBooks also uses "竞技".
        major = requireArguments().getString(MAJOR_KEY)!!
        if (!TextUtils.isEmpty(major)) {
            major = if (major == "体育") "竞技" else major
        }
        gender = requireArguments().getString(GENDER_KEY)!!
        minor = requireArguments().getString(MINOR_KEY)!!
        type = requireArguments().getString(TYPE_KEY)!!

        // The adapter has to exist before initView, which dereferences it with !!.
        adapter = SubCategoryAdapter(activity)
    }

    override fun initData() {}

    override fun initView() {
        binding.refreshRecyclerView.setRefreshRecyclerViewAdapter(adapter, LinearLayoutManager(activity))
        emptyView = LayoutInflater.from(activity).inflate(R.layout.item_empty, null)
        val mFooter = LayoutInflater.from(activity).inflate(R.layout.load_more_layout, null)
        binding.refreshRecyclerView.setLoadView(mFooter, emptyView)
        adapter!!.setItemClickListener(this::onItemClick)
        // Only load-more asks for more pages, because onRefresh does nothing.
        binding.refreshRecyclerView.setLoadMoreListener(object : LoadMoreListener {
            override fun onLoadMore() {
                fetchBooks()
            }

            override fun onRefresh() {}
        })

        // This requests the first page, with loadedCount still 0.
        fetchBooks()
    }

    private fun fetchBooks() {
        // The request runs on the io scheduler, and results come back on the main thread because
        // the callbacks touch the binding.
        ApiManager.getInstance()
            .getCategoryBooks(gender, type, if (major == "体育") "竞技" else major, minor, loadedCount, pageSize)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<List<SearchBook>>() {
                override fun onSubscribe(d: Disposable) {
                    disposables.add(d)
                }

                // An empty page is handled like an error. It switches to the bundled books instead
                // of just ending the list.
                override fun onNext(list: List<SearchBook>) {
                    if (list.isNotEmpty()) {
                        showBooks(list)
                    } else {
                        loadLocalBooks()
                    }
                }

                override fun onError(e: Throwable) {
                    loadLocalBooks()
                }
            })
    }

    private fun loadLocalBooks() {
        // When getMaleLike returns 1, the file name gets the "f_" prefix. For example, major "竞技"
        // then reads extraData/f_竞技.json, and otherwise it reads extraData/竞技.json.
        val jsonStr: String = if (AppPrefs.getMaleLike(App.instance()) == 1) {
            val inputStream = App.instance().assets.open("extraData" + File.separator + "f_" + major + ".json")
            val bytes = inputStream.use { it.readBytes() }
            String(bytes, kotlin.text.Charsets.UTF_8)
        } else {
            val inputStream = App.instance().assets.open("extraData" + File.separator + "${major}.json")
            val bytes = inputStream.use { it.readBytes() }
            String(bytes, kotlin.text.Charsets.UTF_8)
        }

        val localBooks = com.alibaba.fastjson.JSON.parseArray(jsonStr, LocalTypeBean::class.java)
        // Shuffling changes the order of the bundled books each time the fallback runs.
        Collections.shuffle(localBooks)

        // Each bundled entry is copied field by field into a SearchBook, and its time is converted
        // to a Long.
        val searchBooks = ArrayList<SearchBook>()
        for (bean in localBooks) {
            searchBooks.add(SearchBook().apply {
                name = bean.name
                author = bean.author
                bookUrl = bean.bookUrl
                latestChapterTitle = bean.latestChapterTitle
                coverUrl = bean.coverUrl
                intro = bean.intro
                time = bean.time.toLong()
                kind = bean.kind
                status = bean.status
            })
        }

        showBooks(searchBooks)
        // The bundled books are added once; after them the list shows "no more".
        binding.refreshRecyclerView.finishLoadMore(true, true)
    }

    /**
     * An empty list stops both the refresh and load-more indicators and adds nothing to books.
     */
    private fun showBooks(list: List<SearchBook>) {
        if (list.isEmpty()) {
            binding.refreshRecyclerView.finishLoadMore(true, true)
            binding.refreshRecyclerView.finishRefresh(true, true)
            return
        }

        // The offset grows by the whole page, before the exclusion below, so the next page starts
        // right after this one.
        loadedCount += list.size
        // 移除不需要的书籍
        (list.iterator() as MutableIterator<SearchBook>).let { iterator ->
            while (iterator.hasNext()) {
                if (excludedNames.contains(iterator.next().name)) {
                    iterator.remove()
                }
            }
        }

        // Both indicators are finished here, before the data is added, so another load-more can
        // start from the new offset.
        binding.refreshRecyclerView.finishRefresh(false, true)
        binding.refreshRecyclerView.finishLoadMore(false, true)
        books.addAll(list)
        // The adapter gets the full accumulated list, not just this page, so it keeps the same
        // indexes that onItemClick reads.
        adapter!!.applyDataAction(SubCategoryAdapter.DataAction.ADD, books)
    }

    /**
     * The clicked book's name opens a search through SearchActivity, with true passed as its third
     * argument.
     */
    private fun onItemClick(view: View, position: Int) {
        SearchActivity.start(requireContext(), books[position].name, true)
    }
}
