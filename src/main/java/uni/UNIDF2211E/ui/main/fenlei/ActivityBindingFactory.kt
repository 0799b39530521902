/*
 * Builds an ActivityTypeBinding from the given activity's layout inflater each time it is invoked,
 * and sets its root as the content view only when setContentView is true.
 */
package uni.UNIDF2211E.ui.main.fenlei

import androidx.core.app.ComponentActivity
import uni.UNIDF2211E.databinding.ActivityTypeBinding

// ViewBinding实例在Activity中的延迟初始化
class ActivityBindingFactory(
    private val activity: ComponentActivity,
    private val setContentView: Boolean
) : () -> ActivityTypeBinding {

    override fun invoke(): ActivityTypeBinding {
        return ActivityTypeBinding.inflate(activity.layoutInflater)
            .also { if (setContentView) activity.setContentView(it.root) }
    }
}
