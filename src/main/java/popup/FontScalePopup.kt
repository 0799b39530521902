/*
 * Shows the range as a five-column grid where each cell's value is the integer divided by ten. The
 * current value is given in the same scale so the adapter can mark it. A pick is passed on and the
 * popup stays open.
 */
package popup

import android.app.Activity
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.ViewGroup
import android.widget.PopupWindow
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import uni.UNIDF2211E.ui.adapter.XSNumAdapter

/** Picks a font scale from [min] to [max] (tenths, shown as 0.8..1.6); the caller dismisses on a pick. */
class FontScalePopup(activity: Activity, min: Int, max: Int, current: Int, listener: OnSelectListener) : PopupWindow(activity) {

    fun interface OnSelectListener {
        fun onSelect(fontScale: Int)
    }

    init {
        contentView = RecyclerView(activity).apply {
            layoutManager = GridLayoutManager(activity, 5)
            // With min 8, max 16 and current 10, this gives nine values 0.8..1.6 over two rows,
            // with 1.0 marked.
            adapter = XSNumAdapter(activity, (min..max).map { it / 10f }, current / 10f).apply {
                // The adapter's number goes to the listener unchanged.
                setOnClick { _, _, num -> listener.onSelect(num) }
            }
        }
        width = ViewGroup.LayoutParams.MATCH_PARENT
        height = ViewGroup.LayoutParams.WRAP_CONTENT
        isFocusable = true
        setBackgroundDrawable(ColorDrawable(Color.WHITE))
    }
}
