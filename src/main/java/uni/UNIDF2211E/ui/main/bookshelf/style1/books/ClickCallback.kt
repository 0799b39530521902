/*
 * Either button sets the clean-version-open-tips preference to true, so both dismissals record it;
 * only confirm also posts 3 on SET_MAIN_CUR.
 */
package uni.UNIDF2211E.ui.main.bookshelf.style1.books

import com.jeremyliao.liveeventbus.LiveEventBus
import dialog.PromptDialog
import uni.UNIDF2211E.App
import app.prefs.AppPrefs

class ClickCallback : PromptDialog.Callback {
  override fun onConfirm() {
    LiveEventBus.get<Int>("SET_MAIN_CUR").post(3)
    AppPrefs.setCleanVersionOpenTips(App.context, true)
  }

  override fun onCancel() {
    AppPrefs.setCleanVersionOpenTips(App.context, true)
  }
}
