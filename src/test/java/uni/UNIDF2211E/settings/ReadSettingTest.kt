/*
 * Drives the reader's settings screen. The reader starts ReadSettingActivity for a result, picks
 * made in its dialogs land in ReadBookConfig, and the result is handed back to the reader by hand.
 * One test checks that page animation 4 with click action 0 still lets a tap and the volume key
 * turn forward. The other checks that a long-pressed StyleDialog row becomes styleSelect and stays
 * after the dialog's button. ReadBookConfig is read directly, so its state links the screens and
 * the assertions.
 */
package uni.UNIDF2211E.settings

import android.app.Activity
import android.content.Intent
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.recyclerview.widget.RecyclerView
import dialog.ClickActionDialog
import dialog.PageAnimDialog
import dialog.StyleDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import reading.ChapterNavigator
import uni.UNIDF2211E.AppRunner
import uni.UNIDF2211E.R
import uni.UNIDF2211E.StubBookTest
import uni.UNIDF2211E.databinding.ActivitySettingReadBinding
import uni.UNIDF2211E.help.ReadBookConfig
import uni.UNIDF2211E.tapPage
import uni.UNIDF2211E.ui.book.read.ReadBookActivity
import uni.UNIDF2211E.ui.config.ReadSettingActivity

@RunWith(RobolectricTestRunner::class)
class ReadSettingTest : StubBookTest() {

    /** The reader's menu, then its 设置: the request for the settings screen that it starts. */
    private fun ReadBookActivity.tapSettings(): Intent {
        tapPage()
        binding.bookMenu.findViewById<View>(R.id.ll_setting)!!.performClick()
        // The start may be queued on a later loop pass, so it idles until one is pending; peek
        // leaves it queued, and nextStartedActivityForResult then takes it.
        AppRunner.idleUntil { shadowOf(this).peekNextStartedActivityForResult() != null }
        return shadowOf(this).nextStartedActivityForResult.intent
    }

    @Test
    fun leftHandAndNoAnimationPickedInReadSettingsTurnPagesByTapAndVolumeKey() {
        val reader = openReader()
        val request = reader.tapSettings()
        assertEquals(ReadSettingActivity::class.java.name, request.component!!.className)

        val settings = AppRunner.start(request)
        val binding = ActivitySettingReadBinding.bind(settings.findViewById<ViewGroup>(android.R.id.content)!!.getChildAt(0))
        binding.llPageAnim.performClick()
        (ShadowDialog.getLatestDialog() as PageAnimDialog).listView.performItemClick(View(settings), 4, 4)
        assertEquals("无", binding.tvMode.text.toString())
        binding.llClickAction.performClick()
        (ShadowDialog.getLatestDialog() as ClickActionDialog).listView.performItemClick(View(settings), 0, 0)
        binding.ivBack.performClick()
        assertTrue(settings.isFinishing)

        val result = shadowOf(settings)
        assertEquals(Activity.RESULT_OK, result.resultCode)
        assertTrue(result.resultIntent.getBooleanExtra("UP_PAGE_ANIM", false))
        // Robolectric does not pass setResult back to the caller, so the reader gets the code and
        // intent here, before pageAnim is checked.
        shadowOf(reader).receiveResult(request, result.resultCode, result.resultIntent)
        assertEquals(4, ReadBookConfig.pageAnim)

        // the left hand's bottom-left zone, then the volume key, each turn a page on
        val at = { ChapterNavigator.chapterIndex * 100_000 + reader.binding.readView.scrollY }
        // at() folds chapter and scroll into one rising number, e.g. chapter 2 at scrollY 300
        // gives 200300, so a turn into the next chapter that resets scrollY still counts as
        // forward.
        var before = at()
        reader.tapPage(0.1f, 0.9f)
        AppRunner.idleUntil { at() > before }
        before = at()
        reader.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN))
        AppRunner.idleUntil { at() > before }
    }

    @Test
    fun aStyleLongPressedInTheStyleDialogIsHighlightedAndKeptByConfirm() {
        val settings = AppRunner.start(openReader().tapSettings())
        val start = ReadBookConfig.styleSelect
        // pick always differs from start, so the mark has to move: start 3 picks 4, and any other
        // start picks 3.
        val pick = if (start == 3) 4 else 3
        ActivitySettingReadBinding.bind(settings.findViewById<ViewGroup>(android.R.id.content)!!.getChildAt(0)).llBackground.performClick()
        val dialog = ShadowDialog.getLatestDialog() as StyleDialog
        val content = dialog.findViewById<ViewGroup>(android.R.id.content)!!.getChildAt(0) as ViewGroup
        val list = content.getChildAt(0) as RecyclerView
        fun row(position: Int): View {
            // Height spec 0 is UNSPECIFIED, so the list lays out its rows at 720 px wide; this is
            // redone on each call, after any rebinding.
            list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), 0)
            list.layout(0, 0, 720, list.measuredHeight)
            return list.findViewHolderForAdapterPosition(position)!!.itemView
        }
        row(pick).performLongClick()
        assertEquals(pick, ReadBookConfig.styleSelect)
        assertEquals(View.VISIBLE, row(pick).findViewById<View>(R.id.iv_dui)!!.visibility)
        assertEquals(View.GONE, row(start).findViewById<View>(R.id.iv_dui)!!.visibility)
        ((content.getChildAt(1) as ViewGroup).getChildAt(1) as Button).performClick()
        assertEquals(pick, ReadBookConfig.styleSelect)
    }
}
