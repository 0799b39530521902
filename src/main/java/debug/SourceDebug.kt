/*
 * Keeps a check's process-wide running flag and messages; finishing clears only the flag.
 */
package debug

/** The state and messages of a book-source check. */
object SourceDebug {
    var isChecking = false
    val messages: MutableList<String> = ArrayList()

    fun finishChecking() {
        isChecking = false
    }
}
