/*
 * Loads every read record and sorts it with ReadTimeComparator, so records with larger readTime
 * come first.
 */
package uni.UNIDF2211E.ui.main.bookshelf.style1.books

import uni.UNIDF2211E.data.appDb
import uni.UNIDF2211E.data.entities.ReadRecord

class LoadReadRecords {

  suspend operator fun invoke(): List<ReadRecord> {
    val readRecords = appDb.readRecordDao.getAll()
    return readRecords.sortedWith(ReadTimeComparator())
  }
}
