/*
 * Draws a battery icon over a text view: an outlined body, a small terminal on the right, and a
 * fill whose width follows the stored level. onMeasure lays out the three rectangles from the
 * measured size. updateLevel stores a clamped level and invalidates, and onDraw scales the fill
 * and paints it over the text. setBattery turns the drawing on and switches to the numeric
 * typeface, and while it is on, outside typeface changes are ignored.
 */
package uni.UNIDF2211E.ui.widget

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.View
import androidx.annotation.ColorInt
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import com.blankj.utilcode.util.LogUtils
import uni.UNIDF2211E.R
import app.prefs.DensityUtils

class BatteryView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) :
    AppCompatTextView(context, attrs) {

    private var batteryVisible = false // whether the battery icon is drawn

    // stored battery level, clamped to 1..100 on update
    private var batteryLevel = 0

    private val  batteryTypeface by lazy { TypefaceLoader(context).invoke() }

    /**
     * Space taken from the body's right edge only, which leaves room for the terminal.
     */
    private val padding = 2f

    private val inset = 2f
    // battery terminal height
    private val terminalHeight = 8f
    // pixels from the edge of the battery body to the inner battery level
    private val levelInset = 3f


    private val cornerRadius = 3f

    // the width of the fill in pixels
    private var fillWidth: Float = 0f

    private val textPaint = Paint()
    private val textBounds = Rect()
    private val clipBounds = Rect()

    private var outlinePaint: Paint? = null
    private var terminalPaint: Paint? = null
    private var levelPaint: Paint? = null

    private var outlineRect: RectF? = null
    private var terminalRect: RectF? = null
    private var levelRect: RectF? = null

    init {
        // Text padding in dp (left 4, top 3, right 6, bottom 3). The battery rectangles ignore it
        // and use the full measured size.
        setPadding(DensityUtils.dp2px(context, 4.0), DensityUtils.dp2px(context, 3.0), DensityUtils.dp2px(context, 6.0), DensityUtils.dp2px(context, 3.0))
        textPaint.strokeWidth = DensityUtils.dp2px(context, 1.0).toFloat()
        textPaint.isAntiAlias = true
        textPaint.color = paint.color
        outlinePaint = Paint()
        outlinePaint!!.color =  ContextCompat.getColor(context, R.color.public_primary_white)
        outlinePaint!!.isAntiAlias = true
        outlinePaint!!.style = Paint.Style.STROKE
        outlinePaint!!.strokeWidth = 2f

        terminalPaint = Paint()
        terminalPaint!!.color =  ContextCompat.getColor(context, R.color.public_primary_white)
        terminalPaint!!.isAntiAlias = true
        terminalPaint!!.style = Paint.Style.FILL

        levelPaint = Paint()
        levelPaint!!.isAntiAlias = true
        levelPaint!!.color =  ContextCompat.getColor(context, R.color.public_primary_white)
        levelPaint!!.style = Paint.Style.FILL

        outlineRect = RectF()
        outlineRect!!.left = inset
        outlineRect!!.top = inset
        terminalRect = RectF()
        levelRect = RectF()
    }


    @SuppressLint("SetTextI18n")
    fun updateLevel(level: Int, temperature: String? = null) {
        // Out-of-range values are clamped, so 150 becomes 100 and 0 or -5 becomes 1, and the fill
        // never disappears completely. The log below shows the raw input, not the clamped value.
        batteryLevel = if (level > 100) {
            100
        } else if (level < 1) {
            1
        } else {
            level
        }

        LogUtils.d("电池电量是" + level)
        // refresh status
        invalidate()
    }

    override fun onDraw(c: Canvas) {
        super.onDraw(c)
        if (!batteryVisible) return


        // The fill grows from its fixed left edge by the level's fraction of fillWidth. With
        // fillWidth 48 and left 5, level 50 puts the right edge at 29. fillWidth stays 0 until
        // onMeasure runs with the battery visible, so the fill is empty before then.
        levelRect!!.right = levelRect!!.left + (batteryLevel / 100f) * fillWidth
        c.drawRoundRect(outlineRect!!, cornerRadius, cornerRadius, outlinePaint!!)
        c.drawRoundRect(terminalRect!!, 1f, 1f, terminalPaint!!)
        c.drawRoundRect(levelRect!!, cornerRadius, cornerRadius, levelPaint!!)
    }

    public override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // The rectangles are only computed while the battery is visible. setBattery only
        // invalidates and does not request a new layout.
        if (!batteryVisible) {
            return
        }
        //计算电池各部分的宽度和高度
        val width = View.MeasureSpec.getSize(widthMeasureSpec)
        val height = View.MeasureSpec.getSize(heightMeasureSpec)

        // For a 60 x 30 px view, the body runs from (2,2) to (56,28), the terminal from x 56 to 60
        // and y 11 to 19, and the fill box from (5,5) down to y 25.
        outlineRect!!.right = width - inset - padding
        outlineRect!!.bottom = height - inset

        // The terminal spans from the body's right edge to the view edge (4 px with these values),
        // terminalHeight tall and vertically centred.
        terminalRect!!.left = outlineRect!!.right
        terminalRect!!.top = (height / 2f) - (terminalHeight / 2)
        terminalRect!!.right = width.toFloat()
        terminalRect!!.bottom = (height / 2f) + (terminalHeight / 2)

        levelRect!!.left = outlineRect!!.left + levelInset
        levelRect!!.top = outlineRect!!.top + levelInset
        levelRect!!.bottom = outlineRect!!.bottom - levelInset

        // The fill width is the body's inner width less levelInset on each side: 56 - 3 - 5 = 48
        // in that example.
        fillWidth = outlineRect!!.right - levelInset - levelRect!!.left
        setMeasuredDimension(width, height)
    }


    val isBatteryVisible: Boolean
        get() = batteryVisible

    fun setBattery(show: Boolean) {
        this.batteryVisible = show
        if (show && !isInEditMode()) {
            // super is called because the override below would drop the typeface now that
            // batteryVisible is true. The lazy font is loaded here on first use, but not in the
            // layout editor. Turning the battery off does not restore the previous typeface.
            super.setTypeface(batteryTypeface)
            postInvalidate()
        }
    }

    /**
     * Sets the view's text color and textPaint together so they match.
     */
    fun setColor(@ColorInt color: Int) {
        setTextColor(color)
        textPaint.color = color
        invalidate()
    }

    /**
     * While the battery is shown, typeface changes from outside are ignored, so the numeric font
     * set by setBattery stays.
     */
    override fun setTypeface(typeface: Typeface?) {
        if (!batteryVisible) {
            super.setTypeface(typeface)
        }
    }

}
