/*
 * Builds and shows an AlertDialog at once and returns it. The negative button calls onCancel and
 * the positive button calls onConfirm, each with the dialog itself.
 */
package dialog

import android.app.Dialog
import android.content.Context
import androidx.appcompat.app.AlertDialog

/** The app's two-button confirm dialog: the left button cancels, the right one confirms. */
object DialogUtils {

    interface ConfirmListener {
        fun onConfirm(dialog: Dialog)
        fun onCancel(dialog: Dialog)
    }

    /**
     * The DialogInterface from each button is an AlertDialog, so the cast to Dialog holds.
     */
    @JvmStatic
    fun showConfirmDialog(
        context: Context,
        cancelable: Boolean,
        message: String,
        leftText: String,
        rightText: String,
        listener: ConfirmListener
    ): Dialog = AlertDialog.Builder(context)
        .setMessage(message)
        .setCancelable(cancelable)
        .setNegativeButton(leftText) { d, _ -> listener.onCancel(d as Dialog) }
        .setPositiveButton(rightText) { d, _ -> listener.onConfirm(d as Dialog) }
        .show()
}
