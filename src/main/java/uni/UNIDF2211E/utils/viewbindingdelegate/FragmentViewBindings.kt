package uni.UNIDF2211E.utils.viewbindingdelegate

import android.view.View
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBinding
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

/** A fragment's view binding, bound once per view the fragment creates. */
class FragmentViewBindingProperty<F : Fragment, VB : ViewBinding>(
    private val viewBinder: (F) -> VB
) : ReadOnlyProperty<F, VB> {
    private var binding: VB? = null

    override fun getValue(thisRef: F, property: KProperty<*>): VB {
        val current = binding
        if (current != null && current.root === thisRef.view) return current
        return viewBinder(thisRef).also { binding = it }
    }
}

fun <F : Fragment, VB : ViewBinding> F.viewBinding(viewBinder: (F) -> VB): ReadOnlyProperty<F, VB> =
    FragmentViewBindingProperty(viewBinder)

fun <F : Fragment, VB : ViewBinding> F.viewBinding(
    vbFactory: (View) -> VB,
    viewProvider: (F) -> View = { it.requireView() }
): ReadOnlyProperty<F, VB> = FragmentViewBindingProperty { vbFactory(viewProvider(it)) }
