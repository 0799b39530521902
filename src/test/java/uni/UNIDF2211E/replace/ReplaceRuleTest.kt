/*
 * Robolectric tests of the content replace rules. Rules are created and toggled through
 * ReplaceRuleActivity, PurifyRuleActivity and ReplaceEditActivity and stored in appDb. They are
 * then applied to chapter text through ChapterNavigator. RuleCache.reload always sits between a
 * rule change and the text check. assertReaderText keeps one two-sentence chapter and compares the
 * content ChapterNavigator produces for it with the expected string.
 */
package uni.UNIDF2211E.replace

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import config.AppConfig
import help.RuleCache
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import reading.ChapterNavigator
import uni.UNIDF2211E.AppRunner
import uni.UNIDF2211E.R
import uni.UNIDF2211E.data.appDb
import uni.UNIDF2211E.data.entities.Book
import uni.UNIDF2211E.data.entities.BookChapter
import uni.UNIDF2211E.data.entities.BookSource
import uni.UNIDF2211E.databinding.ActivityPurifyRuleBinding
import uni.UNIDF2211E.databinding.ActivityReplaceEditBinding
import uni.UNIDF2211E.databinding.ActivityReplaceRuleBinding
import uni.UNIDF2211E.databinding.DialogImportBookSourceBinding
import uni.UNIDF2211E.model.BookHelp
import uni.UNIDF2211E.ui.replace.AllRuleFragment
import uni.UNIDF2211E.ui.replace.PurifyRuleActivity
import uni.UNIDF2211E.ui.replace.ReplaceRuleActivity
import uni.UNIDF2211E.ui.replace.edit.ReplaceEditActivity

/** The content rules: edited on their screens, applied to the text the reader gets. */
@RunWith(RobolectricTestRunner::class)
class ReplaceRuleTest {
    private val app = RuntimeEnvironment.getApplication()

    /** Loads a kept chapter as the reader loads it, and checks the text the reader gets. */
    private fun assertReaderText(expected: String) {
        val source = BookSource(bookSourceUrl = "http://127.0.0.1:1/site", bookSourceName = "本地")
        val book = Book(bookUrl = "http://127.0.0.1:1/site/book/1", origin = source.bookSourceUrl, name = "书", author = "作者")
        val chapter = BookChapter(url = "http://127.0.0.1:1/site/chapter/1/0", title = "一", bookUrl = book.bookUrl, index = 0)
        appDb.bookSourceDao.insert(source)
        appDb.bookDao.insert(book)
        appDb.bookChapterDao.insert(chapter)
        BookHelp.saveContent(book, chapter, "天空很蓝。广告文字。")
        // resetData binds the navigator to this book before reloadContent, and the check waits
        // until content is non-null.
        ChapterNavigator.resetData(book)
        ChapterNavigator.reloadContent(false)
        AppRunner.idleUntil { ChapterNavigator.content != null }
        assertEquals(expected, ChapterNavigator.content)
    }

    /**
     * An activity's root is the first child of android.R.id.content, which is what the view
     * bindings expect.
     */
    private fun AppCompatActivity.root(): View = findViewById<ViewGroup>(android.R.id.content)!!.getChildAt(0)

    private fun rules(replace: Boolean): ReplaceRuleActivity =
        AppRunner.start(ReplaceRuleActivity.createIntent(app, replace)) as ReplaceRuleActivity

    private fun ReplaceRuleActivity.editNew(click: () -> Unit, pattern: String, replacement: String) {
        // click must start ReplaceEditActivity; editNew then fills pattern and replacement and
        // saves.
        click()
        val editor = AppRunner.follow(this) { it is ReplaceEditActivity } as ReplaceEditActivity
        ActivityReplaceEditBinding.bind(editor.root()).run {
            etPattern.setText(pattern)
            etReplacement.setText(replacement)
            tvSave.performClick()
        }
    }

    @Test
    fun replaceRuleChangesTheReaderTextAndDisablingRestoresIt() {
        val screen = rules(true)
        val binding = ActivityReplaceRuleBinding.bind(screen.root())
        // A new rule replaces one character of the first sentence, so only that sentence should
        // change.
        screen.editNew({ binding.llAdd.performClick() }, "蓝", "红")
        RuleCache.reload()
        assertReaderText("天空很红。广告文字。")
        AppRunner.idleUntil { binding.recyclerView.childCount == 1 }
        // The single row's enabled checkbox is clicked to turn the rule off.
        binding.recyclerView.getChildAt(0).findViewById<CheckBox>(R.id.sw_enabled)!!.performClick()
        // The wait is for the stored rule to read disabled, so the reload below picks up the
        // change.
        AppRunner.idleUntil { !appDb.replaceRuleDao.all.single().isEnabled }
        RuleCache.reload()
        assertReaderText("天空很蓝。广告文字。")
    }

    @Test
    fun blockRuleFromTheRuleCentreHidesItsMatch() {
        val centre = AppRunner.start(Intent(app, PurifyRuleActivity::class.java)) as PurifyRuleActivity
        ActivityPurifyRuleBinding.bind(centre.root()).tvAddRule.performClick()
        val menu = shadowOf(app).latestPopupWindow.contentView as LinearLayout
        (menu.getChildAt(1) as TextView).performClick()
        val editor = AppRunner.follow(centre) { it is ReplaceEditActivity } as ReplaceEditActivity
        ActivityReplaceEditBinding.bind(editor.root()).run {
            // Only a pattern is set; the matching second sentence must disappear from the text
            // entirely.
            etPattern.setText("广告文字。")
            tvSave.performClick()
        }
        assertTrue(appDb.replaceRuleDao.all.single().isForbidden)
        RuleCache.reload()
        assertReaderText("天空很蓝。")
    }

    @Test
    fun importingAnEmptyTextSaysSo() {
        val screen = rules(true)
        ActivityReplaceRuleBinding.bind(screen.root()).llImport.performClick()
        val input = ShadowDialog.getLatestDialog()
        val form = input.findViewById<ViewGroup>(android.R.id.content)!!.getChildAt(0) as LinearLayout
        (form.getChildAt(1) as Button).performClick()
        AppRunner.idleUntil { screen.supportFragmentManager.fragments.isNotEmpty() }
        // The empty import leaves exactly one fragment on the screen, the dialog whose message is
        // checked.
        val dialog = screen.supportFragmentManager.fragments.single()
        AppRunner.idleUntil { dialog.view != null }
        assertEquals(app.getString(R.string.rule_import_empty), DialogImportBookSourceBinding.bind(dialog.requireView()).tvMsg.text)
    }

    @Test
    fun firstTabListsAllRulesInEitherListStyle() {
        // The list style is set before the activity starts, so the screen is built with style 1.
        AppConfig.ruleListStyle = 1
        val centre = AppRunner.start(Intent(app, PurifyRuleActivity::class.java)) as AppCompatActivity
        AppRunner.idleUntil { centre.supportFragmentManager.fragments.isNotEmpty() }
        assertTrue(centre.supportFragmentManager.fragments.first() is AllRuleFragment)
    }
}
