package uni.UNIDF2211E.ui.main.my

import appcontext.AppContext
import app.prefs.ToastUtils

fun BackupPermissionSuccess() {
    // A short toast with the same string resource that BackupSuccessToast uses.
    ToastUtils.toastOnUi(AppContext.get(), 2131820764)
}
