/*
 * Looks up a manifest meta-data entry by name and turns a value of any type into text. It gives
 * null when the app has no meta-data or no such key.
 */
package app.prefs

import android.content.Context
import android.content.pm.PackageManager

object MetaDataReader {
    /** The application's <meta-data> value of [name], or null. */
    @JvmStatic
    fun read(context: Context, name: String): String? = context.packageManager
        .getApplicationInfo(context.packageName, PackageManager.GET_META_DATA)
        .metaData?.get(name)?.toString()
}
