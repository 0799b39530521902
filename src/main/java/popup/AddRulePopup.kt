/*
 * Builds a two-row menu in code. Each row closes the popup and then calls the matching Listener
 * method, so all behaviour lies with the listener. The window wraps its content, is white and is
 * focusable.
 */
package popup

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import uni.UNIDF2211E.R

/** Offers adding a replace rule or a block rule. */
class AddRulePopup(context: Context, listener: Listener) : PopupWindow(context) {

    interface Listener {
        fun onAddReplaceRule()
        fun onAddBlockRule()
    }

    init {
        contentView = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            // Pairs each label resource with a bound reference to the listener's method; the list
            // order is the row order.
            listOf(R.string.rule_add_replace to listener::onAddReplaceRule, R.string.rule_add_block to listener::onAddBlockRule)
                .forEach { (text, action) ->
                    addView(TextView(context).apply {
                        setText(text)
                        // Paddings are raw pixels, not dp, so they look smaller on denser screens.
                        setPadding(48, 32, 48, 32)
                        // Closes first, then runs the chosen action.
                        setOnClickListener { dismiss(); action() }
                    })
                }
        }
        width = ViewGroup.LayoutParams.WRAP_CONTENT
        height = ViewGroup.LayoutParams.WRAP_CONTENT
        // Focusable, so the back key and a touch outside close it; the white drawable gives the
        // window its background.
        isFocusable = true
        setBackgroundDrawable(ColorDrawable(Color.WHITE))
    }
}

/** The rule filter popup; nothing opens it yet. */
class FilterPopup(context: Context, callback: Callback) : PopupWindow(context) {
    interface Callback
}

class OptionPopup

class PendingPopup

class SelectionPopup
