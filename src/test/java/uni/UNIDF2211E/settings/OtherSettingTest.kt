/*
 * Robolectric tests of OtherSettingActivity. Each opens the screen, binds its root view to
 * ActivitySettingOtherBinding, and drives the thread-count picker, backup and restore, or cache
 * clearing. Afterwards it checks AppConfig, appDb or the cache folder. Backup and restore use an
 * AppConfig.backupPath under filesDir, with storage permissions granted first.
 */
package uni.UNIDF2211E.settings

import android.content.Intent
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import config.AppConfig
import androidx.appcompat.app.AlertDialog
import android.content.DialogInterface
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import permission.Permissions.PermissionRequest
import uni.UNIDF2211E.AppRunner
import uni.UNIDF2211E.R
import uni.UNIDF2211E.data.appDb
import uni.UNIDF2211E.data.entities.Book
import uni.UNIDF2211E.databinding.ActivitySettingOtherBinding
import java.io.File
import uni.UNIDF2211E.ui.config.OtherSettingActivity

@RunWith(RobolectricTestRunner::class)
class OtherSettingTest {

    @Test
    fun showsTheStoredThreadCountAndStoresThePickedOne() {
        val app = RuntimeEnvironment.getApplication()
        // The count is set before the screen starts, so the label's first value comes from the
        // config.
        AppConfig.threadCount = 12
        val screen = AppRunner.start(Intent(app, OtherSettingActivity::class.java))
        val binding = ActivitySettingOtherBinding.bind(screen.findViewById<ViewGroup>(android.R.id.content)!!.getChildAt(0))
        assertEquals("12", binding.tvThreadNum.text.toString())
        binding.llThreadNum.performClick()
        val list = shadowOf(app).latestPopupWindow.contentView as RecyclerView
        // The popup's list is measured and laid out by hand so its view holders exist.
        list.measure(0, 0); list.layout(0, 0, 1000, 2000)
        // Position 4 is the fifth entry, which stores a thread count of 5.
        list.findViewHolderForAdapterPosition(4)!!.itemView.findViewById<ViewGroup>(R.id.item_layout)!!.performClick()
        assertEquals(5, AppConfig.threadCount)
        // After a pick, the label shows the count with a text prefix instead of the bare number
        // shown on opening.
        assertEquals("当前线程数 5", binding.tvThreadNum.text.toString())
    }

    private fun open(): ActivitySettingOtherBinding {
        val screen = AppRunner.start(Intent(RuntimeEnvironment.getApplication(), OtherSettingActivity::class.java))
        return ActivitySettingOtherBinding.bind(screen.findViewById<ViewGroup>(android.R.id.content)!!.getChildAt(0))
    }

    @Test
    fun backupThenRestoreBringsBackTheShelf() {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(*PermissionRequest.storage)
        val dir = File(app.filesDir, "backup")
        AppConfig.backupPath = dir.path
        val book = Book(bookUrl = "http://books/1", name = "书", author = "人")
        appDb.bookDao.insert(book)
        val binding = open()
        binding.tvBackup.performClick()
        // config.json appearing in the backup folder is taken as the backup having finished.
        AppRunner.idleUntil { File(dir, "config.json").exists() }
        // The book is deleted between backup and restore, so only the restore can bring it back.
        appDb.bookDao.delete(book)
        binding.tvRestore.performClick()
        AppRunner.idleUntil { appDb.bookDao.has(book.bookUrl) }
    }

    @Test
    fun clearingTheCacheEmptiesIt() {
        val cache = RuntimeEnvironment.getApplication().cacheDir
        // A nested folder with a file and a loose file, so clearing must remove both kinds.
        File(cache, "book_cache/x").apply { mkdirs() }.resolve("1.txt").writeText("text")
        File(cache, "other").writeText("other")
        open().tvClearCache.performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // listFiles can return null, so isNullOrEmpty is used for the empty check.
        AppRunner.idleUntil { cache.listFiles().isNullOrEmpty() }
    }
}
