/*
 * Shows the male book categories as a list of rank categories next to a paged list of books for
 * the chosen one. onCreateView reads the arguments, maps type to rankType and builds rankBeans,
 * with one rank fragment each, in categoryNames order; initData then wires both adapters and asks
 * for the first page. loadBooks asks the server for books of major, minor and type; on an error or
 * an empty page it falls back to a shuffled bundled JSON file chosen by major. showBooks appends
 * the results and moves page forward, and disposables ties pending requests to the view's
 * lifetime.
 */
package uni.UNIDF2211E.ui.main.fenlei

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import java.io.File
import java.util.ArrayList
import java.util.Arrays
import java.util.Collections

import app.prefs.AppPrefs

import api.ApiManager

import uni.UNIDF2211E.App
import uni.UNIDF2211E.R
import uni.UNIDF2211E.base.BaseFragment
import uni.UNIDF2211E.data.bean.CategoryListBean
import uni.UNIDF2211E.data.bean.LocalTypeBean
import uni.UNIDF2211E.data.entities.SearchBook
import uni.UNIDF2211E.databinding.FragmentFenleiMaleBinding
import uni.UNIDF2211E.ui.book.search.SearchActivity
import uni.UNIDF2211E.utils.viewbindingdelegate.viewBinding
import uni.UNIDF2211E.widget.recycler.refresh.LoadMoreListener

import observer.Observer

class FenLeiMaleFragment : BaseFragment(R.layout.fragment_fenlei_male) {
    var rankAdapter: RankTopMaleAdapter? = null
    var layoutManager: LinearLayoutManager? = null
    var rankType: Int = 0
    var subAdapter: SubCategoryAdapter? = null
    private var footerView: View? = null
    /**
     * An item offset, not a page number: showBooks adds the number of items received, so after two
     * full loads of 20 it is 40. selectRankCategory resets it to 0.
     */
    var page: Int = 0
    /**
     * Read in onCreateView and dereferenced there with !!, so arguments without this list throw.
     */
    var maleBeans: List<CategoryListBean.MaleBean>? = null

    private val binding by viewBinding(FragmentFenleiMaleBinding::bind)

    private val tag = "FenLeiMaleFragment"
    private val emptyArgs = arrayOf<String>()

    //常量
    private val categoryNames = Arrays.asList(
        "科幻", "玄幻", "奇幻", "武侠",
        "仙侠", "都市", "游戏", "灵异", "历史",
        "军事", "职场", "体育", "轻小说"
    )


    /**
     * Filled in onCreateView and handed to RankTopMaleAdapter in setupRankAdapter, so it must be
     * filled before initData builds that adapter.
     */
    private val rankBeans: MutableList<CategoryListBean.MaleBean> = ArrayList()


    /*榜单*/
    private val fragments: MutableList<Fragment> = ArrayList()

    private val emptyString = ""
    /**
     * The selected category name, used by loadBooks for the request and by loadLocalBooks for the
     * asset file name.
     */
    private var major = emptyString
    private var minor = emptyString
    private var type = emptyString

    /**
     * These must equal the companion keys, since newInstance writes with those and onCreateView
     * reads with these.
     */
    private val majorArg = "major"
    private val minorArg = "minor"
    private val typeArg = "type"
    private val paramArg = "param"


    /**
     * Holds every loaded book in arrival order; openSearch indexes it by adapter position, so it
     * has to line up with the adapter's rows.
     */
    private val books = ArrayList<SearchBook>()
    private val pageSize = 20
    private val disposables = CompositeDisposable()

    /**
     * The adapters are set up before loadBooks because showBooks dereferences subAdapter with !!
     * when a result arrives.
     */
    override fun initData() {
        setupRankAdapter()
        setupSubAdapter()
        loadBooks()
    }

    override fun onFragmentCreated(view: View, savedInstanceState: Bundle?) {

    }

    companion object {
        private const val paramKey = "param"
        private const val majorKey = "major"
        private const val minorKey = "minor"
        private const val typeKey = "type"

        /**
         * onCreateView reads major, minor and type with !!, so passing null for any of them makes
         * it throw.
         */
        fun newInstance(
            maleBeans: ArrayList<CategoryListBean.MaleBean>?,
            major: String?, minor: String?, type: String?
        ): FenLeiMaleFragment {
            val fragment = FenLeiMaleFragment()
            val args = Bundle()
            args.putParcelableArrayList(paramKey, maleBeans)
            args.putString(majorKey, major)
            args.putString(minorKey, minor)
            args.putString(typeKey, type)
            fragment.arguments = args
            return fragment
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Without arguments every field keeps its empty default and rankBeans stays empty.
        if (arguments != null) {
            maleBeans =
                requireArguments().getParcelableArrayList(paramArg)
            major = requireArguments().getString(majorArg)!!
            minor = requireArguments().getString(minorArg)!!
            type = requireArguments().getString(typeArg)!!
            // The page of this type in RankAllTypeCategoryFragment. Any other type value leaves
            // rankType at 0, the same as "reputation".
            when (type) {
                "reputation" -> rankType = 0
                "hot" -> rankType = 1
                "over" -> rankType = 2
                "new" -> rankType = 3
            }

            // The rank list follows the order of categoryNames, not the server order. A category
            // with no matching bean is skipped, and only the first matching bean is taken for each
            // name. A view built again refills both lists rather than adding to them.
            fragments.clear()
            rankBeans.clear()
            for (category in categoryNames) {
                // Example: for beans named 都市, 竞技 and 科幻, rankBeans becomes 科幻, 都市, 体育.
                for (bean in (maleBeans)!!) {
                    // 排行榜中没有竞技，其代替的是体育
                    if (category == "体育" && bean.name == "竞技") {
                        // This renames the shared bean itself; loadBooks maps 体育 back to 竞技 when
                        // it asks the server.
                        bean.name = category
                        fragments.add(
                            RankAllTypeCategoryFragment.newInstance(bean.name, "male", rankType)!!
                        )
                        rankBeans.add(bean)
                        break
                    }
                    if (category == bean.name) {
                        fragments.add(
                            RankAllTypeCategoryFragment.newInstance(bean.name, "male", rankType)!!
                        )
                        rankBeans.add(bean)
                        break
                    }
                }
            }
        }
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // This cancels pending requests, so their callbacks do not reach the binding after the
        // view is gone. Cleared, not disposed, the composite still takes the requests of a new
        // view.
        disposables.clear()
    }


    fun setupRankAdapter() {
        rankAdapter = RankTopMaleAdapter(activity, rankBeans, true)
        // Clicks on a rank row switch the category shown in the book list.
        rankAdapter!!.setOnClick { view, position, item -> selectRankCategory(view, position, item) }
        layoutManager = LinearLayoutManager(activity)
        layoutManager!!.orientation = LinearLayoutManager.VERTICAL
        binding.rankRecyclerView.layoutManager = layoutManager
        binding.rankRecyclerView.adapter = rankAdapter
    }

    /**
     * Marks and scrolls to the row, empties the book list, then starts again at offset 0 for the
     * new major. Any exception is printed and dropped.
     */
    fun selectRankCategory(v: View, position: Int, item: CategoryListBean.MaleBean) {
        try {
            if (rankAdapter == null) {
                return
            }
            rankAdapter!!.setSelectedIndex(position)
            binding.rankRecyclerView.scrollToPosition(position)
            major = item.name
            if (subAdapter != null) {
                subAdapter!!.clearBooks()
            }
            page = 0
            loadBooks()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun setupSubAdapter() {
        subAdapter = SubCategoryAdapter(requireActivity(), true)
        binding.refreshRecyclerView.setRefreshRecyclerViewAdapter(subAdapter, LinearLayoutManager(requireActivity()))
        // Kept in a field and passed as the footer load view below.
        footerView =
            LayoutInflater.from(requireActivity()).inflate(R.layout.item_loading_footer, null)
        binding.refreshRecyclerView.setLoadView(
            LayoutInflater.from(requireActivity())
                .inflate(R.layout.item_loading_header, null), footerView
        )
        subAdapter!!.setItemClickListener { v, position -> openSearch(v, position) }
        // Loading more asks for the next offset held in page; onRefresh does nothing, so a pull to
        // refresh loads no books.
        binding.refreshRecyclerView.setLoadMoreListener(
            object : LoadMoreListener {
                override fun onLoadMore() {
                    loadBooks()
                }

                override fun onRefresh() {

                }

            }
        )

    }

    fun openSearch(v: View, position: Int) {
        SearchActivity.start(requireContext(), books[position].name, true)
    }

    fun loadBooks() {
        // 体育 is sent as 竞技, the name the bean had before onCreateView renamed it.
        ApiManager.getInstance().getCategoryBooks(
            "male",
            type,
            if (major == "体育") "竞技" else major,
            minor,
            page,
            pageSize
        ).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread()).subscribe(object : Observer<List<SearchBook>>() {
                // Any request failure falls back to the bundled books for the current major.
                override fun onError(e: Throwable) {
                    loadLocalBooks()
                }

                override fun onNext(searchBooks: List<SearchBook>) {
                    // An empty page also falls back, so when the server runs out, for example at
                    // offset 40, the bundled books are appended after the server's.
                    if (searchBooks.isNotEmpty()) {
                        showBooks(searchBooks)
                    } else {
                        loadLocalBooks()
                    }
                }

                // Registered so that onDestroyView can cancel it.
                override fun onSubscribe(d: Disposable) {
                    disposables.add(d)
                }
            })
    }

    fun loadLocalBooks() {
        // A male preference of 1 picks the file prefixed with f_. assetManager.open throws if no
        // file matches major, and nothing here catches it.
        val jsonStr = if (AppPrefs.getMaleLike(App.instance()) == 1) {
            val assetManager = App.instance().assets
            val inputStream = assetManager.open("extraData${File.separator}f_$major.json")
            val buffer = inputStream.use { it.readBytes() }
            String(buffer, Charsets.UTF_8)
        } else {
            val assetManager = App.instance().assets
            val inputStream = assetManager.open("extraData${File.separator}$major.json")
            val buffer = inputStream.use { it.readBytes() }
            String(buffer, Charsets.UTF_8)
        }
        val records = com.alibaba.fastjson.JSON.parseArray(jsonStr, LocalTypeBean::class.java)
        // Shuffled so the bundled books come in a different order on each fallback.
        Collections.shuffle(records)
        val localBooks = records.map {
            SearchBook().apply {
                name = it.name
                author = it.author
                bookUrl = it.bookUrl
                latestChapterTitle = it.latestChapterTitle
                coverUrl = it.coverUrl
                intro = it.intro
                time = it.time.toLong()
                kind = it.kind
                status = it.status
            }
        }
        showBooks(localBooks)
        // The bundled books are added once; after them the list shows "no more".
        binding.refreshRecyclerView.finishLoadMore(true, true)
    }

    /**
     * An empty list finishes both loading states with true, the same state loadLocalBooks sets
     * after its books.
     */
    fun showBooks(items: List<SearchBook>) {
        if (items.isEmpty()) {
            binding.refreshRecyclerView.finishLoadMore(true, true)
            binding.refreshRecyclerView.finishRefresh(true, true)
            return
        }
        // false here lets the list keep offering more.
        binding.refreshRecyclerView.finishRefresh(false, true)
        binding.refreshRecyclerView.finishLoadMore(false, true)
        books.addAll(items)
        // Example: page 20 plus 20 new items gives 40, the offset of the next request.
        page += items.size
        // The whole accumulated list is passed, not only the new items.
        subAdapter!!.applyDataAction(SubCategoryAdapter.DataAction.ADD, books)
    }
}
