/*
 * Typed launch contract for ChangeSourceActivity. The pair's first and second values become the
 * "name" and "author" extras, and the picked SearchBook comes back as the result.
 */
package uni.UNIDF2211E.ui.book.changesource

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.activity.result.contract.ActivityResultContract
import uni.UNIDF2211E.data.entities.SearchBook

class ChangeSourceActivityResult : ActivityResultContract<Pair<String, String>, SearchBook?>() {

    override fun createIntent(context: Context, input: Pair<String, String>): Intent {
        return Intent(context, ChangeSourceActivity::class.java)
            .putExtra("name", input.first).putExtra("author", input.second)

    }

    override fun parseResult(resultCode: Int, intent: Intent?): SearchBook? {
        // Any other result code, such as a cancel on back press, or a missing intent, yields null.
        if (resultCode == Activity.RESULT_OK && intent != null) {
            return intent.getParcelableExtra("searchBook")
        }
        return null
    }
}
