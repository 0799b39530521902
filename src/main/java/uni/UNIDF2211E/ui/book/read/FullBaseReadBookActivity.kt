/*
 * A base activity for the reading screen. It inflates the book-read layout and serves as the
 * coroutine scope of its subclass, and it wraps the loading indicator.
 */
package uni.UNIDF2211E.ui.book.read

import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.CoroutineScope
import uni.UNIDF2211E.base.BaseActivity
import uni.UNIDF2211E.databinding.ActivityBookReadBinding

/** The reader's screen: the reading page, the ad slot and the menu. */
abstract class FullBaseReadBookActivity : BaseActivity<ActivityBookReadBinding>(), CoroutineScope {
    override val binding by lazy { ActivityBookReadBinding.inflate(layoutInflater) }
    /**
     * Coroutines launched on this activity run in lifecycleScope's context, so they are cancelled
     * when the activity is destroyed.
     */
    override val coroutineContext get() = lifecycleScope.coroutineContext

    /** Where the page's text is selected. */
    val textSelector get() = binding.readView

    /**
     * true shows the loading indicator with an empty message; false dismisses it.
     */
    fun setLoading(loading: Boolean) = if (loading) showLoading("") else dismissLoading()
}
