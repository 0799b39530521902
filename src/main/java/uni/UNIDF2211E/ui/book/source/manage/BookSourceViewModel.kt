/*
 * Each change runs in viewModelScope on the IO dispatcher and is not awaited, so two calls may run
 * at the same time. The sources passed in are changed in place before being written.
 */
package uni.UNIDF2211E.ui.book.source.manage

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import uni.UNIDF2211E.data.appDb
import uni.UNIDF2211E.data.entities.BookSource

/**
 * Writes the book-source list's changes. The list shows sources by weight, then by their manual
 * order, so moving a source to the top or bottom gives it a weight and an order beyond all others.
 */
class BookSourceViewModel(application: Application) : AndroidViewModel(application) {

    private fun execute(block: () -> Unit) {
        viewModelScope.launch(Dispatchers.IO) { block() }
    }

    fun update(vararg bookSource: BookSource) {
        execute { appDb.bookSourceDao.update(*bookSource) }
    }

    fun del(vararg bookSource: BookSource) {
        execute { appDb.bookSourceDao.delete(*bookSource) }
    }

    fun topSource(vararg bookSource: BookSource) {
        execute {
            val dao = appDb.bookSourceDao
            val weight = dao.minWeight
            val order = dao.minOrder
            bookSource.forEachIndexed { index, source ->
                source.weight = weight - bookSource.size + index
                source.customOrder = order - bookSource.size + index
            }
            dao.update(*bookSource)
        }
    }

    fun bottomSource(vararg bookSource: BookSource) {
        execute {
            val dao = appDb.bookSourceDao
            val weight = dao.maxWeight
            val order = dao.maxOrder
            bookSource.forEachIndexed { index, source ->
                source.weight = weight + index + 1
                source.customOrder = order + index + 1
            }
            dao.update(*bookSource)
        }
    }

    /** Saves the sources' manual order as it now stands. */
    fun upOrder() {
        execute {
            val dao = appDb.bookSourceDao
            val sources = dao.allSources
            // Renumbers from 0 in the order allSources returns, which closes the gaps left by
            // moving sources to the top or bottom.
            sources.forEachIndexed { index, source -> source.customOrder = index }
            dao.update(*sources.toTypedArray())
        }
    }

    fun enableSelection(sources: Collection<BookSource>) {
        // onEach changes the passed objects themselves, then writes them all in one update.
        execute { appDb.bookSourceDao.update(*sources.onEach { it.enabled = true }.toTypedArray()) }
    }

    fun disableSelection(sources: Collection<BookSource>) {
        execute { appDb.bookSourceDao.update(*sources.onEach { it.enabled = false }.toTypedArray()) }
    }
}
