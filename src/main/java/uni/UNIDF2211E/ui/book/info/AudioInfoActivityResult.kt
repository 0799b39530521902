/*
 * Opens BookInfoActivity for an audio book as an activity-result contract, and hands back the
 * returned Intent only on RESULT_OK.
 */
package uni.UNIDF2211E.ui.book.info

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.activity.result.contract.ActivityResultContract
import reading.ChapterNavigator
import uni.UNIDF2211E.data.entities.Book

class AudioInfoActivityResult : ActivityResultContract<Book, Intent?>() {

    /**
     * fromBook and isAudio are always true, while inBookShelf comes from
     * ChapterNavigator.isInBookshelf() rather than from the Book passed in.
     */
    override fun createIntent(context: Context, input: Book): Intent {
        // The shelf flag is the book's own, read at each launch.
        return Intent(context, BookInfoActivity::class.java)
            .putExtra("name", input.name)
            .putExtra("author", input.author)
            .putExtra("inBookShelf", ChapterNavigator.isInBookshelf())
            .putExtra("fromBook", true)
            .putExtra("isAudio", true)
    }

    override fun parseResult(resultCode: Int, intent: Intent?): Intent? {
        // Any other result code yields null, even when an Intent came back.
        return if (Activity.RESULT_OK == resultCode) intent else null
    }

}
