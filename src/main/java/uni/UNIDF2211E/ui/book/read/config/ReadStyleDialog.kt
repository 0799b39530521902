/*
 * Shows a bottom-anchored settings sheet over the reading screen that edits the shared
 * ReadBookConfig and AppConfig state: text size, font, line and paragraph spacing, background
 * style, page-turn animation, page mode and tap-zone layout. Setup runs in onFragmentCreated,
 * which syncs the spacing highlights, builds both grid adapters, fills them and only then wires
 * the click listeners. Each handler writes the new value, repaints its own button group through an
 * update* method, and then makes the reader redraw, either through refreshPage or through an
 * "upConfig" LiveEventBus post. The host ReadBookActivity's bottomDialog counter goes up on
 * creation and back down on dismiss, which also saves the config.
 */
package uni.UNIDF2211E.ui.book.read.config

import android.content.DialogInterface
import android.content.res.Configuration
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager

import com.jeremyliao.liveeventbus.LiveEventBus
import com.umeng.analytics.MobclickAgent

import config.AppConfig

import analytics.EventTracker

import dialogs.MoreConfigDialog

import theme.ThemeHelper

import tools.ColorUtils
import app.prefs.DensityUtils
import app.prefs.PrefsUtils

import reading.ChapterNavigator

import uni.UNIDF2211E.App
import uni.UNIDF2211E.R
import uni.UNIDF2211E.base.BaseDialogFragment
import uni.UNIDF2211E.base.adapter.ItemViewHolder
import uni.UNIDF2211E.base.adapter.RecyclerAdapter
import uni.UNIDF2211E.databinding.ItemReadPageModeBinding
import uni.UNIDF2211E.databinding.ItemReadStyleBinding
import uni.UNIDF2211E.help.ReadBookConfig
import uni.UNIDF2211E.help.ThemeConfig
import uni.UNIDF2211E.ui.book.read.ReadBookActivity
import uni.UNIDF2211E.ui.font.FontSelectDialog
import uni.UNIDF2211E.utils.gone
import uni.UNIDF2211E.utils.visible
import uni.UNIDF2211E.utils.viewbindingdelegate.viewBinding
import uni.UNIDF2211E.widget.SpaceItemDecoration
import uni.UNIDF2211E.widget.SwitchButton

/**
 * Implements FontSelectDialog.CallBack, so a font picker shown as a child of this dialog can be
 * given the current font path through currentFontPath and a new one through onFontPicked.
 */
class ReadStyleDialog : BaseDialogFragment(R.layout.dialog_read_book_style),
    FontSelectDialog.CallBack {

    /**
     * Goes through BindingFactory, which calls requireView(), so reading it before the view exists
     * or after it is destroyed throws IllegalStateException.
     */
    val binding by viewBinding(BindingFactory())
    /**
     * Page-animation values in display order, refilled by updateAdapterData as 4, 0, 1, 2, 3, so
     * list position i shows animation value modeItems[i].
     */
    val modeItems = arrayListOf<Int>()
    /**
     * Both adapters are assigned in initRecyclerViews; touching either one earlier, for example by
     * calling updateAdapterData first, throws UninitializedPropertyAccessException.
     */
    lateinit var modeAdapter: ModeAdapter
    lateinit var  styleAdapter : StyleAdapter

    override fun onStart() {
        super.onStart()
        // Restyles the window every time the dialog starts: grey background, no dimming, zero
        // decor padding, anchored to the bottom edge.
        dialog?.window?.let { window ->
            window.setBackgroundDrawable(
                ColorDrawable(
                    resources.getColor(R.color.filter_dialog_grey)
                )
            )
            window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
            window.decorView.setPadding(0, 0, 0, 0)
            val lp = window.attributes
            // The dim amount is zeroed in addition to clearing FLAG_DIM_BEHIND, so the reading
            // page behind the sheet keeps its full brightness.
            lp.dimAmount = 0.0f
            lp.gravity = Gravity.BOTTOM
            window.attributes = lp
            // Height is two thirds of the screen in landscape and half in portrait, using integer
            // math: a 1080-pixel landscape height gives 2*1080/3 = 720 and a 2400-pixel portrait
            // height gives 50*2400/100 = 1200. updateDialogSize applies the same rule on
            // configuration changes.
            if (resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                window.setLayout(
                    WindowManager.LayoutParams.MATCH_PARENT,
                    2 * DensityUtils.getScreenHeight(requireActivity()) / 3
                )
            } else {
                window.setLayout(
                    WindowManager.LayoutParams.MATCH_PARENT,
                    50 * DensityUtils.getScreenHeight(requireActivity()) / 100
                )
            }
        }
    }

    /**
     * Raises the host's bottomDialog count, which onDismiss lowers again; the cast assumes the
     * host is a ReadBookActivity. The steps below run in a fixed order because updateAdapterData
     * needs the adapters that initRecyclerViews creates.
     */
    override fun onFragmentCreated(view: View, savedInstanceState: Bundle?) {
        (activity as ReadBookActivity).bottomDialog++
        binding.swVolumeKeyPage.isChecked = PrefsUtils.getBoolean(requireContext(), "volumeKeyPage", true)
        updateLineSpacingButtons()
        updateParagraphSpacingButtons()
        initRecyclerViews()
        updateAdapterData()
        // Listeners are attached last, after every control already shows its initial state.
        bindClickListeners()
    }

    /**
     * 刷新字号显示，并向背景样式列表和翻页动画列表填充数据。
     */
    fun updateAdapterData() {
        updateTextSizeLabel()
        // The style list mirrors ReadBookConfig.configList directly, so a cell's position equals
        // its config index, which StyleAdapter.convert relies on when it compares positions with
        // styleSelect.
        styleAdapter.setItems(ReadBookConfig.configList)
        // The list is cleared first so that repeated calls do not stack duplicates.
        // ModeAdapter.onModeItemClick maps positions back to values using this same order:
        // position 0 -> 4, 1 -> 0, 2 -> 1, 3 -> 2, 4 -> 3.
        modeItems.clear()
        modeItems.add(4)
        modeItems.add(0)
        modeItems.add(1)
        modeItems.add(2)
        modeItems.add(3)
        modeAdapter.setItems(modeItems)
    }

    /**
     * <p>初始化RecyclerView适配器组件及其关联的视图控件<p/>
     * 包括背景样式选择器、翻页动画选择器以及遮罩层的显示逻辑处理。
     */
    fun initRecyclerViews() {
        binding.let { binding ->
            //是否显示遮罩层
            val isMaskEnabled = AppConfig.isNightTheme
            //根据遮罩层设置展示或隐藏对应UI区域
            if (isMaskEnabled) {
                // The mask row is visible only while the night theme is active and is hidden
                // otherwise.
                binding.flMaskSetting.visible()
            } else {
                binding.flMaskSetting.gone()
            }

            //根据背景色的明暗设置主题
            val backgroundColor = ThemeHelper.getBackgroundColor(requireContext())
            // Tells ThemeHelper whether the current page background colour is light, so the
            // light/dark choice follows the background and not a fixed preference.
            val isLight = ColorUtils.isColorLight(backgroundColor)
            ThemeHelper.setLightTheme(requireContext(), isLight)

            //初始化列表项适配器对象
            styleAdapter = StyleAdapter()
            // The adapters are created here and not at construction, because their superclass
            // constructor calls requireActivity(), which needs the fragment to be attached.
            modeAdapter = ModeAdapter()

            //设置背景样式列表布局管理器为三列网格模式
            binding.rvStyle.let { recyclerView ->
                recyclerView.layoutManager = GridLayoutManager(context, 3)

                // 5 dp converted to pixels, used as the gap in the three-column style grid, so the
                // spacing looks the same on any screen density.
                var spacing= DensityUtils.dp2px(requireContext(), 5.0)
                recyclerView.addItemDecoration(SpaceItemDecoration(
                    spacing,
                    3))
                recyclerView.adapter = styleAdapter
            }

            //为样式列表添加“自定义背景”尾部项
            styleAdapter.addFooterView { parent ->
                ItemReadStyleBinding.inflate(layoutInflater, parent, false).apply {
                    // The footer cell is appended after every config cell. Tapping it calls
                    // onCustomizeBackgroundClick rather than setBackgroundStyle, so it never
                    // becomes the selected style itself.
                    ivStyleBg.setImageResource(
                        R.drawable.ic_sun
                    )

                    root.setOnClickListener {
                        onCustomizeBackgroundClick()
                    }
                }
            }

            //设置翻页动画列表为五列网格布局
            binding.rvPageMode.let { recyclerView ->
                recyclerView.layoutManager = GridLayoutManager(context, 5)

                // Five columns, one for each of the five page-animation values that
                // updateAdapterData supplies.
                recyclerView.adapter = modeAdapter
            }

            // 同步点击区域和页面模式按钮的选中状态
            updateClickActionButtons()
            // Both methods read the stored preferences and AppConfig, so the highlights already
            // match the saved state when the sheet opens.
            updatePageModeButtons()
        }
    }

    /**
     * “自定义背景”项的点击处理方法
     *
     * 记录统计事件；当配置列表恰好有10项（最后索引为9）时追加一个默认配置，
     * 随后选中列表中的最后一项。
     */
    private fun onCustomizeBackgroundClick() {
        MobclickAgent.onEvent(App.appContext,"CUSTOMIZE_SETTINGS_BACKGROUND")
        // The selection goes through onStyleSelected, which closes the sheet before it applies the
        // style.
        with(ReadBookConfig) {
            // A default Config is appended only when the list holds exactly 10 entries (lastIndex
            // 9), so it grows to 11 once. With 11 entries nothing is added and index 10 is
            // selected again; with fewer than 10 entries the last existing entry is selected.
            if (configList.lastIndex == 9) {
                configList.add(ReadBookConfig.Config())
            }

            // 选中最后一项配置
            onStyleSelected(configList.lastIndex)
        }
    }

    /**
     * 绑定各类点击监听器
     *
     * 本函数负责为对话框中的各个控件设置对应的点击事件监听逻辑，
     * 包括文本大小调节、间距设置、点击区域、页面模式等功能项的操作绑定。
     */
    fun bindClickListeners() {
        binding.let { binding ->

            // 自动阅读开关监听设置
            binding.swAutoRead.let { switchView ->
                switchView.setOnCheckedChangeListener(object : SwitchButton.OnCheckedChangeListener {
                    override fun onCheckedChanged(button: SwitchButton?, isChecked: Boolean) {
                        // Only switching on has an effect here; switching off neither stops
                        // auto-read nor logs anything.
                        if (isChecked) {
                            MobclickAgent.onEvent(App.appContext,
                                "AUTO_READ")


                            // Requires the host to be a ReadBookActivity, because
                            // findReadActivity() returns null otherwise and !! then throws.
                            findReadActivity()!!.startAutoRead()
                        }
                    }
                })
            }

            // 音量键翻页启用状态变更回调
            binding.swVolumeKeyPage.run {
                // Every change is forwarded to onVolumeKeyPageChanged, which logs the new state as
                // a string and persists it under "volumeKeyPage".
                setOnCheckedChangeListener { button, isChecked ->
                    onVolumeKeyPageChanged(button, isChecked)
                }
            }

            // 字体缩小按钮事件绑定
            binding.btnTextSizeMinus.let {
                // Each tap changes textSize by one, kept within 5..50 by decreaseTextSize and
                // increaseTextSize.
                it.setOnClickListener { decreaseTextSize() }
            }

            binding.btnTextSizePlus.run {
                setOnClickListener {
                    increaseTextSize()
                }
            }

            // 字体样式选择触发入口
            binding.btnFont.let {
                it.setOnClickListener { showFontSelectDialog() }
            }

            // 更多设置弹窗开启操作
            binding.btnMore.let {
                // Opens MoreConfigDialog; when it is dismissed, the line-spacing highlight is
                // recomputed.
                it.setOnClickListener { showMoreMenu() }
            }

            // 间距设置相关监听配置
            binding.btnResetSpacing.run {
                // Sets line spacing 20 and paragraph spacing 12 with the standard paddings, which
                // highlights the extra-large line button and the medium paragraph button.
                setOnClickListener {   resetLayoutSpacing() }
            }

            binding.btnParagraphSmall.run {
                // The four paragraph buttons set paragraphSpacing to 6, 12, 16 and 20, in that
                // order.
                setOnClickListener { applyParagraphSpacingSmall() }
            }

            binding.btnParagraphMedium.run {
                setOnClickListener { applyParagraphSpacingMedium() }
            }

            binding.btnParagraphLarge.run {
                setOnClickListener { applyParagraphSpacingLarge() }
            }

            binding.btnParagraphXLarge.run {
                setOnClickListener { applyParagraphSpacingXLarge() }
            }

            // 关闭对话框
            binding.btnClose.run {
                // Dismissing triggers onDismiss, which saves ReadBookConfig and redraws the page.
                setOnClickListener {  dismiss() }
            }

            // 行间距按钮
            binding.btnLineSpacingSmall.run {
                // The three line buttons set lineSpacingExtra to 8, 16 and 18. The extra-large
                // highlight, value 20, is reached in this class through resetLayoutSpacing.
                setOnClickListener {  applyLineSpacingSmall() }
            }

            binding.btnLineSpacingMedium.run {
                setOnClickListener {  applyLineSpacingMedium() }
            }

            binding.btnLineSpacingLarge.run {
                setOnClickListener {  applyLineSpacingLarge() }
            }

            // 设置点击动作模式选择器（左侧/右侧）
            binding.tvClickLeft.let {
                // Each button of the left/right pair rewrites all eight tap-zone preferences at
                // once, and updateClickActionButtons then decides which button is highlighted.
                it.setOnClickListener { setClickActionLeft() }
            }

            binding.tvClickRight.run {
                setOnClickListener {  setClickActionRight() }
            }

            // 页面模式选择入口配置
            binding.tvPageMode0.run {
                // Page modes are stored as the strings "0" to "3". Each handler stores its mode,
                // repaints the four buttons and refreshes the reader.
                setOnClickListener {  selectReadPageMode0() }
            }

            binding.tvPageMode1.run {
                setOnClickListener {  selectReadPageMode1() }
            }

            binding.tvPageMode2.run {
                setOnClickListener {  selectReadPageMode2() }
            }

            binding.tvPageMode3.run {
                setOnClickListener {  selectReadPageMode3() }
            }

            // 恢复默认设置的触发器绑定
            binding.btnResetDefault.run {
                // Restores the typography, background, tap zones, page mode and animation defaults
                // in a single step.
                setOnClickListener {  resetToDefaultStyle() }
            }
        }
    }

    /**
     * 当字体路径发生变化时调用此方法。
     * 更新阅读配置中的文本字体设置，并通过LiveEventBus通知其他组件更新配置。
     *
     * @param path 字体文件的路径字符串，若传入的路径与当前配置不同，则进行更新操作
     */
    override fun onFontPicked(path: String) {
        // 仅当新指定的字体路径与现有配置不同时执行更新逻辑
        if (path != ReadBookConfig.textFont) {
            // 设置新的字体路径至阅读配置对象中
            ReadBookConfig.textFont = path

            // 发送 upConfig 事件总线广播
            LiveEventBus.get<Boolean>("upConfig").post(true)
        }
    }

    /**
     * 设置点击动作模式为左侧操作，并更新相关按钮状态。
     */
    private fun setClickActionLeft() {
        // Left layout: the three left zones and top-center get action 1, and the three right zones
        // and bottom-center get action 2. updateClickActionButtons recognises exactly this pattern
        // on the four action-1 keys as "left".
        MobclickAgent.onEvent(App.appContext,
            "CLICK_LEFT")
        // 左侧各区域点击动作设为1
        PrefsUtils.putInt(requireContext(), "clickActionTopLeft", 1)
        PrefsUtils.putInt(requireContext(), "clickActionMiddleLeft", 1)
        PrefsUtils.putInt(requireContext(), "clickActionBottomLeft", 1)
        PrefsUtils.putInt(requireContext(), "clickActionTopCenter", 1)

        // 右侧各区域点击动作设为2
        PrefsUtils.putInt(requireContext(), "clickActionTopRight", 2)
        PrefsUtils.putInt(requireContext(), "clickActionMiddleRight", 2)
        PrefsUtils.putInt(requireContext(), "clickActionBottomRight", 2)
        PrefsUtils.putInt(requireContext(), "clickActionBottomCenter", 2)

        // 调用更新方法以同步界面视觉效果
        updateClickActionButtons()
    }

    /**
     * 设置点击动作模式为右侧操作，并更新相关按钮状态。
     */
    private fun setClickActionRight() {
        // Mirror image of setClickActionLeft. Afterwards the left-group keys hold 2, so
        // updateClickActionButtons highlights the right button.
        MobclickAgent.onEvent(App.appContext,
            "CLICK_RIGHT")
        // 左侧各区域点击动作设为2
        PrefsUtils.putInt(requireContext(), "clickActionTopLeft", 2)
        PrefsUtils.putInt(requireContext(), "clickActionMiddleLeft", 2)
        PrefsUtils.putInt(requireContext(), "clickActionBottomLeft", 2)
        PrefsUtils.putInt(requireContext(), "clickActionTopCenter", 2)

        // 右侧各区域点击动作设为1
        PrefsUtils.putInt(requireContext(), "clickActionTopRight", 1)
        PrefsUtils.putInt(requireContext(), "clickActionMiddleRight", 1)
        PrefsUtils.putInt(requireContext(), "clickActionBottomRight", 1)
        PrefsUtils.putInt(requireContext(), "clickActionBottomCenter", 1)

        // 更新与点击动作相关的按钮状态
        updateClickActionButtons()
    }

    /**
     * 选择页面模式“0”，并更新相关UI及阅读界面。
     */
    private fun selectReadPageMode0() {
        // 设置页面显示模式为选项“0”
        AppConfig.state.setReadPageMode("0")
        // 更新页面模式对应的按钮UI
        updatePageModeButtons()
        // 刷新阅读界面
        findReadActivity()!!.refreshPage()
        // Every page-mode handler calls updateSystemUi after refreshPage; both calls need a
        // ReadBookActivity host because of the !!.
        findReadActivity()!!.updateSystemUi()
    }

    /**
     * 选择页面模式“1”，并更新相关UI及阅读界面。
     */
    private fun selectReadPageMode1() {
        // 设置页面显示模式为选项“1”
        AppConfig.state.setReadPageMode("1")
        // 更新页面模式对应的按钮UI
        updatePageModeButtons()
        // 刷新阅读界面
        findReadActivity()!!.refreshPage()
        findReadActivity()!!.updateSystemUi()
    }

    /**
     * 音量键翻页开关监听处理方法。
     * 当用户通过SwitchButton切换开关状态时触发：
     * 1. 记录按钮点击事件到友盟统计分析；
     * 2. 将音量键翻页设置项持久化保存。
     *
     * @param button SwitchButton组件实例, 表示被操作的开关按钮控件
     * @param isChecked 布尔值, 指示当前开关状态是否为开启状态
     */
    private fun onVolumeKeyPageChanged(button: SwitchButton?, isChecked: Boolean) {
        // 使用友盟SDK记录用户的点击行为，传递当前开关的状态作为属性值
        MobclickAgent.onEvent(App.appContext,"PRESS_VOLUME_PAGEDOWN", isChecked.toString())

        // 保存用户的选择，键名为 "volumeKeyPage"
        PrefsUtils.putBoolean(requireContext(), "volumeKeyPage", isChecked)
    }

    /**
     * 选择页面模式“2”，并更新相关UI及阅读界面。
     */
    private fun selectReadPageMode2() {
        // 设置页面模式为“2”
        AppConfig.state.setReadPageMode("2")

        // 更新界面中与页面模式相关的按钮显示状态
        updatePageModeButtons()

        // 刷新阅读界面
        findReadActivity()!!.refreshPage()
        findReadActivity()!!.updateSystemUi()
    }

    /**
     * 选择页面模式“3”，并更新相关UI及阅读界面。
     */
    private fun selectReadPageMode3() {
        // 设置当前阅读页面的模式为“3”
        AppConfig.state.setReadPageMode("3")
        // 更新页面模式对应的按钮样式以反映最新选择
        updatePageModeButtons()
        // 刷新阅读界面
        findReadActivity()!!.refreshPage()
        findReadActivity()!!.updateSystemUi()
    }
    /**
     * 恢复默认样式设置。
     * 此方法会重置与阅读配置相关的选项，并触发UI层面的更新逻辑。
     */
    private fun resetToDefaultStyle() {
        // 恢复音量键翻页功能为关闭状态(false)
        PrefsUtils.putBoolean(requireContext(), "volumeKeyPage", false)

        // 设置翻页动画为0
        ReadBookConfig.pageAnim = 0

        // 定义屏幕不同区域点击行为的默认值
        val actionSettings = mapOf(
            "clickActionTopLeft" to 2,
            "clickActionMiddleLeft" to 2,
            "clickActionBottomLeft" to 2,
            "clickActionTopCenter" to 2,
            "clickActionTopRight" to 1,
            "clickActionMiddleRight" to 1,
            "clickActionBottomRight" to 1,
            "clickActionBottomCenter" to 1
        )
        // Writes the right-hand tap layout (left group 2, right group 1), the same pattern
        // setClickActionRight produces, so the right button ends up highlighted. These preferences
        // are stored before the update* calls below, which read them back. The
        // setBackgroundStyle(0) that follows does nothing if style 0 is already selected, and that
        // includes its night-theme switch.
        actionSettings.forEach { (key, value) ->
            PrefsUtils.putInt(requireContext(), key, value)
        }

        // 切换背景样式至第一个选项（索引为0）
        setBackgroundStyle(0)

        // 更改页面显示模式为"1"
        AppConfig.state.setReadPageMode("1")

        // 设置字体大小和布局边距等排版参数至预设值
        with(ReadBookConfig) {
            // Typography defaults: size 18, line spacing 16 with paddings 30/30/6/6, and paragraph
            // spacing 12. With these values both the line and the paragraph highlights land on
            // medium.
            textSize = 18                // 字体大小
            lineSpacingExtra = 16        // 行间距扩展量
            paddingLeft = 30             // 左侧内边距
            paddingRight = 30            // 右侧内边距
            paddingTop = 6               // 上侧内边距
            paddingBottom = 6            // 下侧内边距
            paragraphSpacing = 12        // 段落间距
        }

        // 根据保存的偏好决定音量键翻页开关的状态
        binding.swVolumeKeyPage.isChecked = PrefsUtils.getBoolean(requireContext(), "volumeKeyPage", true)

        // 刷新各个控件及其相关组件以反映最新的设定变化
        updateLineSpacingButtons()        // 更新行间距按钮状态
        // The switch was set from the stored false just above, and these repaints likewise read
        // the values written earlier in this method.
        updateParagraphSpacingButtons()   // 同样地更新段间间隔相关按钮
        updateClickActionButtons()        // 刷新点击动作对应的UI元素状态
        updatePageModeButtons()           // 应用最新的页面模式效果到界面上
        updateTextSizeLabel()             // 更新文字尺寸标签显示内容

        // 广播通知其他模块配置已更改
        LiveEventBus.get<Boolean>("upConfig").post(true)

        // 刷新阅读界面
        findReadActivity()!!.refreshPage()
        // The page is refreshed after the upConfig post, so the redraw sees the reset values.
        findReadActivity()!!.updateSystemUi()
        findReadActivity()?.refreshPage()

        // reloadContent(false) follows the reset of pageAnim to 0, as it does after a choice in
        // ModeAdapter. The notifyDataSetChanged that comes next rebinds every animation cell, so
        // the cell holding value 0 becomes highlighted.
        ChapterNavigator.reloadContent(false)

        // 告知适配器数据已更新，使RecyclerView重新绘制项目项
        modeAdapter.notifyDataSetChanged()

    }
    /**
     * 显示字体选择对话框
     *
     * 该方法用于弹出一个字体选择对话框，允许用户更改阅读内容使用的字体。
     * 同时记录此操作用于统计分析目的。
     */
    private fun showFontSelectDialog() {
        // The dialog is created by reflection, so FontSelectDialog needs a public no-argument
        // constructor. It is shown on childFragmentManager, which makes this dialog its parent;
        // this class implements its CallBack through onFontPicked and currentFontPath.
        MobclickAgent.onEvent(App.appContext, "FONT_READ")
        // 通过反射创建FontSelectDialog实例
        val fragment = FontSelectDialog::class.java.newInstance().apply {
            arguments = Bundle()
        }
        // 显示字体选择对话框，指定其归属的FragmentManager和标签名
        fragment.show(childFragmentManager, FontSelectDialog::class.simpleName)
    }

    /**
     * 减少文本字体大小按钮点击事件处理方法。
     * 若当前文本尺寸大于5，则将其减一并更新UI及通知相关组件刷新配置。
     */
    private fun decreaseTextSize() {
        // 判断当前文本大小是否大于5
        with(ReadBookConfig) {
            // The lower bound is 5: at 6 a tap gives 5, and at 5 the tap is ignored without
            // logging or posting upConfig.
            if (textSize > 5) {
                MobclickAgent.onEvent(App.appContext, "FONT_SIZE_DOWN")
                // 将文本大小设置减少1个单位
                textSize -= 1
                // 更新UI界面以反映最新的文本尺寸
                updateTextSizeLabel()
                // 广播事件通知其他模块配置已更改
                LiveEventBus.get<Boolean>("upConfig").post(true)
            }
        }
    }

    /**
     * 增大文字尺寸的按钮点击事件处理方法。
     * 若当前文字大小小于50，则将文字大小增加1，并更新相关UI及发送配置更新通知。
     */
    private fun increaseTextSize() {
        // The upper bound is 50: at 49 a tap gives 50, and at 50 nothing happens. Unlike the
        // spacing handlers, a text-size change reaches the reader only through the upConfig post,
        // not through refreshPage.
        with(ReadBookConfig) {
            // 检查当前文字大小是否小于50
            if (textSize < 50) {
                MobclickAgent.onEvent(App.appContext, "FONT_SIZE_UP")

                // 将当前文字大小增加1单位。
                textSize += 1

                // 调用方法以更新与文字大小相关的UI元素。
                updateTextSizeLabel()

                // 发送一个通知表示配置已经更改。
                LiveEventBus.get<Boolean>("upConfig").post(true)
            }
        }
    }

    /**
     * 应用行距设置为小行距模式。
     *
     * 此方法调整文本的行间距、内边距（左、右、上、下）等参数，
     * 并更新相关UI和阅读界面。
     */
    private fun applyLineSpacingSmall() {
        // 设置小行距的具体参数值
        with(ReadBookConfig) {
            // The paddings are rewritten along with the line spacing because
            // updateLineSpacingButtons recognises a preset only when the paddings are exactly
            // 30/30/6/6. Any other padding would leave no button highlighted.
            lineSpacingExtra = 8
            paddingLeft = 30
            paddingRight = 30
            paddingTop = 6
            paddingBottom = 6
        }

        // 更新行距相关按钮的状态，以反映当前选中的选项
        updateLineSpacingButtons()

        // 刷新阅读界面，使更改立即生效
        findReadActivity()?.refreshPage()
    }

    /**
     * 应用中等行距设置
     *
     * 该方法用于调整阅读界面的行距参数，将行距设置为中等值，并更新相关视图。
     */
    private fun applyLineSpacingMedium() {
        // 设置行间距及各方向的内边距（padding）
        with(ReadBookConfig) {
            // The medium preset is 16, the same value resetToDefaultStyle writes.
            lineSpacingExtra = 16
            paddingLeft = 30
            paddingRight = 30
            paddingTop = 6
            paddingBottom = 6
        }

        // 更新与行距相关的UI元素，确保它们反映最新的设置
        updateLineSpacingButtons()

        // 刷新阅读界面
        findReadActivity()?.refreshPage()
    }

    /**
     * 应用大行间距设置
     *
     * 该方法用于调整文本的行间距及页面边距，并更新相关UI。
     */
    private fun applyLineSpacingLarge() {
        // 设置大行间距和左右上下的内边距
        ReadBookConfig.apply {
            // The large preset is 18. If this value changes, the matching check in
            // updateLineSpacingButtons must change with it, or the button will stay unhighlighted.
            lineSpacingExtra = 18
            paddingLeft = 30
            paddingRight = 30
            paddingTop = 6
            paddingBottom = 6
        }
        // 更新用户界面上的行间距按钮状态，反映当前选中的设置
        updateLineSpacingButtons()

        // 刷新阅读界面
        findReadActivity()?.refreshPage()
    }
    /**
     * 设置背景样式，根据传入的索引更新背景并应用相关设置。
     * @param index 背景样式的索引值
     */
    fun setBackgroundStyle(index: Int) {
        // The previous index serves both the no-change check and the rebinding of the old cell.
        // Choosing the style that is already selected does nothing at all.
        val preSelectedIndex = ReadBookConfig.styleSelect // 获取之前选中的背景样式索引

        // 如果新选择的索引与之前不同，则进行背景样式的更新
        if (index != preSelectedIndex) {
            ReadBookConfig.styleSelect = index // 更新当前选中的背景样式索引
            // The size label is refreshed after upBg because it reads ReadBookConfig again once
            // the style has switched.
            ReadBookConfig.upBg() // 更新背景
            updateTextSizeLabel() // 更新文字大小的显示

            // 通知 StyleAdapter 重新绑定之前和当前选中的背景样式
            styleAdapter.notifyItemChanged(preSelectedIndex)
            // Only the two affected cells are rebound. For example, switching from style 2 to
            // style 0 rebinds positions 2 and 0, which moves the check mark drawn in
            // StyleAdapter.convert.
            styleAdapter.notifyItemChanged(index)

            // 发送事件总线消息，通知其他模块配置已更改
            LiveEventBus.get<Boolean>("upConfig").post(true)

            // 如果启用了遮罩效果，则切换遮罩状态，并应用主题变更
            if (AppConfig.isNightTheme) {
                // When the night theme is on, picking a style turns it off (isMaskEnabled is true
                // here, so the stored value becomes false), reapplies the day/night theming and
                // refreshes the page. When the night theme is off, this block is skipped.
                val isMaskEnabled = AppConfig.isNightTheme
                AppConfig.isNightTheme = !isMaskEnabled
                ThemeConfig.applyDayNight(requireContext())
                findReadActivity()!!.refreshPage()
            }
        }
    }
    /**
     * 选中背景样式
     *
     * 关闭对话框，更新背景样式并通知阅读界面。
     *
     * @param position 选中的条目位置索引
     * @return 总是返回 true 表示事件已被处理
     */
    fun onStyleSelected(position: Int): Boolean {
        // Dismissal is requested first and tolerates state loss, so it does not throw after the
        // state has been saved. The style is still applied and the page refreshed within the same
        // call, and the method returns true in every case.
        dismissAllowingStateLoss() // 关闭对话框
        setBackgroundStyle(position) // 设置新的背景样式
        findReadActivity()?.refreshPage()
        return true
    }
    //应用调整后的段落间距，小号
    private fun applyParagraphSpacingSmall() {
        // 6 is the small preset. updateParagraphSpacingButtons matches exact values, so these four
        // numbers must agree with its checks.
        ReadBookConfig.paragraphSpacing = 6
        updateParagraphSpacingButtons()
        findReadActivity()?.refreshPage()
    }

    //应用调整后的段落间距，中号
    private fun applyParagraphSpacingMedium() {
        ReadBookConfig.paragraphSpacing = 12
        updateParagraphSpacingButtons()
        findReadActivity()?.refreshPage()
    }

    //应用调整后的段落间距，大号
    private fun applyParagraphSpacingLarge() {
        ReadBookConfig.paragraphSpacing = 16
        updateParagraphSpacingButtons()
        findReadActivity()?.refreshPage()
    }

    //应用调整后的段落间距，超大号
    private fun applyParagraphSpacingXLarge() {
        // 20 is not tested explicitly: any value other than 6, 12 or 16 falls into the else branch
        // and lights the extra-large button.
        ReadBookConfig.paragraphSpacing = 20
        updateParagraphSpacingButtons()
        findReadActivity()?.refreshPage()
    }

    /**
     * 重置阅读配置中的布局间距和内边距到预设值
     */
    private fun resetLayoutSpacing() {
        // Line spacing 20 matches none of the three line buttons' values but does match the
        // extra-large check, so that highlight appears. Paragraph spacing 12 selects medium.
        with(ReadBookConfig) {
            // 设置行间距
            lineSpacingExtra = 20
            // 设置段落间距
            paragraphSpacing = 12
            // 设置左侧内边距
            paddingLeft = 30
            // 设置右侧内边距
            paddingRight = 30
            // 设置顶部内边距
            paddingTop = 6
            // 设置底部内边距
            paddingBottom = 6
        }

        // 更新与行间距相关的按钮状态
        updateLineSpacingButtons()
        updateParagraphSpacingButtons()
        // 刷新阅读界面
        findReadActivity()?.refreshPage()
    }


    /**
     * 更新点击动作相关按钮的状态和文本。
     * 根据配置中的动作设置，改变按钮的背景颜色和文字颜色。
     */
    fun updateClickActionButtons() {
        // 判断是否处于特定的点击动作配置下，并据此设置按钮样式
        if (PrefsUtils.getInt(requireContext(), "clickActionTopLeft", 2) == 1 && PrefsUtils.getInt(requireContext(), "clickActionMiddleLeft", 2) == 1 && PrefsUtils.getInt(requireContext(), "clickActionBottomLeft", 2) == 1 && PrefsUtils.getInt(requireContext(), "clickActionTopCenter", 2) == 1) {
            // 当满足特定条件时设置为激活状态
            with(binding) {
                // "Left" is highlighted only when all four left-group keys read 1, and unset keys
                // count as 2. Any other combination highlights the right button. The right-group
                // keys are never read here.
                tvClickLeft.background = ContextCompat.getDrawable(requireContext(), R.drawable.r1__bg_btn_selected)
                tvClickRight.background = ContextCompat.getDrawable(requireContext(), R.drawable.r1__bg_btn)
                tvClickLeft.setTextColor(ContextCompat.getColor(requireContext(), R.color.bg_btn_text_selected))
                tvClickRight.setTextColor(ContextCompat.getColor(requireContext(), R.color.bg_btn_text))
            }
        } else {
            // 默认情况下的按钮样式
            with(binding) {
                tvClickLeft.background = ContextCompat.getDrawable(requireContext(), R.drawable.r1__bg_btn)
                tvClickRight.background = ContextCompat.getDrawable(requireContext(), R.drawable.r1__bg_btn_selected)
                tvClickLeft.setTextColor(ContextCompat.getColor(requireContext(), R.color.bg_btn_text))
                tvClickRight.setTextColor(ContextCompat.getColor(requireContext(), R.color.bg_btn_text_selected))
            }
        }
    }
    /**
     * 更新页面模式按钮的样式和颜色
     * 根据 AppConfig 中的 readPageMode 值，设置不同按钮的背景和文字颜色。
     */
    fun updatePageModeButtons() {
        // 获取当前阅读页面模式
        val mode = AppConfig.state.readPageMode()

        // 根据不同的阅读页面模式更新 UI
        when (mode) {
            "0" -> {
                // 为选定按钮应用选中背景，其他按钮恢复默认
                with(binding) {
                    // A mode outside "0".."3" matches no branch of the when, and the buttons keep
                    // their previous look.
                    tvPageMode0.background = ContextCompat.getDrawable(requireContext(), R.drawable.r1__bg_btn_selected)
                    tvPageMode1.background = ContextCompat.getDrawable(requireContext(), R.drawable.r1__bg_btn)
                    tvPageMode2.background = ContextCompat.getDrawable(requireContext(), R.drawable.r1__bg_btn)
                    tvPageMode3.background = ContextCompat.getDrawable(requireContext(), R.drawable.r1__bg_btn)

                    // 设置选定按钮的文字颜色为高亮色，其他按钮为默认色
                    tvPageMode0.setTextColor(ContextCompat.getColor(requireContext(), R.color.bg_btn_text_selected))
                    tvPageMode1.setTextColor(ContextCompat.getColor(requireContext(), R.color.bg_btn_text))
                    tvPageMode2.setTextColor(ContextCompat.getColor(requireContext(), R.color.bg_btn_text))
                    tvPageMode3.setTextColor(ContextCompat.getColor(requireContext(), R.color.bg_btn_text))
                }
            }
            "1" -> {
                // 类似于 "0"，但针对不同的按钮进行操作
                with(binding) {
                    // Each branch gives one button the selected background and text colour and the
                    // other three the plain ones.
                    tvPageMode0.background = ContextCompat.getDrawable(requireContext(), R.drawable.r1__bg_btn)
                    tvPageMode1.background = ContextCompat.getDrawable(requireContext(), R.drawable.r1__bg_btn_selected)
                    tvPageMode2.background = ContextCompat.getDrawable(requireContext(), R.drawable.r1__bg_btn)
                    tvPageMode3.background = ContextCompat.getDrawable(requireContext(), R.drawable.r1__bg_btn)

                    tvPageMode0.setTextColor(ContextCompat.getColor(requireContext(), R.color.bg_btn_text))
                    tvPageMode1.setTextColor(ContextCompat.getColor(requireContext(), R.color.bg_btn_text_selected))
                    tvPageMode2.setTextColor(ContextCompat.getColor(requireContext(), R.color.bg_btn_text))
                    tvPageMode3.setTextColor(ContextCompat.getColor(requireContext(), R.color.bg_btn_text))
                }
            }
            "2" -> {
                // 处理第三个模式选项
                with(binding) {
                    tvPageMode0.background = ContextCompat.getDrawable(requireContext(), R.drawable.r1__bg_btn)
                    tvPageMode1.background = ContextCompat.getDrawable(requireContext(), R.drawable.r1__bg_btn)
                    tvPageMode2.background = ContextCompat.getDrawable(requireContext(), R.drawable.r1__bg_btn_selected)
                    tvPageMode3.background = ContextCompat.getDrawable(requireContext(), R.drawable.r1__bg_btn)

                    tvPageMode0.setTextColor(ContextCompat.getColor(requireContext(), R.color.bg_btn_text))
                    tvPageMode1.setTextColor(ContextCompat.getColor(requireContext(), R.color.bg_btn_text))
                    tvPageMode2.setTextColor(ContextCompat.getColor(requireContext(), R.color.bg_btn_text_selected))
                    tvPageMode3.setTextColor(ContextCompat.getColor(requireContext(), R.color.bg_btn_text))
                }
            }
            "3" -> {
                // 处理第四个模式选项
                with(binding) {
                    tvPageMode0.background = ContextCompat.getDrawable(requireContext(), R.drawable.r1__bg_btn)
                    tvPageMode1.background = ContextCompat.getDrawable(requireContext(), R.drawable.r1__bg_btn)
                    tvPageMode2.background = ContextCompat.getDrawable(requireContext(), R.drawable.r1__bg_btn)
                    tvPageMode3.background = ContextCompat.getDrawable(requireContext(), R.drawable.r1__bg_btn_selected)

                    tvPageMode0.setTextColor(ContextCompat.getColor(requireContext(), R.color.bg_btn_text))
                    tvPageMode1.setTextColor(ContextCompat.getColor(requireContext(), R.color.bg_btn_text))
                    tvPageMode2.setTextColor(ContextCompat.getColor(requireContext(), R.color.bg_btn_text))
                    tvPageMode3.setTextColor(ContextCompat.getColor(requireContext(), R.color.bg_btn_text_selected))
                }
            }
        }
    }
    /**
     * 更新段落间距按钮的状态和外观。
     * 根据阅读配置中的段落间距设置，选择对应的按钮进行高亮显示，并记录使用统计数据。
     */
    fun updateParagraphSpacingButtons() {
        // 根据段落间距值判断并更新UI
        if (ReadBookConfig.paragraphSpacing == 6) {
            // Every call also logs an analytics event, including the calls from onFragmentCreated
            // and resetToDefaultStyle, so opening the sheet records the current spacing.
            MobclickAgent.onEvent(App.appContext,"ONE_SECTION_SPACING")
            // EventTracker receives the same event name, plus a one-element list holding that name
            // again.
            EventTracker.onEvent(App.appContext, "ONE_SECTION_SPACING", listOf("ONE_SECTION_SPACING"))
            binding.apply {
                // 设置点击后的背景样式为选中状态
                tvParagraphSpacingSmall.background = ContextCompat.getDrawable(requireContext(), R.drawable.r1__bg_btn_selected)
                tvParagraphSpacingMedium.background = ContextCompat.getDrawable(requireContext(), R.drawable.r1__bg_btn)
                tvParagraphSpacingLarge.background = ContextCompat.getDrawable(requireContext(), R.drawable.r1__bg_btn)
                tvParagraphSpacingXLarge.background = ContextCompat.getDrawable(requireContext(), R.drawable.r1__bg_btn)

                // 设置点击后的字体颜色为选中状态
                tvParagraphSpacingSmall.setTextColor(ContextCompat.getColor(requireContext(), R.color.bg_btn_text_selected))
                tvParagraphSpacingMedium.setTextColor(ContextCompat.getColor(requireContext(), R.color.bg_btn_text))
                tvParagraphSpacingLarge.setTextColor(ContextCompat.getColor(requireContext(), R.color.bg_btn_text))
                tvParagraphSpacingXLarge.setTextColor(ContextCompat.getColor(requireContext(), R.color.bg_btn_text))
            }
        } else if (ReadBookConfig.paragraphSpacing == 12) {
            MobclickAgent.onEvent(App.appContext,"ONE_SECTION_SPACING")
            EventTracker.onEvent(App.appContext, "ONE_SECTION_SPACING", listOf("ONE_SECTION_SPACING"))
            binding.apply {
                tvParagraphSpacingSmall.background = ContextCompat.getDrawable(requireContext(), R.drawable.r1__bg_btn)
                tvParagraphSpacingMedium.background = ContextCompat.getDrawable(requireContext(), R.drawable.r1__bg_btn_selected)
                tvParagraphSpacingLarge.background = ContextCompat.getDrawable(requireContext(), R.drawable.r1__bg_btn)
                tvParagraphSpacingXLarge.background = ContextCompat.getDrawable(requireContext(), R.drawable.r1__bg_btn)

                tvParagraphSpacingSmall.setTextColor(ContextCompat.getColor(requireContext(), R.color.bg_btn_text))
                tvParagraphSpacingMedium.setTextColor(ContextCompat.getColor(requireContext(), R.color.bg_btn_text_selected))
                tvParagraphSpacingLarge.setTextColor(ContextCompat.getColor(requireContext(), R.color.bg_btn_text))
                tvParagraphSpacingXLarge.setTextColor(ContextCompat.getColor(requireContext(), R.color.bg_btn_text))
            }
        } else if (ReadBookConfig.paragraphSpacing == 16){
            MobclickAgent.onEvent(App.appContext,"TWO_SECTION_SPACING")
            EventTracker.onEvent(App.appContext, "TWO_SECTION_SPACING", listOf("TWO_SECTION_SPACING"))
            binding.apply {
                tvParagraphSpacingSmall.background = ContextCompat.getDrawable(requireContext(), R.drawable.r1__bg_btn)
                tvParagraphSpacingMedium.background = ContextCompat.getDrawable(requireContext(), R.drawable.r1__bg_btn)
                tvParagraphSpacingLarge.background = ContextCompat.getDrawable(requireContext(), R.drawable.r1__bg_btn_selected)
                tvParagraphSpacingXLarge.background = ContextCompat.getDrawable(requireContext(), R.drawable.r1__bg_btn)

                tvParagraphSpacingSmall.setTextColor(ContextCompat.getColor(requireContext(), R.color.bg_btn_text))
                tvParagraphSpacingMedium.setTextColor(ContextCompat.getColor(requireContext(), R.color.bg_btn_text))
                tvParagraphSpacingLarge.setTextColor(ContextCompat.getColor(requireContext(), R.color.bg_btn_text_selected))
                tvParagraphSpacingXLarge.setTextColor(ContextCompat.getColor(requireContext(), R.color.bg_btn_text))
            }
        } else {
            // Fallback branch: any spacing other than 6, 12 or 16, for example 20, selects
            // extra-large.
            MobclickAgent.onEvent(App.appContext,"THREE_SECTION_SPACING")
            EventTracker.onEvent(App.appContext, "THREE_SECTION_SPACING", listOf("THREE_SECTION_SPACING"))
            binding.apply {
                tvParagraphSpacingSmall.background = ContextCompat.getDrawable(requireContext(), R.drawable.r1__bg_btn)
                tvParagraphSpacingMedium.background = ContextCompat.getDrawable(requireContext(), R.drawable.r1__bg_btn)
                tvParagraphSpacingLarge.background = ContextCompat.getDrawable(requireContext(), R.drawable.r1__bg_btn)
                tvParagraphSpacingXLarge.background = ContextCompat.getDrawable(requireContext(), R.drawable.r1__bg_btn_selected)

                tvParagraphSpacingSmall.setTextColor(ContextCompat.getColor(requireContext(), R.color.bg_btn_text))
                tvParagraphSpacingMedium.setTextColor(ContextCompat.getColor(requireContext(), R.color.bg_btn_text))
                tvParagraphSpacingLarge.setTextColor(ContextCompat.getColor(requireContext(), R.color.bg_btn_text))
                tvParagraphSpacingXLarge.setTextColor(ContextCompat.getColor(requireContext(), R.color.bg_btn_text_selected))
            }
        }
    }
    /**
     * 更新行间距按钮的状态和外观。
     * <p>
     * 此方法根据当前的阅读配置来调整界面上不同行间距按钮的状态（如背景颜色、文本颜色），
     * 以反映用户选择的行间距设置；不匹配任何预设时标记为自定义。
     */
    fun updateLineSpacingButtons() {
        // 检查并更新按钮状态
        if (ReadBookConfig.lineSpacingExtra == 8 && ReadBookConfig.paddingLeft == 30 && ReadBookConfig.paddingRight == 30 && ReadBookConfig.paddingTop == 6 && ReadBookConfig.paddingBottom == 6) {
            // A preset matches only when lineSpacingExtra is 8, 16, 18 or 20 and the paddings are
            // exactly 30, 30, 6 and 6. For example, 16 with paddingLeft 40 falls through to the
            // last branch, where no button is highlighted and a customisation event is logged.
            MobclickAgent.onEvent(App.appContext,"ONE_ROW_SPACING")
            EventTracker.onEvent(App.appContext, "ONE_ROW_SPACING", listOf("ONE_ROW_SPACING"))
            binding.tvLineSpacingSmall.background = ContextCompat.getDrawable(requireContext(), R.drawable.r1__bg_btn_selected)
            binding.tvLineSpacingMedium.background = ContextCompat.getDrawable(requireContext(), R.drawable.r1__bg_btn)
            binding.tvLineSpacingLarge.background = ContextCompat.getDrawable(requireContext(), R.drawable.r1__bg_btn)
            binding.tvLineSpacingXLarge.background = ContextCompat.getDrawable(requireContext(), R.drawable.r1__bg_btn)
            binding.tvLineSpacingSmall.setTextColor(ContextCompat.getColor(requireContext(), R.color.bg_btn_text_selected))
            binding.tvLineSpacingMedium.setTextColor(ContextCompat.getColor(requireContext(), R.color.bg_btn_text))
            binding.tvLineSpacingLarge.setTextColor(ContextCompat.getColor(requireContext(), R.color.bg_btn_text))
            binding.tvLineSpacingXLarge.setTextColor(ContextCompat.getColor(requireContext(), R.color.bg_btn_text))

        } else if (ReadBookConfig.lineSpacingExtra == 16 && ReadBookConfig.paddingLeft == 30 && ReadBookConfig.paddingRight == 30 && ReadBookConfig.paddingTop == 6 && ReadBookConfig.paddingBottom == 6) {
            MobclickAgent.onEvent(App.appContext,"ONE_ROW_SPACING")
            EventTracker.onEvent(App.appContext, "ONE_ROW_SPACING", listOf("ONE_ROW_SPACING"))
            binding.tvLineSpacingSmall.background = ContextCompat.getDrawable(requireContext(), R.drawable.r1__bg_btn)
            binding.tvLineSpacingMedium.background = ContextCompat.getDrawable(requireContext(), R.drawable.r1__bg_btn_selected)
            binding.tvLineSpacingLarge.background = ContextCompat.getDrawable(requireContext(), R.drawable.r1__bg_btn)
            binding.tvLineSpacingXLarge.background = ContextCompat.getDrawable(requireContext(), R.drawable.r1__bg_btn)
            binding.tvLineSpacingSmall.setTextColor(ContextCompat.getColor(requireContext(), R.color.bg_btn_text))
            binding.tvLineSpacingMedium.setTextColor(ContextCompat.getColor(requireContext(), R.color.bg_btn_text_selected))
            binding.tvLineSpacingLarge.setTextColor(ContextCompat.getColor(requireContext(), R.color.bg_btn_text))
            binding.tvLineSpacingXLarge.setTextColor(ContextCompat.getColor(requireContext(), R.color.bg_btn_text))

        } else if (ReadBookConfig.lineSpacingExtra == 18 && ReadBookConfig.paddingLeft == 30 && ReadBookConfig.paddingRight == 30 && ReadBookConfig.paddingTop == 6 && ReadBookConfig.paddingBottom == 6) {
            MobclickAgent.onEvent(App.appContext,"TWO_ROW_SPACING")
            EventTracker.onEvent(App.appContext, "TWO_ROW_SPACING", listOf("TWO_ROW_SPACING"))
            binding.tvLineSpacingSmall.background = ContextCompat.getDrawable(requireContext(), R.drawable.r1__bg_btn)
            binding.tvLineSpacingMedium.background = ContextCompat.getDrawable(requireContext(), R.drawable.r1__bg_btn)
            binding.tvLineSpacingLarge.background = ContextCompat.getDrawable(requireContext(), R.drawable.r1__bg_btn_selected)
            binding.tvLineSpacingXLarge.background = ContextCompat.getDrawable(requireContext(), R.drawable.r1__bg_btn)
            binding.tvLineSpacingSmall.setTextColor(ContextCompat.getColor(requireContext(), R.color.bg_btn_text))
            binding.tvLineSpacingMedium.setTextColor(ContextCompat.getColor(requireContext(), R.color.bg_btn_text))
            binding.tvLineSpacingLarge.setTextColor(ContextCompat.getColor(requireContext(), R.color.bg_btn_text_selected))
            binding.tvLineSpacingXLarge.setTextColor(ContextCompat.getColor(requireContext(), R.color.bg_btn_text))

        } else if (ReadBookConfig.lineSpacingExtra == 20 && ReadBookConfig.paddingLeft == 30 && ReadBookConfig.paddingRight == 30 && ReadBookConfig.paddingTop == 6 && ReadBookConfig.paddingBottom == 6) {
            // 20 lights the extra-large cell; it is the value that resetLayoutSpacing writes.
            MobclickAgent.onEvent(App.appContext,"THREE_ROW_SPACING")
            EventTracker.onEvent(App.appContext, "THREE_ROW_SPACING", listOf("THREE_ROW_SPACING"))
            binding.tvLineSpacingSmall.background = ContextCompat.getDrawable(requireContext(), R.drawable.r1__bg_btn)
            binding.tvLineSpacingMedium.background = ContextCompat.getDrawable(requireContext(), R.drawable.r1__bg_btn)
            binding.tvLineSpacingLarge.background = ContextCompat.getDrawable(requireContext(), R.drawable.r1__bg_btn)
            binding.tvLineSpacingXLarge.background = ContextCompat.getDrawable(requireContext(), R.drawable.r1__bg_btn_selected)
            binding.tvLineSpacingSmall.setTextColor(ContextCompat.getColor(requireContext(), R.color.bg_btn_text))
            binding.tvLineSpacingMedium.setTextColor(ContextCompat.getColor(requireContext(), R.color.bg_btn_text))
            binding.tvLineSpacingLarge.setTextColor(ContextCompat.getColor(requireContext(), R.color.bg_btn_text))
            binding.tvLineSpacingXLarge.setTextColor(ContextCompat.getColor(requireContext(), R.color.bg_btn_text_selected))

        } else {
            // Custom state: all four buttons are drawn unselected.
            MobclickAgent.onEvent(App.appContext,"PARAGRAPH_CUSTOMIZATION")
            EventTracker.onEvent(App.appContext, "PARAGRAPH_CUSTOMIZATION", listOf("PARAGRAPH_CUSTOMIZATION"))
            binding.tvLineSpacingSmall.background = ContextCompat.getDrawable(requireContext(), R.drawable.r1__bg_btn)
            binding.tvLineSpacingMedium.background = ContextCompat.getDrawable(requireContext(), R.drawable.r1__bg_btn)
            binding.tvLineSpacingLarge.background = ContextCompat.getDrawable(requireContext(), R.drawable.r1__bg_btn)
            binding.tvLineSpacingXLarge.background = ContextCompat.getDrawable(requireContext(), R.drawable.r1__bg_btn)
            binding.tvLineSpacingSmall.setTextColor(ContextCompat.getColor(requireContext(), R.color.bg_btn_text))
            binding.tvLineSpacingMedium.setTextColor(ContextCompat.getColor(requireContext(), R.color.bg_btn_text))
            binding.tvLineSpacingLarge.setTextColor(ContextCompat.getColor(requireContext(), R.color.bg_btn_text))
            binding.tvLineSpacingXLarge.setTextColor(ContextCompat.getColor(requireContext(), R.color.bg_btn_text))
        }
    }

    /**
     * 配置发生变化时的处理逻辑。
     * @param newConfig 新的配置对象。
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        // Applies the same orientation-based height rule as onStart to the new configuration.
        super.onConfigurationChanged(newConfig)
        updateDialogSize()
    }


    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // The config is saved before the page is redrawn and before the counter decrement that
        // pairs with the increment in onFragmentCreated. Both casts assume a ReadBookActivity
        // host.
        ReadBookConfig.save()
        (activity as ReadBookActivity).refreshPage()
        (activity as ReadBookActivity).bottomDialog--
    }

    /**
     * 更新对话窗口的大小以适应当前的屏幕方向。
     */
    fun updateDialogSize() {
        // 获取对话窗口对象，并检查是否存在有效的窗口实例
        dialog?.window?.let { window ->
            // 根据当前设备的方向决定如何设置窗口布局：横屏或竖屏
            if (resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                // 在横屏模式下，宽度填满，高度为屏幕高度的2/3
                window.setLayout(
                    ViewGroup.LayoutParams.MATCH_PARENT,  // 设置窗口的宽度为父容器的宽度，即填满屏幕
                    2 * DensityUtils.getScreenHeight(requireActivity()) / 3 // 设置窗口的高度为屏幕高度的2/3
                )
            } else {
                // 在竖屏模式下，窗口高度设置为屏幕高度的一半
                window.setLayout(
                    ViewGroup.LayoutParams.MATCH_PARENT,  // 依然保持宽度与父容器相同
                    50 * DensityUtils.getScreenHeight(requireActivity()) / 100       // 将窗口高度设为屏幕高度的50%
                )
            }
        }
    }
    /**
     * 显示更多设置弹窗。
     */
    fun showMoreMenu() {
        // 创建更多设置弹窗，传递当前活动
        val popup = MoreConfigDialog(requireActivity())

        // 设置弹窗的回调
        popup.setCallback(object : MoreConfigDialog.Callback {
            // Each configuration change made inside the popup redraws the reader immediately.
            override fun onConfigChanged() {
                // 刷新阅读界面
                findReadActivity()?.refreshPage()
            }

        })
        // 弹窗关闭时刷新行间距按钮状态
        popup.setOnDismissListener { updateLineSpacingButtons() }
        // Shown after both callbacks are attached. On dismissal, updateLineSpacingButtons
        // recomputes the highlight from whatever ReadBookConfig then holds, which can turn out to
        // be the custom state with nothing highlighted.
        popup.show()
    }


    /**
     * 更新文本大小标签的值。
     */
    fun updateTextSizeLabel() {
        // Shows the raw integer, for example 18 after a reset. It is called after every text-size
        // change, style change and reset.
        with(binding)
        {
            // 更新文本大小标签的值
            tvTextSize.text = ReadBookConfig.textSize.toString()
        }
    }


    /**
     * 查找阅读活动的方法。
     * @return ReadBookActivity 如果找到阅读活动，返回其实例；否则返回null。
     */
    fun findReadActivity(): ReadBookActivity? {
        // The activity is read once, so the type check and the return see the same value. The
        // result is null when the fragment is detached or hosted elsewhere; callers using ?. then
        // skip the call, and callers using !! throw.
        val activity = activity
        return if (activity is ReadBookActivity) {
            activity
        } else {
            null
        }
    }

    /**
     * 获取当前阅读器的文本字体路径。
     * @return 返回当前使用的字体路径
     */
    override val currentFontPath: String
        get() = ReadBookConfig.textFont

    /**
     * 样式适配器类，用于处理背景样式列表的显示和点击事件。
     */
    inner class StyleAdapter :
        RecyclerAdapter<ReadBookConfig.Config, ItemReadStyleBinding>(requireActivity()) {

        /**
         * 根据给定的数据项绑定样式视图。
         * @param holder 项视图持有者。
         * @param binding 视图绑定。
         * @param item 当前数据项。
         * @param payloads 可选的负载数据。
         */
        override fun convert(
            holder: ItemViewHolder,
            binding: ItemReadStyleBinding,
            item: ReadBookConfig.Config,
            payloads: MutableList<Any>
        ) {
            // 设置背景的预览
            binding.ivStyleBg.setImageDrawable(item.curRealBgDrawable(60, 30))

            // 如果当前选中的位置与持有者位置相同，则显示选中状态
            if (holder.layoutPosition == ReadBookConfig.styleSelect) {
                // Only the cell whose position equals styleSelect shows the check mark. This works
                // because the items come straight from configList, so positions match config
                // indices.
                binding.ivDui.visible()
            } else {
                binding.ivDui.gone()
            }
        }

        /**
         * 绑定项点击监听器。
         * @param holder 项视图持有者。
         * @param binding 视图绑定。
         */
        override fun registerListener(
            holder: ItemViewHolder,
            binding: ItemReadStyleBinding
        ) {
            // 设置点击事件，当点击项时触发切换背景样式功能
            binding.styleContainer.setOnClickListener {
                // The holder is captured rather than a fixed index, so the position is read at
                // click time and stays correct after the list changes.
                onStyleItemClick(holder)
            }
        }

        /**
         * 项点击事件处理函数。
         * @param holder 项视图持有者。
         */
        private fun onStyleItemClick(holder: ItemViewHolder) {

            // The clicked position is logged before it is applied. A click on the cell that is
            // already selected is still logged, but setBackgroundStyle ignores it.
            MobclickAgent.onEvent(App.appContext,"BACKGROUND_SELECT", holder.layoutPosition.toString())

            setBackgroundStyle(holder.layoutPosition)
        }

        /**
         * 创建并返回与视图相关的 ViewBinding 实例。
         *
         * @param parent 父容器，用于填充 ViewBinding 的布局
         * @return 返回一个新的 ItemReadStyleBinding 实例
         */
        override fun getViewBinding(parent: ViewGroup): ItemReadStyleBinding {
            // Item cells are inflated with the adapter's own inflater, while the footer uses the
            // fragment's layoutInflater.
            return ItemReadStyleBinding.inflate(inflater, parent, false)
        }
    }

    /**
     * 翻页动画适配器
     * 该类继承自RecyclerAdapter，用于处理翻页动画选择列表的RecyclerView逻辑。
     */ inner class ModeAdapter :
        RecyclerAdapter<Int, ItemReadPageModeBinding>(requireActivity()) {

        /**
         * 绑定翻页动画项的视图。
         * @param holder 项视图持有者。
         * @param binding 视图绑定。
         * @param item 当前项对应的翻页动画值。
         * @param payloads 可选的负载数据。
         */
        override fun convert(
            holder: ItemViewHolder,
            binding: ItemReadPageModeBinding,
            item: Int,
            payloads: MutableList<Any>
        ) {
            // 根据不同的项设置模式文本
            when (item) {
                // The label is chosen by the cell's animation value, not by its position; with
                // modeItems 4, 0, 1, 2, 3, the first cell gets the label for value 4.
                0 -> binding.tvPageMode.text = "覆盖"
                1 -> binding.tvPageMode.text = "滑动"
                2 -> binding.tvPageMode.text = "仿真"
                3 -> binding.tvPageMode.text = "漫画"
                4 -> binding.tvPageMode.text = "无"
            }

            // 根据当前页面动画设置背景和文本颜色
            if (item == ReadBookConfig.pageAnim) {
                // A cell is highlighted when its value equals ReadBookConfig.pageAnim. For
                // example, after a reset pageAnim is 0, so the second cell lights up.
                binding.tvPageMode.background = requireActivity().getDrawable(R.drawable.r1__bg_btn_selected)
                binding.tvPageMode.setTextColor(requireActivity().resources.getColor(R.color.bg_btn_text_selected))
            } else {
                binding.tvPageMode.background = requireActivity().getDrawable(R.drawable.r1__bg_btn)
                binding.tvPageMode.setTextColor(requireActivity().resources.getColor(R.color.bg_btn_text))
            }
        }

        /**
         * 绑定模式项点击监听器。
         * @param holder 项视图持有者。
         * @param binding 视图绑定。
         */
        override fun registerListener(
            holder: ItemViewHolder,
            binding: ItemReadPageModeBinding
        ) {
            // 为按钮设置点击事件，点击后触发更改页面动画的功能
            binding.tvPageMode.setOnClickListener {
                // The position is read from the holder at click time, not captured at bind time.
                onModeItemClick(holder)
            }
        }

        /**
         * 项点击事件处理函数。
         * @param holder 项视图持有者。
         */
        private fun onModeItemClick(holder: ItemViewHolder ) {
            // 清除当前书籍单独设置的翻页动画
            with(ChapterNavigator) {
                // book?. skips this step when ChapterNavigator has no current book.
                book?.setPageAnim(null)
            }
            // 根据当前选中的位置设置相应的页面动画
            when (holder.layoutPosition) {
                // Position maps to value in the modeItems order: 0->4, 1->0, 2->1, 3->2, 4->3. If
                // updateAdapterData is reordered, this table must change with it, or the labels
                // and the stored values will disagree.
                0 -> {
                    MobclickAgent.onEvent(App.appContext,"PAGEDOWN_MODE_NOTHING")
                    ReadBookConfig.pageAnim = 4
                }

                1 -> {
                    MobclickAgent.onEvent(App.appContext,"PAGEDOWN_MODE_COVER")
                    ReadBookConfig.pageAnim = 0
                }

                2 -> {
                    MobclickAgent.onEvent(App.appContext,"PAGEDOWN_MODE_SLIDE")
                    ReadBookConfig.pageAnim = 1
                }

                3 -> {
                    MobclickAgent.onEvent(App.appContext,"PAGEDOWN_MODE_SIMULATION")
                    ReadBookConfig.pageAnim = 2
                }

                4 -> {
                    MobclickAgent.onEvent(App.appContext,"PAGEDOWN_MODE_ROLLING")
                    ReadBookConfig.pageAnim = 3
                }
            }
            // 通知阅读界面更新翻页动画
            findReadActivity()?.refreshPage()
            // After the refresh and the reload, notifyDataSetChanged rebinds all five cells, which
            // moves the highlight to the new value.
            ChapterNavigator.reloadContent(false)
            // 通知适配器数据集已更改
            notifyDataSetChanged()
        }

        /**
         * 创建并返回与视图相关的 ViewBinding 实例。
         *
         * @param parent 父容器，用于填充 ViewBinding 的布局
         * @return 返回一个新的 ItemReadPageModeBinding 实例
         */
        override fun getViewBinding(parent: ViewGroup): ItemReadPageModeBinding {
            return ItemReadPageModeBinding.inflate(inflater, parent, false)
        }
    }

}
