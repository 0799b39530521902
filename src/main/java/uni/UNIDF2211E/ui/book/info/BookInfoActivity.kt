/*
 * An activity that shows a book's details for the name and author extras, then opens the reader.
 * It uses a stored search result for that name and author if there is one, or else searches the
 * enabled sources in turn. It then finds the result's source, takes the stored book or fetches its
 * info, and fetches the chapter list, all on the IO dispatcher. The read button stores the book
 * and its chapters, then either returns RESULT_OK when opened with "fromBook" or starts the reader
 * with the book's URL.
 */
package uni.UNIDF2211E.ui.book.info

import android.app.Activity
import android.content.Intent
import androidx.lifecycle.lifecycleScope
import app.prefs.ToastUtils.toastOnUi
import image.ImageLoader
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import log.Logger
import uni.UNIDF2211E.base.BaseActivity
import uni.UNIDF2211E.data.appDb
import uni.UNIDF2211E.data.entities.Book
import uni.UNIDF2211E.data.entities.BookChapter
import uni.UNIDF2211E.databinding.ActivityBookInfoBinding
import uni.UNIDF2211E.model.WebBook
import uni.UNIDF2211E.ui.book.read.ReadBookActivity

/**
 * A found book's details and chapter count, from its source (extras "name" and "author"); "开始阅读"
 * keeps the book and its chapters and opens the reader, or goes back to it ("fromBook").
 */
class BookInfoActivity : BaseActivity<ActivityBookInfoBinding>() {

    override val binding by lazy { ActivityBookInfoBinding.inflate(layoutInflater) }
    /**
     * Stays null until loading succeeds; startReading does nothing before that.
     */
    private var book: Book? = null
    /**
     * Set from inside the IO block, and read by the UI and by startReading only after that block
     * has returned.
     */
    private var chapters: List<BookChapter> = emptyList()

    override fun initView() {
        binding.ivBack.setOnClickListener { finish() }
        binding.tvRead.setOnClickListener { startReading() }
    }

    override fun initData() {
        val name = intent.getStringExtra("name") ?: ""
        val author = intent.getStringExtra("author") ?: ""
        binding.tvName.text = name
        // The extras are shown first, so the page has a title while the book loads.
        binding.tvAuthor.text = author
        lifecycleScope.launch {
            try {
                val book = withContext(Dispatchers.IO) {
                    // 先取搜索结果，没有时到启用的书源里搜索同名同作者的书
                    val searchBook = appDb.searchBookDao.getByNameAuthor(name, author).firstOrNull()
                        ?: appDb.bookSourceDao.allEnabled.firstNotNullOfOrNull { source ->
                            runCatching { WebBook.searchBook(source, name) }.getOrNull()
                                ?.firstOrNull { it.name == name && it.author == author }
                        } ?: throw IllegalStateException("没有找到《$name》")
                    // searchBook.origin is the key used to look up its source; a missing source
                    // ends the load with "书源不存在".
                    val source = appDb.bookSourceDao.getBookSource(searchBook.origin)
                        ?: throw IllegalStateException("书源不存在")
                    // A book already in the database is used as stored; only an unknown one has
                    // its info fetched from the source.
                    val book = appDb.bookDao.getBook(searchBook.bookUrl) ?: WebBook.getBookInfo(source, searchBook.toBook())
                    // The chapter list is always fetched from the source, even for a book already
                    // stored.
                    chapters = WebBook.getChapterList(source, book)
                    book
                }
                this@BookInfoActivity.book = book
                with(binding) {
                    tvName.text = book.name
                    tvAuthor.text = book.author
                    tvLasted.text = "最新章节：${book.latestChapterTitle ?: ""}"
                    tvToc.text = "目录：共${chapters.size}章"
                    tvIntro.text = book.intro
                    ImageLoader.load(this@BookInfoActivity, book.coverUrl).into(ivCover)
                }
            } catch (e: Exception) {
                Logger.put("书籍详情加载失败", e)
                toastOnUi(this@BookInfoActivity, e.localizedMessage ?: "书籍详情加载失败")
            }
        }
    }

    private fun startReading() {
        val book = book ?: return
        // Inserts run on the calling thread before the reader starts, so the reader's lookup by
        // bookUrl finds the book.
        appDb.bookDao.insert(book)
        appDb.bookChapterDao.insert(*chapters.toTypedArray())
        // With "fromBook" set, the caller gets RESULT_OK and the reader is not opened again.
        if (intent.getBooleanExtra("fromBook", false)) {
            setResult(Activity.RESULT_OK)
            finish()
        } else {
            startActivity(Intent(this, ReadBookActivity::class.java).putExtra("bookUrl", book.bookUrl))
        }
    }
}
