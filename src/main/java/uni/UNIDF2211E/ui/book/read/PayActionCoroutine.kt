/*
 * Works out the pay action for the chapter being read. It uses the navigator's current book, that
 * chapter's database record and the current book source's content rule. If any of these is
 * missing, or the rule has no pay action, it throws ReadException with a short reason.
 */
package uni.UNIDF2211E.ui.book.read

import kotlinx.coroutines.CoroutineScope
import app.prefs.PathUtils
import uni.UNIDF2211E.data.appDb
import reading.ChapterNavigator
import ui.ReadException

class PayActionCoroutine: suspend (CoroutineScope) -> String? {
    override suspend fun invoke(scope: CoroutineScope): String? {
        val book = ChapterNavigator.book ?: throw ReadException("no book")
        val chapter = appDb.bookChapterDao.getChapter(book.bookUrl, ChapterNavigator.chapterIndex) ?: throw ReadException("no chapter")
        val bookSource = ChapterNavigator.currentBookSource() ?: throw ReadException("no book source")
        var action = bookSource.contentRule.payAction
        if (action.isNullOrEmpty()) throw ReadException("no pay action")
        // An absolute URL is returned unchanged. Any other text is run as script with book and
        // chapter bound, and the result's text is returned, which may be null.
        if (!PathUtils.isAbsUrl(action)) {
            action = bookSource.evalJS(action) {
                put("book", book)
                put("chapter", chapter)
            }?.toString()
        }
        return action
    }
}
