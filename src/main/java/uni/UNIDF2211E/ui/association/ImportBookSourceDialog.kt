/*
 * Gives ImportDialog the book-source case: the messages to show, that a source needs a URL, how it
 * is labelled, and a DAO insert that saves the chosen sources.
 */
package uni.UNIDF2211E.ui.association

import android.view.ViewGroup
import uni.UNIDF2211E.R
import uni.UNIDF2211E.data.appDb
import uni.UNIDF2211E.data.entities.BookSource

/** Imports book sources from a URL or JSON text (see [ImportDialog]). */
class ImportBookSourceDialog() :
    ImportDialog<BookSource>(BookSource::class.java, Array<BookSource>::class.java) {

    /**
     * Puts the source into the fragment arguments through withSource; the no-argument constructor
     * stays so the framework can re-create the dialog.
     */
    constructor(source: String?) : this() {
        withSource(source)
    }

    override val emptyRes = R.string.import_empty
    override val noneRes = R.string.import_none
    override val countRes = R.string.import_count
    override val doneRes = R.string.import_done

    /**
     * Sources with an empty bookSourceUrl are dropped while the text is parsed, so they are never
     * listed.
     */
    override fun isValid(item: BookSource) = item.bookSourceUrl.isNotEmpty()

    /**
     * A source with no name is listed by its URL.
     */
    override fun label(item: BookSource) = item.bookSourceName.ifEmpty { item.bookSourceUrl }

    override fun save(items: List<BookSource>) {
        appDb.bookSourceDao.insert(*items.toTypedArray())
    }

    override fun onStart() {
        super.onStart()
        // Widens the dialog window to full width while keeping its height fitted to its content.
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }
}
