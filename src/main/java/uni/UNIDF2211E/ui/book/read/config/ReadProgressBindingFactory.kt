/*
 * Binds the progress dialog's layout onto the fragment's existing root view, so requireView must
 * already succeed when this is called.
 */
package uni.UNIDF2211E.ui.book.read.config

import uni.UNIDF2211E.databinding.DialogReadProgressBinding

internal class ReadProgressBindingFactory : (ReadProgressDialog) -> DialogReadProgressBinding {
    override fun invoke(fragment: ReadProgressDialog): DialogReadProgressBinding =
        DialogReadProgressBinding.bind(fragment.requireView())
}
