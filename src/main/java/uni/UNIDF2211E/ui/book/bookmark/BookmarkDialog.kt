/*
 * Builds a bookmark from the reader's current place and asks for a note in an alert. The book,
 * chapter index and title come from ChapterNavigator, and the scroll offset and a text excerpt
 * come from the reading view. Confirming stores the note in the bookmark and inserts it on the IO
 * dispatcher.
 */
package uni.UNIDF2211E.ui.book.bookmark

import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import app.prefs.ToastUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import uni.UNIDF2211E.data.appDb
import reading.ChapterNavigator
import uni.UNIDF2211E.data.entities.Bookmark
import uni.UNIDF2211E.ui.book.read.ReadBookActivity

/** Adds a bookmark at the reader's place: shows its chapter and text, takes a note. */
object BookmarkDialog {

    fun show(activity: ReadBookActivity) {
        // With no book open, no dialog is shown.
        val book = ChapterNavigator.book ?: return
        val readView = activity.binding.readView
        val layout = readView.textView.layout
        // The character offset where the first visible line starts; with no text layout yet, the
        // excerpt starts at 0.
        val start = layout?.getLineStart(layout.getLineForVertical(readView.scrollY)) ?: 0
        // chapterPos stores the pixel scroll offset, not a character offset. For example, at
        // scrollY 1200 on a line starting at character 845, bookText is characters 845 to 904,
        // trimmed.
        show(activity, Bookmark(
            bookName = book.name, bookAuthor = book.author,
            chapterIndex = ChapterNavigator.chapterIndex, chapterPos = readView.scrollY,
            chapterName = ChapterNavigator.currentChapter?.title ?: "",
            bookText = readView.textView.text.drop(start).take(60).toString().trim()
        ))
    }

    fun show(activity: AppCompatActivity, bookmark: Bookmark) {
        // The note field; empty input saves an empty content.
        val etContent = EditText(activity).apply { hint = "笔记" }
        AlertDialog.Builder(activity)
            .setTitle(bookmark.chapterName)
            .setMessage(bookmark.bookText)
            .setView(etContent)
            .setPositiveButton("确定") { _, _ ->
                bookmark.content = etContent.text.toString()
                // The insert runs on the IO dispatcher inside the activity's scope, and the toast
                // follows only once it finishes.
                activity.lifecycleScope.launch {
                    withContext(Dispatchers.IO) { appDb.bookmarkDao.insert(bookmark) }
                    ToastUtils.toastOnUi(activity, "已添加书签")
                }
            }
            .setNegativeButton("取消", null)
            .show()
    }
}
