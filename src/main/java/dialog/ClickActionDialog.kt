package dialog

import android.app.Activity

/** Tap zones: "0" left hand, "1" right hand. */
class ClickActionDialog(activity: Activity, selected: String) :
    OptionDialog<String>(activity, "点击区域", listOf("0" to "左手", "1" to "右手(默认)"), selected)
