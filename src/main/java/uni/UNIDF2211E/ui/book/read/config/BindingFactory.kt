/*
 * Binds the reading style dialog's generated layout class to the fragment's already-inflated root
 * view.
 */
package uni.UNIDF2211E.ui.book.read.config

import uni.UNIDF2211E.databinding.DialogReadBookStyleBinding

class BindingFactory : (ReadStyleDialog) -> DialogReadBookStyleBinding {
    override fun invoke(fragment: ReadStyleDialog): DialogReadBookStyleBinding {
        return DialogReadBookStyleBinding.bind(fragment.requireView())
    }
}
