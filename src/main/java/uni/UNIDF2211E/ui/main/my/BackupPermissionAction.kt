/*
 * Runs a backup to a chosen path as a no-argument callback. The save runs in
 * CoroutineHelper.async, then the success or error handler toasts the outcome.
 */
package uni.UNIDF2211E.ui.main.my

import coroutine.CoroutineHelper

class BackupPermissionAction(
    private val path: String,
    private val fragment: MyFragment
) : Function0<Unit> {
    override fun invoke() {
        CoroutineHelper.async {
            BackupPermissionSave(path, fragment)
        }.onSuccess {
            BackupPermissionSuccess()
        }.onError {
            BackupPermissionError(fragment, it)
        }
    }
}
