package uni.UNIDF2211E.settings

import android.content.Intent
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import config.AppConfig
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import uni.UNIDF2211E.AppRunner
import uni.UNIDF2211E.R
import uni.UNIDF2211E.databinding.ActivitySettingOtherBinding
import uni.UNIDF2211E.ui.config.OtherSettingActivity

@RunWith(RobolectricTestRunner::class)
class OtherSettingTest {

    @Test
    fun showsTheStoredThreadCountAndStoresThePickedOne() {
        val app = RuntimeEnvironment.getApplication()
        AppConfig.threadCount = 12
        val screen = AppRunner.start(Intent(app, OtherSettingActivity::class.java))
        val binding = ActivitySettingOtherBinding.bind(screen.findViewById<ViewGroup>(android.R.id.content)!!.getChildAt(0))
        assertEquals("12", binding.tvThreadNum.text.toString())
        binding.llThreadNum.performClick()
        val list = shadowOf(app).latestPopupWindow.contentView as RecyclerView
        list.measure(0, 0); list.layout(0, 0, 1000, 2000)
        list.findViewHolderForAdapterPosition(4)!!.itemView.findViewById<ViewGroup>(R.id.item_layout)!!.performClick()
        assertEquals(5, AppConfig.threadCount)
        assertEquals("当前线程数 5", binding.tvThreadNum.text.toString())
    }
}
