/*
 * The rows are built in code. Each stepRow puts a minus and a plus button around a live value, and
 * each click edits a ReadBookConfig field in place, redraws that value and calls changed. The
 * dialog keeps no copy of the settings, only the view tree and the callback. The callback must be
 * set before the changes that are to be reported.
 */
package dialogs

import android.app.Activity
import android.app.Dialog
import android.widget.Button
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.TextView
import uni.UNIDF2211E.help.ReadBookConfig

/**
 * The finer reading layout: letter spacing, paddings and indent. Each change is
 * written to the current style and reported to the callback.
 */
class MoreConfigDialog(activity: Activity) : Dialog(activity) {
    private var callback: Callback? = null
    private val root = LinearLayout(activity).apply { orientation = LinearLayout.VERTICAL }

    init {
        setTitle("更多设置")
        // Steps of 0.05, kept within -0.5..1: 0.98 plus one step gives 1.03, which is clamped to
        // 1.00.
        stepRow("字距", { "%.2f".format(ReadBookConfig.letterSpacing) }) {
            ReadBookConfig.letterSpacing = (ReadBookConfig.letterSpacing + it * 0.05f).coerceIn(-0.5f, 1f)
        }
        stepRow("左右边距", { ReadBookConfig.paddingLeft.toString() }) {
            // Steps of 2 within 0..100; the right padding is always set equal to the left, so a
            // different right value is overwritten on the first click.
            ReadBookConfig.paddingLeft = (ReadBookConfig.paddingLeft + it * 2).coerceIn(0, 100)
            ReadBookConfig.paddingRight = ReadBookConfig.paddingLeft
        }
        stepRow("上下边距", { ReadBookConfig.paddingTop.toString() }) {
            // Same rule for top and bottom: the bottom always follows the top.
            ReadBookConfig.paddingTop = (ReadBookConfig.paddingTop + it * 2).coerceIn(0, 100)
            ReadBookConfig.paddingBottom = ReadBookConfig.paddingTop
        }
        root.addView(CheckBox(activity).apply {
            text = "首行缩进"
            // Checked whenever any indent string is set; checking stores two ideographic spaces
            // and unchecking stores an empty string.
            isChecked = ReadBookConfig.paragraphIndent.isNotEmpty()
            setOnCheckedChangeListener { _, checked -> ReadBookConfig.paragraphIndent = if (checked) "　　" else ""; changed() }
        })
        setContentView(root)
    }

    /**
     * Adds one row: the label takes the free width (weight 1), followed by minus, the value view
     * and plus. step receives -1 or +1, and value is read once now and again after every click.
     */
    private fun stepRow(label: String, value: () -> String, step: (Int) -> Unit) {
        val valueView = TextView(context).apply { text = value() }
        val row = LinearLayout(context)
        row.addView(TextView(context).apply { text = label }, LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f))
        listOf(-1 to "－", 1 to "＋").forEach { (sign, text) ->
            row.addView(Button(context).apply {
                this.text = text
                setOnClickListener { step(sign); valueView.text = value(); changed() }
            })
            // Added only after the minus button, which places the value between the two buttons.
            if (sign < 0) row.addView(valueView)
        }
        root.addView(row)
    }

    private fun changed() {
        // Without a callback the change is still written to ReadBookConfig, but no one is told.
        callback?.onConfigChanged()
    }

    fun setCallback(callback: Callback) {
        this.callback = callback
    }

    interface Callback {
        fun onConfigChanged()
    }
}
