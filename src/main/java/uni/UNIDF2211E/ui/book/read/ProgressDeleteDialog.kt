/*
 * Fills in an alert that asks the user to confirm. Its yes button saves the given progress through
 * the chapter navigator, and its no button has no handler.
 */
package uni.UNIDF2211E.ui.book.read

import android.content.DialogInterface

import dialogs.AlertBuilder

import reading.ChapterNavigator

import uni.UNIDF2211E.R
import uni.UNIDF2211E.data.entities.BookProgress

class ProgressDeleteDialog(private val progress: BookProgress): (AlertBuilder<out DialogInterface>) -> Unit {
    override fun invoke(dialog: AlertBuilder<out DialogInterface>) {
        dialog.setMessage(R.string.sure_del_progress)
        dialog.yesButton {
            ChapterNavigator.saveProgress(progress)
        }
        dialog.noButton()
    }
}
