/*
 * A chainable builder: addPermissions, rationale and onGranted only store values, and request does
 * the work. When everything is already granted the block runs at once. Otherwise a one-shot
 * launcher is registered on the activity's result registry, launched, and removed again when the
 * answer arrives.
 */
package permission

import android.content.pm.PackageManager
import androidx.activity.ComponentActivity
import androidx.activity.result.contract.ActivityResultContracts
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import app.prefs.ToastUtils

object PermissionsCompat {
    /** Asks for the runtime permissions, then runs the granted block; a refusal shows the rationale. */
    class PermissionBuilder(private val activity: ComponentActivity) {
        private var permissions = arrayOf<String>()
        /**
         * A string resource id; 0 means no rationale is shown.
         */
        private var rationale = 0
        private var granted: () -> Unit = {}

        /**
         * Appends, so repeated calls add up.
         */
        fun addPermissions(vararg permissions: String) = apply { this.permissions += permissions }

        fun rationale(@StringRes rationale: Int) = apply { this.rationale = rationale }

        fun onGranted(block: () -> Unit) = apply { granted = block }

        fun request() {
            // An empty permission list counts as granted, so the block runs straight away.
            if (permissions.all { ContextCompat.checkSelfPermission(activity, it) == PackageManager.PERMISSION_GRANTED }) {
                return granted()
            }
            val registry = activity.activityResultRegistry
            var launcher: androidx.activity.result.ActivityResultLauncher<Array<String>>? = null
            // Registered without a lifecycle owner, so it is not removed automatically. The
            // callback unregisters it itself, which is why the launcher is a var declared before
            // register.
            launcher = registry.register("permission", ActivityResultContracts.RequestMultiplePermissions()) { result ->
                launcher?.unregister()
                // The block runs only if every permission was allowed; a single denial shows the
                // rationale toast, when one is set, and skips the block.
                if (result.values.all { it }) granted() else if (rationale != 0) ToastUtils.toastOnUi(activity, rationale)
            }
            launcher.launch(permissions)
        }
    }
}
