/*
 * Binds the fragment's existing view as FragmentMyConfig1Binding. requireView throws if it is
 * called before the view exists.
 */
package uni.UNIDF2211E.ui.main.my

import uni.UNIDF2211E.databinding.FragmentMyConfig1Binding

class BindingFactory : (MyFragment) -> FragmentMyConfig1Binding {
    override fun invoke(fragment: MyFragment): FragmentMyConfig1Binding {
        return FragmentMyConfig1Binding.bind(fragment.requireView())
    }
}
