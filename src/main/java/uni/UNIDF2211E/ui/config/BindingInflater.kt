/*
 * Builds an ActivityDrainageBinding from the given activity's layout inflater each time it is
 * invoked, and sets its root as the activity's content view only when setContentView is true.
 */
package uni.UNIDF2211E.ui.config

import androidx.core.app.ComponentActivity
import uni.UNIDF2211E.databinding.ActivityDrainageBinding

class BindingInflater(
    private val activity: ComponentActivity,
    private val setContentView: Boolean,
) : () -> ActivityDrainageBinding {

    override fun invoke(): ActivityDrainageBinding {
        return ActivityDrainageBinding.inflate(activity.layoutInflater).apply {
            if (setContentView) activity.setContentView(root)
        }
    }

}
