/*
 * Each show builds a new AlertDialog from the stored texts; a button click closes it and calls the
 * matching listener method.
 */
package prompt

import android.content.Context
import androidx.appcompat.app.AlertDialog

/** A notice with two choices: agree (right) and disagree (left). */
class GuideDialog(
    private val context: Context,
    private val title: String,
    private val message: String,
    private val agreeText: String,
    private val disagreeText: String
) {
    interface OnSelectListener {
        fun onAgreeClick()
        fun onDisagreeClick()
    }

    /**
     * May stay unset, in which case the buttons only close the dialog.
     */
    private var listener: OnSelectListener? = null

    fun setOnSelectListener(listener: OnSelectListener) {
        this.listener = listener
    }

    /**
     * Set the listener before a click happens; closing with the back key calls neither method.
     */
    fun show() {
        AlertDialog.Builder(context)
            .setTitle(title)
            .setMessage(message)
            .setPositiveButton(agreeText) { _, _ -> listener?.onAgreeClick() }
            .setNegativeButton(disagreeText) { _, _ -> listener?.onDisagreeClick() }
            .show()
    }
}
