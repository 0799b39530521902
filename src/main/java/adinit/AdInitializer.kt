/*
 * Holds the ad start-up hook, whose body does nothing when called.
 */
package adinit

import android.content.Context

/** Starts the ad SDK; the SDK stand-in in stubs/ needs no start. */
object AdInitializer {
    @JvmStatic
    fun initialize(context: Context) {
    }
}
