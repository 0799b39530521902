/*
 * Saves the path to AppConfig first, then runs the backup there.
 */
package uni.UNIDF2211E.ui.main.my

import backup.BackupService
import config.AppConfig

suspend fun BackupPermissionSave(path: String, fragment: MyFragment) {
    AppConfig.backupPath = path
    BackupService.backup(fragment.requireContext(), path)
}
