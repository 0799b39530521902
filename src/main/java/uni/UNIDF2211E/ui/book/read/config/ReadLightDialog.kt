/*
 * Shows a dialog anchored to the bottom of the screen that sets the reading screen's brightness.
 * The brightness either follows the system or comes from a manual slider value in the range 0–255.
 * The mode is read again from preferences every time isAutoBrightness is evaluated.
 * syncBrightnessUi redraws the icon, the labels and whether the slider is enabled from that mode,
 * then applyBrightnessFor writes the activity window's brightness. Dragging the slider changes the
 * window live, but the value is stored in AppConfig.readBrightness only when the touch ends.
 * Creation increments the activity's bottomDialog counter, and dismissal saves ReadBookConfig
 * before decrementing it.
 */
package uni.UNIDF2211E.ui.book.read.config

import android.content.DialogInterface
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import com.umeng.analytics.MobclickAgent
import config.AppConfig
import seekbar.OnSeekChangeListener
import seekbar.SeekParams
import analytics.EventTracker
import uni.UNIDF2211E.App
import uni.UNIDF2211E.R
import uni.UNIDF2211E.base.BaseDialogFragment
import uni.UNIDF2211E.databinding.DialogReadLightBinding
import uni.UNIDF2211E.help.ReadBookConfig
import uni.UNIDF2211E.ui.book.read.ReadBookActivity
import uni.UNIDF2211E.ui.widget.seekbar.custom.IndicatorSeekBar
import uni.UNIDF2211E.utils.gone
import uni.UNIDF2211E.utils.viewbindingdelegate.viewBinding
import uni.UNIDF2211E.utils.visible
import app.prefs.PrefsUtils
import app.prefs.ToastUtils

/**
 * 阅读界面亮度调节弹窗。
 */
class ReadLightDialog : BaseDialogFragment(R.layout.dialog_read_light) {

    /**
     * The factory binds requireView(), so binding is only usable while the fragment has a view.
     */
    private val binding by viewBinding(ReadLightBindingFactory())

    override fun onFragmentCreated(view: View, savedInstanceState: Bundle?) {
        (activity as ReadBookActivity).let {
            // bottomDialog is a shared counter on the activity; this +1 must be matched by the -1
            // in onDismiss, or the screen stays held on.
            it.bottomDialog = it.bottomDialog + 1
        }

        initEvent()
        initData()
    }

    private fun initData() {
        // The max must be 255 to match the division by 255 in applyBrightnessFor, so a progress of
        // 255 gives full brightness 1.0.
        binding.sbBrightness.max = 255f
        syncBrightnessUi()
        // Posted to the bar's message queue, so the stored brightness is set after the current
        // setup pass instead of inline.
        binding.sbBrightness.post { binding.sbBrightness.setProgress(AppConfig.readBrightness.toFloat()) }
    }

    private fun initEvent() = binding.run {
        // The mask layer is shown only in night theme.
        if (AppConfig.isNightTheme) {
            flMaskLight.visible()
        } else {
            flMaskLight.gone()
        }

        sbBrightness.setOnSeekChangeListener(object : OnSeekChangeListener {
            override fun onSeeking(seekParams: SeekParams) {
                // This is a live preview: in manual mode each drag step sets the window
                // brightness, so progress 64 gives 64/255 ≈ 0.25. Nothing is persisted until the
                // touch ends.
                if (!isAutoBrightness) {
                    applyBrightnessFor(seekParams.progress)
                }
            }

            override fun onStopTrackingTouch(seekBar: IndicatorSeekBar?) {
                MobclickAgent.onEvent(App.instance, "BRIGHTNESS_PROGRESS_BAR")
                EventTracker.onEvent(App.instance, "BRIGHTNESS_PROGRESS_BAR", listOf("BRIGHTNESS_PROGRESS_BAR"))
                // Persists the final slider position, which syncBrightnessUi and initData read
                // back later.
                AppConfig.readBrightness = seekBar!!.progress
            }

            override fun onStartTrackingTouch(seekBar: IndicatorSeekBar?) = Unit
        })

        // Choosing this style always switches to manual mode and resets the brightness to 128.
        tvDayStyle.setOnClickListener { onManualModeClick() }

        tvFollowSys.setOnClickListener { onFollowSystemClick() }

        // The forbidden hints are visible only in auto mode, where the slider is disabled. Tapping
        // either hint shows the same toast.
        tvAnForbidden.setOnClickListener { onBrightnessTipClick() }

        tvLiangForbidden.setOnClickListener { onAutoTipClick() }

        // In manual mode this label does nothing; in auto mode it shows the hint toast.
        tvNightStyle.setOnClickListener { if (isAutoBrightness) onBrightnessTipClick() }

        tvOk.setOnClickListener { dismiss() }
    }

    override fun onStart() {
        super.onStart()
        dialog?.window?.run {
            // With dimming cleared and dimAmount set to 0, the page behind the dialog stays at its
            // real brightness while the dialog is open.
            clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)

            setBackgroundDrawableResource(R.color.transparent)
            decorView.setPadding(0, 0, 0, 0)
            val lp = attributes
            lp.dimAmount = 0.0f
            // Anchors the dialog to the bottom; setLayout then makes it full width, with its
            // height wrapping its content.
            lp.gravity = Gravity.BOTTOM
            // Assigning attributes back is what pushes the changed gravity and dim amount to the
            // window.
            attributes = lp

            setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // The config is saved on every dismissal, whatever was changed.
        ReadBookConfig.save()
        (activity as ReadBookActivity).let {
            it.bottomDialog = it.bottomDialog - 1
        }
    }

    private fun syncBrightnessUi() {
        if (isAutoBrightness) {
            binding.ivBrightness.setImageDrawable(ContextCompat.getDrawable(requireContext(), R.drawable.ic_brightness_auto))
        } else {
            binding.ivBrightness.setImageDrawable(ContextCompat.getDrawable(requireContext(), R.drawable.ic_brightness))
        }
        // The slider takes input only in manual mode.
        binding.sbBrightness.isEnabled = !isAutoBrightness

        // 跟随系统时显示禁用提示，隐藏亮度文字
        if (isAutoBrightness) {
            binding.tvAn.setTextColor(ContextCompat.getColor(requireContext(), R.color.secondaryText))
            binding.tvLiang.setTextColor(ContextCompat.getColor(requireContext(), R.color.secondaryText))
            binding.tvAnForbidden.visible()
            binding.tvLiangForbidden.visible()
            binding.tvAn.gone()
            binding.tvLiang.gone()
        } else {
            binding.tvAn.setTextColor(ContextCompat.getColor(requireContext(), R.color.primaryText))
            binding.tvLiang.setTextColor(ContextCompat.getColor(requireContext(), R.color.primaryText))
            binding.tvAnForbidden.gone()
            binding.tvLiangForbidden.gone()
            binding.tvAn.visible()
            binding.tvLiang.visible()
        }

        val curBrightness = AppConfig.readBrightness
        // Reapplies the stored value: switching to manual restores the last saved brightness, and
        // switching to auto clears the override.
        applyBrightnessFor(curBrightness)
    }

    private fun applyBrightnessFor(value: Int) {
        var realValue  = value.toFloat()
        // Values below 1 are raised to 1, so progress 0 gives 1/255 ≈ 0.004 instead of 0.
        realValue = if (realValue < 1f) 1f else realValue

        // BRIGHTNESS_OVERRIDE_NONE hands control back to the system setting. Otherwise 0–255 maps
        // linearly onto 0–1, so 128 gives ≈ 0.502.
        val target = if (isAutoBrightness) WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE else (realValue / 255.0f)

        // This is a read-modify-write of the window's LayoutParams, and it does nothing when the
        // fragment has no activity.
        val attrib = activity?.window?.attributes
        attrib?.screenBrightness = target
        activity?.window?.attributes = attrib

    }

    private val isAutoBrightness: Boolean
        get() = PrefsUtils.getBoolean(requireContext(), "brightnessAuto", true) || !isBrightnessViewShown

    private val readBookActivity: ReadBookActivity?
        get() = activity as? ReadBookActivity

    private val isBrightnessViewShown: Boolean
        get() = PrefsUtils.getBoolean(requireContext(), "showBrightnessView", true)

    private fun onFollowSystemClick() {
        // Toggles the stored flag; while showBrightnessView is false, the getter stays true
        // whatever is written here.
        PrefsUtils.putBoolean(requireContext(), "brightnessAuto", !isAutoBrightness)
        // The value is read after the write, so the event carries the resulting mode.
        MobclickAgent.onEvent(App.instance, "BRIGHTNESS_SYSTEM_CLICK", isAutoBrightness.toString())
        EventTracker.onEvent(App.instance, "BRIGHTNESS_SYSTEM_CLICK", listOf(isAutoBrightness.toString()))
        syncBrightnessUi()
    }

    private fun onManualModeClick() {
        PrefsUtils.putBoolean(requireContext(), "brightnessAuto", false)
        // 128 is about half brightness (128/255 ≈ 0.50).
        AppConfig.readBrightness = 128
        // initData re-syncs the UI and posts 128 to the slider.
        initData()
        syncBrightnessUi()
    }

    private fun onBrightnessTipClick() {
        ToastUtils.toastOnUi(requireContext(), "请先取消跟随系统")
    }

    private fun onAutoTipClick() {
        ToastUtils.toastOnUi(requireContext(), "请先取消跟随系统")
    }

}
