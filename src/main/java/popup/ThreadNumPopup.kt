/*
 * A five-column grid of every whole number from min to max; a tap passes the number to the
 * listener and leaves the popup open.
 */
package popup

import android.app.Activity
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.ViewGroup
import android.widget.PopupWindow
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import uni.UNIDF2211E.ui.adapter.NumAdapter

/** Picks a number from [min] to [max], the current one marked; the caller dismisses on a pick. */
class ThreadNumPopup(activity: Activity, min: Int, max: Int, current: Int, listener: Listener) : PopupWindow(activity) {

    fun interface Listener {
        fun onSelected(num: Int)
    }

    init {
        contentView = RecyclerView(activity).apply {
            layoutManager = GridLayoutManager(activity, 5)
            // The range is inclusive: 1..16 gives 16 cells in four rows, and min greater than max
            // gives an empty grid.
            adapter = NumAdapter(activity, (min..max).toList(), current).apply {
                setOnClick { _, _, num -> listener.onSelected(num) }
            }
        }
        width = ViewGroup.LayoutParams.MATCH_PARENT
        // Fixed at half the screen height, so a long list scrolls inside it.
        height = activity.resources.displayMetrics.heightPixels / 2
        isFocusable = true
        setBackgroundDrawable(ColorDrawable(Color.WHITE))
    }
}
