/*
 * Returns the hosting activity's ViewModelStore, so ViewModels outlive this fragment; throws while
 * detached.
 */
package uni.UNIDF2211E.ui.main.bookshelf.style1.books

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore

class ActivityViewModelStoreProvider(private val fragment: Fragment) : () -> ViewModelStore {
  override fun invoke(): ViewModelStore = fragment.requireActivity().viewModelStore
}
