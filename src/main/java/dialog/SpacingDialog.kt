package dialog

import android.app.Activity

/** Line or paragraph spacing presets "-1".."2". */
class SpacingDialog(activity: Activity, title: String, selected: String) : OptionDialog<String>(
    activity, title,
    listOf("-1" to "0.5倍", "0" to "1倍", "1" to "2倍", "2" to "3倍"), selected
)
