package widget

import android.app.Activity
import androidx.appcompat.app.AlertDialog
import uni.UNIDF2211E.R

/** Offers to import the book sources of the remote config's [configVersion]. */
class AutoImportDialog(private val activity: Activity, private val configVersion: Int) {

    private var listener: (() -> Unit)? = null

    fun setOnSelectListener(listener: () -> Unit) {
        this.listener = listener
    }

    fun show() {
        AlertDialog.Builder(activity)
            .setTitle(R.string.import_auto)
            .setMessage(activity.getString(R.string.import_auto_message, configVersion))
            .setPositiveButton(R.string.import_ok) { _, _ -> listener?.invoke() }
            .setNegativeButton(R.string.cancel, null)
            .show()
    }
}
