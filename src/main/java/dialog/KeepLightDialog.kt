package dialog

import android.app.Activity

/** Screen-on time in seconds, "-1" always on. */
class KeepLightDialog(activity: Activity, selected: String?) : OptionDialog<String>(
    activity, "屏幕常亮",
    listOf("-1" to "常亮", "60" to "1分钟", "120" to "2分钟", "180" to "3分钟"), selected
)
