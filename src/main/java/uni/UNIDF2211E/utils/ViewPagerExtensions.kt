package uni.UNIDF2211E.utils

import android.widget.EdgeEffect
import androidx.viewpager.widget.ViewPager

/** Tints the pager's edge glow. */
fun ViewPager.applyTint(color: Int) {
    listOf("mLeftEdge", "mRightEdge").forEach { name ->
        runCatching {
            val field = ViewPager::class.java.getDeclaredField(name).apply { isAccessible = true }
            (field.get(this) as? EdgeEffect)?.color = color
        }
    }
}
