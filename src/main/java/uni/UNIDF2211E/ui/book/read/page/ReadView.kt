/*
 * Shows one chapter as a single styled TextView inside this ScrollView, so a page is a view-height
 * slice of the scroll range. refreshPage applies the reading settings, and setContent stores the
 * title and text and builds them with showContent. The selection methods turn page, line and
 * character positions into text offsets through the text view's layout.
 */
package uni.UNIDF2211E.ui.book.read.page

import android.content.Context
import android.graphics.Color
import android.graphics.Rect
import android.graphics.Typeface
import android.text.Selection
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.util.AttributeSet
import android.view.View
import android.widget.ScrollView
import android.widget.TextView
import app.prefs.DensityUtils
import config.AppConfig
import uni.UNIDF2211E.help.ReadBookConfig

/** The reading page: the current chapter's text in the reading style; pages turn by scrolling. */
class ReadView(context: Context, attrs: AttributeSet? = null) : ScrollView(context, attrs) {
    /**
     * The only child, as tall as its text, so the scroll range is the text height minus the view
     * height.
     */
    val textView = TextView(context).also { addView(it, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT) }
    private var title: String? = null
    private var text: String? = null

    init {
        // Runs while title and text are still null, so only the style is applied here.
        refreshPage()
    }

    /** Shows [text] under [title] and scrolls to [pos] (pixels from the top; past the end is the last page). */
    fun setContent(title: String?, text: String?, pos: Int) {
        this.title = title
        this.text = text
        showContent()
        // Posted so the new text is laid out before its height is read. With text 5000 px tall and
        // a view 1000 px tall, a pos of 6000 becomes 4000, the last page.
        post { scrollTo(0, pos.coerceAtMost(textView.height - height)) }
    }

    /** The page stays where it was when the text's cursor asks to be shown (the page turns keep it). */
    override fun requestChildRectangleOnScreen(child: View, rectangle: Rect, immediate: Boolean) = false

    /** The title, then the paragraphs spaced. */
    private fun showContent() {
        val indent = ReadBookConfig.paragraphIndent
        val out = SpannableStringBuilder()
        val title = title
        if (title != null) out.append(title).append("\n\n")
        // Every line is trimmed and gets the indent, the first one too. Between lines a plain
        // newline is followed by a second newline sized to paragraphSpacing in dip, so the
        // paragraph gap follows that setting rather than the text size.
        text?.lines()?.forEachIndexed { i, line ->
            if (i > 0) out.append("\n").append("\n", AbsoluteSizeSpan(ReadBookConfig.paragraphSpacing, true), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            out.append(indent + line.trim())
        }
        textView.text = out
    }

    /** Applies the reading style (size, spacing, paddings, colours; dark ones at night). */
    fun refreshPage() {
        fun dp(value: Int) = DensityUtils.dp2px(context, value.toDouble())
        textView.textSize = ReadBookConfig.textSize.toFloat()
        textView.letterSpacing = ReadBookConfig.letterSpacing
        val font = ReadBookConfig.textFont
        textView.typeface = if (font.isEmpty()) Typeface.DEFAULT else Typeface.createFromFile(font)
        textView.setLineSpacing(dp(ReadBookConfig.lineSpacingExtra).toFloat(), 1f)
        textView.setPadding(
            dp(ReadBookConfig.paddingLeft), dp(ReadBookConfig.paddingTop),
            dp(ReadBookConfig.paddingRight), dp(ReadBookConfig.paddingBottom)
        )
        if (AppConfig.isNightTheme) {
            textView.setTextColor(Color.parseColor("#8A8A8A"))
            setBackgroundColor(Color.parseColor("#1C1C1C"))
        } else {
            textView.setTextColor(ReadBookConfig.textColor)
            // upBg is called before bg is read, so the background assigned is the one after that
            // call.
            ReadBookConfig.upBg()
            background = ReadBookConfig.bg
        }
        // Indent and paragraph spacing are read only when the text is built, so existing content
        // is rebuilt; at construction there is none yet.
        if (text != null || title != null) showContent()
    }

    /** The visible page: the text scrolls in this one view. */
    val curPage: ReadView get() = this

    /** The selected text ("" when none). */
    val selectedText: String
        get() = textView.text.substring(textView.selectionStart.coerceAtLeast(0), textView.selectionEnd.coerceAtLeast(0))

    /** Scrolls to page [index]; a page is the view's height. */
    fun setPageIndex(index: Int) = scrollTo(0, index * height)

    /** Whether the text can be selected. */
    fun setFlag(flag: Boolean) = textView.setTextIsSelectable(flag)

    /** Selects character [char] of line [line] of the page [page] pages below the visible one. */
    fun select(page: Int, line: Int, char: Int) = offset(page, line, char).let { setSelection(it, it) }

    /** Extends the selection from its start to that character (inclusive). */
    fun selectRange(page: Int, line: Int, char: Int) = setSelection(textView.selectionStart, offset(page, line, char))

    /** Shows the selection (the text takes the focus) or not. */
    fun setTextSelected(selected: Boolean) {
        if (selected) textView.requestFocus() else textView.clearFocus()
    }

    private fun offset(page: Int, line: Int, char: Int): Int {
        val layout = textView.layout
        // The page's y in text coordinates is the scroll offset plus whole page heights: scrollY
        // 2000, height 1000 and page 1 give y 3000, and the layout line there is that page's first
        // line.
        val first = layout.getLineForVertical(scrollY + page * height)
        return (layout.getLineStart((first + line).coerceAtMost(layout.lineCount - 1)) + char).coerceIn(0, textView.length() - 1)
    }

    private fun setSelection(start: Int, end: Int) {
        // Making the text selectable first keeps it in a Spannable, which the cast on the next
        // line relies on.
        textView.setTextIsSelectable(true)
        // The selection end is exclusive, so end + 1 includes the given character: start and end
        // both 4105 select that one character.
        Selection.setSelection(textView.text as Spannable, start, end + 1)
    }
}
