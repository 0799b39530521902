/*
 * Supplies view-model creation extras on demand: it calls the optional producer, and if there is
 * none or it returns null, it uses the activity's default extras.
 */
package uni.UNIDF2211E.ui.book.read

import androidx.activity.ComponentActivity
import androidx.lifecycle.viewmodel.CreationExtras

class CreationExtrasProvider(
    private val extrasProducer: (() -> CreationExtras)?,
    private val activity: ComponentActivity
) : () -> CreationExtras {
    override fun invoke(): CreationExtras {
        val extras: CreationExtras? = extrasProducer?.invoke()
        return extras ?: activity.defaultViewModelCreationExtras
    }
}
