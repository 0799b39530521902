/*
 * Holds one paused flag, true by default, which isPaused reports so callers can tell whether
 * read-aloud is playing.
 */
package uni.UNIDF2211E.service

/** Stand-in for the read-aloud service's state: nothing is read aloud until it is started. */
object BaseReadAloudService {
    var pause = true

    @JvmStatic
    fun isPaused(): Boolean = pause
}
