/*
 * Calls ownerProducer on each invocation, so the owner is resolved lazily, and returns its
 * ViewModelStore.
 */
package uni.UNIDF2211E.ui.main.bookshelf.style1.books

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

class OwnerViewModelStoreProvider(private val ownerProducer: () -> ViewModelStoreOwner) : () -> ViewModelStore {
  override fun invoke(): ViewModelStore = ownerProducer().viewModelStore
}
