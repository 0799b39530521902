/*
 * Looks up the record's book by bookName on the IO dispatcher and returns the first match, or null
 * when none match, which OpenReadRecord treats as missing.
 */
package uni.UNIDF2211E.ui.main.bookshelf.style1.books

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import uni.UNIDF2211E.data.appDb
import uni.UNIDF2211E.data.entities.Book
import uni.UNIDF2211E.data.entities.ReadRecord

class LoadBookForRecord(private val readRecord: ReadRecord) {

  suspend operator fun invoke(): Book? = withContext(Dispatchers.IO) {
    appDb.bookDao.findByName(readRecord.bookName).firstOrNull()
  }
}
