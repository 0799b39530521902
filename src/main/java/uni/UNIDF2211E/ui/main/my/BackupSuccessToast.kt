/*
 * Toasts backup_success using the application context rather than any fragment.
 */
package uni.UNIDF2211E.ui.main.my

import appcontext.AppContext
import app.prefs.ToastUtils
import uni.UNIDF2211E.R

fun BackupSuccessToast() {
    ToastUtils.toastOnUi(AppContext.get(), R.string.backup_success)
}
