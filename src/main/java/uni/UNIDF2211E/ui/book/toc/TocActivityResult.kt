/*
 * Pairs with TocActivity. The book url goes in as the bookUrl extra. A RESULT_OK reply yields its
 * index extra, or 0 when that extra is missing. Any other result code, such as a cancel, yields
 * null.
 */
package uni.UNIDF2211E.ui.book.toc

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.activity.result.contract.ActivityResultContract

/** Opens the catalogue of the book with the given url; gives the chosen chapter's index. */
class TocActivityResult : ActivityResultContract<String, Int?>() {

    override fun createIntent(context: Context, input: String): Intent =
        Intent(context, TocActivity::class.java).putExtra("bookUrl", input)

    override fun parseResult(resultCode: Int, intent: Intent?): Int? =
        if (resultCode == Activity.RESULT_OK) intent?.getIntExtra("index", 0) else null
}
