/*
 * Base fragment that lets the Fragment(layoutId) constructor inflate the layout, then runs the
 * subclass hooks on each view creation. Its MainScope lives as long as the fragment object, not
 * its view.
 */
package uni.UNIDF2211E.base

import android.os.Bundle
import android.view.View
import androidx.annotation.LayoutRes
import androidx.fragment.app.Fragment
import dialog.DialogUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel

/**
 * A fragment on the given layout with a coroutine scope that ends with the fragment. When its view
 * exists it runs the hooks in order: onFragmentCreated, initView, observeEvents, initData.
 */
abstract class BaseFragment(@LayoutRes layoutId: Int) : Fragment(layoutId),
    CoroutineScope by MainScope() {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        onFragmentCreated(view, savedInstanceState)
        // These run again every time the view is rebuilt, e.g. when the fragment comes back from
        // the back stack.
        initView()
        observeEvents()
        initData()
    }

    open fun onFragmentCreated(view: View, savedInstanceState: Bundle?) {}

    open fun initView() {}

    open fun observeEvents() {}

    open fun initData() {}

    fun showConfirmDialog(
        cancelable: Boolean,
        message: String,
        leftText: String,
        rightText: String,
        listener: DialogUtils.ConfirmListener
    ) {
        DialogUtils.showConfirmDialog(requireContext(), cancelable, message, leftText, rightText, listener)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancels every coroutine launched in this scope; a cancelled MainScope cannot start new
        // ones.
        cancel()
    }
}
