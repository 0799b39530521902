/*
 * Runs a full restore from the stored backup path, refusing with IllegalStateException when that
 * path is null or empty.
 */
package backup

import android.content.Context
import config.AppConfig

/** Restores from the backup folder already chosen; throws when none is chosen. */
object LocalRestoreService {
    fun restore(context: Context) {
        RestoreService.restore(context, AppConfig.backupPath?.takeIf { it.isNotEmpty() } ?: throw IllegalStateException("没有备份目录"))
    }
}
