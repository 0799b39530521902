package uni.UNIDF2211E.ui.widget.recycler

import android.content.Context
import android.widget.FrameLayout

/** The foot of a paged list: whether more pages may come. */
class LoadMoreView(context: Context) : FrameLayout(context) {

    var hasMore = true

    fun stopLoad() {
        visibility = GONE
    }
}
