/*
 * Checks that the fontScale pref, kept in tenths, sets Configuration.fontScale on the app's
 * screens. A stored 12 gives 1.2 on MainActivity, and row 0 of StyleActivity's font-size popup
 * stores 8, shows it, and brings the current MainActivity to 0.8.
 */
package uni.UNIDF2211E.settings

import android.content.Intent
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.prefs.PrefsUtils
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import uni.UNIDF2211E.AppRunner
import uni.UNIDF2211E.R
import uni.UNIDF2211E.databinding.ActivitySettingStyleBinding
import uni.UNIDF2211E.ui.config.StyleActivity
import uni.UNIDF2211E.ui.main.MainActivity

@RunWith(RobolectricTestRunner::class)
class StyleTest {

    @Test
    fun thePickedFontScaleReachesTheScreensRebuiltOnRecreate() {
        val app = RuntimeEnvironment.getApplication()
        PrefsUtils.putInt(app, "fontScale", 12)
        val main = AppRunner.launch { it is MainActivity }
        assertEquals(1.2f, main.resources.configuration.fontScale, 0.01f)
        val screen = AppRunner.start(Intent(app, StyleActivity::class.java))
        val binding = ActivitySettingStyleBinding.bind(screen.findViewById<ViewGroup>(android.R.id.content)!!.getChildAt(0))
        assertEquals("12", binding.tvFontSize.text.toString())
        binding.llFontSize.performClick()
        val list = shadowOf(app).latestPopupWindow.contentView as RecyclerView
        // Laid out by hand so row 0 has a view holder to click.
        list.measure(0, 0); list.layout(0, 0, 1000, 2000)
        list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<ViewGroup>(R.id.ll_num_item)!!.performClick()
        assertEquals(8, PrefsUtils.getInt(app, "fontScale", 10))
        assertEquals("8", binding.tvFontSize.text.toString())
        // main itself is not read again: the check goes through AppRunner.current(main), and the
        // new scale is awaited there rather than asserted at once.
        AppRunner.idleUntil { AppRunner.current(main).resources.configuration.fontScale == 0.8f }
    }
}
