/*
 * Supplies the lazy binding factory: each invoke inflates ActivitySettingReadBinding with the
 * activity's layoutInflater and sets it as the content view only when setContentView is true.
 */
package uni.UNIDF2211E.ui.config

import androidx.core.app.ComponentActivity

import uni.UNIDF2211E.databinding.ActivitySettingReadBinding

class ViewBindingInitializer(
    private val activity: ComponentActivity,
    private val setContentView: Boolean = false
) : () -> ActivitySettingReadBinding {
    override fun invoke(): ActivitySettingReadBinding {
        return ActivitySettingReadBinding.inflate(activity.layoutInflater).apply {
            if (setContentView) {
                activity.setContentView(root)
            }
        }
    }
}
