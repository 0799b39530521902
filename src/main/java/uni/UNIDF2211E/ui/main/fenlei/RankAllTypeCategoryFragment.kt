/*
 * Shows one category's book ranking as a ViewPager of sort-order pages, with four separate tab
 * views above it. newInstance packs the category name, gender and starting page into the
 * arguments. onFragmentCreated unpacks them into fields, and initData then builds the pages
 * through setupViewPager, so those fields must be set before initData runs. createFragments makes
 * one SubAllTypeCategoryFragment per sort key: three for two named categories and four for all
 * others. Tab clicks and swipes both end in handlePageSelected, which recolours the tabs and
 * stores the index in position.
 */
package uni.UNIDF2211E.ui.main.fenlei

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.viewpager.widget.ViewPager
import uni.UNIDF2211E.R
import uni.UNIDF2211E.base.BaseFragment
import uni.UNIDF2211E.databinding.FragmentSubcategoryRankBinding
import uni.UNIDF2211E.ui.main.MainViewModel
import uni.UNIDF2211E.utils.viewbindingdelegate.viewBinding

class RankAllTypeCategoryFragment : BaseFragment(R.layout.fragment_subcategory_rank) {
    private val binding by viewBinding(FragmentSubcategoryRankBinding::bind)
    private val mainViewModel by activityViewModels<MainViewModel>()
    val nameKey = "name"
    val genderKey = "gender"
    val posKey = "pos"
    /**
     * Titles handed to BookLibAdapter by index; the array always holds four entries, even when
     * only three pages exist.
     */
    private val tabTitles = arrayOf("热门","高分","新书","完结")
    private var category: String = ""
    private var gender = ""
    private var fragmentList: List<Fragment> = ArrayList()
    private var fragments: MutableList<Fragment>? = null
    private var typeAdapter: BookTypeAdapter? = null
    private var libAdapter: BookLibAdapter? = null
    /**
     * Index of the current page; it starts from the pos argument, may be clamped in setupViewPager
     * and is overwritten by every handlePageSelected call.
     */
    private var position = 0

    companion object {
        val ARG_NAME = "name"
        val ARG_GENDER = "gender"
        val ARG_POS = "pos"

        /**
         * Both strings may be passed as null here, but onFragmentCreated reads them with !!, so
         * callers must give a non-null name and gender or the fragment throws when it is created.
         */
        fun newInstance(name: String?, gender: String?, pos: Int): RankAllTypeCategoryFragment? {
            val fragment = RankAllTypeCategoryFragment()
            val args = Bundle()
            args.putString(ARG_NAME, name)
            args.putString(ARG_GENDER, gender)
            args.putInt(ARG_POS, pos)
            fragment.setArguments(args)
            return fragment
        }
    }

    /**
     * Builds the pages in sort-key order reputation, hot, over, new, and the two categories tested
     * here get no fourth page; setupViewPager repeats the same test to hide the fourth tab, so
     * both conditions must change together.
     */
    fun createFragments(): List<Fragment> {
        return if (category != "青春校园" && category != "同人") {
            listOf(
                SubAllTypeCategoryFragment.newInstance(
                    category,
                    "",
                    gender,
                    "reputation"
                ),
                SubAllTypeCategoryFragment.newInstance(
                    category,
                    "",
                    gender,
                    "hot"
                ),
                SubAllTypeCategoryFragment.newInstance(
                    category,
                    "",
                    gender,
                    "over"
                ),
                SubAllTypeCategoryFragment.newInstance(
                    category,
                    "",
                    gender,
                    "new"
                )
            )
        } else {
            listOf(
                SubAllTypeCategoryFragment.newInstance(
                    category,
                    "",
                    gender,
                    "reputation"
                ),
                SubAllTypeCategoryFragment.newInstance(
                    category,
                    "",
                    gender,
                    "hot"
                ),
                SubAllTypeCategoryFragment.newInstance(
                    category,
                    "",
                    gender,
                    "over"
                )
            )
        }
    }

    private fun setupViewPager() {
        fragmentList = createFragments()
        if (category != "青春校园" && category != "同人") {
            binding.tvTabFourth.visibility = View.VISIBLE
        } else {
            binding.tvTabFourth.visibility = View.GONE
            // A fourth-page index would point past the three pages, so pos 3 for category 同人, for
            // example, becomes 2, the last page.
            if (position == 3) {
                position = 2
            }
        }
        // With at most four pages, a limit of 4 keeps every created page attached, so switching
        // tabs does not recreate a page's fragment.
        binding.viewPager.offscreenPageLimit = 4
        libAdapter = BookLibAdapter(childFragmentManager, tabTitles, fragmentList)
        binding.viewPager.adapter = libAdapter
        // Each tab highlights itself at once and then moves the pager; when the page actually
        // changes, the move also fires onPageSelected, which calls handlePageSelected again with
        // the same index.
        binding.tvTabThird.setOnClickListener {
            handlePageSelected(2)
            binding.viewPager.currentItem = 2
        }
        binding.tvTabSecond.setOnClickListener {
            handlePageSelected(1)
            binding.viewPager.currentItem = 1
        }
        binding.tvTabFourth.setOnClickListener {
            handlePageSelected(3)
            binding.viewPager.currentItem = 3
        }
        binding.tvTabFirst.setOnClickListener {
            handlePageSelected(0)
            binding.viewPager.currentItem = 0
        }
        // Swipes reach handlePageSelected through this listener, so the tab colours stay in step
        // when the user drags instead of tapping.
        binding.viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
            }

            override fun onPageSelected(position: Int) {
                handlePageSelected(position)
            }
        })
        // Colours the starting tab right away; the page switch is posted to the view's queue so
        // that it runs after this setup finishes, and false skips the scroll animation.
        handlePageSelected(position)
        binding.viewPager.post {
            binding.viewPager.setCurrentItem(position, false)
        }
    }

    override fun onFragmentCreated(view: View, savedInstanceState: Bundle?) {

        // get参数
        arguments?.let {
            // These are the arguments written by newInstance; the !! turns a missing name or
            // gender into an exception here rather than later.
            category = requireArguments().getString(ARG_NAME)!!
            gender = requireArguments().getString(ARG_GENDER)!!
            position = requireArguments().getInt(ARG_POS)
        }

    }

    // Highlights the tab at the given index, dims the others and remembers the index
    private fun handlePageSelected(position: Int) {
        // The else branch covers index 3 and any other value, so an unexpected index highlights
        // the fourth tab.
        when (position) {
            0 -> {
                binding.tvTabFirst.setTextColor(resources.getColor(R.color.rank_tab_selected))
                binding.tvTabSecond.setTextColor(resources.getColor(R.color.rank_tab_normal))
                binding.tvTabFourth.setTextColor(resources.getColor(R.color.rank_tab_normal))
                binding.tvTabThird.setTextColor(resources.getColor(R.color.rank_tab_normal))
                binding.tvTabFirst.background = resources.getDrawable(R.drawable.rank_tab_selected_bg)
                binding.tvTabSecond.background = resources.getDrawable(R.drawable.rank_tab_normal_bg)
                binding.tvTabFourth.background = resources.getDrawable(R.drawable.rank_tab_normal_bg)
                binding.tvTabThird.background = resources.getDrawable(R.drawable.rank_tab_normal_bg)
            }
            1 -> {
                binding.tvTabFirst.setTextColor(resources.getColor(R.color.rank_tab_normal))
                binding.tvTabSecond.setTextColor(resources.getColor(R.color.rank_tab_selected))
                binding.tvTabFourth.setTextColor(resources.getColor(R.color.rank_tab_normal))
                binding.tvTabThird.setTextColor(resources.getColor(R.color.rank_tab_normal))
                binding.tvTabFirst.background = resources.getDrawable(R.drawable.rank_tab_normal_bg)
                binding.tvTabSecond.background = resources.getDrawable(R.drawable.rank_tab_selected_bg)
                binding.tvTabFourth.background = resources.getDrawable(R.drawable.rank_tab_normal_bg)
                binding.tvTabThird.background = resources.getDrawable(R.drawable.rank_tab_normal_bg)
            }
            2 -> {
                binding.tvTabFirst.setTextColor(resources.getColor(R.color.rank_tab_normal))
                binding.tvTabSecond.setTextColor(resources.getColor(R.color.rank_tab_normal))
                binding.tvTabFourth.setTextColor(resources.getColor(R.color.rank_tab_normal))
                binding.tvTabThird.setTextColor(resources.getColor(R.color.rank_tab_selected))
                binding.tvTabFirst.background = resources.getDrawable(R.drawable.rank_tab_normal_bg)
                binding.tvTabSecond.background = resources.getDrawable(R.drawable.rank_tab_normal_bg)
                binding.tvTabFourth.background = resources.getDrawable(R.drawable.rank_tab_normal_bg)
                binding.tvTabThird.background = resources.getDrawable(R.drawable.rank_tab_selected_bg)
            }
            else -> {
                binding.tvTabFirst.setTextColor(resources.getColor(R.color.rank_tab_normal))
                binding.tvTabSecond.setTextColor(resources.getColor(R.color.rank_tab_normal))
                binding.tvTabFourth.setTextColor(resources.getColor(R.color.rank_tab_selected))
                binding.tvTabThird.setTextColor(resources.getColor(R.color.rank_tab_normal))
                binding.tvTabFirst.background = resources.getDrawable(R.drawable.rank_tab_normal_bg)
                binding.tvTabSecond.background = resources.getDrawable(R.drawable.rank_tab_normal_bg)
                binding.tvTabFourth.background = resources.getDrawable(R.drawable.rank_tab_selected_bg)
                binding.tvTabThird.background = resources.getDrawable(R.drawable.rank_tab_normal_bg)
            }
        }
        // Storing the index keeps position matched to the visible page.
        this.position = position
    }

    override fun initData() {

        // setupViewPager reads category, gender and position, so it depends on onFragmentCreated
        // having filled them first.
        setupViewPager()
    }

}
