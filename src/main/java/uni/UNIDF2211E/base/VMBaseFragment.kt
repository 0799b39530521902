/*
 * Like BaseFragment, but with only two hooks, onFragmentCreated then observeEvents, run each time
 * the view is created, plus an abstract tocViewModel that the subclass must provide.
 */
package uni.UNIDF2211E.base

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel

/**
 * A fragment with its layout, a coroutine scope cancelled with it, and the view model it shares
 * with its activity. Hooks: onFragmentCreated, then observeEvents, once the view exists.
 */
abstract class VMBaseFragment<VM : ViewModel>(layoutId: Int) : Fragment(layoutId),
    CoroutineScope by MainScope() {

    abstract val tocViewModel: VM

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        onFragmentCreated(view, savedInstanceState)
        observeEvents()
    }

    open fun onFragmentCreated(view: View, savedInstanceState: Bundle?) {}

    open fun observeEvents() {}

    override fun onDestroy() {
        super.onDestroy()
        // Ends the scope's coroutines when the fragment itself is destroyed, not merely its view.
        cancel()
    }
}
