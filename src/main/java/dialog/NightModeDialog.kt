package dialog

import android.app.Activity

/** Day or night theme. */
class NightModeDialog(activity: Activity, selected: Boolean) :
    OptionDialog<Boolean>(activity, "夜间模式", listOf(false to "日间", true to "夜间"), selected)
