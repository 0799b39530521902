/*
 * Shows short toasts from any thread by posting the work to the main looper.
 */
package app.prefs

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.widget.Toast
import androidx.annotation.StringRes

/** Shows a short toast on the main thread. */
object ToastUtils {
    @JvmStatic
    fun toastOnUi(context: Context, text: CharSequence?) {
        // Prefers the application context so the toast holds no Activity, and falls back to the
        // given context if that is null.
        val app = context.applicationContext ?: context
        // The toast appears on a later main-loop pass, even when the caller is already on the main
        // thread.
        Handler(Looper.getMainLooper()).post { Toast.makeText(app, text, Toast.LENGTH_SHORT).show() }
    }

    @JvmStatic
    fun toastOnUi(context: Context, @StringRes resId: Int) = toastOnUi(context, context.getString(resId))
}
