/*
 * Binds the light dialog's layout onto the view the fragment has already inflated, and returns
 * that binding.
 */
package uni.UNIDF2211E.ui.book.read.config

import uni.UNIDF2211E.databinding.DialogReadLightBinding

internal class ReadLightBindingFactory : (ReadLightDialog) -> DialogReadLightBinding {
    override fun invoke(fragment: ReadLightDialog): DialogReadLightBinding =
        DialogReadLightBinding.bind(fragment.requireView())
}
