/*
 * Shows book categories in a two-column grid, choosing the female or male set from the stored
 * preference (1 means female, anything else male). initData fetches the list on an IO thread and
 * handles it on the main thread. A response whose two lists are both non-empty is kept, the tabs
 * get click listeners, and matching items are copied into categoryItems before the adapter is
 * built. An error or an empty list loads a fixed fallback instead. A tab click stores 0 or 1 and
 * posts CHANGE_MALE_LIKE; observeEvents hears it, recolors the tabs, refills categoryItems and
 * hands it to the adapter.
 */
package uni.UNIDF2211E.ui.main.fenlei

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager

import api.ApiManager
import config.AppConfig

import com.jeremyliao.liveeventbus.LiveEventBus
import com.jeremyliao.liveeventbus.core.Observable

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import app.prefs.AppPrefs

import observer.Observer

import uni.UNIDF2211E.App
import uni.UNIDF2211E.R
import uni.UNIDF2211E.base.BaseFragment
import uni.UNIDF2211E.data.bean.CategoryListBean
import uni.UNIDF2211E.databinding.FragmentFenleiBinding
import uni.UNIDF2211E.ui.main.MainActivity
import uni.UNIDF2211E.utils.viewbindingdelegate.viewBinding

class FenLeiFragment : BaseFragment(R.layout.fragment_fenlei) {

    /**
     * The factory binds from requireView, so binding may only be read while the fragment has a
     * view.
     */
    private val binding by viewBinding(ViewBindingFactory())
    private var adapter: RankTopMaleAdapter? = null
    private var layoutManager: GridLayoutManager? = null
    private var categoryListBean: CategoryListBean? = null
    private var activity: MainActivity? = null
    /**
     * Indexed by resolveCategoryId, so only positions 0 and 1 are valid.
     */
    private val tabValues = arrayOf(0, 1)
    /**
     * The order here sets the display order for preference 1. A name with no match in the response
     * is left out.
     */
    private val femaleCategoryNames =
        listOf("古代言情", "现代言情", "青春校园", "玄幻奇幻", "武侠仙侠", "科幻")
    /**
     * "体育" also matches a response item named "竞技"; see filterCategories.
     */
    private val maleCategoryNames = listOf(
        "科幻", "玄幻", "奇幻", "武侠", "仙侠", "都市", "游戏", "灵异", "历史",
        "军事", "职场", "体育", "轻小说"
    )

    /**
     * Holds the request subscription from initData until onDestroyView disposes it.
     */
    private val disposables = CompositeDisposable()
    /**
     * The one list shared by the adapter, filterCategories and loadCategories. Both fillers append
     * without clearing, so callers must clear it first to avoid duplicates.
     */
    private val categoryItems = ArrayList<CategoryListBean.MaleBean>()

    private fun onItemClick(
        view: View,
        position: Int,
        item: CategoryListBean.MaleBean
    ) {
        val intent = Intent(requireContext(), FenLeiChildActivity::class.java)
        intent.putExtra("name", item.getName())
        // Preference 1 sends "female"; any other stored value, such as 0, sends "male".
        intent.putExtra("gender", if (AppPrefs.getMaleLike(requireContext()) == 1) "female" else "male")
        startActivity(intent)
    }

    private fun onMaleTabClick(v: View) {
        // Stores the preference before posting, because the observer in observeEvents reads it
        // back to choose colors and refilter.
        AppPrefs.setMaleLike(getActivity(), 0)
        LiveEventBus.get<Boolean>("CHANGE_MALE_LIKE").post(true)
        binding.tvMale.setTextColor(ContextCompat.getColor(App.instance.context(), R.color.md_theme_2_6))
        binding.tvFemale.setTextColor(
            ContextCompat.getColor(
                App.instance.context(),
                R.color.md_theme_2_10
            )
        )
    }

    private fun onFemaleTabClick(v: View) {
        AppPrefs.setMaleLike(getActivity(), 1)
        LiveEventBus.get<Boolean>("CHANGE_MALE_LIKE").post(true)
        binding.tvMale.setTextColor(ContextCompat.getColor(App.instance.context(), R.color.md_theme_2_10))
        binding.tvFemale.setTextColor(ContextCompat.getColor(App.instance.context(), R.color.md_theme_2_6))
    }

    /**
     * Position 0 gives 0, or 11 when config mode is 1. Position 1 gives 1. Any other position
     * throws ArrayIndexOutOfBoundsException.
     */
    fun resolveCategoryId(position: Int): Int {
        var id = tabValues[position]
        if (id == 0 && AppConfig.config.mode == 1) {
            id = 11
        }
        return id
    }

    /**
     * Fallback used when the request fails or returns an empty list. Preference 1 gets the same
     * six names as femaleCategoryNames, otherwise the thirteen in maleCategoryNames, each with a
     * fixed count of 300.
     */
    private fun loadCategories() {
        // Every fallback item gets the same count, 300. The list is appended to, not replaced.
        if (AppPrefs.getMaleLike(App.instance.context()) == 1) {
            categoryItems.add(CategoryListBean.MaleBean("古代言情", 300))
            categoryItems.add(CategoryListBean.MaleBean("现代言情", 300))
            categoryItems.add(CategoryListBean.MaleBean("青春校园", 300))
            categoryItems.add(CategoryListBean.MaleBean("玄幻奇幻", 300))
            categoryItems.add(CategoryListBean.MaleBean("武侠仙侠", 300))
            categoryItems.add(CategoryListBean.MaleBean("科幻", 300))
        } else {
            categoryItems.add(CategoryListBean.MaleBean("科幻", 300))
            categoryItems.add(CategoryListBean.MaleBean("玄幻", 300))
            categoryItems.add(CategoryListBean.MaleBean("奇幻", 300))
            categoryItems.add(CategoryListBean.MaleBean("武侠", 300))
            categoryItems.add(CategoryListBean.MaleBean("仙侠", 300))
            categoryItems.add(CategoryListBean.MaleBean("都市", 300))
            categoryItems.add(CategoryListBean.MaleBean("游戏", 300))
            categoryItems.add(CategoryListBean.MaleBean("灵异", 300))
            categoryItems.add(CategoryListBean.MaleBean("历史", 300))
            categoryItems.add(CategoryListBean.MaleBean("军事", 300))
            categoryItems.add(CategoryListBean.MaleBean("职场", 300))
            categoryItems.add(CategoryListBean.MaleBean("体育", 300))
            categoryItems.add(CategoryListBean.MaleBean("轻小说", 300))
        }
        setupRecyclerView()
    }

    private fun setupRecyclerView() {
        // Builds a new adapter over the same categoryItems reference on each call, and forwards
        // clicks to onItemClick.
        adapter = RankTopMaleAdapter(getActivity(), categoryItems, true)
        adapter!!.setOnClick { view, position, item -> onItemClick(view, position, item) }
        // Two columns, scrolling vertically.
        layoutManager = GridLayoutManager(getActivity(), 2)
        layoutManager!!.orientation = GridLayoutManager.VERTICAL
        binding.rvCategory.setLayoutManager(layoutManager)
        binding.rvCategory.setAdapter(adapter)
    }

    fun bindTabListeners() {
        binding.tvMale.setOnClickListener { view -> onMaleTabClick(view) }
        binding.tvFemale.setOnClickListener { view -> onFemaleTabClick(view) }
    }

    /**
     * The outer loop walks the wanted names, so results follow this file's order, not the
     * response's. Example: a male response [都市, 科幻] yields [科幻, 都市]. The inner break keeps only
     * the first item for each name.
     */
    private fun filterCategories() {
        if (AppPrefs.getMaleLike(requireContext()) == 1) {
            for (name in femaleCategoryNames) {
                for (item in categoryListBean!!.female) {
                    if (name == item.getName()) {
                        categoryItems.add(item)
                        break
                    }
                }
            }
        } else {
            for (name in maleCategoryNames) {
                for (item in categoryListBean!!.male) {
                    // The "竞技" category is shown under the name "体育"
                    if (name == "体育" && item.getName() == "竞技") {
                        // Renames the response object in place. On a later pass the item is
                        // already called "体育", the first branch fails, and the plain name match
                        // adds it instead.
                        item.setName("体育")
                        categoryItems.add(item)
                        break
                    } else if (name == item.getName()) {
                        categoryItems.add(item)
                        break
                    }
                }
            }
        }
    }

    override fun initData() {
        // The subscription is added to disposables in onSubscribe, so onDestroyView can cancel it.
        ApiManager.getInstance().getCategoryList()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<CategoryListBean>() {
                override fun onNext(bean: CategoryListBean) {
                    // Both lists must be non-empty. If either is empty, the whole response is
                    // dropped for the fallback.
                    if (!bean.male.isEmpty() && !bean.female.isEmpty()) {
                        categoryListBean = bean
                        // Tab listeners are bound only on this path, never after the fallback.
                        bindTabListeners()
                        filterCategories()
                        setupRecyclerView()
                    } else {
                        loadCategories()
                    }
                }

                override fun onError(e: Throwable) {
                    // Any failure, network or parsing, ends in the same fixed list.
                    loadCategories()
                }

                override fun onSubscribe(d: Disposable) {
                    disposables.add(d)
                }
            })
    }

    /**
     * Preference 0 gives male md_theme_2_6 and female md_theme_2_10. Any other value swaps them.
     */
    fun refreshTabColors() {
        if (AppPrefs.getMaleLike(getActivity()) == 0) {
            binding.tvMale.setTextColor(ContextCompat.getColor(App.instance.context(), R.color.md_theme_2_6))
            binding.tvFemale.setTextColor(ContextCompat.getColor(App.instance.context(), R.color.md_theme_2_10))
        } else {
            binding.tvMale.setTextColor(ContextCompat.getColor(App.instance.context(), R.color.md_theme_2_10))
            binding.tvFemale.setTextColor(ContextCompat.getColor(App.instance.context(), R.color.md_theme_2_6))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The cast throws if the host activity is not a MainActivity.
        activity = getActivity() as MainActivity
    }

    override fun onDestroyView() {
        // Disposes before the view is torn down, so a late response cannot reach a binding that no
        // longer exists.
        disposables.dispose()
        super.onDestroyView()
    }

    @SuppressLint("NotifyDataSetChanged")
    override fun observeEvents() {
        val keys = arrayOf("CHANGE_MALE_LIKE")
        val watchers = arrayOf<Observable<Boolean>>(
            LiveEventBus.get(keys[0], Boolean::class.java)
        )
        // A single key, observed with this fragment as lifecycle owner, so delivery stops when the
        // fragment is destroyed.
        repeat(watchers.size) { i ->
            watchers[i].observe(this) {
                // Repeats the coloring from refreshTabColors, because the event can come from
                // either tab.
                if (AppPrefs.getMaleLike(getActivity()) == 0) {
                    binding.tvMale.setTextColor(
                        ContextCompat.getColor(
                            App.instance.context(),
                            R.color.md_theme_2_6
                        )
                    )
                    binding.tvFemale.setTextColor(
                        ContextCompat.getColor(
                            App.instance.context(),
                            R.color.md_theme_2_10
                        )
                    )
                } else {
                    binding.tvMale.setTextColor(
                        ContextCompat.getColor(
                            App.instance.context(),
                            R.color.md_theme_2_10
                        )
                    )
                    binding.tvFemale.setTextColor(
                        ContextCompat.getColor(
                            App.instance.context(),
                            R.color.md_theme_2_6
                        )
                    )
                }
                // Clears first because filterCategories only appends. The adapter then receives
                // the same list object again.
                categoryItems.clear()
                filterCategories()
                // The adapter is null until setupRecyclerView has run once.
                if (adapter != null) {
                    adapter!!.setData(categoryItems)
                }
            }
        }
    }

    override fun initView() {
        // Colors the tabs from the stored preference before any data arrives.
        refreshTabColors()
    }

    override fun onFragmentCreated(view: View, savedInstanceState: Bundle?) {}

    /**
     * Used as a function type by the viewBinding delegate, binding the layout to the fragment's
     * existing root view.
     */
    class ViewBindingFactory :
        (Fragment) -> FragmentFenleiBinding {
        override fun invoke(fragment: Fragment): FragmentFenleiBinding {
            return FragmentFenleiBinding.bind(fragment.requireView())
        }
    }
}
