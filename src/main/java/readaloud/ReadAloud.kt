/*
 * pause and resume only flip the shared pause flag on BaseReadAloudService; none of the three
 * methods uses its context argument.
 */
package readaloud

import android.content.Context
import uni.UNIDF2211E.service.BaseReadAloudService

/**
 * Stand-in for the text-to-speech control (a device host): it keeps the play state only, so a
 * speed change while nothing is read aloud does nothing.
 */
object ReadAloud {
    fun updateSpeed(context: Context) {}

    fun pause(context: Context) {
        BaseReadAloudService.pause = true
    }

    fun resume(context: Context) {
        BaseReadAloudService.pause = false
    }
}
