package uni.UNIDF2211E.utils

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import com.jeremyliao.liveeventbus.LiveEventBus

/** Observes the LiveEventBus events of [tags] while the activity lives. */
inline fun <reified EVENT> AppCompatActivity.observeEvent(
    vararg tags: String,
    noinline observer: (EVENT) -> Unit
) {
    val eventObserver = Observer<EVENT> { observer(it) }
    tags.forEach { LiveEventBus.get(it, EVENT::class.java).observe(this, eventObserver) }
}

/** Observes the LiveEventBus events of [tags] while the fragment lives. */
inline fun <reified EVENT> Fragment.observeEvent(
    vararg tags: String,
    noinline observer: (EVENT) -> Unit
) {
    val eventObserver = Observer<EVENT> { observer(it) }
    tags.forEach { LiveEventBus.get(it, EVENT::class.java).observe(this, eventObserver) }
}
