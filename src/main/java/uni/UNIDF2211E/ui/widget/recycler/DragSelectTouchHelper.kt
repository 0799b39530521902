package uni.UNIDF2211E.ui.widget.recycler

import android.view.MotionEvent
import androidx.recyclerview.widget.RecyclerView

/**
 * Slide-select: a touch that starts in the slide area (dp from the row's left edge) and moves
 * selects every row from the first to the one under the finger.
 */
class DragSelectTouchHelper(private val callback: Callback) {

    interface Callback {
        fun onSelectChange(position: Int, isSelected: Boolean)
    }

    private var areaLeft = 0
    private var areaRight = 0
    private var active = false
    private var startPos = -1

    fun setSlideArea(leftDp: Int, rightDp: Int) = apply { areaLeft = leftDp; areaRight = rightDp }

    fun activeSlideSelect() {
        active = true
    }

    fun attachToRecyclerView(recyclerView: RecyclerView) {
        recyclerView.addOnItemTouchListener(object : RecyclerView.SimpleOnItemTouchListener() {
            override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean {
                if (e.actionMasked == MotionEvent.ACTION_DOWN) {
                    val d = rv.resources.displayMetrics.density
                    startPos = if (active && e.x in areaLeft * d..areaRight * d) positionUnder(rv, e) else -1
                    return false
                }
                return startPos >= 0 && e.actionMasked == MotionEvent.ACTION_MOVE
            }

            override fun onTouchEvent(rv: RecyclerView, e: MotionEvent) {
                if (e.actionMasked != MotionEvent.ACTION_MOVE) {
                    startPos = -1
                    return
                }
                val pos = positionUnder(rv, e).takeIf { it >= 0 } ?: return
                (minOf(startPos, pos)..maxOf(startPos, pos)).forEach { callback.onSelectChange(it, true) }
            }
        })
    }

    private fun positionUnder(rv: RecyclerView, e: MotionEvent): Int =
        rv.findChildViewUnder(e.x, e.y)?.let { rv.getChildAdapterPosition(it) } ?: -1
}
