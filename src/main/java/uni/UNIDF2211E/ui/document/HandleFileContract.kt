/*
 * Builds the system picker intent from a configuring lambda and reads the reply. Mode 1 opens a
 * single document, filtered by mime types derived from the allowed extensions. Every other mode,
 * including the default 0, opens a folder tree. A non-OK result, such as a cancel, gives a Result
 * with a null uri.
 */
package uni.UNIDF2211E.ui.document

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.webkit.MimeTypeMap
import androidx.activity.result.contract.ActivityResultContract

/**
 * Lets the user pick a file (mode 1, limited to [Param.allowExtensions]) or a folder (other modes)
 * with the system picker; the result holds the picked uri, or null.
 */
class HandleFileContract :
    ActivityResultContract<(HandleFileContract.Param.() -> Unit)?, HandleFileContract.Result>() {

    class Param {
        var title: String? = null
        var mode = 0
        var allowExtensions: Array<String> = arrayOf()
    }

    class Result(val uri: Uri?)

    override fun createIntent(context: Context, input: (Param.() -> Unit)?): Intent {
        val param = Param().apply { input?.invoke(this) }
        if (param.mode != 1) return Intent(Intent.ACTION_OPEN_DOCUMENT_TREE)
        val types = param.allowExtensions.map {
            MimeTypeMap.getSingleton().getMimeTypeFromExtension(it) ?: "text/plain"
        }.distinct().toTypedArray()
        return Intent(Intent.ACTION_OPEN_DOCUMENT)
            .addCategory(Intent.CATEGORY_OPENABLE)
            .setType("*/*")
            .putExtra(Intent.EXTRA_MIME_TYPES, types)
    }

    override fun parseResult(resultCode: Int, intent: Intent?): Result =
        Result(if (resultCode == Activity.RESULT_OK) intent?.data else null)
}
