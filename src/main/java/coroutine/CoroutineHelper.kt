/*
 * Runs a suspend block on a chosen dispatcher, IO by default, and passes its result or exception
 * to callbacks set through a chained API. async starts the work at once and returns the helper for
 * onSuccess and onError to be attached.
 */
package coroutine

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlin.coroutines.CoroutineContext

/** Runs [block] on [context]; the success or error callback then runs on the main thread. */
class CoroutineHelper<T> private constructor() {

    /**
     * The callbacks are optional; a null one means that outcome is ignored.
     */
    private var success: (suspend CoroutineScope.(T) -> Unit)? = null
    private var error: (suspend CoroutineScope.(Throwable) -> Unit)? = null

    fun onSuccess(block: suspend CoroutineScope.(T) -> Unit) = apply { success = block }

    fun onError(block: suspend CoroutineScope.(Throwable) -> Unit) = apply { error = block }

    companion object {
        fun <T> async(
            context: CoroutineContext = Dispatchers.IO,
            block: suspend CoroutineScope.() -> T
        ): CoroutineHelper<T> = CoroutineHelper<T>().also { helper ->
            // Dispatched, not immediate: the caller attaches its callbacks first.
            MainScope().launch {
                // withContext switches to the given context for the block and comes back to the
                // main thread, so both callbacks run on the main thread.
                val result = try {
                    withContext(context, block)
                } catch (e: Throwable) {
                    // Any throwable from the block, cancellation included, goes to the error
                    // callback. Returning here keeps the success callback from running after a
                    // failure.
                    helper.error?.invoke(this, e)
                    return@launch
                }
                // Success runs only when the block returned normally.
                helper.success?.invoke(this, result)
            }
        }
    }
}
