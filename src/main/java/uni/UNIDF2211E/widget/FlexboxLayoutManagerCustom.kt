package uni.UNIDF2211E.widget

import android.content.Context
import com.google.android.flexbox.FlexboxLayoutManager

/** A wrapping row layout that shows at most [maxLines] lines. */
class FlexboxLayoutManagerCustom(context: Context, maxLines: Int) : FlexboxLayoutManager(context) {
    init {
        maxLine = maxLines
    }
}
