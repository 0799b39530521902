/*
 * Handles a failed shelf flow by logging a fixed message with the throwable; nothing further is
 * emitted.
 */
package uni.UNIDF2211E.ui.main.bookshelf.style1.books

import kotlinx.coroutines.flow.FlowCollector
import log.Logger
import uni.UNIDF2211E.data.entities.Book

class BookLoadErrorHandler {
  suspend operator fun invoke(collector: FlowCollector<List<Book>>, e: Throwable) {
    Logger.put("书架更新出错", e)
  }
}
