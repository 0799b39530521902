/*
 * Runs the reader settings screen. It reads ReadBookConfig, AppConfig and PrefsUtils into the
 * rows, opens a dialog or popup when a row is tapped, and on a choice writes the value back and
 * refreshes that row's label. Changes reach the reader through LiveEventBus posts ("upConfig",
 * "keep_light") and through boolean extras added to the activity's own intent, which is passed to
 * setResult each time. Extras therefore pile up across actions until the screen closes.
 * StyleAdapter and the style dialog share the tentative index styleSelect, while
 * ReadBookConfig.styleSelect holds the applied style. finish saves ReadBookConfig whatever closed
 * the screen.
 */
package uni.UNIDF2211E.ui.config

import android.app.Activity
import android.app.Dialog
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import com.jeremyliao.liveeventbus.LiveEventBus
import com.umeng.analytics.MobclickAgent

import dialog.ClickActionDialog
import dialog.DialogUtils
import dialog.KeepLightDialog
import dialog.NumberDialog
import dialog.OrientationDialog
import dialog.PageAnimDialog
import dialog.SpacingDialog
import dialog.StyleDialog

import popup.ThreadNumPopup

import app.prefs.PrefsUtils

import config.AppConfig

import reading.ChapterNavigator

import uni.UNIDF2211E.App
import uni.UNIDF2211E.R
import uni.UNIDF2211E.base.BaseActivity
import uni.UNIDF2211E.base.adapter.ItemViewHolder
import uni.UNIDF2211E.base.adapter.RecyclerAdapter
import uni.UNIDF2211E.databinding.ActivitySettingReadBinding
import uni.UNIDF2211E.databinding.ItemReadPageModeBinding
import uni.UNIDF2211E.databinding.ItemReadStyleBinding
import uni.UNIDF2211E.help.ReadBookConfig
import uni.UNIDF2211E.utils.gone
import uni.UNIDF2211E.utils.visible
import uni.UNIDF2211E.widget.SwitchButton

class ReadSettingActivity : BaseActivity<ActivitySettingReadBinding>() {

    /**
     * Inflated on first access by ViewBindingInitializer with setContentView false, so creating
     * the binding does not attach the layout to the window by itself.
     */
    override val binding: ActivitySettingReadBinding by lazy(
        LazyThreadSafetyMode.SYNCHRONIZED,
        ViewBindingInitializer(this, false)
    )
    /**
     * Created in initView, and created again there on reset; onStyleClick hands this instance to
     * the dialog, so initView must have run before any style row is tapped, or the lateinit access
     * throws.
     */
    private lateinit var styleAdapter: StyleAdapter
    private lateinit var modeAdapter: ModeAdapter
    /**
     * Tentative style index that StyleAdapter highlights. It differs from
     * ReadBookConfig.styleSelect only while the style dialog is open and a row was tapped but not
     * yet confirmed.
     */
    private var styleSelect = 0
    /**
     * Replaced on every showFontSizePopup call; the listener in onFontSizeClick dismisses the
     * popup through this field with !!, so it must be set before a value can be picked.
     */
    private var fontSizePopup: ThreadNumPopup? = null

    override fun onActivityCreated(savedInstanceState: Bundle?) {
    }

    override fun isImmersive(): Boolean {
        return true
    }

    /**
     * Each row and switch only forwards to a public handler below; the handlers hold all the
     * logic.
     */
    override fun observeEvents() {
        binding.ivBack.setOnClickListener { onBackPressed(it) }
        binding.tvReset.setOnClickListener { onResetClick(it) }
        binding.llFont.setOnClickListener { onFontSizeClick(it) }
        binding.llLine.setOnClickListener { onLineSpacingClick(it) }
        binding.llParagraph.setOnClickListener { onParagraphSpacingClick(it) }
        binding.llBackground.setOnClickListener { onStyleClick(it) }
        binding.llPageAnim.setOnClickListener { onPageAnimClick(it) }
        binding.llClickAction.setOnClickListener { onClickActionClick(it) }
        binding.llOrientation.setOnClickListener { onOrientationClick(it) }
        binding.llKeepLight.setOnClickListener { onKeepLightClick(it) }
        binding.swAutoChangeSource.setOnCheckedChangeListener { view, isChecked ->
            onAutoChangeSourceChanged(view, isChecked)
        }
        binding.swVolumeKey.setOnCheckedChangeListener { view, isChecked ->
            onVolumeKeyPageChanged(view, isChecked)
        }
        binding.swVolumeKeyOnPlay.setOnCheckedChangeListener { view, isChecked ->
            onVolumeKeyPageOnPlayChanged(view, isChecked)
        }
        binding.swMouseWheelPage.setOnCheckedChangeListener { view, isChecked ->
            onMouseWheelPageChanged(view, isChecked)
        }
        binding.swSelectText.setOnCheckedChangeListener { view, isChecked ->
            onSelectTextChanged(view, isChecked)
        }
        binding.swExpandTextMenu.setOnCheckedChangeListener { view, isChecked ->
            onExpandTextMenuChanged(view, isChecked)
        }
        binding.swHideNavigationBar.setOnCheckedChangeListener { view, isChecked ->
            onHideNavigationBarChanged(view, isChecked)
        }
    }

    /**
     * onResetClick calls this again after writing defaults, which builds new adapters, reloads the
     * style list and rereads every setting into the views.
     */
    override fun initView() {
        binding.scrollBar.bindView(binding.scrollView)
        styleSelect = ReadBookConfig.styleSelect
        styleAdapter = StyleAdapter()
        modeAdapter = ModeAdapter()
        styleAdapter.setItems(ReadBookConfig.configList)
        refreshSettings()
    }

    fun refreshSettings() {
        refreshSettingViews()
    }

    /**
     * The save comes after super.finish, so every change made on this screen is saved whichever
     * way it closes, including the back arrow.
     */
    override fun finish() {
        super.finish()
        ReadBookConfig.save()
    }

    /**
     * 应用样式，如果与当前样式不同，会更新配置
     */
    private fun applyStyle(index: Int) {
        // The copy loop runs while ReadBookConfig.styleSelect still points at the old style. It
        // therefore copies the old style's page animation, text size, spacings, paddings and
        // header/footer settings into every style, the old one included. Only fields outside this
        // list then differ when the index moves. Example: style 1 (text size 20) is active and
        // style 3 (text size 16) is chosen; afterwards style 3 has text size 20.
        val oldStyleSelect = ReadBookConfig.styleSelect
        // Choosing the style already applied does nothing: no save, no redraw and no "upConfig"
        // event.
        if (index != oldStyleSelect) {
            ReadBookConfig.configList.forEach {
                it.setCurPageAnim(ReadBookConfig.configList[ReadBookConfig.styleSelect].curPageAnim())
                it.textSize = ReadBookConfig.configList[ReadBookConfig.styleSelect].textSize
                it.letterSpacing = ReadBookConfig.configList[ReadBookConfig.styleSelect].letterSpacing
                it.lineSpacingExtra = ReadBookConfig.configList[ReadBookConfig.styleSelect].lineSpacingExtra
                it.paragraphSpacing = ReadBookConfig.configList[ReadBookConfig.styleSelect].paragraphSpacing
                it.titleTopSpacing = ReadBookConfig.configList[ReadBookConfig.styleSelect].titleTopSpacing
                it.titleBottomSpacing = ReadBookConfig.configList[ReadBookConfig.styleSelect].titleBottomSpacing
                it.paragraphIndent = ReadBookConfig.configList[ReadBookConfig.styleSelect].paragraphIndent
                it.paddingBottom = ReadBookConfig.configList[ReadBookConfig.styleSelect].paddingBottom
                it.paddingLeft = ReadBookConfig.configList[ReadBookConfig.styleSelect].paddingLeft
                it.paddingRight = ReadBookConfig.configList[ReadBookConfig.styleSelect].paddingRight
                it.paddingTop = ReadBookConfig.configList[ReadBookConfig.styleSelect].paddingTop
                it.headerPaddingBottom = ReadBookConfig.configList[ReadBookConfig.styleSelect].headerPaddingBottom
                it.headerPaddingLeft = ReadBookConfig.configList[ReadBookConfig.styleSelect].headerPaddingLeft
                it.headerPaddingRight = ReadBookConfig.configList[ReadBookConfig.styleSelect].headerPaddingRight
                it.headerPaddingTop = ReadBookConfig.configList[ReadBookConfig.styleSelect].headerPaddingTop
                it.footerPaddingBottom = ReadBookConfig.configList[ReadBookConfig.styleSelect].footerPaddingBottom
                it.footerPaddingLeft = ReadBookConfig.configList[ReadBookConfig.styleSelect].footerPaddingLeft
                it.footerPaddingRight = ReadBookConfig.configList[ReadBookConfig.styleSelect].footerPaddingRight
                it.footerPaddingTop = ReadBookConfig.configList[ReadBookConfig.styleSelect].footerPaddingTop
                it.showHeaderLine = ReadBookConfig.configList[ReadBookConfig.styleSelect].showHeaderLine
                it.showFooterLine = ReadBookConfig.configList[ReadBookConfig.styleSelect].showFooterLine
            }

            // Saves the copied values while the old index is still current; the new index is
            // written right after and saved again by finish.
            ReadBookConfig.save()
            ReadBookConfig.styleSelect = index
            ReadBookConfig.upBg()
            updateTextSizeText()
            // Only the old and new positions are redrawn so the check mark moves; StyleAdapter
            // decides the mark from the tentative styleSelect, which callers set to index
            // beforehand.
            styleAdapter.notifyItemChanged(oldStyleSelect)
            styleAdapter.notifyItemChanged(index)
            LiveEventBus.get<Boolean>("upConfig").post(true)
        }
    }

    fun postRecreateEvent() {
        LiveEventBus.get<String>("RECREATE").post("")
    }

    /**
     * 更新背景预览
     */
    private fun updateBackgroundPreview() {
        // Shows the applied style (ReadBookConfig.styleSelect), not the tentative one, so after a
        // cancel the preview still matches what is really in use.
        binding.imgDayNight.setImageDrawable(
            ReadBookConfig.configList[ReadBookConfig.styleSelect].curRealBgDrawable(20, 20)
        )
        binding.bgPreview.background = getDrawable(R.drawable.ic_standard)
    }


    /**
     * 更新点击操作文本
     */
    private fun updateClickActionText() {
        // Left hand needs all four left-column and top-center keys equal to 1. A missing key reads
        // as 2, so a fresh install shows right hand. Example: only clickActionTopLeft is 1 gives
        // right hand. The right-column keys are not checked.
        val isLeft = PrefsUtils.getInt(this, "clickActionTopLeft", 2) == 1 &&
                PrefsUtils.getInt(this, "clickActionMiddleLeft", 2) == 1 &&
                PrefsUtils.getInt(this, "clickActionBottomLeft", 2) == 1 &&
                PrefsUtils.getInt(this, "clickActionTopCenter", 2) == 1

        if (isLeft) {
            binding.tvClickAction.text = "左手"
        } else {
            binding.tvClickAction.text = "右手(默认)"
        }
    }

    /**
     * 更新翻页方式文本
     */
    private fun updatePageAnimText() {
        // Codes 0 to 4 map to labels; any other value leaves the label as it was.
        when (ReadBookConfig.pageAnim) {
            0 -> binding.tvMode.text = "覆盖"
            1 -> binding.tvMode.text = "滑动"
            2 -> binding.tvMode.text = "仿真"
            3 -> binding.tvMode.text = "漫画"
            4 -> binding.tvMode.text = "无"
        }
    }

    /**
     * 更新段落间距文本
     */
    private fun updateParagraphSpacingText() {
        // Presets are 6, 12 and 16. Every other value, 20 included, is labelled 3倍. An analytics
        // event is sent on each call, and refreshSettingViews calls this too, so the event fires
        // whenever the screen builds its views, not only on a change.
        if (ReadBookConfig.paragraphSpacing == 6) {
            MobclickAgent.onEvent(App.instance(), "ONE_SECTION_SPACING")
            binding.tvParagraphSpacing.text = "0.5倍"
        } else if (ReadBookConfig.paragraphSpacing == 12) {
            MobclickAgent.onEvent(App.instance(), "ONE_SECTION_SPACING")
            binding.tvParagraphSpacing.text = "1倍"
        } else if (ReadBookConfig.paragraphSpacing == 16) {
            MobclickAgent.onEvent(App.instance(), "TWO_SECTION_SPACING")
            binding.tvParagraphSpacing.text = "2倍"
        } else {
            MobclickAgent.onEvent(App.instance(), "THREE_SECTION_SPACING")
            binding.tvParagraphSpacing.text = "3倍"
        }
    }

    /**
     * 更新行间距文本
     */
    private fun updateLineSpacingText() {
        // A label is chosen only when the line spacing matches a preset and all four paddings are
        // exactly 30/30/6/6. Example: spacing 16 with paddingLeft 40 matches no branch, and tvLine
        // keeps its previous text.
        if (ReadBookConfig.lineSpacingExtra == 8 && ReadBookConfig.paddingLeft == 30
            && ReadBookConfig.paddingRight == 30 && ReadBookConfig.paddingTop == 6
            && ReadBookConfig.paddingBottom == 6
        ) {
            MobclickAgent.onEvent(App.instance(), "ONE_ROW_SPACING")
            binding.tvLine.text = "0.5倍"
        } else if (ReadBookConfig.lineSpacingExtra == 16 && ReadBookConfig.paddingLeft == 30
            && ReadBookConfig.paddingRight == 30 && ReadBookConfig.paddingTop == 6
            && ReadBookConfig.paddingBottom == 6
        ) {
            MobclickAgent.onEvent(App.instance(), "ONE_ROW_SPACING")
            binding.tvLine.text = "1倍"
        } else if (ReadBookConfig.lineSpacingExtra == 18 && ReadBookConfig.paddingLeft == 30
            && ReadBookConfig.paddingRight == 30 && ReadBookConfig.paddingTop == 6
            && ReadBookConfig.paddingBottom == 6
        ) {
            MobclickAgent.onEvent(App.instance(), "TWO_ROW_SPACING")
            binding.tvLine.text = "2倍"
        } else if (ReadBookConfig.lineSpacingExtra == 20 && ReadBookConfig.paddingLeft == 30
            && ReadBookConfig.paddingRight == 30 && ReadBookConfig.paddingTop == 6
            && ReadBookConfig.paddingBottom == 6
        ) {
            MobclickAgent.onEvent(App.instance(), "THREE_ROW_SPACING")
            binding.tvLine.text = "3倍"
        }
    }

    /**
     * Rereads every setting from its store rather than from cached fields. initView, the
     * orientation dialog and the keep-light dialog call it.
     */
    private fun refreshSettingViews() {
        binding.run {
            tvFontSize.text = ReadBookConfig.textSize.toString()
        }
        updateLineSpacingText()
        updateParagraphSpacingText()
        updateBackgroundPreview()

        updatePageAnimText()

        updateClickActionText()

        // The orientation is stored as a string "0" to "3"; any other string leaves the label
        // unchanged.
        when (AppConfig.screenOrientation) {
            "0" -> binding.tvOrientation.text = "跟随系统"
            "1" -> binding.tvOrientation.text = "竖向"
            "2" -> binding.tvOrientation.text = "横向"
            "3" -> binding.tvOrientation.text = "跟随传感器"
        }
        // Seconds stored as a string, with -1 meaning always on, also when unset. A non-numeric
        // string makes toInt throw.
        when (PrefsUtils.getString(this, "keep_light", "-1")?.toInt() ?: 0) {
            -1 -> binding.tvKeepLight.text = "常亮"
            // Only -1, 60, 120 and 180 have labels; any other number of seconds keeps the previous
            // text.
            60 -> binding.tvKeepLight.text = "1分钟"
            120 -> binding.tvKeepLight.text = "2分钟"
            180 -> binding.tvKeepLight.text = "3分钟"
        }
        // These defaults (true for the first five, false for the last two) are the same values
        // onResetClick writes, so an unset key and a reset key look the same.
        binding.run {
            swAutoChangeSource.isChecked = PrefsUtils.getBoolean(this@ReadSettingActivity, "autoChangeSource", true)
            swVolumeKey.isChecked = PrefsUtils.getBoolean(this@ReadSettingActivity, "volumeKeyPage", true)
            swVolumeKeyOnPlay.isChecked = PrefsUtils.getBoolean(this@ReadSettingActivity, "volumeKeyPageOnPlay", true)
            swMouseWheelPage.isChecked = PrefsUtils.getBoolean(this@ReadSettingActivity, "mouseWheelPage", true)
            swSelectText.isChecked = PrefsUtils.getBoolean(this@ReadSettingActivity, "selectText", true)
            swExpandTextMenu.isChecked = PrefsUtils.getBoolean(this@ReadSettingActivity, "expandTextMenu", false)
            swHideNavigationBar.isChecked = PrefsUtils.getBoolean(this@ReadSettingActivity, "hideNavigationBar", false)
        }
    }

    /**
     * A long press applies the style at once, without the dialog's confirm, and makes it the
     * tentative choice too. It also tells the caller to open the background/text settings.
     */
    private fun onStyleLongPressed(index: Int): Boolean {
        styleSelect = index
        applyStyle(index)
        intent.putExtra("SHOW_BG_TEXT_CONFIG", true)
        setResult(RESULT_OK, intent)
        return true
    }

    /**
     * One row per entry of ReadBookConfig.configList. A row's layout position is used as the style
     * index, so the list order must match configList.
     */
    inner class StyleAdapter : RecyclerAdapter<ReadBookConfig.Config, ItemReadStyleBinding>(this@ReadSettingActivity) {

        override fun getViewBinding(parent: ViewGroup): ItemReadStyleBinding {
            return ItemReadStyleBinding.inflate(inflater, parent, false)
        }

        override fun convert(
            holder: ItemViewHolder,
            binding: ItemReadStyleBinding,
            item: ReadBookConfig.Config,
            payloads: MutableList<Any>
        ) {
            val radius = 23
            binding.ivStyleBg.setImageDrawable(item.curRealBgDrawable(radius, radius))

            // Selection comes from the tentative styleSelect. Unselected rows get their own
            // background drawable, so a rebound row never keeps the highlight from an earlier
            // bind.
            if (holder.layoutPosition == styleSelect) {
                binding.ivDui.visible()
                binding.styleContainer.background = getDrawable(R.drawable.ic_standard)
            } else {
                binding.ivDui.gone()
                binding.styleContainer.background = getDrawable(R.drawable.bg_bottom_shape)
            }
        }

        override fun registerListener(
            holder: ItemViewHolder,
            binding: ItemReadStyleBinding
        ) {
            // A tap only moves the tentative choice and redraws every row; nothing is applied
            // until the style dialog's confirm calls applyStyle.
            binding.styleContainer.setOnClickListener {
                styleSelect = holder.layoutPosition
                notifyDataSetChanged()
            }
            // onStyleLongPressed returns true, which consumes the long press, so the plain click
            // handler does not also fire.
            binding.styleContainer.setOnLongClickListener { onStyleLongPressed(holder.layoutPosition) }
        }
    }

    /**
     * Labels each page-animation code with the same names as updatePageAnimText and highlights the
     * row whose code equals ReadBookConfig.pageAnim.
     */
    inner class ModeAdapter : RecyclerAdapter<Int, ItemReadPageModeBinding>(this@ReadSettingActivity) {

        override fun getViewBinding(parent: ViewGroup): ItemReadPageModeBinding {
            return ItemReadPageModeBinding.inflate(inflater, parent, false)
        }

        override fun convert(
            holder: ItemViewHolder,
            binding: ItemReadPageModeBinding,
            item: Int,
            payloads: MutableList<Any>
        ) {
            // Codes outside 0 to 4 keep whatever text the recycled view held.
            when (item) {
                0 -> binding.tvPageMode.text = "覆盖"
                1 -> binding.tvPageMode.text = "滑动"
                2 -> binding.tvPageMode.text = "仿真"
                3 -> binding.tvPageMode.text = "漫画"
                4 -> binding.tvPageMode.text = "无"
            }
            if (item == ReadBookConfig.pageAnim) {
                binding.tvPageMode.background = getDrawable(R.drawable.bg_control_button)
                binding.tvPageMode.setTextColor(resources.getColor(R.color.type_text_selected))
            } else {
                binding.tvPageMode.background = getDrawable(R.drawable.rank_tab_normal_bg)
                binding.tvPageMode.setTextColor(resources.getColor(R.color.rank_tab_normal))
            }
        }

        override fun registerListener(
            holder: ItemViewHolder,
            binding: ItemReadPageModeBinding
        ) {
            // The open book's own pageAnim, if a book is loaded, is cleared before the global
            // value is set.
            binding.tvPageMode.setOnClickListener {
                ChapterNavigator.book?.pageAnim = null
                // 列表位置对应的翻页动画
                when (holder.layoutPosition) {
                    0 -> {
                        MobclickAgent.onEvent(App.instance(), "PAGEDOWN_MODE_NOTHING")
                        ReadBookConfig.pageAnim = 4
                    }
                    1 -> {
                        MobclickAgent.onEvent(App.instance(), "PAGEDOWN_MODE_COVER")
                        ReadBookConfig.pageAnim = 0
                    }
                    2 -> {
                        MobclickAgent.onEvent(App.instance(), "PAGEDOWN_MODE_SLIDE")
                        ReadBookConfig.pageAnim = 1
                    }
                    3 -> {
                        MobclickAgent.onEvent(App.instance(), "PAGEDOWN_MODE_SIMULATION")
                        ReadBookConfig.pageAnim = 2
                    }
                    4 -> {
                        MobclickAgent.onEvent(App.instance(), "PAGEDOWN_MODE_ROLLING")
                        ReadBookConfig.pageAnim = 3
                    }
                }
                // The extra tells the caller to update page animation. The content is reloaded at
                // once, and a full redraw moves the highlight to the new code.
                intent.putExtra("UP_PAGE_ANIM", true)
                setResult(Activity.RESULT_OK, intent)
                ChapterNavigator.reloadContent(false)
                notifyDataSetChanged()
            }
        }
    }

    /**
     * The dialog lists styleAdapter. Tapping rows changes only the tentative styleSelect. Cancel
     * sets it back to the applied index, and confirm applies it through applyStyle, which does
     * nothing if the choice equals the applied style.
     */
    fun onStyleClick(view: View) {
        StyleDialog(this, styleAdapter).apply {
            setOnSelectListener(object : StyleDialog.Callback {
                override fun onCancel(view: View?) {
                    // 恢复原来的样式
                    styleSelect = ReadBookConfig.styleSelect
                    updateBackgroundPreview()
                    dismiss()
                }

                override fun onConfirm(view: View?) {
                    // The chosen index is sent as text with the analytics event before the style
                    // is applied.
                    MobclickAgent.onEvent(App.instance(), "BACKGROUND_SELECT", "" + styleSelect)
                    applyStyle(styleSelect)
                    updateBackgroundPreview()
                    dismiss()
                }
            })
        }.show()
    }

    /**
     * Unlike ModeAdapter, the dialog's position is stored directly as the pageAnim code (0 覆盖 to 4
     * 无), and the analytics names follow that order.
     */
    fun onPageAnimClick(view: View) {
        val pageAnim = ReadBookConfig.pageAnim
        PageAnimDialog(this, pageAnim).apply {
            setOnSelectListener { _, position ->
                dismiss()
                ChapterNavigator.book?.pageAnim = null

                when (position) {
                    0 -> MobclickAgent.onEvent(App.instance(), "PAGEDOWN_MODE_COVER")
                    1 -> MobclickAgent.onEvent(App.instance(), "PAGEDOWN_MODE_SLIDE")
                    2 -> MobclickAgent.onEvent(App.instance(), "PAGEDOWN_MODE_SIMULATION")
                    3 -> MobclickAgent.onEvent(App.instance(), "PAGEDOWN_MODE_ROLLING")
                    4 -> MobclickAgent.onEvent(App.instance(), "PAGEDOWN_MODE_NOTHING")
                }
                ReadBookConfig.pageAnim = position
                intent.putExtra("UP_PAGE_ANIM", true)
                setResult(RESULT_OK, intent)
                ChapterNavigator.reloadContent(false)

                // Same code-to-label mapping as updatePageAnimText, repeated here to refresh only
                // this row after the change.
                when (ReadBookConfig.pageAnim) {
                    0 -> binding.tvMode.text = "覆盖"
                    1 -> binding.tvMode.text = "滑动"
                    2 -> binding.tvMode.text = "仿真"
                    3 -> binding.tvMode.text = "漫画"
                    4 -> binding.tvMode.text = "无"
                }
            }
            show()
        }
    }

    /**
     * Same 1 to 50 range as the popup in onFontSizeClick, shown as a dialog instead; a pick writes
     * the size, refreshes the label and posts "upConfig".
     */
    fun onTextSizeClick() {
        NumberDialog(
            this,
            "字体字号",
            1,
            50,
            ReadBookConfig.textSize
        ).apply {
            setOnSelectListener { _, size ->
                ReadBookConfig.textSize = size
                updateTextSizeText()
                LiveEventBus.get<Boolean>("upConfig").post(true)
                dismiss()
            }
            show()
        }
    }

    /**
     * Also called by applyStyle, since a style change can replace the active config object.
     */
    fun updateTextSizeText() {
        binding.tvFontSize.text = ReadBookConfig.textSize.toString()
    }

    /**
     * Uses the same four-key test as updateClickActionText, turned into the dialog's key: "0" for
     * left hand, "1" for right hand.
     */
    fun onClickActionClick(view: View) {
        // 获取当前存储的状态（默认为右手）
        var hand = if (PrefsUtils.getInt(this, "clickActionTopLeft", 2) == 1 &&
            PrefsUtils.getInt(this, "clickActionMiddleLeft", 2) == 1 &&
            PrefsUtils.getInt(this, "clickActionBottomLeft", 2) == 1 &&
            PrefsUtils.getInt(this, "clickActionTopCenter", 2) == 1) {
            "0" // 假设 clickActionTopLeft == 1 表示左手模式
        } else {
            "1"
        }

        ClickActionDialog(
            this,
            hand
        ).apply {
            setOnSelectListener { _, selectedOption ->
                // 设置存储的值
                if (selectedOption == "0") {
                    // Any option other than "0" is treated as right hand. Each branch writes all
                    // eight keys, setting the left column plus top center and the right column
                    // plus bottom center to opposite values, so the four-key test in
                    // updateClickActionText reads back what was chosen.
                    MobclickAgent.onEvent(App.instance(), "CLICK_LEFT")

                    // 左手模式：存储不同的值
                    PrefsUtils.putInt(this@ReadSettingActivity, "clickActionTopLeft", 1)
                    PrefsUtils.putInt(this@ReadSettingActivity, "clickActionMiddleLeft", 1)
                    PrefsUtils.putInt(this@ReadSettingActivity, "clickActionBottomLeft", 1)
                    PrefsUtils.putInt(this@ReadSettingActivity, "clickActionTopCenter", 1)
                    PrefsUtils.putInt(this@ReadSettingActivity, "clickActionTopRight", 2)
                    PrefsUtils.putInt(this@ReadSettingActivity, "clickActionMiddleRight", 2)
                    PrefsUtils.putInt(this@ReadSettingActivity, "clickActionBottomRight", 2)
                    PrefsUtils.putInt(this@ReadSettingActivity, "clickActionBottomCenter", 2)
                } else {
                    MobclickAgent.onEvent(App.instance(), "CLICK_RIGHT")

                    // 右手模式：存储不同的值
                    PrefsUtils.putInt(this@ReadSettingActivity, "clickActionTopLeft", 2)
                    PrefsUtils.putInt(this@ReadSettingActivity, "clickActionMiddleLeft", 2)
                    PrefsUtils.putInt(this@ReadSettingActivity, "clickActionBottomLeft", 2)
                    PrefsUtils.putInt(this@ReadSettingActivity, "clickActionTopCenter", 2)
                    PrefsUtils.putInt(this@ReadSettingActivity, "clickActionTopRight", 1)
                    PrefsUtils.putInt(this@ReadSettingActivity, "clickActionMiddleRight", 1)
                    PrefsUtils.putInt(this@ReadSettingActivity, "clickActionBottomRight", 1)
                    PrefsUtils.putInt(this@ReadSettingActivity, "clickActionBottomCenter", 1)
                }

                // 更新文本
                updateClickActionText()
                dismiss()
            }
            show()
        }
    }

    /**
     * 显示屏幕方向选择对话框
     */
    fun onOrientationClick(view: View) {
        // The choice is stored as the orientation string, every row is refreshed, and
        // SET_ORIENTATION asks the caller to apply it.
        OrientationDialog(this, AppConfig.screenOrientation).apply {
            setOnSelectListener { _, selectedOption ->
                dismiss()
                AppConfig.screenOrientation = selectedOption
                refreshSettingViews()
                // 通知方向变更
                intent.putExtra("SET_ORIENTATION", true)
                setResult(RESULT_OK, intent)
            }
            show()
        }

    }
    fun onKeepLightClick(view: View) {
        // The dialog gets the stored seconds string, with "-1" when unset. The chosen string is
        // stored as given, and refreshSettingViews parses it with toInt.
        KeepLightDialog(this, PrefsUtils.getString(this, "keep_light", "-1"))
            .apply {
                setOnSelectListener { _, time ->
                    dismiss()
                    PrefsUtils.putString(this@ReadSettingActivity, "keep_light", time)
                    // The "keep_light" post goes out before the label refresh, so listeners see
                    // the new value already stored.
                    LiveEventBus.get<Boolean>("keep_light").post(true)
                    refreshSettingViews()
                }
                show()
            }
    }

    /**
     * 自动换源
     */
    fun onAutoChangeSourceChanged(view: SwitchButton, isChecked: Boolean) {
        // The flag is stored first, then "upConfig" tells listeners to reread settings.
        PrefsUtils.putBoolean(this, "autoChangeSource", isChecked)
        LiveEventBus.get<Boolean>("upConfig").post(true)
    }

    /**
     * 音量键控制翻页
     */
    fun onVolumeKeyPageChanged(view: SwitchButton, isChecked: Boolean) {
        // The switch state is sent as "true" or "false" text with the analytics event.
        MobclickAgent.onEvent(App.instance(), "SETTINGS_READ_VOLUME", "" + isChecked)
        PrefsUtils.putBoolean(this, "volumeKeyPage", isChecked)
    }

    /**
     * This handler, and the mouse-wheel and select-text handlers below it, only store the flag: no
     * result extra and no event.
     */
    fun onVolumeKeyPageOnPlayChanged(view: SwitchButton, isChecked: Boolean) {
        PrefsUtils.putBoolean(this, "volumeKeyPageOnPlay", isChecked)
    }

    fun onMouseWheelPageChanged(view: SwitchButton, isChecked: Boolean) {
        PrefsUtils.putBoolean(this, "mouseWheelPage", isChecked)
    }

    fun onSelectTextChanged(view: SwitchButton, isChecked: Boolean) {
        PrefsUtils.putBoolean(this, "selectText", isChecked)
    }

    fun onExpandTextMenuChanged(view: SwitchButton, isChecked: Boolean) {
        PrefsUtils.putBoolean(this, "expandTextMenu", isChecked)
        // UP_MENU asks the caller to rebuild its menu once the screen closes.
        intent.putExtra("UP_MENU", true)
        setResult(RESULT_OK, intent)
    }

    fun onHideNavigationBarChanged(view: SwitchButton, isChecked: Boolean) {
        PrefsUtils.putBoolean(this, "hideNavigationBar", isChecked)
        //立即刷新导航栏隐藏状态
        ReadBookConfig.hideNavigationBar = PrefsUtils.getBoolean(this, "hideNavigationBar", false)
        LiveEventBus.get<Boolean>("upConfig").post(true)
        intent.putExtra("UP_MENU", true)
        setResult(RESULT_OK, intent)
    }

    /**
     * Opens a 1 to 50 popup under the font row, starting at the current size. A pick writes the
     * size, refreshes the label, posts "upConfig" and closes the popup through fontSizePopup.
     */
    fun onFontSizeClick(view: View) {
        MobclickAgent.onEvent(App.instance(), "FONT_SIZE")
        val textSize = ReadBookConfig.textSize
        showFontSizePopup(1, 50, textSize, object : ThreadNumPopup.Listener {
            override fun onSelected(value: Int) {
                ReadBookConfig.textSize = value
                updateTextSizeText()
                LiveEventBus.get<Boolean>("upConfig").post(true)
                fontSizePopup!!.dismiss()
            }
        }, binding.llFont)
    }

    fun onLineSpacingClick(view: View) {
        // Maps the current line spacing back to the dialog key: spacing 8, 16, 18 or 20, each with
        // paddings 30/30/6/6, gives "-1", "0", "1" or "2". Example: spacing 18 with those paddings
        // gives "1". If no preset matches, the key stays "0".
        var spacing = "0"
        if (ReadBookConfig.lineSpacingExtra == 8 && ReadBookConfig.paddingLeft == 30
            && ReadBookConfig.paddingRight == 30 && ReadBookConfig.paddingTop == 6
            && ReadBookConfig.paddingBottom == 6
        ) spacing = "-1"
        else if (ReadBookConfig.lineSpacingExtra == 16 && ReadBookConfig.paddingLeft == 30
            && ReadBookConfig.paddingRight == 30 && ReadBookConfig.paddingTop == 6
            && ReadBookConfig.paddingBottom == 6
        ) spacing = "0"
        else if (ReadBookConfig.lineSpacingExtra == 18 && ReadBookConfig.paddingLeft == 30
            && ReadBookConfig.paddingRight == 30 && ReadBookConfig.paddingTop == 6
            && ReadBookConfig.paddingBottom == 6
        ) spacing = "1"
        else if (ReadBookConfig.lineSpacingExtra == 20 && ReadBookConfig.paddingLeft == 30
            && ReadBookConfig.paddingRight == 30 && ReadBookConfig.paddingTop == 6
            && ReadBookConfig.paddingBottom == 6
        ) spacing = "2"

        SpacingDialog(this, "行间距", spacing).apply {
            setOnSelectListener { _, key ->
                dismiss()
                // Each key also writes the four paddings, so updateLineSpacingText's padding test
                // matches and the label shows. Key "2" also resets paragraph spacing to 12 and
                // refreshes that label. An unknown key changes nothing.
                when (key) {
                    "-1" -> {
                        ReadBookConfig.lineSpacingExtra = 8
                        ReadBookConfig.paddingLeft = 30
                        ReadBookConfig.paddingRight = 30
                        ReadBookConfig.paddingTop = 6
                        ReadBookConfig.paddingBottom = 6
                        updateLineSpacingText()
                        LiveEventBus.get<Boolean>("upConfig").post(true)
                    }
                    "0" -> {
                        ReadBookConfig.lineSpacingExtra = 16
                        ReadBookConfig.paddingLeft = 30
                        ReadBookConfig.paddingRight = 30
                        ReadBookConfig.paddingTop = 6
                        ReadBookConfig.paddingBottom = 6
                        updateLineSpacingText()
                        LiveEventBus.get<Boolean>("upConfig").post(true)
                    }
                    "1" -> {
                        ReadBookConfig.lineSpacingExtra = 18
                        ReadBookConfig.paddingLeft = 30
                        ReadBookConfig.paddingRight = 30
                        ReadBookConfig.paddingTop = 6
                        ReadBookConfig.paddingBottom = 6
                        updateLineSpacingText()
                        LiveEventBus.get<Boolean>("upConfig").post(true)
                    }
                    "2" -> {
                        ReadBookConfig.lineSpacingExtra = 20
                        ReadBookConfig.paragraphSpacing = 12
                        ReadBookConfig.paddingLeft = 30
                        ReadBookConfig.paddingRight = 30
                        ReadBookConfig.paddingTop = 6
                        ReadBookConfig.paddingBottom = 6
                        updateLineSpacingText()
                        updateParagraphSpacingText()
                        LiveEventBus.get<Boolean>("upConfig").post(true)
                    }
                }
            }
            show()
        }
    }

    /**
     * 设置段落间距
     */
    fun onParagraphSpacingClick(view: View) {
        // Anything other than 6, 12 or 16 maps to "2", even when the spacing is not 20, which
        // matches the 3倍 label in updateParagraphSpacingText.
        var spacing = "0"
        if (ReadBookConfig.paragraphSpacing == 6) spacing = "-1"
        else if (ReadBookConfig.paragraphSpacing == 12) spacing = "0"
        else if (ReadBookConfig.paragraphSpacing == 16) spacing = "1"
        else spacing = "2"

        SpacingDialog(this, "段间距", spacing).apply {
            setOnSelectListener { _, key ->
                dismiss()
                // Keys "-1" to "2" set 6, 12, 16 and 20. Each change refreshes the label and posts
                // "upConfig"; an unknown key does nothing.
                when (key) {
                    "-1" -> {
                        ReadBookConfig.paragraphSpacing = 6
                        updateParagraphSpacingText()
                        LiveEventBus.get<Boolean>("upConfig").post(true)
                    }
                    "0" -> {
                        ReadBookConfig.paragraphSpacing = 12
                        updateParagraphSpacingText()
                        LiveEventBus.get<Boolean>("upConfig").post(true)
                    }
                    "1" -> {
                        ReadBookConfig.paragraphSpacing = 16
                        updateParagraphSpacingText()
                        LiveEventBus.get<Boolean>("upConfig").post(true)
                    }
                    "2" -> {
                        ReadBookConfig.paragraphSpacing = 20
                        updateParagraphSpacingText()
                        LiveEventBus.get<Boolean>("upConfig").post(true)
                    }
                }
            }
            show()
        }
    }

    /**
     * Only confirm resets anything; cancel just closes the dialog.
     */
    fun onResetClick(view: View) {
        showConfirmDialog(
            false,
            "是否恢复默认值？",
            "取消",
            "确定",
            object : DialogUtils.ConfirmListener {
                override fun onConfirm(dialog: Dialog) {
                    dialog.dismiss()
                    // 恢复默认值
                    ReadBookConfig.textSize = 18
                    ReadBookConfig.lineSpacingExtra = 16
                    ReadBookConfig.paddingLeft = 30
                    ReadBookConfig.paddingRight = 30
                    ReadBookConfig.paddingTop = 6
                    ReadBookConfig.paddingBottom = 6
                    ReadBookConfig.paragraphSpacing = 12

                    // Switches to style 0 after the text metrics are written. If style 0 is
                    // already applied, applyStyle does nothing and only the preview is refreshed.
                    applyStyle(0)
                    updateBackgroundPreview()

                    ReadBookConfig.pageAnim = 0
                    // 恢复点击动作默认值
                    PrefsUtils.putInt(this@ReadSettingActivity, "clickActionTopLeft", 2)
                    PrefsUtils.putInt(this@ReadSettingActivity, "clickActionMiddleLeft", 2)
                    PrefsUtils.putInt(this@ReadSettingActivity, "clickActionBottomLeft", 2)
                    PrefsUtils.putInt(this@ReadSettingActivity, "clickActionTopCenter", 2)
                    PrefsUtils.putInt(this@ReadSettingActivity, "clickActionTopRight", 1)
                    PrefsUtils.putInt(this@ReadSettingActivity, "clickActionMiddleRight", 1)
                    PrefsUtils.putInt(this@ReadSettingActivity, "clickActionBottomRight", 1)
                    PrefsUtils.putInt(this@ReadSettingActivity, "clickActionBottomCenter", 1)

                    // 恢复屏幕方向、常亮和翻页设置默认值
                    AppConfig.screenOrientation = "1"
                    PrefsUtils.putString(this@ReadSettingActivity, "keep_light", "-1")
                    PrefsUtils.putBoolean(this@ReadSettingActivity, "volumeKeyPage", true)
                    PrefsUtils.putBoolean(this@ReadSettingActivity, "volumeKeyPageOnPlay", true)
                    PrefsUtils.putBoolean(this@ReadSettingActivity, "mouseWheelPage", true)
                    PrefsUtils.putBoolean(this@ReadSettingActivity, "autoChangeSource", true)
                    PrefsUtils.putBoolean(this@ReadSettingActivity, "selectText", true)
                    PrefsUtils.putBoolean(this@ReadSettingActivity, "expandTextMenu", false)
                    PrefsUtils.putBoolean(this@ReadSettingActivity, "hideNavigationBar", false)

                    // Rebuilds the adapters and rereads every pref written above into the views.
                    // The extras then ask the caller to redo each affected part.
                    initView()
                    intent.putExtra("UP_PAGE_ANIM", true)
                    intent.putExtra("UP_MENU", true)
                    intent.putExtra("UP_PAGE_ANIM", true)
                    intent.putExtra("SET_ORIENTATION", true)
                    intent.putExtra("SHOW_BG_TEXT_CONFIG", true)
                    intent.putExtra("SET_NIGHT_MASK", true)
                    setResult(Activity.RESULT_OK, intent)
                }

                override fun onCancel(dialog: Dialog) {
                    dialog.dismiss()
                }
            }
        )
    }

    /**
     * Goes through finish, so the settings are saved in ReadBookConfig.
     */
    fun onBackPressed(view: View) {
        finish()
    }

    /**
     * 显示字号弹窗
     */
    private fun showFontSizePopup(
        min: Int, max: Int, value: Int,
        callback: ThreadNumPopup.Listener, button: LinearLayout
    ) {
        // A new popup is built on each call and stored in the field that the onFontSizeClick
        // listener uses to dismiss it, then shown as a drop-down under the given row.
        fontSizePopup = ThreadNumPopup(
            this, min, max, value, callback
        )
        if (!fontSizePopup!!.isShowing) {
            fontSizePopup!!.showAsDropDown(button)
        }
    }
}
