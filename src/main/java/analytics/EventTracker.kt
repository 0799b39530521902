/*
 * Sends one analytics event, joining its labels with commas into one value, so labels a and b go
 * out as "a,b".
 */
package analytics

import android.content.Context
import com.umeng.analytics.MobclickAgent

/** Reports a user event with its labels to the analytics SDK. */
object EventTracker {
    @JvmStatic
    fun onEvent(context: Context, eventId: String, labels: List<String> = emptyList()) {
        MobclickAgent.onEvent(context, eventId, labels.joinToString(","))
    }
}
