package dialog

import android.app.Activity

/** Page animation 0..4. */
class PageAnimDialog(activity: Activity, selected: Int) : OptionDialog<Int>(
    activity, "翻页动画",
    listOf(0 to "覆盖", 1 to "滑动", 2 to "仿真", 3 to "漫画", 4 to "无"), selected
)
