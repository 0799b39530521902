/*
 * Checks the store page an empty shelf opens on. MainActivity starts on page 0 with
 * BookStoreFragment under tag page0, every section list has rows, and the banner's first slide
 * gets a drawable. Tapping rv_remen row 1 starts SearchActivity with that title as key and isJump
 * true. The expected titles come from the bundled asset male_ss_hot.json, parsed with fastjson
 * into CustomBookBean, so the test follows what that file holds.
 */
package uni.UNIDF2211E.store

import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.fastjson.JSON
import com.youth.banner.Banner
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import uni.UNIDF2211E.AppRunner
import uni.UNIDF2211E.R
import uni.UNIDF2211E.data.bean.CustomBookBean
import uni.UNIDF2211E.ui.book.search.SearchActivity
import uni.UNIDF2211E.ui.main.MainActivity
import uni.UNIDF2211E.ui.main.store.BookStoreFragment

@RunWith(RobolectricTestRunner::class)
class BookStoreTest {

    private val app get() = RuntimeEnvironment.getApplication()

    @Test
    fun storePageShowsSectionsAndSearchesTheTappedTitle() {
        val hot = JSON.parseArray(String(app.assets.open("extraData/male_ss_hot.json").readBytes()), CustomBookBean::class.java)
        // an empty shelf opens the main screen on the store
        val main = AppRunner.launch { it is MainActivity } as MainActivity
        assertEquals(0, main.currentPage)
        val store = main.supportFragmentManager.findFragmentByTag("page0") as BookStoreFragment
        val view = store.requireView()
        val lists = listOf(R.id.rv_gallery, R.id.rv_grid2, R.id.rv_haowen, R.id.rv_remen, R.id.rv_new, R.id.rv_lijian, R.id.rv_grid3, R.id.rv_zaikan)
            .map { view.findViewById<RecyclerView>(it)!! }
        assertTrue(lists.all { (it.adapter?.itemCount ?: 0) > 0 })
        // the ad banner's slides show the local cover, as the bundled books have no picture
        val slides = view.findViewById<Banner<*, *>>(R.id.banner_ad)!!.viewPager2.getChildAt(0) as RecyclerView
        // The drawable may arrive after launch, so it is polled; as? makes the check false while
        // the first child is absent or not an ImageView.
        AppRunner.idleUntil { (slides.getChildAt(0) as? ImageView)?.drawable != null }
        val remen = view.findViewById<RecyclerView>(R.id.rv_remen)!!
        // Row 1 needs a bound holder before its title can be read or tapped.
        AppRunner.idleUntil { remen.findViewHolderForAdapterPosition(1) != null }
        val row = remen.findViewHolderForAdapterPosition(1)!!.itemView
        assertEquals(hot[1].title, row.findViewById<TextView>(R.id.title_view)!!.text.toString())
        row.findViewById<android.view.View>(R.id.item_layout)!!.performClick()
        // Read from the application's shadow, which records starts made from any context.
        val next = shadowOf(app).nextStartedActivity
        assertEquals(SearchActivity::class.java.name, next.component!!.className)
        assertEquals(hot[1].title, next.getStringExtra("key"))
        assertEquals(true, next.getBooleanExtra("isJump", false))
    }
}
