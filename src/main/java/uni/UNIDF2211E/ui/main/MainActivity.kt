/*
 * Switches between four tab fragments tagged page0 to page3. Each is added on its first show, the
 * others are hidden, and the chosen tab survives recreation. Downloads are tracked in three
 * places, all updated from bus events: the stored set in AppPrefs, an in-memory set the shelf
 * reads through getDownloadUrls, and the shelf's rows. On a first entry, the start is counted and
 * the remote config may open the blocking or the promotion screen.
 */
package uni.UNIDF2211E.ui.main

import android.content.Intent
import android.os.Bundle
import androidx.activity.viewModels
import androidx.fragment.app.Fragment
import app.prefs.AppPrefs
import app.prefs.PackageInfoUtils
import com.jeremyliao.liveeventbus.LiveEventBus
import uni.UNIDF2211E.R
import uni.UNIDF2211E.base.BaseActivity
import uni.UNIDF2211E.data.entities.BookChapter
import uni.UNIDF2211E.databinding.ActivityMainBinding
import uni.UNIDF2211E.ui.config.DrainageActivity
import uni.UNIDF2211E.ui.config.SmsActivity
import uni.UNIDF2211E.ui.main.bookshelf.style1.books.BooksFragment
import uni.UNIDF2211E.ui.main.fenlei.FenLeiFragment
import uni.UNIDF2211E.ui.main.my.MyFragment
import uni.UNIDF2211E.ui.main.store.BookStoreFragment

/**
 * Hosts the tabs: 0 bookstore, 1 bookshelf, 2 categories, 3 "my".
 * Extras: `page` (the first tab) and `first_enter`.
 */
class MainActivity : BaseActivity<ActivityMainBinding>() {

    override val binding by lazy { ActivityMainBinding.inflate(layoutInflater) }
    val viewModel: MainViewModel by viewModels()

    /** Book URLs being downloaded, filled by the bookshelf. */
    private val downloadUrls = HashSet<String>()

    fun getDownloadUrls(): HashSet<String> = downloadUrls

    private val tabs by lazy {
        listOf(binding.tvTabStore, binding.tvTabShelf, binding.tvTabFenlei, binding.tvTabMy)
    }

    /**
     * Readable from outside but set only by showPage. It stays -1 until a tab has been shown.
     */
    var currentPage = -1
        private set

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        if (intent.getBooleanExtra("first_enter", false)) {
            AppPrefs.setFirst(this, false)
            // The remote config's screens: the blocking one, and the promotion on the
            // drainage_open_times-th start of an app version up to drainage_version.
            if (AppPrefs.getSmsOpen(this)) startActivity(Intent(this, SmsActivity::class.java))
            val openTimes = AppPrefs.getOpenTimes(this)
            // The count is read before the increment, so the check compares the number of starts
            // already counted. With a configured value of 2, the promotion shows only on the start
            // that finds 2 already counted, since the count keeps growing.
            AppPrefs.setOpenTimes(this, openTimes + 1)
            if (AppPrefs.getDrainageOpen(this) && openTimes.toLong() == AppPrefs.getDrainageOpenTimes(this) &&
                PackageInfoUtils.getPackageInfo().versionCode <= AppPrefs.getDrainageVersion(this)
            ) startActivity(Intent(this, DrainageActivity::class.java))
        }
        tabs.forEachIndexed { index, tab -> tab.setOnClickListener { showPage(index) } }
        // A saved page wins over the extra, and the extra defaults to the shelf, page 1. An
        // out-of-range page leaves no tab shown.
        showPage(savedInstanceState?.getInt("page") ?: intent.getIntExtra("page", 1))
    }

    override fun observeEvents() {
        // Lets other screens switch tabs. showPage ignores values outside 0 to 3.
        LiveEventBus.get<Int>("SET_MAIN_CUR").observe(this) { showPage(it) }
        LiveEventBus.get<String>("BOOKS_ADD_DOWNLOAD").observe(this) { upDownload(it, true) }
        // a change of source leaves the old book's url, and a finished download its own
        LiveEventBus.get<String>("CHANGE_DOWNLOAD").observe(this) { upDownload(it, false) }
        LiveEventBus.get<String>("DOWNLOAD_DONE").observe(this) { upDownload(it, false) }
        LiveEventBus.get<BookChapter>("saveContent").observe(this) { shelf()?.refreshBook(it.bookUrl) }
    }

    /**
     * Null until the shelf has been shown once, because tabs are added lazily. Callers then skip
     * the shelf update.
     */
    private fun shelf() = supportFragmentManager.findFragmentByTag("page1") as? BooksFragment

    /** Adds or drops a book being downloaded: in the stored set, here and on the shelf. */
    private fun upDownload(bookUrl: String, add: Boolean) {
        // Copied into a new set before editing and then written back, so the set returned by
        // AppPrefs is not changed in place.
        val urls = HashSet(AppPrefs.getDownloadUrl(this))
        // Adding a url already present, or removing an absent one, leaves the sets unchanged.
        if (add) urls.add(bookUrl) else urls.remove(bookUrl)
        AppPrefs.setDownloadUrl(this, urls)
        if (add) downloadUrls.add(bookUrl) else downloadUrls.remove(bookUrl)
        shelf()?.upDownload(bookUrl, add)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Saved so a recreated activity shows the same tab. A value of -1, when no tab was shown
        // yet, is ignored by showPage.
        outState.putInt("page", currentPage)
    }

    fun showPage(page: Int) {
        if (page !in tabs.indices) return
        currentPage = page
        tabs.forEachIndexed { index, tab -> tab.isSelected = index == page }
        val tag = "page$page"
        val fm = supportFragmentManager
        val transaction = fm.beginTransaction()
        // Hides every fragment whose tag differs, so only the chosen tab stays visible. Hidden
        // tabs keep their views and state.
        fm.fragments.filter { it.tag != tag }.forEach { transaction.hide(it) }
        val fragment = fm.findFragmentByTag(tag)
        if (fragment == null) {
            transaction.add(R.id.fl_content, createFragment(page), tag)
        } else {
            transaction.show(fragment)
        }
        // Committed now so findFragmentByTag sees the new tab at once, as shelf() needs. Allowing
        // state loss lets it run even after the state is saved, though such a change may not be
        // restored.
        transaction.commitNowAllowingStateLoss()
    }

    /**
     * Reached only for pages 0 to 3, because of showPage's check, so the plain Fragment branch is
     * not used from there.
     */
    private fun createFragment(page: Int): Fragment = when (page) {
        0 -> BookStoreFragment()
        1 -> BooksFragment()
        2 -> FenLeiFragment()
        3 -> MyFragment()
        else -> Fragment()
    }
}
