package ui

import android.content.Context
import com.jeremyliao.liveeventbus.LiveEventBus
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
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
 */
object BookDownloader {

    class Task(
        var waitCount: Int = 0,
        var successCount: Int = 0,
        var downloadingCount: Int = 0,
        var errorCount: Int = 0,
    )

    private val tasks = ConcurrentHashMap<String, Task>()
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    fun getTask(bookUrl: String): Task? = tasks[bookUrl]

    /** Fetches the chapters [start]..[end] (0-based, inclusive) of [book] not kept yet. */
    @Suppress("UNUSED_PARAMETER")
    fun cache(context: Context, book: Book, start: Int, end: Int) {
        val task = Task()
        tasks[book.bookUrl] = task
        scope.launch {
            try {
                val source = appDb.bookSourceDao.getBookSource(book.origin) ?: return@launch
                var chapters = appDb.bookChapterDao.getChapterList(book.bookUrl)
                if (chapters.isEmpty()) {
                    chapters = WebBook.getChapterList(source, book)
                    appDb.bookChapterDao.insert(*chapters.toTypedArray())
                }
                val wanted = chapters.filter { it.index in start..end && !BookHelp.hasContent(book, it) }
                task.waitCount = wanted.size
                for (chapter in wanted) {
                    task.waitCount--
                    task.downloadingCount++
                    try {
                        BookHelp.saveContent(book, chapter, WebBook.getContent(source, chapter))
                        task.successCount++
                        LiveEventBus.get<BookChapter>("saveContent").post(chapter)
                    } catch (e: CancellationException) {
                        throw e
                    } catch (e: Exception) {
                        task.errorCount++
                        Logger.put("缓存章节出错: ${chapter.title}", e)
                    }
                    task.downloadingCount--
                }
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                Logger.put("缓存出错: ${book.name}", e)
            } finally {
                LiveEventBus.get<String>("DOWNLOAD_DONE").post(book.bookUrl)
            }
        }
    }
}
