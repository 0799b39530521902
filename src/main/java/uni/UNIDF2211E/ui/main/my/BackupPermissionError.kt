/*
 * Error callback for the path backup: logs the throwable and toasts backup_error with its
 * localized message.
 */
package uni.UNIDF2211E.ui.main.my

import appcontext.AppContext
import log.Logger
import app.prefs.ToastUtils
import uni.UNIDF2211E.R

fun BackupPermissionError(fragment: MyFragment, e: Throwable) {
    Logger.put("备份出错\n" + e.localizedMessage, e)
    ToastUtils.toastOnUi(AppContext.get(), fragment.getString(R.string.backup_error, e.localizedMessage))
}
