/*
 * Shows a non-cancelable AlertDialog, so back or an outside tap can't close it and the user must
 * pick a button. The system cancel label calls onCancel, and the given text calls onConfirm.
 */
package dialog

import android.content.Context
import androidx.appcompat.app.AlertDialog

/** A prompt with a confirm and a cancel button. */
class PromptDialog(
    private val context: Context,
    private val message: String,
    private val confirmText: String,
    private val callback: Callback
) {

    interface Callback {
        fun onConfirm()
        fun onCancel()
    }

    /**
     * Each show call builds and displays a new dialog.
     */
    fun show(): AlertDialog = AlertDialog.Builder(context)
        .setMessage(message)
        .setCancelable(false)
        .setNegativeButton(android.R.string.cancel) { _, _ -> callback.onCancel() }
        .setPositiveButton(confirmText) { _, _ -> callback.onConfirm() }
        .show()
}
