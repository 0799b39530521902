/*
 * Lists the two search modes as vertical text rows and colours the current one with the accent
 * colour. A tap reports that row's boolean to the listener.
 */
package dialog

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import uni.UNIDF2211E.R

/** Picks the search mode: exact ("精准搜索", true) or fuzzy ("模糊搜索", false). */
class PrecisionSearchDialog(context: Context, selected: Boolean) : Dialog(context) {

    private var listener: ((View, Boolean) -> Unit)? = null

    init {
        val layout = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }
        listOf(true to R.string.search_precision, false to R.string.search_fuzzy).forEach { (value, text) ->
            layout.addView(TextView(context).apply {
                setText(text)
                // The padding values are raw pixels, not dp.
                setPadding(48, 32, 48, 32)
                // Only the row whose value equals selected gets the accent colour, and the other
                // stays dark grey.
                setTextColor(if (value == selected) context.getColor(R.color.accent) else Color.DKGRAY)
                // The tap reports the value but doesn't close the dialog.
                setOnClickListener { listener?.invoke(it, value) }
            })
        }
        setContentView(layout)
    }

    fun setOnSelectListener(listener: (View, Boolean) -> Unit) {
        this.listener = listener
    }
}
