/*
 * Reads a URI's whole content as UTF-8 text and tells whether a URI has the content scheme. The
 * read throws when the resolver yields no stream.
 */
package app.prefs

import android.content.Context
import android.net.Uri

object UriUtils {
    /** The text of the file at [uri]. */
    @JvmStatic
    fun readText(uri: Uri, context: Context): String =
        context.contentResolver.openInputStream(uri)!!.use { String(it.readBytes(), Charsets.UTF_8) }

    @JvmStatic
    fun isContentScheme(uri: Uri): Boolean = uri.scheme == "content"
}
