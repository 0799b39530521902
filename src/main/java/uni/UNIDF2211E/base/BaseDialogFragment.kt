/*
 * Inflates a fixed layout and hands the created view to the subclass, which wires it up in
 * onFragmentCreated.
 */
package uni.UNIDF2211E.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment

/** A dialog fragment showing the layout [layoutId]; subclasses set it up in onFragmentCreated. */
abstract class BaseDialogFragment(private val layoutId: Int) : DialogFragment() {

    /**
     * attachToRoot is false because the fragment manager adds the returned view to container
     * itself.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? = inflater.inflate(layoutId, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        onFragmentCreated(view, savedInstanceState)
    }

    abstract fun onFragmentCreated(view: View, savedInstanceState: Bundle?)
}
