package dialog

import android.app.Activity

/** Screen orientation "0".."3". */
class OrientationDialog(activity: Activity, selected: String) : OptionDialog<String>(
    activity, "屏幕方向",
    listOf("0" to "跟随系统", "1" to "竖向", "2" to "横向", "3" to "跟随传感器"), selected
)
