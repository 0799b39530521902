/*
 * Fills every bookstore section from one bundled JSON list by slicing it at fixed offsets. Books 0
 * to 4 feed the banner, gallery and rolling search bar, 5 to 8 the four-column grid, and so on up
 * to 24 to 27 for the last list. Every tap goes to open, which starts a search for the book's
 * title. The slices overlap, so one book can appear in several sections.
 */
package uni.UNIDF2211E.ui.main.store

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.prefs.AppPrefs
import com.alibaba.fastjson.JSON
import java.io.File
import uni.UNIDF2211E.R
import uni.UNIDF2211E.data.bean.BannerBean
import uni.UNIDF2211E.data.bean.CustomBookBean
import uni.UNIDF2211E.data.bean.CustomBookBeanList
import uni.UNIDF2211E.databinding.FragmentBookStoreBinding
import uni.UNIDF2211E.ui.adapter.GalleryAdapter
import uni.UNIDF2211E.ui.adapter.Grid2Adapter
import uni.UNIDF2211E.ui.adapter.Grid3Adapter
import uni.UNIDF2211E.ui.adapter.HaoWenAdapter
import uni.UNIDF2211E.ui.adapter.ImageAdapter
import uni.UNIDF2211E.ui.adapter.ImageCustomAdapter
import uni.UNIDF2211E.ui.adapter.LiJianAdapter
import uni.UNIDF2211E.ui.adapter.NewAdapter
import uni.UNIDF2211E.ui.adapter.RemenAdapter
import uni.UNIDF2211E.ui.adapter.SexAdapter
import uni.UNIDF2211E.ui.adapter.ZaiKanAdapter
import uni.UNIDF2211E.ui.book.search.SearchActivity
import uni.UNIDF2211E.utils.viewbindingdelegate.viewBinding

/**
 * The bookstore tab: each section shows a part of the bundled hot list (extraData, male or female
 * by AppPrefs male_like); a tap on a book searches its title, and the search bar rotates titles.
 */
class BookStoreFragment : Fragment(R.layout.fragment_book_store) {

    private val binding by viewBinding(FragmentBookStoreBinding::bind)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val ctx = requireActivity()
        // male_like 1 picks the female list. The asset is read and parsed on the main thread each
        // time the view is created.
        val name = if (AppPrefs.getMaleLike(ctx) == 1) "female_ss_hot.json" else "male_ss_hot.json"
        val json = String(ctx.assets.open("extraData" + File.separator + name).readBytes(), Charsets.UTF_8)
        val books = JSON.parseArray(json, CustomBookBean::class.java)
        // drop and take clamp to the list's size, so a short list gives shorter or empty sections
        // instead of failing. For example, with 20 books part(18, 6) holds two.
        fun part(from: Int, count: Int) = ArrayList(books.drop(from).take(count))
        fun open(bean: CustomBookBean) = SearchActivity.start(ctx, bean.title, true)

        binding.tvSearch.setStyle(14f, 8, 0xff999999.toInt())
        binding.tvSearch.setAnimTime(300)
        binding.tvSearch.setTextStillTime(3000)
        binding.tvSearch.setTextList(books.take(5).map { it.title.orEmpty() })
        // The click index is a position among the five rolling titles. Those are books 0 to 4, so
        // the index addresses books directly.
        binding.tvSearch.setOnItemClickListener { open(books[it]) }
        // Started here and paused in onDestroyView, so the rotation stops together with the view.
        binding.tvSearch.resume()

        val top = part(0, 5)
        // The listener's data is an item from the top list, cast back to the bean.
        binding.banner.setAdapter(ImageCustomAdapter(top, ctx)).addBannerLifecycleObserver(viewLifecycleOwner)
            .setOnBannerListener { data, _ -> open(data as CustomBookBean) }
        binding.rvGallery.layoutManager = LinearLayoutManager(ctx, RecyclerView.HORIZONTAL, false)
        binding.rvGallery.adapter = GalleryAdapter(ctx, top).apply { setOnClick { _, _, bean -> open(bean) } }
        binding.rvGrid2.layoutManager = GridLayoutManager(ctx, 4)
        binding.rvGrid2.adapter = Grid2Adapter(ctx, part(5, 4)).apply { setOnClick { _, _, bean -> open(bean) } }
        // Groups of six, dropping any short last group, and at most three groups. For example, 20
        // books give rows of 0 to 5, 6 to 11 and 12 to 17, while 16 books give only two rows.
        val rows = books.chunked(6).filter { it.size == 6 }.take(3).map { CustomBookBeanList().apply { customBookBeanList = it } }
        binding.rvHaowen.layoutManager = LinearLayoutManager(ctx, RecyclerView.HORIZONTAL, false)
        binding.rvHaowen.adapter = HaoWenAdapter(ctx, ArrayList(rows)).apply { setOnClick { _, _, bean -> open(bean) } }
        // The sex banner gets books 9 to 11 and also receives the male_like value.
        binding.bannerSex.setAdapter(SexAdapter(ctx, part(9, 3), AppPrefs.getMaleLike(ctx)).apply {
            setOnClick { _, _, bean -> open(bean) }
        }).addBannerLifecycleObserver(viewLifecycleOwner)
        binding.rvRemen.layoutManager = LinearLayoutManager(ctx)
        binding.rvRemen.adapter = RemenAdapter(ctx, part(0, 10)).apply { setOnClick { _, _, bean -> open(bean) } }
        binding.rvNew.layoutManager = LinearLayoutManager(ctx)
        // The last four books of the list, which overlap earlier slices when the list is short.
        binding.rvNew.adapter = NewAdapter(ctx, ArrayList(books.takeLast(4))).apply { setOnClick { _, _, bean -> open(bean) } }
        binding.rvLijian.layoutManager = LinearLayoutManager(ctx, RecyclerView.HORIZONTAL, false)
        binding.rvLijian.adapter = LiJianAdapter(ctx, part(12, 6)).apply { setOnClick { _, _, bean -> open(bean) } }
        val slides = part(3, 3)
        // An empty image becomes null, and every slide also gets a local cover. Taps look up the
        // same three books by position.
        binding.bannerAd.setAdapter(ImageAdapter(slides.map { bean ->
            BannerBean().apply { cover = bean.img?.ifEmpty { null }; localCover = R.drawable.icon_cover }
        })).addBannerLifecycleObserver(viewLifecycleOwner).setOnBannerListener { _, position -> open(slides[position]) }
        binding.rvGrid3.layoutManager = GridLayoutManager(ctx, 3)
        binding.rvGrid3.adapter = Grid3Adapter(ctx, part(18, 6)).apply { setOnClick { _, _, bean -> open(bean) } }
        binding.rvZaikan.layoutManager = LinearLayoutManager(ctx)
        binding.rvZaikan.adapter = ZaiKanAdapter(ctx, part(24, 4)).apply { setOnClick { _, _, bean -> open(bean) } }
    }

    override fun onDestroyView() {
        // Pauses the rolling text before the view goes away. onViewCreated resumes it for the next
        // view.
        binding.tvSearch.pause()
        super.onDestroyView()
    }
}
