/*
 * Lists other search results for a book, found by the name and author in the launching intent, and
 * lets the user switch the book held by ChapterNavigator to one of them. The view model supplies a
 * loading flag and a flow of SearchBook lists. Each list is reordered so the entry with the
 * current book's URL comes first, then passed to the adapter. Picking an entry converts it to a
 * book that keeps info from the current one, posts the old URL on the CHANGE_DOWNLOAD bus and
 * hands the book and its source to the view model. The activity then returns the entry as its
 * result and finishes.
 */
package uni.UNIDF2211E.ui.book.changesource

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import androidx.activity.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.jeremyliao.liveeventbus.LiveEventBus
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import app.prefs.ToastUtils
import reading.ChapterNavigator
import uni.UNIDF2211E.base.VMFullBaseActivity
import uni.UNIDF2211E.data.appDb
import uni.UNIDF2211E.data.entities.SearchBook
import uni.UNIDF2211E.databinding.ActivityChangeSourceBinding
import uni.UNIDF2211E.utils.gone
import uni.UNIDF2211E.utils.hideSoftInput
import uni.UNIDF2211E.utils.visible
import java.util.Collections

class ChangeSourceActivity :
    VMFullBaseActivity<ActivityChangeSourceBinding, ChangeBookSourceViewModel>(),
    ChangeBookSourceAdapter.SourceClickListener,
    ChangeBookSourceViewModel.SourceViewModelListener {
    override val binding by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        ActivityChangeSourceBinding.inflate(layoutInflater)
    }
    override val viewModel by viewModels<ChangeBookSourceViewModel>()
    private val adapter by lazy { ChangeBookSourceAdapter(this, viewModel, this) }

    override fun onActivityCreated(bundle: Bundle?) {
        // Either extra is null if the launching intent did not set it.
        viewModel.initData(intent.getStringExtra("name"), intent.getStringExtra("author"))
    }
    override fun onSourceClick(searchBook: SearchBook) {
        // changeSource catches its own errors, so the entry is still returned as the result and
        // the activity still finishes, even when the switch only showed a toast.
        changeSource(searchBook)
        onSearchBookSelected(searchBook)
    }

    override fun onSourceLongClick(searchBook: SearchBook) {
    }

    override fun onSourceClear() {
    }

    fun changeSource(book: SearchBook) {
        // Any exception stops the remaining steps and is shown as a toast. This includes the !! on
        // a null ChapterNavigator.book, or a source that appDb cannot find for newBook.origin.
        try {
            val newBook = book.toBook()
            newBook.upInfoFromOld(ChapterNavigator.book)
            LiveEventBus.get<String>("CHANGE_DOWNLOAD")
                .post(ChapterNavigator.book!!.bookUrl)
            val bookSource = appDb.bookSourceDao.getBookSource(newBook.origin)
            viewModel.changeTo(bookSource!!, newBook)
            // The entry gets the current time before it is passed to updateSearchBook.
            book.time = System.currentTimeMillis()
            viewModel.updateSearchBook(book)
        } catch (e: Exception) {
            ToastUtils.toastOnUi(this,"换源失败\n${e.localizedMessage}")
        }
    }

    override fun initView() {
        binding.ivBack.setOnClickListener { finish() }
        binding.ivClose.setOnClickListener {
            binding.etSearch.setText("")
            currentFocus!!.hideSoftInput()
        }
        binding.etSearch.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                // The close button shows only while the search field has text.
                if (s.toString().isEmpty()) {
                    binding.ivClose.gone()
                } else {
                    binding.ivClose.visible()
                }
            }
        })
    }
    override fun initData() {
        initRecyclerView()
        initSearchInput()
        initLiveData()
    }
    private fun initLiveData() {
        viewModel.loadingLiveData().observe(this) { isLoading ->
            showLoading(isLoading)
        }
        launch {
            viewModel.getSearchBookFlow().collect { books ->
                if (ChapterNavigator.book != null) {
                    // move the current book's entry to the top of the list
                    var index = 0
                    // The loop keeps the last matching index. If no entry matches, or the match is
                    // already first, index stays 0 and nothing is swapped. Example: URLs [a, b, c]
                    // with current book c gives index 2, and the swap yields [c, b, a]. The old
                    // first entry takes the vacated slot rather than shifting down.
                    for (book in books)
                        if(book.bookUrl.equals(ChapterNavigator.book!!.bookUrl)){
                            index = books.indexOf(book)
                        }
                    if (index != 0) {
                        Collections.swap(books, 0, index)
                    }
                }
                adapter.setItems(books)
                if (books.isNotEmpty()) {
                    binding.tvNoData.gone()
                } else {
                    binding.tvNoData.visible()
                }
                // Suspending here delays collection of the next emission, so the list redraws at
                // most about once per second.
                delay(1000)
            }
        }
    }

    private fun initRecyclerView() {
        binding.rvSource.run {
            layoutManager =
                LinearLayoutManager(this@ChangeSourceActivity)
            adapter = this@ChangeSourceActivity.adapter
            // When items are inserted or moved at position 0, the list scrolls back so that the
            // new top entry is visible.
            this@ChangeSourceActivity.adapter.registerAdapterDataObserver(object :
                RecyclerView.AdapterDataObserver() {
                override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
                    if (positionStart == 0) {
                        binding.rvSource.scrollToPosition(0)
                    }
                }

                override fun onItemRangeMoved(fromPosition: Int, toPosition: Int, itemCount: Int) {
                    if (toPosition == 0) {
                        binding.rvSource.scrollToPosition(0)
                    }
                }
            })
        }
    }

    private fun initSearchInput() {
        // The clear icon stops the running search; it does not touch the search text.
        binding.ivClear.setOnClickListener { viewModel.stop() }
        binding.etSearch.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable) {
                // Every edit sends the whole text as the search key, including clearing through
                // the close button.
                viewModel.updateSearchKey(s.toString())
            }
        })
    }

    private fun showLoading(isLoading: Boolean?) {
        // A null value counts as not loading.
        if (isLoading == true) {
            binding.ivContinue.gone()
            binding.ivStop.visible()
        } else {
            binding.ivContinue.visible()
            binding.ivStop.gone()
        }
    }

    override fun onSearchBookSelected(searchBook: SearchBook) {
        // parseResult in ChangeSourceActivityResult reads the "searchBook" extra.
        setResult(Activity.RESULT_OK, Intent().putExtra("searchBook", searchBook))
        finish()
    }

    override fun onSearchBookShow(searchBook: SearchBook) {
    }

    override fun onSearchBookHold(searchBook: SearchBook) {
    }

    override fun onSearchBookDismiss(searchBook: SearchBook) {
    }

    override fun onSearchBookChanged(searchBook: SearchBook) {
    }

    /**
     * Requires ChapterNavigator.book to be set. Otherwise "!!" throws.
     */
    override fun getBookUrl(): String {
        return ChapterNavigator.book!!.bookUrl
    }
}
