/*
 * Bottom-anchored reading settings panel that shows the reader's current configuration and writes
 * each user change back to ReadBookConfig, AppConfig or PrefsUtils. On creation it adds itself to
 * the host activity's bottomDialog count, fills every label and switch from stored values, and
 * only then attaches listeners. On dismiss it saves ReadBookConfig and undoes the count. Most rows
 * open a small choice dialog. That dialog's select callback dismisses it, stores the choice,
 * refreshes this panel's label and asks the reading activity to redraw, often also posting
 * "upConfig" on LiveEventBus. Style picking keeps a pending index in styleSelect, which
 * StyleAdapter highlights, and only applyStyle commits it.
 */
package uni.UNIDF2211E.ui.book.read.config

import android.annotation.SuppressLint
import android.content.DialogInterface
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager

import com.jeremyliao.liveeventbus.LiveEventBus
import com.umeng.analytics.MobclickAgent

import config.AppConfig

import java.util.Arrays

import app.prefs.PrefsUtils

import reading.ChapterNavigator

import analytics.EventTracker

import kotlinx.coroutines.CoroutineScope

import uni.UNIDF2211E.App
import uni.UNIDF2211E.R
import uni.UNIDF2211E.base.BaseDialogFragment
import uni.UNIDF2211E.base.adapter.ItemViewHolder
import uni.UNIDF2211E.base.adapter.RecyclerAdapter
import uni.UNIDF2211E.databinding.DialogReadSettingBinding
import uni.UNIDF2211E.databinding.ItemReadPageModeBinding
import uni.UNIDF2211E.databinding.ItemReadStyleBinding
import uni.UNIDF2211E.help.ReadBookConfig
import uni.UNIDF2211E.help.ThemeConfig
import uni.UNIDF2211E.ui.book.read.ReadBookActivity
import uni.UNIDF2211E.utils.gone
import uni.UNIDF2211E.utils.visible
import uni.UNIDF2211E.utils.viewbindingdelegate.viewBinding
import uni.UNIDF2211E.widget.SwitchButton

import dialog.ClickActionDialog
import dialog.SpacingDialog
import dialog.PageAnimDialog
import dialog.StyleDialog
import dialog.NumberDialog
import dialog.KeepLightDialog
import dialog.OrientationDialog

class ReadSettingDialog : BaseDialogFragment(R.layout.dialog_read_setting) {

    /**
     * Bound from the fragment's root view through requireView, so it can only be used while that
     * view exists, from onFragmentCreated onward.
     */
    private val binding by viewBinding { DialogReadSettingBinding.bind(it.requireView()) }

    /**
     * Index of the style StyleAdapter highlights. While the style dialog is open it can differ
     * from ReadBookConfig.styleSelect, and it only becomes the active style through applyStyle.
     */
    private var styleSelect = 0
    private var scope: CoroutineScope? = null

    /**
     * Created in initView and reused by every StyleDialog this panel opens, so taps inside that
     * dialog change styleSelect here.
     */
    private lateinit var styleAdapter: StyleAdapter

    /**
     * Renders page-animation values and writes the tapped one into ReadBookConfig.pageAnim.
     */
    private lateinit var modeAdapter: ModeAdapter

    override fun onStart() {
        super.onStart()
        dialog?.window?.let { window ->
            window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
            val bg = ColorDrawable(resources.getColor(R.color.filter_dialog_grey))
            window.setBackgroundDrawable(bg)
            // Zero decor padding plus a MATCH_PARENT width lets the grey background reach both
            // screen edges, and Gravity.BOTTOM anchors the panel to the bottom.
            window.decorView.setPadding(0, 0, 0, 0)
            val attr = window.attributes
            attr.dimAmount = 0.0f
            attr.gravity = Gravity.BOTTOM
            window.attributes = attr
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
        }
    }

    /**
     * The bottomDialog increment here is paired with the decrement in onDismiss, so every shown
     * panel is counted exactly once.
     */
    override fun onFragmentCreated(view: View, savedInstanceState: Bundle?) {
        (activity as ReadBookActivity).bottomDialog++
        initView()
        // Runs after initView because updateAllViews reads the styles and views that initView
        // prepares.
        initData()
        // Listeners are attached last, so the setChecked calls made while the views are first
        // filled find no listener and write nothing back to preferences.
        initEvent()
    }

    private fun initView() {
        binding.scrollBar.bindView(binding.scrollView)
        // In night theme the mask layer is shown over the panel; otherwise it is removed from
        // layout.
        if (AppConfig.isNightTheme) {
            binding.flMaskSetting.visible()
        } else {
            binding.flMaskSetting.gone()
        }
        // Seeds the pending selection from the committed one, so the adapter first highlights the
        // style that is actually active.
        styleSelect = ReadBookConfig.styleSelect
        styleAdapter = StyleAdapter()
        // Adapter positions follow configList order, which is what lets a row position be used
        // directly as a style index.
        styleAdapter.setItems(ReadBookConfig.configList)
        modeAdapter = ModeAdapter()
    }

    private fun initEvent() {
        binding.tvClickAction.setOnClickListener { showClickActionDialog(it) }
        binding.tvSwitchBg.setOnClickListener { showOrientationDialog(it) }
        binding.tvKeepScreenActionText.setOnClickListener { showKeepLightDialog(it) }
        binding.tvPageAnim.setOnClickListener { showPageAnimDialog(it) }
        binding.tvLineSpacing.setOnClickListener { showLineSpacingDialog(it) }
        binding.tvParagraphSpacing.setOnClickListener { showParagraphSpacingDialog(it) }
        binding.tvSizeText.setOnClickListener { onTextSizeClick(it) }
        binding.tvStyleText.setOnClickListener { showStyleDialog(it) }
        binding.switchAutoChangeSource.setOnCheckedChangeListener { btn, check ->
            onAutoChangeSourceChanged(btn, check)
        }
        binding.switchVolumeKeyPage.setOnCheckedChangeListener { btn, check ->
            onVolumeKeyPageChanged(btn, check)
        }
        binding.switchMouseWheelPage.setOnCheckedChangeListener { btn, check ->
            onMouseWheelPageChanged(btn, check)
        }
        binding.switchSelectText.setOnCheckedChangeListener { btn, check ->
            onSelectTextChanged(btn, check)
        }
        binding.switchExpandTextMenu.setOnCheckedChangeListener { btn, check ->
            onExpandTextMenuChanged(btn, check)
        }
        binding.switchHideNavigationBar.setOnCheckedChangeListener { btn, check ->
            onHideNavigationBarChanged(btn, check)
        }

    }

    /**
     * Only fills the views; no listener or preference is touched here.
     */
    private fun initData() {
        updateAllViews()
    }

    @SuppressLint("SetTextI18n")
    private fun updateAllViews() {
        binding.tvSize.text = ReadBookConfig.textSize.toString()
        updateLineSpacingText()
        updateParagraphSpacingText()
        updateStyleBackground()
        updatePageAnimText()
        updateClickActionText()
        // Orientation is stored as a string code "0" to "3". Any other string leaves the label
        // text unchanged.
        when (AppConfig.screenOrientation) {
            "0" -> binding.tvSwitchBgValue.text = "跟随系统"
            "1" -> binding.tvSwitchBgValue.text = "竖向"
            "2" -> binding.tvSwitchBgValue.text = "横向"
            "3" -> binding.tvSwitchBgValue.text = "跟随传感器"
        }
        // keep_light is a numeric string: -1, 60, 120 or 180. A missing value reads as -1, the
        // same default the keep-light dialog opens on.
        when (PrefsUtils.getString(requireContext(),
            "keep_light", "-1"
        )?.toInt() ?: 0) {
            -1 -> binding.tvKeepScreenActionValueText.text = "常亮"
            // Values other than the four listed leave the keep-screen label as it was.
            60 -> binding.tvKeepScreenActionValueText.text =
                "1分钟"

            120 -> binding.tvKeepScreenActionValueText.text =
                "2分钟"

            180 -> binding.tvKeepScreenActionValueText.text =
                "3分钟"
        }
        // A missing key shows the first four switches as checked and the last two (expandTextMenu,
        // hideNavigationBar) as unchecked.
        binding.switchAutoChangeSource.setChecked(
            PrefsUtils.getBoolean(requireContext(),
                "autoChangeSource",
                true
            )
        )
        binding.switchVolumeKeyPage.setChecked(
            PrefsUtils.getBoolean(requireContext(),
                "volumeKeyPage",
                true
            )
        )
        binding.switchMouseWheelPage.setChecked(
            PrefsUtils.getBoolean(requireContext(),
                "mouseWheelPage",
                true
            )
        )
        binding.switchSelectText.setChecked(
            PrefsUtils.getBoolean(requireContext(),
                "selectText",
                true
            )
        )
        binding.switchExpandTextMenu.setChecked(
            PrefsUtils.getBoolean(requireContext(),
                "expandTextMenu",
                false
            )
        )
        binding.switchHideNavigationBar.setChecked(
            PrefsUtils.getBoolean(requireContext(),
                "hideNavigationBar",
                false
            )
        )
    }

    /**
     * Left-hand mode is detected only from the three left zones and the top-center zone all being
     * 1. A missing key reads as 2, so on first use the condition fails and the dialog opens on
     * "1". The right-side keys are never consulted here.
     */
    private fun showClickActionDialog(view: View) {
        val clickDialog = if (PrefsUtils.getInt(requireContext(),
                "clickActionTopLeft",
                2
            ) == 1 &&
            PrefsUtils.getInt(requireContext(),
                "clickActionMiddleLeft",
                2
            ) == 1 &&
            PrefsUtils.getInt(requireContext(),
                "clickActionBottomLeft",
                2
            ) == 1 &&
            PrefsUtils.getInt(requireContext(),
                "clickActionTopCenter",
                2
            ) == 1
        )
            ClickActionDialog(requireActivity(), "0")
        else
            ClickActionDialog(requireActivity(), "1")
        // Key "0" writes 1 into the three left zones and top center, and 2 into the three right
        // zones and bottom center. Any other key writes the mirror image. After "0",
        // updateClickActionText therefore shows the left-hand label.
        clickDialog.setOnSelectListener { _, key ->
            if (key == "0") {
                MobclickAgent.onEvent(App.appContext, "CLICK_LEFT")
                PrefsUtils.putInt(requireContext(),
                    "clickActionTopLeft",
                    1
                )
                PrefsUtils.putInt(requireContext(),
                    "clickActionMiddleLeft",
                    1
                )
                PrefsUtils.putInt(requireContext(),
                    "clickActionBottomLeft",
                    1
                )
                PrefsUtils.putInt(requireContext(),
                    "clickActionTopCenter",
                    1
                )
                PrefsUtils.putInt(requireContext(),
                    "clickActionTopRight",
                    2
                )
                PrefsUtils.putInt(requireContext(),
                    "clickActionMiddleRight",
                    2
                )
                PrefsUtils.putInt(requireContext(),
                    "clickActionBottomRight",
                    2
                )
                PrefsUtils.putInt(requireContext(),
                    "clickActionBottomCenter",
                    2
                )
            } else {
                MobclickAgent.onEvent(App.appContext, "CLICK_RIGHT")
                PrefsUtils.putInt(requireContext(),
                    "clickActionTopLeft",
                    2
                )
                PrefsUtils.putInt(requireContext(),
                    "clickActionMiddleLeft",
                    2
                )
                PrefsUtils.putInt(requireContext(),
                    "clickActionBottomLeft",
                    2
                )
                PrefsUtils.putInt(requireContext(),
                    "clickActionTopCenter",
                    2
                )
                PrefsUtils.putInt(requireContext(),
                    "clickActionTopRight",
                    1
                )
                PrefsUtils.putInt(requireContext(),
                    "clickActionMiddleRight",
                    1
                )
                PrefsUtils.putInt(requireContext(),
                    "clickActionBottomRight",
                    1
                )
                PrefsUtils.putInt(requireContext(),
                    "clickActionBottomCenter",
                    1
                )
            }
            // The label is refreshed from the values just written, before the choice dialog
            // closes.
            updateClickActionText()
            clickDialog.dismiss()
        }
        clickDialog.show()
    }

    /**
     * The dialog opens on the stored orientation code, and its select key is stored as the new
     * code unchanged.
     */
    private fun showOrientationDialog(view: View) {
        val orientationDialog = OrientationDialog(
            requireActivity(),
            AppConfig.screenOrientation,
        )
        orientationDialog.setOnSelectListener { _, key ->
            orientationDialog.dismiss()
            // AppConfig is written before updateAllViews, so the label is rebuilt from the new
            // code.
            AppConfig.screenOrientation = key
            updateAllViews()
            // The new orientation is applied to the screen only when the host is a
            // ReadBookActivity; otherwise only the stored value changes.
            if (activity is ReadBookActivity) {
                (activity as ReadBookActivity).applyScreenOrientation()
            }
        }
        orientationDialog.show()
    }

    /**
     * The dialog opens on the stored keep_light string, falling back to "-1" when the key is
     * missing.
     */
    private fun showKeepLightDialog(view: View) {
        val keepLightDialog = KeepLightDialog(
            requireActivity(),
            PrefsUtils.getString(requireContext(), "keep_light", "-1"),
        )
        keepLightDialog.setOnSelectListener { _, key ->
            keepLightDialog.dismiss()
            PrefsUtils.putString(requireContext(), "keep_light", key)
            // The preference is written before the post, so observers of the "keep_light" bus key
            // read the new timeout when they react.
            LiveEventBus.get<Boolean>("keep_light").post(true)
            updateAllViews()
        }
        keepLightDialog.show()
    }

    private fun showPageAnimDialog(view: View) {
        // Index order expected from the dialog: 0 cover, 1 slide, 2 simulation, 3 comic, 4 none,
        // matching updatePageAnimText.
        val pageAnimDialog = PageAnimDialog(requireActivity(), ReadBookConfig.pageAnim)

        pageAnimDialog.setOnSelectListener { _, index: Int ->
            pageAnimDialog.dismiss()
            val book = ChapterNavigator.book
            // Clears the current book's page animation with null, if a book is open, before the
            // global value changes.
            book?.setPageAnim(null)
            // Only indexes 0 to 4 send an analytics event, but any index is still stored below.
            when (index) {
                0 -> MobclickAgent.onEvent(App.appContext, "PAGEDOWN_MODE_COVER")
                1 -> MobclickAgent.onEvent(App.appContext, "PAGEDOWN_MODE_SLIDE")
                2 -> MobclickAgent.onEvent(App.appContext, "PAGEDOWN_MODE_SIMULATION")
                3 -> MobclickAgent.onEvent(App.appContext, "PAGEDOWN_MODE_ROLLING")
                4 -> MobclickAgent.onEvent(App.appContext, "PAGEDOWN_MODE_NOTHING")
            }

            // The order is store, redraw the page, reload chapter content with false, then
            // relabel, so the reader is already rebuilt with the new mode when the label changes.
            ReadBookConfig.pageAnim = index
            getReadBookActivity()?.refreshPage()
            ChapterNavigator.reloadContent(false)
            updatePageAnimText()
        }
        pageAnimDialog.show()
    }

    /**
     * Uses the same four-key rule as showClickActionDialog. Any mixed combination, including the
     * all-missing default, is labelled right-hand.
     */
    private fun updateClickActionText() {
        if (PrefsUtils.getInt(requireContext(), "clickActionTopLeft", 2) == 1 &&
            PrefsUtils.getInt(requireContext(),
                "clickActionMiddleLeft",
                2
            ) == 1 &&
            PrefsUtils.getInt(requireContext(),
                "clickActionBottomLeft",
                2
            ) == 1 &&
            PrefsUtils.getInt(requireContext(), "clickActionTopCenter", 2) == 1
        ) {
            binding.tvClickActionText.text = "左手"
        } else {
            binding.tvClickActionText.text = "右手(默认)"
        }
    }

    /**
     * A pageAnim outside 0 to 4 leaves the label unchanged.
     */
    private fun updatePageAnimText() {
        when (ReadBookConfig.pageAnim) {
            0 -> binding.tvPageAnimText.text = "覆盖"
            1 -> binding.tvPageAnimText.text = "滑动"
            2 -> binding.tvPageAnimText.text = "仿真"
            3 -> binding.tvPageAnimText.text = "漫画"
            4 -> binding.tvPageAnimText.text = "无"
        }
    }

    @SuppressLint("SetTextI18n")
    private fun updateParagraphSpacingText() {
        if (ReadBookConfig.paragraphSpacing == 12) {
            MobclickAgent.onEvent(App.appContext, "ONE_SECTION_SPACING")
            EventTracker.onEvent(
                App.appContext,
                "ONE_SECTION_SPACING",
                Arrays.asList("ONE_SECTION_SPACING")
            )
            binding.tvParagraphSpacingText.text = "1倍"
        } else if (ReadBookConfig.paragraphSpacing == 16) {
            MobclickAgent.onEvent(App.appContext, "TWO_SECTION_SPACING")
            EventTracker.onEvent(
                App.appContext,
                "TWO_SECTION_SPACING",
                Arrays.asList("TWO_SECTION_SPACING")
            )
            binding.tvParagraphSpacingText.text = "2倍"
        } else {
            MobclickAgent.onEvent(App.appContext, "THREE_SECTION_SPACING")
            EventTracker.onEvent(
                App.appContext,
                "THREE_SECTION_SPACING",
                Arrays.asList("THREE_SECTION_SPACING")
            )
            binding.tvParagraphSpacingText.text = "3倍"
        }
    }

    @SuppressLint("SetTextI18n")
    private fun updateLineSpacingText() {
        if (ReadBookConfig.lineSpacingExtra == 16 &&
            ReadBookConfig.paddingLeft == 30 &&
            ReadBookConfig.paddingRight == 30 &&
            ReadBookConfig.paddingTop == 6 &&
            ReadBookConfig.paddingBottom == 6
        ) {
            MobclickAgent.onEvent(App.appContext, "ONE_ROW_SPACING")
            EventTracker.onEvent(
                App.appContext,
                "ONE_ROW_SPACING",
                Arrays.asList("ONE_ROW_SPACING")
            )
            binding.tvLineSpacingText.text = "1倍"
        } else if (ReadBookConfig.lineSpacingExtra == 18 &&
            ReadBookConfig.paddingLeft == 30 &&
            ReadBookConfig.paddingRight == 30 &&
            ReadBookConfig.paddingTop == 6 &&
            ReadBookConfig.paddingBottom == 6
        ) {
            MobclickAgent.onEvent(App.appContext, "TWO_ROW_SPACING")
            EventTracker.onEvent(
                App.appContext,
                "TWO_ROW_SPACING",
                Arrays.asList("TWO_ROW_SPACING")
            )
            binding.tvLineSpacingText.text = "2倍"
        } else if (ReadBookConfig.lineSpacingExtra == 20 &&
            ReadBookConfig.paddingLeft == 30 &&
            ReadBookConfig.paddingRight == 30 &&
            ReadBookConfig.paddingTop == 6 &&
            ReadBookConfig.paddingBottom == 6
        ) {
            MobclickAgent.onEvent(App.appContext, "THREE_ROW_SPACING")
            EventTracker.onEvent(
                App.appContext,
                "THREE_ROW_SPACING",
                Arrays.asList("THREE_ROW_SPACING")
            )
            binding.tvLineSpacingText.text = "3倍"
        }
    }

    /**
     * The dialog's initial key uses the same three presets as updateLineSpacingText. Any
     * non-matching layout opens on "0".
     */
    private fun showLineSpacingDialog(view: View) {
        val lineDialog = if (ReadBookConfig.lineSpacingExtra == 16 &&
            ReadBookConfig.paddingLeft == 30 &&
            ReadBookConfig.paddingRight == 30 &&
            ReadBookConfig.paddingTop == 6 &&
            ReadBookConfig.paddingBottom == 6
        ) {
            SpacingDialog(requireActivity(), "行间距", "0")
        } else if (ReadBookConfig.lineSpacingExtra == 18 &&
            ReadBookConfig.paddingLeft == 30 &&
            ReadBookConfig.paddingRight == 30 &&
            ReadBookConfig.paddingTop == 6 &&
            ReadBookConfig.paddingBottom == 6
        ) {
            SpacingDialog(requireActivity(), "行间距", "1")
        } else if (ReadBookConfig.lineSpacingExtra == 20 &&
            ReadBookConfig.paddingLeft == 30 &&
            ReadBookConfig.paddingRight == 30 &&
            ReadBookConfig.paddingTop == 6 &&
            ReadBookConfig.paddingBottom == 6
        ) {
            SpacingDialog(requireActivity(), "行间距", "2")
        } else {
            SpacingDialog(requireActivity(), "行间距", "0")
        }
        // Every preset rewrites the paddings to 30, 30, 6, 6 along with the line spacing, so any
        // choice brings the layout back into a recognised preset. Keys other than "0" to "2"
        // change nothing.
        lineDialog.setOnSelectListener { _, key ->
            lineDialog.dismiss()
            when (key) {
                "0" -> {
                    ReadBookConfig.lineSpacingExtra = 16
                    ReadBookConfig.paddingLeft = 30
                    ReadBookConfig.paddingRight = 30
                    ReadBookConfig.paddingTop = 6
                    ReadBookConfig.paddingBottom = 6
                    updateLineSpacingText()
                    getReadBookActivity()?.refreshPage()
                }

                "1" -> {
                    ReadBookConfig.lineSpacingExtra = 18
                    ReadBookConfig.paddingLeft = 30
                    ReadBookConfig.paddingRight = 30
                    ReadBookConfig.paddingTop = 6
                    ReadBookConfig.paddingBottom = 6
                    updateLineSpacingText()
                    getReadBookActivity()?.refreshPage()
                }

                "2" -> {
                    // Only the 3x preset also resets paragraph spacing to 12. Picking it therefore
                    // relabels paragraph spacing as 1x too.
                    ReadBookConfig.lineSpacingExtra = 20
                    ReadBookConfig.paragraphSpacing = 12
                    ReadBookConfig.paddingLeft = 30
                    ReadBookConfig.paddingRight = 30
                    ReadBookConfig.paddingTop = 6
                    ReadBookConfig.paddingBottom = 6
                    updateLineSpacingText()
                    updateParagraphSpacingText()
                    getReadBookActivity()?.refreshPage()
                }
            }

        }
        lineDialog.show()
    }

    /**
     * Maps 12 to "0" and 16 to "1". Every other spacing opens on "2", which matches how
     * updateParagraphSpacingText labels it 3x.
     */
    private fun showParagraphSpacingDialog(view: View) {
        val paragraphDialog = if (ReadBookConfig.paragraphSpacing == 12) {
            SpacingDialog(requireActivity(), "段间距", "0")
        } else if (ReadBookConfig.paragraphSpacing == 16) {
            SpacingDialog(requireActivity(), "段间距", "1")
        } else {
            SpacingDialog(requireActivity(), "段间距", "2")
        }
        // Each key stores 12, 16 or 20, then relabels and redraws. An unknown key closes the
        // dialog without changes.
        paragraphDialog.setOnSelectListener { _, key ->
            paragraphDialog.dismiss()
            when (key) {
                "0" -> {
                    ReadBookConfig.paragraphSpacing = 12
                    updateParagraphSpacingText()
                    getReadBookActivity()?.refreshPage()
                }

                "1" -> {
                    ReadBookConfig.paragraphSpacing = 16
                    updateParagraphSpacingText()
                    getReadBookActivity()?.refreshPage()
                }

                "2" -> {
                    ReadBookConfig.paragraphSpacing = 20
                    updateParagraphSpacingText()
                    getReadBookActivity()?.refreshPage()
                }
            }

        }
        paragraphDialog.show()
    }

    /**
     * Taps inside this dialog go through the shared styleAdapter and change only the pending
     * styleSelect. Nothing is committed until onConfirm.
     */
    private fun showStyleDialog(view: View) {
        val styleDialog = StyleDialog(
            requireActivity(),
            styleAdapter,
        )
        styleDialog.setOnSelectListener(object : StyleDialog.Callback {
            override fun onCancel(view: View?) {
                // Cancelling drops the pending pick by restoring the committed index, so the
                // adapter's highlight matches the active style again.
                styleSelect = ReadBookConfig.styleSelect
                updateStyleBackground()
                styleDialog.dismiss()
            }

            override fun onConfirm(view: View?) {
                // The pending index is logged as the event value before it is committed.
                MobclickAgent.onEvent(
                    App.appContext, "BACKGROUND_SELECT",
                    styleSelect.toString()
                )
                applyStyle(styleSelect)
                updateStyleBackground()
                styleDialog.dismiss()
            }

        })
        styleDialog.show()
    }

    private fun onAutoChangeSourceChanged(buttonView: SwitchButton, isChecked: Boolean) {
        // upConfig is posted so listeners on that bus key re-read configuration after the switch
        // changes.
        PrefsUtils.putBoolean(requireContext(), "autoChangeSource", isChecked)
        LiveEventBus.get<Boolean>("upConfig").post(true)
    }

    private fun onVolumeKeyPageChanged(buttonView: SwitchButton, isChecked: Boolean) {
        // The switch state is sent as the text "true" or "false" with the event.
        MobclickAgent.onEvent(App.appContext, "SETTINGS_READ_VOLUME", isChecked.toString())
        PrefsUtils.putBoolean(requireContext(), "volumeKeyPage", isChecked)
    }

    private fun onMouseWheelPageChanged(buttonView: SwitchButton, isChecked: Boolean) {
        // Stored only; nothing is posted or redrawn.
        PrefsUtils.putBoolean(requireContext(), "mouseWheelPage", isChecked)
    }

    private fun onSelectTextChanged(buttonView: SwitchButton, isChecked: Boolean) {
        PrefsUtils.putBoolean(requireContext(), "selectText", isChecked)
    }

    /**
     * The event is logged to both trackers before the size dialog opens.
     */
    private fun onTextSizeClick(view: View) {
        MobclickAgent.onEvent(App.appContext, "FONT_SIZE")
        EventTracker.onEvent(
            App.appContext,
            "FONT_SIZE",
            Arrays.asList("FONT_SIZE")
        )
        showTextSizeDialog()
    }

    private fun onExpandTextMenuChanged(buttonView: SwitchButton, isChecked: Boolean) {
        // The text menu is refreshed only when the host is a ReadBookActivity and its menu is not
        // null; the preference is written either way.
        PrefsUtils.putBoolean(requireContext(), "expandTextMenu", isChecked)
        (activity as? ReadBookActivity)?.textActionMenu?.updateMenu()
    }

    private fun onHideNavigationBarChanged(buttonView: SwitchButton, isChecked: Boolean) {
        // The value just written is read back into ReadBookConfig, so both places agree before
        // upConfig is posted.
        PrefsUtils.putBoolean(requireContext(), "hideNavigationBar", isChecked)
        ReadBookConfig.hideNavigationBar = PrefsUtils.getBoolean(requireContext(), "hideNavigationBar", false)
        LiveEventBus.get<Boolean>("upConfig").post(true)
        // Recreating the activity also tears down this panel, so nothing after this line can rely
        // on the panel's views.
        activity?.recreate()
    }

    /**
     * Every dismissal, including the long-press path through dismissAllowingStateLoss, saves
     * ReadBookConfig and then releases the count taken in onFragmentCreated.
     */
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        ReadBookConfig.save()
        (activity as ReadBookActivity).bottomDialog--
    }

    /**
     * The thumbnail shows the committed style at 20 by 20, not the pending styleSelect.
     * ReadBookConfig.styleSelect must be a valid index into configList.
     */
    private fun updateStyleBackground() {
        binding.ivStyle.setImageDrawable(
            ReadBookConfig.configList[ReadBookConfig.styleSelect].curRealBgDrawable(
                20,
                20
            )
        )
        // The index marker always gets the same drawable, whichever style is active.
        binding.ivStyleIndex.background = requireActivity().getDrawable(R.drawable.ic_standard)

    }

    /**
     * The dialog receives a title, the values 1 and 50, and the current size. The callback stores
     * the chosen size, relabels, posts upConfig and then closes the dialog.
     */
    private fun showTextSizeDialog() {
        val numberDialog = NumberDialog(requireActivity(), "字体字号", 1, 50, ReadBookConfig.textSize)
        numberDialog.setOnSelectListener { view, size ->
            ReadBookConfig.textSize = size
            updateTextSizeText()
            LiveEventBus.get<Boolean>("upConfig").post(true)
            numberDialog.dismiss()
        }
        numberDialog.show()
    }

    /**
     * Used after a size change and after a style switch, since the new style can carry a different
     * size.
     */
    private fun updateTextSizeText() {
        binding.tvSize.text = ReadBookConfig.textSize.toString()
    }

    /**
     * Commits a style index. Layout settings are first carried over from the old style, so
     * switching changes only what is not copied below.
     */
    private fun applyStyle(index: Int) {
        val oldIndex = ReadBookConfig.styleSelect
        // Re-selecting the active style does nothing: no save, no redraw and no night-theme
        // change.
        if (index == oldIndex) return
        // Copy the layout settings of the current style into every style
        ReadBookConfig.configList.forEach {
            // ReadBookConfig.styleSelect does not change inside the loop, so every style copies
            // from the same old style, including the old style copying onto itself.
            val styleOld = ReadBookConfig.configList[ReadBookConfig.styleSelect]
            it.setCurPageAnim(styleOld.curPageAnim())
            it.textSize = styleOld.textSize
            it.letterSpacing = styleOld.letterSpacing
            it.lineSpacingExtra = styleOld.lineSpacingExtra
            it.paragraphSpacing = styleOld.paragraphSpacing
            it.titleTopSpacing = styleOld.titleTopSpacing
            it.titleBottomSpacing = styleOld.titleBottomSpacing
            it.paragraphIndent = styleOld.paragraphIndent
            it.paddingBottom = styleOld.paddingBottom
            it.paddingLeft = styleOld.paddingLeft
            it.paddingRight = styleOld.paddingRight
            it.paddingTop = styleOld.paddingTop
            it.headerPaddingBottom = styleOld.headerPaddingBottom
            it.headerPaddingLeft = styleOld.headerPaddingLeft
            it.headerPaddingRight = styleOld.headerPaddingRight
            it.headerPaddingTop = styleOld.headerPaddingTop
            it.footerPaddingBottom = styleOld.footerPaddingBottom
            it.footerPaddingLeft = styleOld.footerPaddingLeft
            it.footerPaddingRight = styleOld.footerPaddingRight
            it.footerPaddingTop = styleOld.footerPaddingTop
            it.showHeaderLine = styleOld.showHeaderLine
            it.showFooterLine = styleOld.showFooterLine
        }
        // save runs while styleSelect still points at the old style, before the switch below.
        ReadBookConfig.save()
        ReadBookConfig.styleSelect = index
        // The background is rebuilt only after the new index is set, so it comes from the new
        // style.
        ReadBookConfig.upBg()
        updateTextSizeText()
        // Only the previously committed row and the new row are redrawn. For example, going from 1
        // to 3 refreshes positions 1 and 3.
        styleAdapter.notifyItemChanged(oldIndex)
        styleAdapter.notifyItemChanged(index)
        LiveEventBus.get<Boolean>("upConfig").post(true)
        // Committing a style while night theme is on turns night theme off, applies the day theme
        // and redraws the page. A style change therefore always ends in day mode.
        if (AppConfig.isNightTheme) {
            AppConfig.isNightTheme = !AppConfig.isNightTheme
            ThemeConfig.applyDayNight(requireContext())
            getReadBookActivity()!!.refreshPage()
        }
    }

    /**
     * Returns null when the host is not a ReadBookActivity, which lets the callers that use ?.
     * skip the redraw.
     */
    private fun getReadBookActivity(): ReadBookActivity? {
        return activity as? ReadBookActivity
    }

    /**
     * Lists every configured style and marks the one at the pending styleSelect position.
     */
    private inner class StyleAdapter :
        RecyclerAdapter<ReadBookConfig.Config, ItemReadStyleBinding>(requireActivity()) {

        override fun getViewBinding(parent: ViewGroup): ItemReadStyleBinding {
            return ItemReadStyleBinding.inflate(inflater, parent, false)
        }

        override fun registerListener(holder: ItemViewHolder, binding: ItemReadStyleBinding) {
            binding.styleContainer.setOnClickListener {
                // A short tap only moves the pending selection and redraws all rows so the check
                // mark follows it.
                styleSelect = holder.layoutPosition
                notifyDataSetChanged()
            }
            // A long press commits immediately instead of waiting for confirmation.
            binding.styleContainer.setOnLongClickListener {
                return@setOnLongClickListener selectStyleItem(holder.layoutPosition)
            }
        }

        override fun convert(
            holder: ItemViewHolder,
            binding: ItemReadStyleBinding,
            item: ReadBookConfig.Config,
            payloads: MutableList<Any>
        ) {
            // Items use a 23 by 23 preview, slightly larger than the 20 by 20 panel thumbnail.
            binding.ivStyleBg.setImageDrawable(
                item.curRealBgDrawable(
                    23,
                    23
                )
            )
            // The highlight follows the pending styleSelect, so an unconfirmed tap is shown here
            // before it takes effect.
            if (holder.layoutPosition == styleSelect) {
                binding.ivDui.visible()
                binding.styleContainer.background = requireActivity().getDrawable(R.drawable.ic_standard)
            } else {
                binding.ivDui.gone()
                binding.styleContainer.background = requireActivity().getDrawable(R.drawable.bg_bottom_shape)
            }
        }
    }

    /**
     * The panel is dismissed first, which saves the current config and releases the bottomDialog
     * count. Then the style is committed and the page redrawn. Returning true consumes the long
     * press.
     */
    private fun selectStyleItem(position: Int): Boolean {
        dismissAllowingStateLoss()
        applyStyle(position)
        getReadBookActivity()?.refreshPage()
        return true
    }

    /**
     * Items are page-animation values. Taps map row positions to pageAnim values by a fixed table
     * rather than by the item.
     */
    @SuppressLint("NotifyDataSetChanged")
    private inner class ModeAdapter :
        RecyclerAdapter<Int, ItemReadPageModeBinding>(requireActivity()) {

        override fun getViewBinding(parent: ViewGroup): ItemReadPageModeBinding {
            return ItemReadPageModeBinding.inflate(inflater, parent, false)
        }

        override fun registerListener(holder: ItemViewHolder, binding: ItemReadPageModeBinding) {
            binding.tvPageMode.setOnClickListener {
                val book = ChapterNavigator.book
                book?.setPageAnim(null)
                // The mapping is row 0 to 4, row 1 to 0, row 2 to 1, row 3 to 2, row 4 to 3. For
                // example, tapping row 0 stores 4, which updatePageAnimText labels "无". A position
                // outside 0 to 4 stores nothing but still redraws and reloads.
                when (holder.layoutPosition) {
                    0 -> {
                        MobclickAgent.onEvent(App.appContext, "PAGEDOWN_MODE_NOTHING")
                        ReadBookConfig.pageAnim = 4
                    }

                    1 -> {
                        MobclickAgent.onEvent(App.appContext, "PAGEDOWN_MODE_COVER")
                        ReadBookConfig.pageAnim = 0
                    }

                    2 -> {
                        MobclickAgent.onEvent(App.appContext, "PAGEDOWN_MODE_SLIDE")
                        ReadBookConfig.pageAnim = 1
                    }

                    3 -> {
                        MobclickAgent.onEvent(App.appContext, "PAGEDOWN_MODE_SIMULATION")
                        ReadBookConfig.pageAnim = 2
                    }

                    4 -> {
                        MobclickAgent.onEvent(App.appContext, "PAGEDOWN_MODE_ROLLING")
                        ReadBookConfig.pageAnim = 3
                    }
                }
                getReadBookActivity()?.refreshPage()
                ChapterNavigator.reloadContent(false)
                // Every row is rebound so the highlight moves to the newly stored pageAnim.
                notifyDataSetChanged()
            }
        }

        override fun convert(
            holder: ItemViewHolder,
            binding: ItemReadPageModeBinding,
            item: Int,
            payloads: MutableList<Any>
        ) {
            // Labels come from the item value, using the same text as updatePageAnimText.
            when (item) {
                0 -> {
                    binding.tvPageMode.setText("覆盖")
                }

                1 -> {
                    binding.tvPageMode.setText("滑动")
                }

                2 -> {
                    binding.tvPageMode.setText("仿真")
                }

                3 -> {
                    binding.tvPageMode.setText("漫画")
                }

                4 -> {
                    binding.tvPageMode.setText("无")
                }
            }
            // The row whose value equals the stored pageAnim gets the selected background and
            // indigo text; all others get the plain look.
            if (item == ReadBookConfig.pageAnim) {
                binding.tvPageMode.background = requireActivity().getDrawable(R.drawable.bg_control_button)
                binding.tvPageMode.setTextColor(requireActivity().resources.getColor(R.color.md_indigo_500))
            } else {
                binding.tvPageMode.background = requireActivity().getDrawable(R.drawable.bg_focus)
                binding.tvPageMode.setTextColor(requireActivity().resources.getColor(R.color.primaryDark))
            }
        }
    }

}
