package uni.UNIDF2211E.ui.widget

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.viewpager.widget.ViewPager

/** A ViewPager whose swiping between pages is on only after setScrollble(true). */
class NoScrollViewPager(context: Context, attrs: AttributeSet? = null) : ViewPager(context, attrs) {
    private var scrollble = false

    fun setScrollble(scrollble: Boolean) {
        this.scrollble = scrollble
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean = scrollble && super.onInterceptTouchEvent(ev)

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(ev: MotionEvent): Boolean = scrollble && super.onTouchEvent(ev)
}
