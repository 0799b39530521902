/*
 * Holds the read and write external-storage permissions as one array; @JvmField exposes it to Java
 * as a plain static field.
 */
package permission

import android.Manifest

object Permissions {
    object PermissionRequest {
        @JvmField
        val storage = arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
    }
}
