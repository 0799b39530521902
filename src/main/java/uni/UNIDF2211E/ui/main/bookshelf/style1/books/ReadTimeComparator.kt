/*
 * Arguments are swapped, o2 before o1: readTime 200 sorts ahead of 100.
 */
package uni.UNIDF2211E.ui.main.bookshelf.style1.books

import uni.UNIDF2211E.data.entities.ReadRecord

// Most recently read first
class ReadTimeComparator : Comparator<ReadRecord> {
  override fun compare(o1: ReadRecord, o2: ReadRecord): Int {
    return compareValues(o2.readTime, o1.readTime)
  }
}
