/*
 * Robolectric tests of the reader's settings panels. openBook inserts a source, a book and one
 * chapter into appDb, keeps that chapter's text through BookHelp, and opens ReadBookActivity on
 * it. It returns once the text's second line is shown. panel waits for a DialogFragment with a
 * given tag to have a view, and each test binds that view to its layout binding and clicks its
 * controls. Results are checked in ReadBookConfig, the PrefsUtils values, the window attributes
 * and the reader's text view.
 */
package uni.UNIDF2211E.readconfig

import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import config.AppConfig
import org.robolectric.Shadows.shadowOf
import permission.Permissions.PermissionRequest
import uni.UNIDF2211E.databinding.ActivitySettingOtherBinding
import uni.UNIDF2211E.ui.config.OtherSettingActivity
import java.io.File
import androidx.fragment.app.DialogFragment
import app.prefs.PrefsUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import uni.UNIDF2211E.AppRunner
import uni.UNIDF2211E.data.appDb
import uni.UNIDF2211E.data.entities.Book
import uni.UNIDF2211E.data.entities.BookChapter
import uni.UNIDF2211E.data.entities.BookSource
import uni.UNIDF2211E.databinding.DialogAutoReadBinding
import uni.UNIDF2211E.databinding.DialogReadBookStyleBinding
import uni.UNIDF2211E.databinding.DialogReadLightBinding
import uni.UNIDF2211E.help.ReadBookConfig
import uni.UNIDF2211E.model.BookHelp
import uni.UNIDF2211E.ui.book.read.ReadBookActivity

/** The reader's settings panels, on a book whose chapter text is already kept. */
@RunWith(RobolectricTestRunner::class)
class ReadConfigTest {

    private fun openBook(): ReadBookActivity {
        val source = BookSource(bookSourceUrl = "http://127.0.0.1:1/site", bookSourceName = "本地")
        val book = Book(bookUrl = "http://127.0.0.1:1/site/book/1", origin = source.bookSourceUrl, name = "测试书", author = "作者")
        val chapter = BookChapter(url = "http://127.0.0.1:1/site/chapter/1/0", title = "第一章", bookUrl = book.bookUrl, index = 0)
        appDb.bookSourceDao.insert(source)
        appDb.bookDao.insert(book)
        appDb.bookChapterDao.insert(chapter)
        BookHelp.saveContent(book, chapter, "第一段正文。\n第二段正文。")
        val intent = Intent(RuntimeEnvironment.getApplication(), ReadBookActivity::class.java)
            .putExtra("bookUrl", book.bookUrl)
        val activity = AppRunner.start(intent) as ReadBookActivity
        // The second line appearing shows the whole kept text has been loaded, not just a title or
        // placeholder.
        AppRunner.idleUntil { activity.binding.readView.textView.text.contains("第二段正文") }
        return activity
    }

    private fun ReadBookActivity.panel(tag: String): DialogFragment {
        // The wait covers the view as well as the fragment, since a DialogFragment is added before
        // its view exists and requireView throws in between.
        AppRunner.idleUntil { supportFragmentManager.findFragmentByTag(tag)?.view != null }
        return supportFragmentManager.findFragmentByTag(tag) as DialogFragment
    }

    @Test
    fun textSizePlusIsStoredInTheStyleAndShownLarger() {
        val activity = openBook()
        // The rendered size and the configured size are captured first, so the checks below can
        // compare against them.
        val before = activity.binding.readView.textView.textSize
        val size = ReadBookConfig.textSize
        activity.openContentSetting()
        val panel = DialogReadBookStyleBinding.bind(activity.panel("readStyle").requireView())
        panel.btnTextSizePlus.performClick()
        AppRunner.idleUntil { activity.binding.readView.textView.textSize > before }
        // The new size is written into the currently selected entry of configList, one above the
        // size read before the click.
        assertEquals(size + 1, ReadBookConfig.configList[ReadBookConfig.styleSelect].textSize)
        panel.btnClose.performClick()
        AppRunner.idleUntil { activity.supportFragmentManager.findFragmentByTag("readStyle") == null }
        // The stored list is read only after the panel is gone, the point at which the test
        // expects it saved under readConfigList.
        val stored = PrefsUtils.getString(activity, "readConfigList", null)!!
        // The saved style list is JSON, so the new size appears as a textSize field.
        assertTrue(stored.contains("\"textSize\":${size + 1}"))
    }

    @Test
    fun restoreBringsTheBackedUpTextSizeIntoTheOpenReader() {
        val app = RuntimeEnvironment.getApplication()
        // Storage permissions are granted up front so the backup and restore started from the
        // settings screen do not stop to ask for them.
        shadowOf(app).grantPermissions(*PermissionRequest.storage)
        AppConfig.backupPath = File(app.filesDir, "backup").path
        val activity = openBook()
        val size = ReadBookConfig.textSize
        // plus opens the style panel, raises the size by one, closes it and waits until the panel
        // is removed.
        fun plus() {
            activity.openContentSetting()
            DialogReadBookStyleBinding.bind(activity.panel("readStyle").requireView()).run { btnTextSizePlus.performClick(); btnClose.performClick() }
            AppRunner.idleUntil { activity.supportFragmentManager.findFragmentByTag("readStyle") == null }
        }
        // The backup is taken with the size at size + 1.
        plus()
        val settings = AppRunner.start(Intent(app, OtherSettingActivity::class.java))
        val binding = ActivitySettingOtherBinding.bind(settings.findViewById<ViewGroup>(android.R.id.content)!!.getChildAt(0))
        binding.tvBackup.performClick()
        AppRunner.idleUntil { File(AppConfig.backupPath!!, "config.json").exists() }
        // A second plus leaves the open reader at size + 2 before the restore.
        plus()
        val larger = activity.binding.readView.textView.textSize
        binding.tvRestore.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // the open reader keeps reading its current style all through the restore
        val until = System.currentTimeMillis() + 10_000
        // A busy wait on the real clock, up to 10 s, for the restored size; the value is expected
        // to change without the main looper being idled.
        while (ReadBookConfig.textSize != size + 1 && System.currentTimeMillis() < until) continue
        AppRunner.idleUntil { activity.binding.readView.textView.textSize < larger }
        // After the restore the shared size is the backed-up size + 1, and the open reader has
        // drawn smaller than at size + 2.
        assertEquals(size + 1, ReadBookConfig.textSize)
    }

    @Test
    fun choosingABackgroundSwitchesTheCurrentStyle() {
        val activity = openBook()
        activity.openContentSetting()
        val list = DialogReadBookStyleBinding.bind(activity.panel("readStyle").requireView()).rvStyle
        // Exactly 720 wide and unspecified in height (0), so the list measures to its content and
        // position 3 gets a holder.
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), 0)
        list.layout(0, 0, 720, list.measuredHeight)
        list.findViewHolderForAdapterPosition(3)!!.itemView.performClick()
        assertEquals(3, ReadBookConfig.styleSelect)
        // Read with a default of 0, so only a stored 3 passes.
        assertEquals(3, PrefsUtils.getInt(activity, "readStyleSelect", 0))
        val bg = ReadBookConfig.configList[3].bgColor
        // The reader's background must become a ColorDrawable of style 3's bgColor string as
        // parsed by Color.parseColor.
        AppRunner.idleUntil {
            (activity.binding.readView.background as? android.graphics.drawable.ColorDrawable)?.color ==
                android.graphics.Color.parseColor(bg)
        }
    }

    @Test
    fun manualBrightnessReachesTheWindowAndAReopenedReader() {
        val activity = openBook()
        activity.openLight()
        val view = DialogReadLightBinding.bind(activity.panel("readLight").requireView())
        view.tvDayStyle.performClick()
        // Choosing the day style is expected to move the brightness bar to 128 on its 0..255
        // range.
        AppRunner.idleUntil { view.sbBrightness.progress == 128 }
        // The window takes brightness as a fraction: 128 / 255 ≈ 0.502.
        assertEquals(128 / 255f, activity.window.attributes.screenBrightness, 0.001f)
        // A new reader started from the same intent shows the same brightness, so the value was
        // stored and not only applied.
        assertEquals(128 / 255f, AppRunner.start(activity.intent).window.attributes.screenBrightness, 0.001f)
        view.tvFollowSys.performClick()
        // -1 is the window's "no override" brightness, which leaves the system setting in charge.
        assertEquals(-1f, activity.window.attributes.screenBrightness, 0.001f)
    }

    @Test
    fun autoReadResetPutsTheBarAtSpeed38AndLeftHandSetsBottomLeft() {
        val activity = openBook()
        activity.startAutoRead()
        val auto = DialogAutoReadBinding.bind(activity.panel("autoRead").requireView())
        // Increase before reset, so the reset has a change to undo.
        auto.btnIncrease.performClick()
        auto.btnReset.performClick()
        assertEquals(38, ReadBookConfig.autoReadSpeed)
        // The bar is inverted: progress is 60 minus the speed, so speed 38 shows as 22.
        assertEquals(60 - 38, auto.seekSpeed.progress)
        auto.btnClose.performClick()
        activity.openContentSetting()
        DialogReadBookStyleBinding.bind(activity.panel("readStyle").requireView()).tvClickLeft.performClick()
        // The default 2 given to getInt means only a stored 1 passes; the middle-left action must
        // also differ from 2.
        assertEquals(1, PrefsUtils.getInt(activity, "clickActionBottomLeft", 2))
        assertNotEquals(2, PrefsUtils.getInt(activity, "clickActionMiddleLeft", 2))
    }
}
