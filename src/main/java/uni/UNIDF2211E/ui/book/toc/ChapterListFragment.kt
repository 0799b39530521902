/*
 * Shows a book's chapter list from database flows and returns the picked chapter's index to the
 * hosting activity. Each time the shared view model publishes a book, the fragment checks a
 * comma-separated preference to see whether that book is shown in reverse order. It then sets up
 * the list and header, loads the chapters and cached file names, and starts collecting bookmarks.
 * Chapter reloads and bookmark collection each keep one Job, so a new start cancels the one before
 * it. Event-bus messages mark a chapter as cached, switch reverse order and save that choice, or
 * scroll to either end.
 */
package uni.UNIDF2211E.ui.book.toc

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.fragment.app.activityViewModels
import com.jeremyliao.liveeventbus.LiveEventBus
import helper.BookFiles
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.conflate
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import theme.ThemeColors
import app.prefs.AppPrefs
import tools.ColorUtils
import uni.UNIDF2211E.R
import uni.UNIDF2211E.base.VMBaseFragment
import uni.UNIDF2211E.data.appDb
import uni.UNIDF2211E.data.entities.Book
import uni.UNIDF2211E.data.entities.BookChapter
import uni.UNIDF2211E.data.entities.Bookmark
import uni.UNIDF2211E.databinding.FragmentChapterListBinding
import uni.UNIDF2211E.ui.widget.recycler.UpLinearLayoutManager
import uni.UNIDF2211E.utils.viewbindingdelegate.viewBinding

/**
 * 目录列表界面
 */
class ChapterListFragment : VMBaseFragment<TocViewModel>(R.layout.fragment_chapter_list),
    ChapterListAdapter.Callback, TocViewModel.ChapterListCallBack {
    /**
     * Scoped to the activity, so this view model instance is shared with the activity and its
     * other fragments.
     */
    override val tocViewModel: TocViewModel by activityViewModels()

    private val binding by viewBinding { fragment: ChapterListFragment ->
        FragmentChapterListBinding.bind(fragment.requireView())
    }
    private val layoutManager by lazy { UpLinearLayoutManager(requireContext()) }
    private val adapter by lazy { ChapterListAdapter(requireActivity(), this) }
    /**
     * Set from the book in initBook; used as the scroll target for the title click and exposed to
     * the view model as chapterIndex.
     */
    private var durChapterIndex = 0
    private var bookmarks: List<Bookmark> = ArrayList()
    private var initBookJob: Job? = null
    private var upChapterJob: Job? = null
    /**
     * When true, the list stacks from the end in reverse layout; the book observer only ever sets
     * it to true, and only the CHAPTER_DAOXU event clears it.
     */
    private var daoXuMode = false

    override val book: Book?
        get() = tocViewModel.bookData.value

    override fun onFragmentCreated(view: View, savedInstanceState: Bundle?) {
        binding.run {
            // The fragment hands itself to the view model as its chapter-list callback.
            tocViewModel.initData(this@ChapterListFragment)
            val bgColor = ThemeColors.primaryColor(this@ChapterListFragment)
            // The text colour depends on whether the background is light, so the title and both
            // arrow icons contrast with it.
            val textColor = ThemeColors.primaryTextColor(requireContext(), ColorUtils.isColorLight(bgColor))
            llBaseInfo.setBackgroundColor(bgColor)
            tvCurrentTitle.setTextColor(textColor)
            ivTop.setColorFilter(textColor)
            ivBottom.setColorFilter(textColor)
        }
        // Runs on every book emission; the list setup and click listeners are applied again each
        // time.
        tocViewModel.bookData.observe(this) { book ->
            // 倒序显示的书籍地址以逗号分隔保存
            if (AppPrefs.getDaoxuBook(requireContext()).isNotEmpty()) {
                // A stored value such as "a,b," splits into "a", "b" and an empty entry, and only
                // an exact bookUrl match turns reverse mode on.
                val daoXuBooks = AppPrefs.getDaoxuBook(requireContext()).split(",")
                for (i in 0 until daoXuBooks.size) {
                    if (daoXuBooks[i] == book.bookUrl) {
                        daoXuMode = true
                        break
                    }
                }
            }
            initRecyclerView()
            initView()
            initBook(book)
            // Cancels the earlier collection so that only one bookmark flow feeds the adapter.
            initBookJob?.cancel()
            initBookJob = launch {
                appDb.bookmarkDao.flowByBook(book.name, book.author).conflate().collect { list ->
                    bookmarks = list
                    adapter.upBookmarks(bookmarks)
                }
            }
        }
    }

    /**
     * The fragment itself serves as the coroutine scope for the view model's work.
     */
    override val scope: CoroutineScope
        get() = this

    override val chapterIndex: Int
        get() = durChapterIndex

    override val isLocalBook: Boolean
        get() = tocViewModel.bookData.value?.isLocalBook == true

    @SuppressLint("SetTextI18n")
    fun initBook(book: Book) {
        launch {
            // A null key loads the full chapter list rather than a search.
            upChapterList(null)
            durChapterIndex = book.durChapterIndex
            // For example, durChapterIndex 4 with 120 chapters shows the title followed by
            // "(5/120)".
            binding.tvCurrentTitle.text = book.durChapterTitle +
                    "(${book.durChapterIndex + 1}/${book.totalChapterNum})"
            initCacheFileNames(book)
        }
    }

    private fun initCacheFileNames(book: Book) {
        // Listing chapter files runs on the IO dispatcher, and the adapter is notified back on
        // Main; the true payload asks rows to rebind.
        launch(Dispatchers.IO) {
            adapter.cacheFileNames.addAll(BookFiles.getChapterFiles(book))
            withContext(Dispatchers.Main) {
                adapter.notifyItemRangeChanged(0, adapter.getItemCount(), true)
            }
        }
    }

    override fun upChapterList(searchKey: String?) {
        // Cancels the previous query so results from an older search key cannot replace newer
        // ones.
        upChapterJob?.cancel()
        upChapterJob = launch {
            when {
                searchKey.isNullOrBlank() -> appDb.bookChapterDao.flowByBook(tocViewModel.bookUrl)
                else -> appDb.bookChapterDao.flowSearch(tocViewModel.bookUrl, searchKey)
            }.conflate().collect { list ->
                if (!searchKey.isNullOrBlank() || list.isNotEmpty()) {
                    adapter.setItems(list, adapter.diffCallBack)
                    adapter.upDisplayTitles()
                    // Jumps to the current chapter only while no row is visible yet, which is the
                    // first fill of an unfiltered list, so later emissions keep the user's scroll
                    // position.
                    if (searchKey.isNullOrBlank() && layoutManager.findFirstVisibleItemPosition() < 0) {
                        layoutManager.scrollToPositionWithOffset(chapterIndex, 0)
                    }
                }
                // Together with conflate, this lets at most one list update through every 100 ms;
                // emissions that arrive meanwhile collapse into the latest.
                delay(100)
            }
        }
    }

    private fun initRecyclerView() {
        // Both flags together show the last chapter at the top when reverse mode is on.
        layoutManager.stackFromEnd = daoXuMode
        layoutManager.reverseLayout = daoXuMode
        binding.rvChapterList.layoutManager = layoutManager
        binding.rvChapterList.adapter = adapter
    }

    private fun initView() = binding.run {
        ivTop.setOnClickListener {
            layoutManager.scrollToPositionWithOffset(0, 0)
        }

        ivBottom.setOnClickListener {
            // An empty list has no last position to scroll to.
            if (adapter.getItemCount() > 0) {
                layoutManager.scrollToPositionWithOffset(
                    adapter.getItemCount() - 1, 0
                )
            }
        }

        tvCurrentTitle.setOnClickListener {
            layoutManager.scrollToPositionWithOffset(durChapterIndex, 0)
        }
    }

    override fun clearAdapterData() {
        adapter.displayTitles.clear()
        adapter.upDisplayTitles()
    }

    /**
     * 自定义事件监听方法
     */
    override fun observeEvents() {
        LiveEventBus.get("saveContent", BookChapter::class.java)
            .observe(this) {
                // Save events for other books are ignored. The chapter's row is looked up by its
                // index, since a search shows only some chapters.
                if (it.bookUrl == tocViewModel.bookData.value?.bookUrl) {
                    // Recording the file name lets the row show the chapter as cached.
                    adapter.cacheFileNames.add(it.fileName)
                    val position = adapter.items.indexOfFirst { chapter -> chapter.index == it.index }
                    if (position >= 0) adapter.notifyItemChanged(position, true)
                }
            }
        LiveEventBus.get("CHAPTER_DAOXU", Boolean::class.javaObjectType)
            .observe(this) {
                // The event value is inverted, so false switches reverse mode on and true switches
                // it off.
                daoXuMode = !it
                layoutManager.stackFromEnd = daoXuMode
                layoutManager.reverseLayout = daoXuMode
                if (!daoXuMode) {
                    // Returning to normal order scrolls back to the current chapter.
                    layoutManager.scrollToPositionWithOffset(durChapterIndex, 0)
                }

                tocViewModel.bookData.value?.let { book ->

                    if (daoXuMode) {

                        if (AppPrefs.getDaoxuBook(requireContext()).isNotEmpty()) {

                            // Appends "url," without checking for an existing entry; the removal
                            // branch below drops every copy of the url.
                            val daoXuBooksList = AppPrefs.getDaoxuBook(requireContext()) + book.bookUrl + ","
                            AppPrefs.setDaoxuBook(requireContext(), daoXuBooksList)

                        } else {
                            var daoXuBooksList = ""
                            daoXuBooksList = daoXuBooksList + book.bookUrl + ","
                            AppPrefs.setDaoxuBook(requireContext(), daoXuBooksList)
                        }

                    } else {

                        val daoXuBooksList = AppPrefs.getDaoxuBook(requireContext())
                        val booksList = daoXuBooksList.split(",") as MutableList<String>

                        val emItr: MutableIterator<String> = booksList.iterator()

                        // Removes every entry equal to this book's url, not just the first.
                        while (emItr.hasNext()) {
                            if (emItr.next() == book.bookUrl) {
                                emItr.remove()
                            }
                        }
                        var finalDaoXuBooksList = ""
                        val itr: MutableIterator<String> = booksList.iterator()

                        // Rebuilds the stored value with a trailing comma. For example, removing
                        // "a" from "a,b," leaves "b" and an empty entry, giving "b,".
                        while (itr.hasNext()) {
                            val element = itr.next()
                            // The trailing empty entry gets no comma of its own.
                            if (element.isNotEmpty()) finalDaoXuBooksList = "$finalDaoXuBooksList$element,"
                        }
                        AppPrefs.setDaoxuBook(requireContext(), finalDaoXuBooksList)
                    }

                }

            }
        // A true value scrolls to the first row; false scrolls to the last row if there is one.
        LiveEventBus.get("TO_TOP_BOTTOM", Boolean::class.javaObjectType)
            .observe(this) { top ->

                if (top) {
                    layoutManager.scrollToPositionWithOffset(0, 0)
                } else {
                    if (adapter.getItemCount() > 0) {

                        layoutManager.scrollToPositionWithOffset(
                            adapter.getItemCount() - 1, 0
                        )

                    }
                }
            }
    }


    override fun onChapterSelected(bookChapter: BookChapter) {
        activity?.run {
            // The chapter's own index, not its row position, is returned, so the choice stays
            // correct in search results and in reverse mode.
            setResult(Activity.RESULT_OK, Intent().putExtra("index", bookChapter.index))
            finish()
        }
    }


}
