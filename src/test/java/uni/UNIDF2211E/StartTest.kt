/*
 * Checks that the manifest's launcher is WelcomeActivity. It then checks that following the
 * activities started from it reaches a MainActivity that isn't finishing.
 */
package uni.UNIDF2211E

import org.robolectric.RobolectricTestRunner
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import uni.UNIDF2211E.ui.main.MainActivity
import uni.UNIDF2211E.ui.welcome.WelcomeActivity

@RunWith(RobolectricTestRunner::class)
class StartTest {

    @Test
    fun launcherShowsSplashThenMainActivity() {
        assertTrue(AppRunner.launcherIntent().component!!.className == WelcomeActivity::class.java.name)
        val main = AppRunner.launch { it is MainActivity && !it.isFinishing }
        assertTrue(main is MainActivity)
    }
}
