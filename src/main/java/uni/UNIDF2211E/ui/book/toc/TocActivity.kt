/*
 * Opens the chapter list of one book. The book url comes from the intent extra and is stored on
 * the shared TocViewModel. The starting order depends on whether that url appears in the
 * comma-separated list from AppPrefs.getDaoxuBook. The reverse button posts on the CHAPTER_DAOXU
 * bus and flips its label. Each change of the search text goes to the view model, which forwards
 * it to the list's callback.
 */
package uni.UNIDF2211E.ui.book.toc

import android.os.Bundle
import androidx.activity.viewModels
import androidx.core.widget.doAfterTextChanged
import app.prefs.AppPrefs
import com.jeremyliao.liveeventbus.LiveEventBus
import uni.UNIDF2211E.R
import uni.UNIDF2211E.base.BaseActivity
import uni.UNIDF2211E.databinding.ActivityTocBinding

/** Hosts the chapter list: search by key and reverse order for the book in "bookUrl". */
class TocActivity : BaseActivity<ActivityTocBinding>() {
    override val binding by lazy { ActivityTocBinding.inflate(layoutInflater) }
    private val viewModel by viewModels<TocViewModel>()
    private var daoXuMode = false

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        viewModel.bookUrl = intent.getStringExtra("bookUrl") ?: ""
        // This matches whole entries only. For example, "a,b" contains "b", but a partial url does
        // not match.
        daoXuMode = AppPrefs.getDaoxuBook(this).split(",").contains(viewModel.bookUrl)
        // This runs only on a fresh start. After recreation, the fragment manager restores the
        // list fragment itself, and replacing it again would drop that fragment's state.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .replace(R.id.fl_fragment, ChapterListFragment()).commit()
        }
    }

    override fun initView() {
        binding.tvBack.setOnClickListener { finish() }
        binding.tvReverse.text = if (daoXuMode) "正序" else "倒序"
        binding.tvReverse.setOnClickListener {
            // The list takes the value inverted: posting the current mode switches it.
            LiveEventBus.get<Boolean>("CHAPTER_DAOXU").post(daoXuMode)
            daoXuMode = !daoXuMode
            binding.tvReverse.text = if (daoXuMode) "正序" else "倒序"
        }
        binding.etSearch.doAfterTextChanged { viewModel.startChapterListSearch(it?.toString()) }
    }
}
