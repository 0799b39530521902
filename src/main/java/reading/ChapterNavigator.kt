/*
 * All state lives in one object. resetData fills it from the database. The move and skip methods
 * change the chapter index, save the position and call reloadContent, which fetches the text off
 * the main thread and reports through callBack on the main thread. Only one load runs at a time,
 * because each reloadContent cancels the one before. When a load fails, autoChangeSource may swap
 * in the same book from another source through changeBook, which starts a new load.
 */
package reading

import app.prefs.PrefsUtils
import help.RuleCache
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import log.Logger
import uni.UNIDF2211E.App
import uni.UNIDF2211E.data.appDb
import uni.UNIDF2211E.data.entities.Book
import uni.UNIDF2211E.data.entities.BookChapter
import uni.UNIDF2211E.data.entities.BookProgress
import uni.UNIDF2211E.data.entities.BookSource
import uni.UNIDF2211E.data.entities.ReadRecord
import uni.UNIDF2211E.model.BookHelp
import uni.UNIDF2211E.model.WebBook

/**
 * The book open in the reader: its chapters, the current chapter and its text. The chapter list
 * and the texts come from the book's source (texts are kept by BookHelp once fetched); the
 * position is saved on the Book when it is on the shelf.
 */
object ChapterNavigator {
    var book: Book? = null
    /**
     * A 0-based index into chapters. skipTo does not check it, and an index outside the list
     * leaves currentChapter null.
     */
    var chapterIndex = 0
    var chapters: List<BookChapter> = emptyList()
    /** The current chapter's text, null until it is loaded. */
    var content: String? = null
        private set
    /**
     * Called on the main thread, since loads run in MainScope and return there after withContext.
     */
    var callBack: CallBack? = null
    private var bookSource: BookSource? = null
    private var inBookshelf = false
    /**
     * The load in progress; the next reloadContent cancels it, so a late result cannot replace a
     * newer chapter's text.
     */
    private var loadJob: Job? = null
    private val scope = MainScope()

    val chapterSize: Int get() = chapters.size
    val currentChapter: BookChapter? get() = chapters.getOrNull(chapterIndex)

    /**
     * Must run before the other methods. Its queries run on the calling thread, and an empty
     * stored chapter list is fetched later by reloadContent.
     */
    fun resetData(book: Book) {
        this.book = book
        chapterIndex = book.durChapterIndex
        bookSource = appDb.bookSourceDao.getBookSource(book.origin)
        inBookshelf = appDb.bookDao.has(book.bookUrl)
        chapters = appDb.bookChapterDao.getChapterList(book.bookUrl)
        content = null
        // opened, its new chapters are no longer news (the shelf's 更新)
        if (book.lastCheckCount > 0 && inBookshelf) appDb.bookDao.update(book.apply { lastCheckCount = 0 })
    }

    /**
     * Puts [newBook] in the reader in place of the open book, and on the shelf when that one was,
     * and loads its current chapter.
     */
    fun changeBook(newBook: Book) {
        // The old row is deleted and the new one inserted only for a book on the shelf; a book off
        // the shelf is swapped in memory only.
        if (inBookshelf) {
            book?.let { appDb.bookDao.delete(it) }
            appDb.bookDao.insert(newBook)
        }
        resetData(newBook)
        reloadContent(false)
    }

    /**
     * With "autoChangeSource" on: another enabled source that has the book and its current chapter
     * takes its place; false when none does.
     */
    private suspend fun autoChangeSource(old: Book): Boolean {
        // The preference counts as on when it was never set.
        if (!PrefsUtils.getBoolean(App.instance, "autoChangeSource", true)) return false
        for (source in withContext(Dispatchers.IO) { appDb.bookSourceDao.allEnabled }) {
            if (source.bookSourceUrl == old.origin) continue
            val newBook = try {
                // Needs the same name and author and a chapter list longer than the current index:
                // at chapter index 120 the new source must have at least 121 chapters.
                WebBook.searchBook(source, old.name).firstOrNull { it.name == old.name && it.author == old.author }
                    ?.toBook()?.takeIf { WebBook.getChapterList(source, it).size > chapterIndex } ?: continue
            } catch (e: CancellationException) {
                // Rethrown so that cancelling the load also stops the search; any other failure
                // only skips that source.
                throw e
            } catch (e: Exception) {
                continue
            }
            changeBook(newBook.apply { upInfoFromOld(old) })
            return true
        }
        return false
    }

    fun currentBookSource(): BookSource? = bookSource

    fun isInBookshelf(): Boolean = inBookshelf

    /** Puts the book on the shelf or takes it off. */
    fun setInBookshelf(inBookshelf: Boolean) {
        // The flag is set even when no book is open; the database is touched only when there is
        // one.
        this.inBookshelf = inBookshelf
        val book = book ?: return
        if (inBookshelf) appDb.bookDao.insert(book) else appDb.bookDao.delete(book)
    }

    fun moveToNextChapter(upContent: Boolean): Boolean {
        // With 10 chapters, index 9 is the last, so nothing moves and the method returns false.
        if (chapterIndex >= chapterSize - 1) return false
        skipTo(chapterIndex + 1, 0, upContent)
        return true
    }

    /** [toLast]: open the previous chapter at its end. */
    fun moveToPrevChapter(upContent: Boolean, toLast: Boolean): Boolean {
        if (chapterIndex <= 0) return false
        skipTo(chapterIndex - 1, if (toLast) Int.MAX_VALUE else 0, upContent)
        return true
    }

    /**
     * The position is saved before the text loads; with upContent false only the position moves.
     */
    fun skipTo(index: Int, pos: Int, upContent: Boolean = true) {
        chapterIndex = index
        book?.durChapterPos = pos
        saveRead()
        if (upContent) reloadContent(false)
    }

    /** Applies [progress] to the book and opens it there. */
    fun saveProgress(progress: BookProgress) {
        // Always reloads the text, because skipTo's upContent defaults to true.
        skipTo(progress.durChapterIndex, progress.durChapterPos)
    }

    /**
     * Stores the position (chapter and [Book.durChapterPos]) when the book is on the shelf, and the
     * book in the reading history either way.
     */
    fun saveRead() {
        val book = book ?: return
        // A ReadRecord is inserted on every call, whether or not the book is on the shelf.
        book.durChapterIndex = chapterIndex
        book.durChapterTitle = currentChapter?.title
        book.durChapterTime = System.currentTimeMillis()
        if (inBookshelf) appDb.bookDao.update(book)
        appDb.readRecordDao.insert(ReadRecord(book.name, book.coverUrl, book.durChapterTime))
    }

    /**
     * Loads the chapter list when none is stored, then the current chapter's text, and shows it;
     * [resetPageOffset] opens it at its start instead of at the saved position; [refresh] fetches the
     * text again, and the stored one is replaced only once it is fetched.
     */
    fun reloadContent(resetPageOffset: Boolean, refresh: Boolean = false) {
        val book = book ?: return
        // Cancelling here, before the launch, is what keeps only one load active.
        loadJob?.cancel()
        loadJob = scope.launch {
            try {
                content = withContext(Dispatchers.IO) {
                    // A missing source throws, which sends the load into the failure path and may
                    // start a source change.
                    val source = bookSource ?: throw IllegalStateException("书源不存在: ${book.origin}")
                    // The list is fetched and stored once; later loads read it from memory.
                    if (chapters.isEmpty()) {
                        chapters = WebBook.getChapterList(source, book)
                        appDb.bookChapterDao.insert(*chapters.toTypedArray())
                    }
                    // With no chapter at the index, content becomes null and upContent is still
                    // called.
                    val chapter = currentChapter ?: return@withContext null
                    // Stored text is used unless refresh is set. Fetched text is saved as it
                    // arrived and the rules run on every load, so a changed rule shows after
                    // RuleCache.reload without fetching again.
                    RuleCache.apply(BookHelp.getContent(book, chapter)?.takeUnless { refresh }
                        ?: WebBook.getContent(source, chapter).also { BookHelp.saveContent(book, chapter, it) })
                }
                // Reset only after the text is in, so a failed load keeps the saved position.
                if (resetPageOffset) book.durChapterPos = 0
                callBack?.upContent()
            } catch (e: CancellationException) {
                // A cancelled load neither logs, reports nor changes source.
                throw e
            } catch (e: Exception) {
                Logger.put("加载正文出错: ${book.name}", e)
                // loadFail is called only when no other source took over; the message falls back
                // to toString when there is no localized one.
                if (!autoChangeSource(book)) callBack?.loadFail(e.localizedMessage ?: e.toString())
            }
        }
    }

    interface CallBack {
        /** The current chapter's text is loaded: show it at [Book.durChapterPos]. */
        fun upContent()

        fun loadFail(msg: String)
    }
}
