/*
 * Confirm listener that dismisses the dialog on either button. Only confirm hands control to
 * fragment.onDialogConfirm.
 */
package uni.UNIDF2211E.ui.main.my

import android.app.Dialog
import dialog.DialogUtils

class DialogCallback(private val fragment: MyFragment) : DialogUtils.ConfirmListener {
    override fun onConfirm(dialog: Dialog) {
        dialog.dismiss()
        fragment.onDialogConfirm()
    }

    override fun onCancel(dialog: Dialog) {
        dialog.dismiss()
    }
}
