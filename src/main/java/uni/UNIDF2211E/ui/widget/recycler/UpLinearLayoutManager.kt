package uni.UNIDF2211E.ui.widget.recycler

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager

/** The chapter list's vertical layout manager. */
class UpLinearLayoutManager(context: Context) : LinearLayoutManager(context)
