/*
 * Checks that the settings screen shows the stored night-mode flag and stores a new pick: with
 * AppConfig.isNightTheme false the label reads 日间 (day), and row 1 of NightModeDialog sets it true
 * and relabels it 夜间 (night).
 */
package uni.UNIDF2211E.settings

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import config.AppConfig
import dialog.NightModeDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog
import uni.UNIDF2211E.AppRunner
import uni.UNIDF2211E.databinding.ActivitySettingBinding
import uni.UNIDF2211E.ui.config.SettingActivity

@RunWith(RobolectricTestRunner::class)
class SettingTest {

    @Test
    fun showsTheStoredNightModeAndStoresThePickedOne() {
        // Fixed before the screen starts, so the first label has a known value.
        AppConfig.isNightTheme = false
        val screen = AppRunner.start(Intent(RuntimeEnvironment.getApplication(), SettingActivity::class.java))
        val binding = ActivitySettingBinding.bind(screen.findViewById<ViewGroup>(android.R.id.content)!!.getChildAt(0))
        assertEquals("日间", binding.tvNightMode.text.toString())
        binding.llNightMode.performClick()
        (ShadowDialog.getLatestDialog() as NightModeDialog).listView.performItemClick(View(screen), 1, 1)
        assertTrue(AppConfig.isNightTheme)
        assertEquals("夜间", binding.tvNightMode.text.toString())
    }
}
