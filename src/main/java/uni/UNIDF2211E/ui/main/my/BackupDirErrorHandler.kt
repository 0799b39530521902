/*
 * Logs a failed backup with its throwable, then toasts the backup_error text filled with the
 * localized message.
 */
package uni.UNIDF2211E.ui.main.my

import appcontext.AppContext
import log.Logger
import app.prefs.ToastUtils
import uni.UNIDF2211E.R

fun BackupDirErrorHandler(fragment: MyFragment, e: Throwable) {
    Logger.put("备份出错\n" + e.localizedMessage, e)
    ToastUtils.toastOnUi(AppContext.get(), fragment.getString(R.string.backup_error, e.localizedMessage))
}
