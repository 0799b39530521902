package uni.UNIDF2211E.ui.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import android.widget.ScrollView

/** A thin scroll indicator beside a ScrollView: the thumb follows the view's scroll position. */
class ScrollBarView(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {
    private var scrollView: ScrollView? = null
    private val paint = Paint().apply { color = 0x66000000 }

    fun bindView(scrollView: ScrollView) {
        this.scrollView = scrollView
        scrollView.setOnScrollChangeListener { _, _, _, _, _ -> invalidate() }
    }

    override fun onDraw(canvas: Canvas) {
        val view = scrollView ?: return
        val content = view.getChildAt(0)?.height ?: return
        if (content <= view.height) return
        val thumb = height.toFloat() * view.height / content
        val top = (height - thumb) * view.scrollY / (content - view.height)
        canvas.drawRect(0f, top, width.toFloat(), top + thumb, paint)
    }
}
