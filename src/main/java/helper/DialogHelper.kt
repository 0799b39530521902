/*
 * Shows a dialog fragment tagged with its class's simple name, so two dialogs of the same class
 * share one tag.
 */
package helper

import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity

object DialogHelper {
    @JvmStatic
    fun showDialogFragment(activity: FragmentActivity, dialog: DialogFragment) {
        dialog.show(activity.supportFragmentManager, dialog::class.java.simpleName)
    }
}
