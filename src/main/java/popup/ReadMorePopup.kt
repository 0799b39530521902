/*
 * Builds a vertical list of text rows from label and action pairs. A tap closes the popup and
 * calls the matching OnItemClickListener method, so the listener holds all the behaviour and the
 * popup none. The window wraps its content, is white and is focusable.
 */
package popup

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import app.prefs.DensityUtils

/** The reader's "more" menu: a list of actions handed to [listener]. */
class ReadMorePopup(context: Context?, private val listener: OnItemClickListener) : PopupWindow(context) {

    init {
        // The context parameter is nullable but required: null throws here.
        val ctx = context!!
        val list = LinearLayout(ctx).apply { orientation = LinearLayout.VERTICAL }
        // The method references are bound to the listener now, and the order of the pairs is the
        // order on screen. A new action needs a pair here and a method in the interface.
        val items = listOf<Pair<String, () -> Unit>>(
            "书签列表" to listener::onBookmarkList, "添加书签" to listener::onAddBookmark,
            "夜间模式" to listener::onNightModeToggle, "编辑书源" to listener::onEditSource,
            "刷新" to listener::onRefresh, "目录" to listener::onCatalogue, "换源" to listener::onChangeSource,
            "下载" to listener::onDownload, "书籍详情" to listener::onBookInfo,
            "替换净化" to listener::onReplaceRule, "替换规则" to listener::onReplaceRuleEdit
        )
        // 12 dp converted to pixels; rows get twice that on the left and right, so 24 dp at the
        // sides and 12 dp above and below.
        val pad = DensityUtils.dp2px(ctx, 12.0)
        items.forEach { (text, action) ->
            list.addView(TextView(ctx).apply {
                this.text = text
                setTextColor(Color.DKGRAY)
                setPadding(pad * 2, pad, pad * 2, pad)
                // Closes before acting, as every row does.
                setOnClickListener { dismiss(); action() }
            })
        }
        contentView = list
        width = ViewGroup.LayoutParams.WRAP_CONTENT
        height = ViewGroup.LayoutParams.WRAP_CONTENT
        isFocusable = true
        setBackgroundDrawable(ColorDrawable(Color.WHITE))
    }

    /**
     * One method per row, all of them required.
     */
    interface OnItemClickListener {
        fun onBookmarkList()
        fun onAddBookmark()
        fun onNightModeToggle()
        fun onEditSource()
        fun onRefresh()
        fun onCatalogue()
        fun onChangeSource()
        fun onDownload()
        fun onBookInfo()
        fun onReplaceRule()
        fun onReplaceRuleEdit()
    }
}
