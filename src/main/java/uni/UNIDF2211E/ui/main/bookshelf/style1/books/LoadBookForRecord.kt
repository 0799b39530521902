package uni.UNIDF2211E.ui.main.bookshelf.style1.books

import ee.m1
import kotlinx.coroutines.withContext
import uni.UNIDF2211E.data.appDb
import uni.UNIDF2211E.data.entities.Book
import uni.UNIDF2211E.data.entities.ReadRecord

class LoadBookForRecord(private val readRecord: ReadRecord) {

  suspend operator fun invoke(): Book? = withContext(m1.c()) {
    // Matches by name only, so same-named books resolve to the first; null when none match.
    appDb.bookDao.findByName(readRecord.bookName).firstOrNull()
  }
}
