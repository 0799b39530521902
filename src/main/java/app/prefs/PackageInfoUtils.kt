/*
 * Fetches the app's own PackageInfo with no extra flags through the application instance's package
 * manager.
 */
package app.prefs

import android.content.pm.PackageInfo
import uni.UNIDF2211E.App

object PackageInfoUtils {
    @Suppress("DEPRECATION")
    fun getPackageInfo(): PackageInfo =
        App.instance.packageManager.getPackageInfo(App.instance.packageName, 0)
}
