/*
 * Collects a message and optional yes and no handlers on one AlertDialog.Builder, with the system
 * OK and Cancel labels. show builds and displays the dialog. Setting a button again replaces its
 * earlier handler.
 */
package dialogs

import android.content.Context
import android.content.DialogInterface
import androidx.appcompat.app.AlertDialog

/** A message with yes/no buttons, built on AlertDialog.Builder; [show] shows it. */
class AlertBuilder<out D : DialogInterface>(context: Context) {
    private val builder = AlertDialog.Builder(context)

    fun setMessage(messageId: Int) {
        builder.setMessage(messageId)
    }

    fun yesButton(handler: ((DialogInterface) -> Unit)? = null) {
        // With no handler the button still closes the dialog by AlertDialog's default.
        builder.setPositiveButton(android.R.string.ok) { d, _ -> handler?.invoke(d) }
    }

    fun noButton(handler: ((DialogInterface) -> Unit)? = null) {
        builder.setNegativeButton(android.R.string.cancel) { d, _ -> handler?.invoke(d) }
    }

    /**
     * Each call builds and shows another dialog from the same builder.
     */
    fun show(): AlertDialog = builder.show()
}
