/*
 * Shows the caller's adapter in a five-column grid above a row with cancel and confirm buttons.
 * Each button forwards its click view to the callback. The dialog only lays out and routes clicks;
 * the adapter owns the styles and any selection.
 */
package dialog

import android.app.Activity
import android.app.Dialog
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

/** Shows the background styles of [adapter]; cancel and confirm go to the callback. */
class StyleDialog(activity: Activity, adapter: RecyclerView.Adapter<*>) : Dialog(activity) {
    private var callback: Callback? = null

    init {
        setTitle("背景")
        val list = RecyclerView(activity).apply {
            // Five columns per row; the adapter decides how many cells there are.
            layoutManager = GridLayoutManager(activity, 5)
            this.adapter = adapter
        }
        val cancel = Button(activity).apply { text = "取消" }
        val confirm = Button(activity).apply { text = "确定" }
        // Neither button dismisses the dialog, so the callback must close it. Taps before a
        // callback is set do nothing.
        cancel.setOnClickListener { callback?.onCancel(it) }
        confirm.setOnClickListener { callback?.onConfirm(it) }
        setContentView(LinearLayout(activity).apply {
            orientation = LinearLayout.VERTICAL
            addView(list)
            addView(LinearLayout(activity).apply {
                // A width of 0 with weight 1 on both buttons splits the row equally.
                addView(cancel, LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f))
                addView(confirm, LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f))
            })
        })
    }

    /**
     * Despite its name, this stores the cancel/confirm callback and replaces any earlier one.
     */
    fun setOnSelectListener(callback: Callback) {
        this.callback = callback
    }

    interface Callback {
        fun onCancel(view: View?)
        fun onConfirm(view: View?)
    }
}
