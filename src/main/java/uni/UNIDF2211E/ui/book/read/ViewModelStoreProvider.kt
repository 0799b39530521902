/*
 * Returns the activity's view-model store on each call, read when it is called.
 */
package uni.UNIDF2211E.ui.book.read

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

class ViewModelStoreProvider(private val activity: ComponentActivity) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore = activity.viewModelStore
}
