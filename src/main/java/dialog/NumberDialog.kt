/*
 * Shows a NumberPicker and a confirm button stacked vertically. Tapping confirm passes the
 * picker's current value to the listener. The picker is public, so callers can read or change it
 * directly.
 */
package dialog

import android.app.Activity
import android.app.Dialog
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.NumberPicker

/** Picks a number in min..max; the confirm button hands it to the listener. */
class NumberDialog(activity: Activity, title: String, min: Int, max: Int, value: Int) : Dialog(activity) {
    private var listener: ((View, Int) -> Unit)? = null
    val numberPicker = NumberPicker(activity).apply {
        // The range is set before the value, so the start value is placed within min..max rather
        // than the picker's default range.
        minValue = min
        maxValue = max
        this.value = value
    }

    init {
        setTitle(title)
        val ok = Button(activity).apply { text = "确定" }
        // The value is read at the moment of the tap. The button doesn't close the dialog, so the
        // listener must dismiss it if needed.
        ok.setOnClickListener { listener?.invoke(it, numberPicker.value) }
        setContentView(LinearLayout(activity).apply {
            orientation = LinearLayout.VERTICAL
            addView(numberPicker)
            addView(ok)
        })
    }

    /**
     * A new listener replaces the earlier one, and taps before any is set do nothing.
     */
    fun setOnSelectListener(listener: (View, Int) -> Unit) {
        this.listener = listener
    }
}
