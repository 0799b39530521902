package uni.UNIDF2211E.utils

import android.content.ContextWrapper
import android.view.View
import androidx.appcompat.app.AppCompatActivity

fun View.gone() {
    visibility = View.GONE
}

fun View.visible() {
    visibility = View.VISIBLE
}

fun View.invisible() {
    visibility = View.INVISIBLE
}

/** The activity the view is shown in. */
val View.activity: AppCompatActivity?
    get() {
        var ctx = context
        while (ctx is ContextWrapper) {
            if (ctx is AppCompatActivity) return ctx
            ctx = ctx.baseContext
        }
        return null
    }

fun View.hideSoftInput() {
    val imm = context.getSystemService(android.content.Context.INPUT_METHOD_SERVICE)
        as android.view.inputmethod.InputMethodManager
    imm.hideSoftInputFromWindow(windowToken, 0)
}

fun androidx.recyclerview.widget.RecyclerView.setEdgeEffectColor(color: Int) {
    edgeEffectFactory = object : androidx.recyclerview.widget.RecyclerView.EdgeEffectFactory() {
        override fun createEdgeEffect(view: androidx.recyclerview.widget.RecyclerView, direction: Int) =
            android.widget.EdgeEffect(view.context).apply { this.color = color }
    }
}
