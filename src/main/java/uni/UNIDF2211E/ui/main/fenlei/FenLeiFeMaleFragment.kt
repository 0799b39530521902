/*
 * Builds a female-side category screen: arguments supply category beans, major, minor and a type
 * that becomes a sort index, and onCreateView keeps only the categories named in categoryNames.
 * initData wires the category list, whose clicks switch major and restart paging, and the book
 * list, whose load-more requests fetch the next page. loadBooks asks ApiManager for pageSize books
 * starting at loadedCount and falls back to shuffled bundled JSON when the reply is empty or
 * fails. showBooks appends results to books, advances loadedCount and hands the list to the
 * adapter.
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
import java.util.Collections

import api.ApiManager

import observer.Observer

import app.prefs.AppPrefs

import uni.UNIDF2211E.App
import uni.UNIDF2211E.R
import uni.UNIDF2211E.base.BaseFragment
import uni.UNIDF2211E.base.BaseListAdapter
import uni.UNIDF2211E.data.bean.CategoryListBean.MaleBean
import uni.UNIDF2211E.data.bean.LocalTypeBean
import uni.UNIDF2211E.data.entities.SearchBook
import uni.UNIDF2211E.databinding.FragmentFenleiFemaleBinding
import uni.UNIDF2211E.ui.book.search.SearchActivity
import uni.UNIDF2211E.utils.viewbindingdelegate.viewBinding
import uni.UNIDF2211E.widget.recycler.refresh.LoadMoreListener

/**
 * Female category page: a category list on one side and a paged book list for the selected
 * category. Books come from ApiManager, with bundled asset files as the fallback.
 */
class FenLeiFeMaleFragment: BaseFragment(R.layout.fragment_fenlei_female) {

    /**
     * Filled from the param argument; it stays null until onCreateView reads the arguments.
     */
    private var categories: List<MaleBean>? = null

    private val binding by viewBinding(FragmentFenleiFemaleBinding::bind)
    private var rankAdapter: RankTopFeMaleAdapter? = null
    private var layoutManager: LinearLayoutManager? = null
    private val TAG = "FenLeiFeMaleFragment"
    private val tags = arrayOf<String>()
    /**
     * Derived from type in onCreateView and passed to each RankAllTypeCategoryFragment built
     * there.
     */
    private var sortIndex = 0

    companion object {
        /**
         * These key strings equal majorKey, minorKey, typeKey and paramKey, which onCreateView
         * uses to read the values back.
         */
        private const val keyMajor = "major"
        private const val keyMinor = "minor"
        private const val keyType = "type"
        private const val keyParam = "param"
        fun newInstance(
            param: ArrayList<MaleBean>?,
            major: String?,
            minor: String?,
            type: String?,
        ): FenLeiFeMaleFragment {
            val fragment = FenLeiFeMaleFragment()
            val bundle = Bundle()
            bundle.putParcelableArrayList(keyParam, param)
            bundle.putString(keyMajor, major)
            bundle.putString(keyMinor, minor)
            bundle.putString(keyType, type)
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * Only categories with these exact names are kept, in this order whatever the order in param;
     * a name absent from param yields no entry.
     */
    private val categoryNames = listOf(
        "古代言情",
        "现代言情",
        "青春校园",
        "玄幻奇幻",
        "武侠仙侠",
        "科幻"
    )

    private val maleBeans = ArrayList<MaleBean>()
    private val fragments = ArrayList<Fragment>()
    private var subAdapter: SubCategoryAdapter? =null

    private var footerView: View? = null
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // major, minor and type must be in the arguments and param must be non-null, since each !!
        // throws a NullPointerException on a missing value.
        if(arguments!=null){
            categories =  requireArguments().getParcelableArrayList(paramKey)
            major = requireArguments().getString(majorKey)!!
            minor = requireArguments().getString(minorKey)!!
            type = requireArguments().getString(typeKey)!!
            // The page of this type in RankAllTypeCategoryFragment. An unrecognised type leaves
            // sortIndex unchanged, which is 0 on a fresh instance, the same as "reputation".
            when (type) {
                "reputation" -> {
                    sortIndex = 0
                }
                "hot" -> {
                    sortIndex = 1
                }
                "over" -> {
                    sortIndex = 2
                }
                "new" -> {
                   sortIndex = 3
                }
            }
            // Walking categoryNames in the outer loop keeps fragments and maleBeans in the same
            // order and index-aligned. The break keeps only the first category matching each name.
            // A view built again refills both lists rather than adding to them.
            fragments.clear()
            maleBeans.clear()
            for(categoryName in categoryNames){
                for(category in categories!!){
                    if(categoryName==category.getName()){
                        val fragment = RankAllTypeCategoryFragment.newInstance(
                            category.name,
                            "female",
                            sortIndex
                        )!!
                        fragments.add(fragment) // 添加新的 Fragment
                        maleBeans.add(category) // 添加新的 MaleBean
                        break // 找到匹配后可以退出内层循环
                    }
                }
            }
        }
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onFragmentCreated(view: View, savedInstanceState: Bundle?) {

    }

    private var major = ""

    private var minor = ""

    private val extra = ""

    private var type = ""
    private val majorKey = "major"
    private val minorKey = "minor"
    private val typeKey = "type"
    private val paramKey = "param"

    private val books = arrayListOf<SearchBook>()

    /**
     * A click marks and scrolls to the row, makes its name the new major, empties the book adapter
     * and restarts paging from offset 0; an exception in that handler is printed and dropped.
     */
    private fun initRankTop() {
        rankAdapter = RankTopFeMaleAdapter(activity, maleBeans, true).apply {
            setOnClick { _, position, bean ->
                try {
                    rankAdapter?.let {
                        rankAdapter?.setSelectedIndex(position);
                        binding.rvCategory.scrollToPosition(position)
                        major = bean.name
                        subAdapter?.clearBooks()
                        loadedCount = 0
                        loadBooks()
                    }
                }catch (e: Exception){
                    e.printStackTrace()
                }
            }
        }
        layoutManager = LinearLayoutManager(activity).apply {
            orientation = LinearLayoutManager.VERTICAL
        }
        binding.rvCategory.layoutManager = layoutManager
        binding.rvCategory.adapter = rankAdapter
    }

    /**
     * After two full pages of 20, loadedCount is 40 and the next request starts there.
     */
    private val pageSize: Int = 20
    private var loadedCount = 0
    private val disposables = CompositeDisposable()

    private fun loadBooks() {
        // The request sends 竞技 in place of 体育; every other major goes as it is. Results arrive on
        // the main thread because showBooks touches views.
        ApiManager.getInstance().getCategoryBooks("female", type, if (major == "体育") "竞技" else major, minor, loadedCount, pageSize)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<List<SearchBook>>() {
                override fun onNext(list: List<SearchBook>) {
                    // An empty page is handled like an error: it switches to the bundled books.
                    if (list.isNotEmpty()) {
                        showBooks(list)
                    } else {
                        loadLocalBooks()
                    }
                }

                override fun onError(e: Throwable) {
                    loadLocalBooks()
                }

                override fun onSubscribe(d: Disposable) {
                    disposables.add(d)
                }
            })
    }

    private fun loadLocalBooks() {
        // The asset is chosen by the getMaleLike preference and the unmapped major: with value 1
        // and major 科幻 it is extraData/f_科幻.json, otherwise extraData/科幻.json; the whole file is
        // read as UTF-8.
        val json = if (AppPrefs.getMaleLike(App.instance()) == 1) String(
            (
                App.instance().assets
                    .open("extraData" + File.separator + "f_" + major + ".json").use { it.readBytes() }
            ), Charsets.UTF_8
        ) else String(
            (
                App.instance().assets
                    .open("extraData" + File.separator + major + ".json").use { it.readBytes() }
            ), Charsets.UTF_8
        )
        val localBooks = com.alibaba.fastjson.JSON.parseArray(
            json,
            LocalTypeBean::class.java
        )
        //随机排列
        Collections.shuffle(localBooks)
        val searchBooks = ArrayList<SearchBook>()
        // Each parsed LocalTypeBean is copied field by field into a SearchBook, with time
        // converted to Long, so bundled data takes the same showBooks path as network pages.
        for (localBook in localBooks) {
            val searchBook = SearchBook()
            searchBook.name = localBook.name
            searchBook.author = localBook.author
            searchBook.bookUrl = localBook.bookUrl
            searchBook.latestChapterTitle = localBook.latestChapterTitle
            searchBook.coverUrl = localBook.coverUrl
            searchBook.intro = localBook.intro
            searchBook.time = localBook.time.toLong()
            searchBook.kind = localBook.kind
            searchBook.status = localBook.status
            searchBooks.add(searchBook)
        }
        showBooks(searchBooks)
        // The bundled books are added once; after them the list shows "no more".
        binding.rvBooks.finishLoadMore(true, true)
    }

    private fun initSubCategories() {
        subAdapter = SubCategoryAdapter(requireActivity(), false)
        binding.rvBooks.setRefreshRecyclerViewAdapter(subAdapter, LinearLayoutManager(requireActivity()))
        footerView =
            LayoutInflater.from(requireActivity()).inflate(R.layout.item_loading_footer, null)
        binding.rvBooks.setLoadView(
            LayoutInflater.from(requireActivity())
                .inflate(R.layout.item_loading_header, null), footerView
        )
        // The clicked position indexes books, which holds every page appended by showBooks, and
        // that book's name opens SearchActivity.
        subAdapter!!.itemClickListener =
            BaseListAdapter.OnItemClickListener { _: View?, position: Int ->
                SearchActivity.start(requireContext(), books[position].name, true)
            }

        // Load-more fetches the next page at the current loadedCount; pull-to-refresh does
        // nothing.
        binding.rvBooks.setLoadMoreListener(object : LoadMoreListener {
            override fun onLoadMore() {
                loadBooks()
            }

            override fun onRefresh() {}
        })
    }

    private fun showBooks(list: List<SearchBook>) {
        // An empty list ends refresh and load-more in the no-more state and leaves books and
        // loadedCount unchanged.
        if (list.isEmpty()) {
            binding.rvBooks.finishLoadMore(
                true,
                true
            )
            binding.rvBooks.finishRefresh(true, true)
            return
        }
        binding.rvBooks.finishRefresh(false, true)
        binding.rvBooks.finishLoadMore(false, true)
        books.addAll(list)
        loadedCount += list.size
        // The whole accumulated books list is passed with ADD, not just the new page.
        subAdapter!!.applyDataAction(SubCategoryAdapter.DataAction.ADD, books)
    }

    /**
     * The adapters must exist before the first loadBooks, because showBooks dereferences
     * subAdapter with !!.
     */
    override fun initData() {
        initRankTop()
        initSubCategories()
        loadBooks()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing cancels in-flight loads, so their callbacks no longer reach binding after the
        // view is destroyed, and leaves the composite open for the loads of a new view.
        disposables.clear()
    }
}
