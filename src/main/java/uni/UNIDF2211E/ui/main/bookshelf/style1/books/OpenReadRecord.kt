/*
 * Loads the record's book, then either searches by the record's bookName or opens ReadBookActivity
 * with the bookUrl extra. The lookup suspends, so the fragment must still be attached afterwards.
 */
package uni.UNIDF2211E.ui.main.bookshelf.style1.books

import android.content.Intent
import uni.UNIDF2211E.data.entities.ReadRecord
import uni.UNIDF2211E.ui.book.read.ReadBookActivity
import uni.UNIDF2211E.ui.book.search.SearchActivity

class OpenReadRecord(private val fragment: BooksFragment, private val readRecord: ReadRecord) {

  suspend operator fun invoke() {
    val book = LoadBookForRecord(readRecord)()
    if (book == null) {
      // Book is no longer on the shelf: search for it by name instead
      SearchActivity.start(fragment.requireActivity(), readRecord.bookName, true)
    } else {
      val intent = Intent(fragment.requireContext(), ReadBookActivity::class.java)
      intent.putExtra("bookUrl", book.bookUrl)
      fragment.startActivity(intent)
    }
  }
}
