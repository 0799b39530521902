package uni.UNIDF2211E.ui.main.bookshelf.style1.books

import androidx.activity.ComponentActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

class ActivityViewModelFactoryProvider(private val fragment: Fragment) : () -> ViewModelProvider.Factory {
  /**
   * Pairs with the activity store; the cast throws if the host isn't a ComponentActivity.
   */
  override fun invoke(): ViewModelProvider.Factory = (fragment.requireActivity() as ComponentActivity).defaultViewModelProviderFactory
}
