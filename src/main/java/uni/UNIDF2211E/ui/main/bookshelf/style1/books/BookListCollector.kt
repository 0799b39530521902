/*
 * Applies each emitted shelf book list to the BooksFragment binding and adapter, but only outside
 * selection mode. A non-empty list shows ivMoreManage and llRead and hides tvNoData; an empty list
 * does the reverse. In both cases llTuijian follows the enableRecommend preference, which defaults
 * to shown.
 */
package uni.UNIDF2211E.ui.main.bookshelf.style1.books

import android.view.View
import kotlinx.coroutines.flow.FlowCollector
import uni.UNIDF2211E.data.entities.Book
import uni.UNIDF2211E.ui.main.MainActivity
import uni.UNIDF2211E.utils.gone
import uni.UNIDF2211E.utils.visible
import app.prefs.AppPrefs
import app.prefs.PrefsUtils

class BookListCollector(private val fragment: BooksFragment) : FlowCollector<List<Book>> {
  override suspend fun emit(value: List<Book>) {
    // While selecting, the whole emission is ignored, so the current items and download queue stay
    // unchanged until a later emission.
    if (!BooksFragment.getBooksAdapter(fragment)!!.isSelectionMode()) {
      if (value.isNotEmpty()) {
        BooksFragment.getBinding(fragment).ivMoreManage.visibility = View.VISIBLE
        BooksFragment.getBinding(fragment).tvNoData.gone()
        BooksFragment.getBinding(fragment).llRead.visible()
        if (PrefsUtils.getBoolean(fragment.requireContext(), "enableRecommend", true)) {
          BooksFragment.getBinding(fragment).llTuijian.visible()
        } else {
          BooksFragment.getBinding(fragment).llTuijian.gone()
        }
        BooksFragment.getBooksAdapter(fragment)!!.setItems(value)
        BooksFragment.getBooksAdapter(fragment)!!.notifyDataSetChanged()
      } else {
        BooksFragment.getBinding(fragment).ivMoreManage.visibility = View.GONE
        BooksFragment.getBinding(fragment).tvNoData.visible()
        if (PrefsUtils.getBoolean(fragment.requireContext(), "enableRecommend", true)) {
          BooksFragment.getBinding(fragment).llTuijian.visible()
        } else {
          BooksFragment.getBinding(fragment).llTuijian.gone()
        }
        BooksFragment.getBinding(fragment).llRead.gone()
        BooksFragment.getBooksAdapter(fragment)!!.setItems(value)
      }
      // Register pending download urls with the activity and the adapter
      if (AppPrefs.getDownloadUrl(fragment.requireActivity()).isNotEmpty()) {
        // Each url goes into both MainActivity's list and the adapter's queue, with one refresh
        // per url; the cast throws unless the host activity is MainActivity.
        for (url in AppPrefs.getDownloadUrl(fragment.requireActivity())) {
          (fragment.requireActivity() as MainActivity).getDownloadUrls().add(url)
          BooksFragment.getBooksAdapter(fragment)!!.getDownloadQueue().add(url)
          BooksFragment.getBooksAdapter(fragment)!!.notifyDataSetChanged()
        }
      }
    }
  }
}
