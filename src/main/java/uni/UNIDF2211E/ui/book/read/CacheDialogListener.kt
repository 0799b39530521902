/*
 * Handles the two buttons of a chapter-range dialog that starts a download of the book. On confirm
 * it checks that both fields have text and that neither is exactly "0". It then turns the
 * one-based chapter numbers into zero-based indices and starts the download. It posts the book URL
 * on an event bus and adds the book to the shelf if it is not there yet. Cancel only closes the
 * dialog.
 */
package uni.UNIDF2211E.ui.book.read

import android.app.Activity
import android.app.Dialog
import android.text.TextUtils
import android.widget.EditText

import com.jeremyliao.liveeventbus.LiveEventBus

import app.prefs.ToastUtils

import widget.ChapterRangeDialog

import ui.BookDownloader
import reading.ChapterNavigator

import uni.UNIDF2211E.data.entities.Book

class CacheDialogListener(private val activity: ReadBookActivity, private val book: Book) : ChapterRangeDialog.OnRangeListener {
    override fun onConfirm(dialog: Dialog, etStart: EditText, etEnd: EditText) {
        if (TextUtils.isEmpty(etStart.text)) {
            ToastUtils.toastOnUi(activity, "请输入缓存的起始章节")
            return
        }
        if (TextUtils.isEmpty(etEnd.text)) {
            ToastUtils.toastOnUi(activity, "请输入缓存的终止章节")
            return
        }
        if (etStart.text.toString() == "0") {
            ToastUtils.toastOnUi(activity, "缓存的起始章节至少为1")
            return
        }
        if (etEnd.text.toString() == "0") {
            ToastUtils.toastOnUi(activity, "缓存的终止章节至少为1")
            return
        }
        val start: Int =
            if (TextUtils.isEmpty(etStart.text)) 1 else etStart.text?.toString()?.toInt()!!
        val end: Int =
            if (TextUtils.isEmpty(etEnd.text)) book.totalChapterNum else etEnd.text?.toString()
                ?.toInt()!!
        // Dialog numbers start at 1 and indices at 0, so entering 1 and 10 caches indices 0
        // through 9.
        BookDownloader.cache(activity, book, start - 1, end - 1)
        LiveEventBus.get<String>("BOOKS_ADD_DOWNLOAD").post(book.bookUrl)
        if (!ChapterNavigator.isInBookshelf()) {
            // 如果没有将此书加入书架，则放入书架
            ChapterNavigator.setInBookshelf(true)
            ToastUtils.toastOnUi(activity, "已放入书架")
            // Refreshes the menu's shelf state from the navigator and sets RESULT_OK on the
            // activity.
            activity.binding.bookMenu.setShelf(ChapterNavigator.isInBookshelf())
            activity.setResult(Activity.RESULT_OK)
        }
        ToastUtils.toastOnUi(activity, "已开始缓存")
        dialog.dismiss()
    }

    override fun onCancel(dialog: Dialog, etStart: EditText, etEnd: EditText) {
        dialog.dismiss()
    }
}
