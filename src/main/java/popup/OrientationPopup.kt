/*
 * A list of four labels, each paired with the code stored in AppConfig; picking one stores the
 * code, reports the label and closes the popup.
 */
package popup

import android.app.Activity
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ListView
import android.widget.PopupWindow
import config.AppConfig

/** Picks the screen orientation "0".."3", stores it and hands its label to the listener. */
class OrientationPopup(activity: Activity, listener: OnSelectListener) : PopupWindow(activity) {

    fun interface OnSelectListener {
        fun onSelect(text: String?)
    }

    /**
     * Each code stays with its label, and the adapter shows the labels in this order, so a click
     * position indexes straight into this list.
     */
    private val options = listOf("0" to "跟随系统", "1" to "竖向", "2" to "横向", "3" to "跟随传感器")

    init {
        contentView = ListView(activity).apply {
            adapter = ArrayAdapter(activity, android.R.layout.simple_list_item_1, options.map { it.second })
            setOnItemClickListener { _, _, position, _ ->
                AppConfig.screenOrientation = options[position].first
                listener.onSelect(options[position].second)
                dismiss()
            }
        }
        // Four fifths of the screen width, e.g. 864 px on a screen 1080 px wide.
        width = activity.resources.displayMetrics.widthPixels * 4 / 5
        height = ViewGroup.LayoutParams.WRAP_CONTENT
        isFocusable = true
        setBackgroundDrawable(ColorDrawable(Color.WHITE))
    }
}
