/*
 * Adds to BaseActivity a subclass-supplied viewModel and a main-thread coroutine scope, which is
 * cancelled in onDestroy after the base cleanup.
 */
package uni.UNIDF2211E.base

import androidx.lifecycle.ViewModel
import androidx.viewbinding.ViewBinding
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel

/** A BaseActivity with a view model and a coroutine scope that ends with the activity. */
abstract class VMFullBaseActivity<VB : ViewBinding, VM : ViewModel> : BaseActivity<VB>(),
    CoroutineScope by MainScope() {

    abstract val viewModel: VM

    override fun onDestroy() {
        super.onDestroy()
        cancel()
    }
}
