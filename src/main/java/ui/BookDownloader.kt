/*
 * cache and preDownload both start the private download on a background scope. cache also
 * registers a Task under the book URL, which callers read through getTask, and it posts the end
 * event. download loads or fetches the chapter list and keeps only the wanted chapters that have
 * no stored text. It then fetches those in parallel, each under a semaphore permit, updating the
 * task's counters as it goes.
 */
package ui

import android.content.Context
import com.jeremyliao.liveeventbus.LiveEventBus
import config.AppConfig
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Semaphore
import kotlinx.coroutines.sync.withPermit
import log.Logger
import uni.UNIDF2211E.data.appDb
import uni.UNIDF2211E.data.entities.Book
import uni.UNIDF2211E.data.entities.BookChapter
import uni.UNIDF2211E.model.BookHelp
import uni.UNIDF2211E.model.WebBook
import java.util.concurrent.ConcurrentHashMap

/**
 * The downloads of books' chapters; a task counts its chapters by state. Each fetched text is
 * kept by BookHelp and announced as "saveContent"; the end of a download as "DOWNLOAD_DONE".
 * Up to AppConfig.threadCount chapters are fetched at once.
 */
object BookDownloader {

    /**
     * Written from several coroutines at once, always under a lock on the task itself.
     */
    class Task(
        var waitCount: Int = 0,
        var successCount: Int = 0,
        var downloadingCount: Int = 0,
        var errorCount: Int = 0,
    )

    /**
     * One task per book URL; a later cache call replaces an entry, and entries are never removed
     * here.
     */
    private val tasks = ConcurrentHashMap<String, Task>()
    /**
     * SupervisorJob keeps one failed download from cancelling the others, and the work runs on the
     * IO dispatcher.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    fun getTask(bookUrl: String): Task? = tasks[bookUrl]

    /** Fetches the chapters [start]..[end] (0-based, inclusive) of [book] not kept yet. */
    @Suppress("UNUSED_PARAMETER")
    fun cache(context: Context, book: Book, start: Int, end: Int) {
        val task = Task()
        // A new Task replaces any earlier one for the book, so getTask then reports only the newer
        // download.
        tasks[book.bookUrl] = task
        scope.launch {
            try {
                download(book, start, end, task)
            } finally {
                // In finally, so the end is announced even when download returns early or fails.
                LiveEventBus.get<String>("DOWNLOAD_DONE").post(book.bookUrl)
            }
        }
    }

    /** The reader's fetching ahead: the same work, not shown as a download. */
    fun preDownload(book: Book, start: Int, end: Int) {
        // A throwaway task: nothing is registered and no end event is posted.
        scope.launch { download(book, start, end, Task()) }
    }

    private suspend fun download(book: Book, start: Int, end: Int, task: Task) {
        try {
            // With no source for the book, it ends quietly and sets no counts.
            val source = appDb.bookSourceDao.getBookSource(book.origin) ?: return
            var chapters = appDb.bookChapterDao.getChapterList(book.bookUrl)
            if (chapters.isEmpty()) {
                chapters = WebBook.getChapterList(source, book)
                appDb.bookChapterDao.insert(*chapters.toTypedArray())
            }
            // With start 10, end 19 and 3 of those chapters already kept, 7 are wanted, so
            // waitCount starts at 7.
            val wanted = chapters.filter { it.index in start..end && !BookHelp.hasContent(book, it) }
            task.waitCount = wanted.size
            // At least one permit even when the setting is 0 or negative; the coroutineScope below
            // returns only when every chapter coroutine has finished.
            val threads = Semaphore(AppConfig.threadCount.coerceAtLeast(1))
            coroutineScope {
                for (chapter in wanted) launch {
                    threads.withPermit {
                        // Moves one chapter from waiting to downloading once it holds a permit.
                        synchronized(task) { task.waitCount--; task.downloadingCount++ }
                        try {
                            BookHelp.saveContent(book, chapter, WebBook.getContent(source, chapter))
                            synchronized(task) { task.successCount++ }
                            LiveEventBus.get<BookChapter>("saveContent").post(chapter)
                        } catch (e: CancellationException) {
                            // Cancellation propagates; any other error counts the chapter as
                            // failed, and the other chapters carry on.
                            throw e
                        } catch (e: Exception) {
                            synchronized(task) { task.errorCount++ }
                            Logger.put("缓存章节出错: ${chapter.title}", e)
                        }
                        synchronized(task) { task.downloadingCount-- }
                    }
                }
            }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            Logger.put("缓存出错: ${book.name}", e)
        }
    }
}
