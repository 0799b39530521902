/*
 * Every callback is an empty default, so a subclass overrides only what it needs; an error the
 * subclass does not handle is dropped silently.
 */
package observer

import io.reactivex.disposables.Disposable

/** An RxJava observer whose callbacks are all optional. */
abstract class Observer<T : Any> : io.reactivex.Observer<T> {
    override fun onSubscribe(d: Disposable) {}
    override fun onNext(t: T) {}
    override fun onError(e: Throwable) {}
    override fun onComplete() {}
}
