/*
 * Drives the bookshelf tab. A database flow feeds the shelf adapter, which is chosen by the saved
 * layout and order. showShelfDialog rewrites those settings and rebuilds the adapter through
 * initBooks. Selection state lives in the adapter; onManageClick leaves selection and deletes the
 * chosen books in the background. MainActivity calls upDownload and refreshBook to redraw single
 * rows, and the adapter asks isDownloading back through the activity's set.
 */
package uni.UNIDF2211E.ui.main.bookshelf.style1.books

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.prefs.AppPrefs
import com.alibaba.fastjson.JSON
import config.AppConfig
import dialog.OptionDialog
import dialog.PromptDialog
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.conflate
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import uni.UNIDF2211E.R
import uni.UNIDF2211E.data.appDb
import uni.UNIDF2211E.data.bean.CustomBookBean
import uni.UNIDF2211E.data.entities.Book
import uni.UNIDF2211E.databinding.FragmentBooksBinding
import uni.UNIDF2211E.model.WebBook
import uni.UNIDF2211E.ui.adapter.HistoryAdapter
import uni.UNIDF2211E.ui.adapter.TuiJianAdapter
import uni.UNIDF2211E.ui.book.read.ReadBookActivity
import uni.UNIDF2211E.ui.book.search.SearchActivity
import uni.UNIDF2211E.ui.main.MainActivity
import uni.UNIDF2211E.utils.viewbindingdelegate.viewBinding

/**
 * The bookshelf tab: the shelf's books as a grid or a list (AppPrefs is_list), the recently read
 * books and a recommendation row. The manage button offers the layout and order, or selection (a long
 * press also starts it); in selection it removes the selected books with their bookmarks.
 */
@SuppressLint("NotifyDataSetChanged")
class BooksFragment : Fragment(R.layout.fragment_books), BaseBooksAdapter.Callback {

    private val binding by viewBinding(FragmentBooksBindingFactory())
    private var booksAdapter: BaseBooksAdapter<*>? = null
    /**
     * The running collection of the shelf flow. initBooks cancels it before starting a new one, so
     * two collectors never feed the adapters at once.
     */
    private var booksJob: Job? = null

    companion object {
        /**
         * These accessors expose private state to helpers that receive the fragment, such as
         * BookListCollector.
         */
        fun getBinding(fragment: BooksFragment): FragmentBooksBinding = fragment.binding

        fun getBooksAdapter(fragment: BooksFragment): BaseBooksAdapter<*>? = fragment.booksAdapter
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        initBooks()
        binding.rvHistory.layoutManager = LinearLayoutManager(requireActivity(), RecyclerView.HORIZONTAL, false)
        binding.ivMoreManage.setOnClickListener { onManageClick() }
        initRecommend()
        showCleanVersionPrompt()
        // Runs once per view creation, not on each resume.
        if (AppConfig.autoRefresh) checkUpdates()
    }

    /**
     * Fetches the chapter lists of the shelf's books; the chapters beyond those stored are new, and
     * their number is kept in lastCheckCount (the rows' 更新).
     */
    private fun checkUpdates() = lifecycleScope.launch(Dispatchers.IO) {
        // A book is skipped when its source is gone, when no chapters are stored yet (there is
        // nothing to compare), or when the fetch fails. Only a longer list counts as new; for
        // example, 120 stored and 125 fetched adds 5.
        for (book in appDb.bookDao.all) {
            val source = appDb.bookSourceDao.getBookSource(book.origin) ?: continue
            val stored = appDb.bookChapterDao.getChapterList(book.bookUrl).size.takeIf { it > 0 } ?: continue
            val chapters = runCatching { WebBook.getChapterList(source, book) }.getOrNull() ?: continue
            if (chapters.size <= stored) continue
            // Inserts the whole fetched list, including chapters already stored.
            appDb.bookChapterDao.insert(*chapters.toTypedArray())
            // Adds to any count left from earlier checks, so unseen updates accumulate. The latest
            // title comes from the last fetched chapter.
            book.lastCheckCount += chapters.size - stored
            book.latestChapterTitle = chapters.last().title
            appDb.bookDao.update(book)
        }
    }

    /** The shelf's books as the settings say: a grid or a list, by read time or by name. */
    private fun initBooks() {
        val activity = requireActivity()
        if (AppPrefs.getIsList(activity)) {
            binding.rvBookshelf.layoutManager = LinearLayoutManager(activity)
            booksAdapter = BooksAdapterList(activity, this)
        } else {
            binding.rvBookshelf.layoutManager = GridLayoutManager(activity, 3)
            booksAdapter = BooksAdapterGrid(activity, this)
        }
        binding.rvBookshelf.adapter = booksAdapter
        // Cancelled first because initBooks runs again after a layout change, and the old
        // collector would keep writing to the replaced adapter.
        booksJob?.cancel()
        booksJob = viewLifecycleOwner.lifecycleScope.launch {
            // bookshelfSort 1 sorts by BookNameComparator; any other value keeps the order the
            // flow emits. conflate drops lists the collector has not reached yet, so only the
            // latest shelf is shown. Mapping and sorting run on IO, while collecting happens in
            // the view's scope.
            appDb.bookDao.flowAll().map { books ->
                if (AppConfig.bookshelfSort == 1) books.sortedWith(BookNameComparator) else books
            }.conflate().catch { BookLoadErrorHandler()(this, it) }.flowOn(Dispatchers.IO)
                .collect(BookListCollector(this@BooksFragment))
        }
    }

    /** A book's download started (or ended): its row shows (or drops) the progress. */
    fun upDownload(bookUrl: String, add: Boolean) {
        val adapter = booksAdapter ?: return
        // Changes only the adapter's queue. MainActivity has already updated its own set and
        // AppPrefs before calling here.
        if (add) adapter.getDownloadQueue().add(bookUrl) else adapter.getDownloadQueue().remove(bookUrl)
        refreshBook(bookUrl)
    }

    /** Binds the book's row again, e.g. with its download progress. */
    fun refreshBook(bookUrl: String) {
        val adapter = booksAdapter ?: return
        // Redraws only the first row with this url. A url not on the shelf does nothing.
        adapter.items.indexOfFirst { it.bookUrl == bookUrl }.takeIf { it >= 0 }?.let { adapter.notifyItemChanged(it) }
    }

    override fun onResume() {
        super.onResume()
        // Reloads on every resume so books just read appear in the history row. A new adapter
        // replaces the old one each time.
        viewLifecycleOwner.lifecycleScope.launch {
            val records = withContext(Dispatchers.IO) { LoadReadRecords()() }
            binding.rvHistory.adapter = HistoryAdapter(requireActivity(), records).apply {
                setOnClick { _, _, record ->
                    viewLifecycleOwner.lifecycleScope.launch { OpenReadRecord(this@BooksFragment, record)() }
                }
            }
        }
    }

    private fun initRecommend() {
        // male_like 1 picks the female list and anything else the male one. Only the first three
        // books are kept.
        val name = if (AppPrefs.getMaleLike(requireContext()) == 1) "female_ss_hot.json" else "male_ss_hot.json"
        val json = String(requireContext().assets.open("extraData" + File.separator + name).readBytes(), Charsets.UTF_8)
        val books = ArrayList(JSON.parseArray(json, CustomBookBean::class.java).take(3))
        binding.rvTuijian.layoutManager = LinearLayoutManager(requireContext())
        binding.rvTuijian.adapter = TuiJianAdapter(requireContext(), books).apply {
            setOnClick { _, _, bean -> SearchActivity.start(requireActivity(), bean.title, true) }
        }
    }

    /** The clean-version prompt, once, while a price is set and the clean version is not open. */
    private fun showCleanVersionPrompt() {
        val ctx = requireContext()
        // Nothing is shown if the clean version is open or its tips flag is already set.
        if (AppPrefs.getCleanVersionOpen(ctx) || AppPrefs.getCleanVersionOpenTips(ctx)) return
        val price = AppPrefs.getActivePrice(ctx)
        // The price is compared as text: only an empty value or exactly "0.0" stops the prompt.
        if (price.isEmpty() || price == "0.0") return
        PromptDialog(
            ctx, getString(R.string.shelf_clean_version_tips), getString(R.string.shelf_clean_version_open),
            ClickCallback()
        ).show()
    }

    private fun onManageClick() {
        val adapter = booksAdapter ?: return
        if (!adapter.isSelectionMode()) {
            showShelfDialog()
            return
        }
        // Copied before setSelectionMode(false), so the deletion works from a snapshot of the
        // selection taken now.
        val urls = adapter.getSelectedUrls().toList()
        adapter.setSelectionMode(false)
        // Runs on the fragment's lifecycleScope rather than the view's, so deletion continues if
        // the view is destroyed. Urls no longer in the database are skipped, and each book's
        // bookmarks are removed before the book.
        lifecycleScope.launch(Dispatchers.IO) {
            urls.mapNotNull { appDb.bookDao.getBook(it) }.forEach { book ->
                DeleteBookmarks(book)()
                appDb.bookDao.delete(book)
            }
        }
    }

    /** The shelf's options: its layout and order as one choice, or selecting books to remove. */
    private fun showShelfDialog() {
        val activity = requireActivity()
        val options = listOf(
            0 to "网格 · 按阅读时间", 1 to "网格 · 按书名", 2 to "列表 · 按阅读时间", 3 to "列表 · 按书名", -1 to "批量管理"
        )
        // Encodes both settings as one key: the list layout adds 2 and sorting by name adds 1, so
        // list by name is 3. Key -1 starts selection instead.
        val current = (if (AppPrefs.getIsList(activity)) 2 else 0) + AppConfig.bookshelfSort
        OptionDialog(activity, getString(R.string.shelf_manage), options, current).apply {
            setOnSelectListener { _, key ->
                dismiss()
                if (key < 0) {
                    booksAdapter?.setSelectionMode(true)
                } else {
                    // Decodes the key back: 2 and 3 are list layouts, and odd keys sort by name.
                    // initBooks then rebuilds the adapter and restarts the flow.
                    AppPrefs.setIsList(activity, key >= 2)
                    AppConfig.bookshelfSort = key % 2
                    initBooks()
                }
            }
        }.show()
    }

    override fun onItemClick(book: Book) {
        val adapter = booksAdapter ?: return
        if (adapter.isSelectionMode()) {
            val urls = adapter.getSelectedUrls()
            // Toggles the book: remove returns false when the url was not selected, and then the
            // url is added.
            if (!urls.remove(book.bookUrl)) urls.add(book.bookUrl)
            adapter.notifyDataSetChanged()
        } else {
            startActivity(Intent(requireContext(), ReadBookActivity::class.java).putExtra("bookUrl", book.bookUrl))
        }
    }

    override fun onItemLongClick(book: Book) {
        val adapter = booksAdapter ?: return
        // A long press both starts selection and selects the pressed book. A second long press on
        // the same book keeps it selected rather than toggling it.
        if (!adapter.isSelectionMode()) onSelectModeStart()
        adapter.getSelectedUrls().add(book.bookUrl)
        adapter.notifyDataSetChanged()
    }

    override fun onSelectModeStart() {
        booksAdapter?.setSelectionMode(true)
    }

    /**
     * Requires the fragment to be hosted by MainActivity; any other host throws ClassCastException
     * here.
     */
    override fun isDownloading(bookUrl: String): Boolean =
        (requireActivity() as MainActivity).getDownloadUrls().contains(bookUrl)
}
