/*
 * Shows a bottom-anchored, undimmed panel for setting the auto-read speed kept in
 * ReadBookConfig.autoReadSpeed. The seek bar and the decrease, increase and reset buttons each
 * write that speed and keep the bar in step with it, where a higher bar position means a lower
 * speed value. After each change, refreshReadAloud passes the value to ReadAloud and, if playback
 * is not paused, pauses and resumes it. While the dialog is open it holds one count in the host
 * ReadBookActivity's bottomDialog counter, added on creation and removed on dismissal.
 */
package uni.UNIDF2211E.ui.book.read.config

import analytics.EventTracker
import android.content.DialogInterface
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import com.umeng.analytics.MobclickAgent
import java.util.Arrays
import readaloud.ReadAloud
import seekbar.OnSeekChangeListener
import seekbar.SeekParams
import uni.UNIDF2211E.App
import uni.UNIDF2211E.R
import uni.UNIDF2211E.base.BaseDialogFragment
import uni.UNIDF2211E.databinding.DialogAutoReadBinding
import uni.UNIDF2211E.help.ReadBookConfig
import uni.UNIDF2211E.service.BaseReadAloudService
import uni.UNIDF2211E.ui.book.read.ReadBookActivity
import uni.UNIDF2211E.ui.widget.seekbar.custom.IndicatorSeekBar
import uni.UNIDF2211E.utils.viewbindingdelegate.viewBinding

class AutoReadDialog : BaseDialogFragment(R.layout.dialog_auto_read) {

    private val binding by viewBinding { fragment: AutoReadDialog ->
        DialogAutoReadBinding.bind(fragment.requireView())
    }
    /**
     * Resolves to null when the host activity does not implement Callback, so the close button
     * then only dismisses.
     */
    val callback get() = activity as? Callback

    override fun onStart() {
        super.onStart()
        // Clearing the dim flag, using a transparent background and zeroing padding let the panel
        // span the full width at the bottom, with the page behind it left undimmed.
        dialog?.window?.let { window ->
            window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
            window.setBackgroundDrawableResource(R.color.transparent)
            window.decorView.setPadding(0, 0, 0, 0)
            val lp = window.attributes
            lp.dimAmount = 0.0f
            lp.gravity = Gravity.BOTTOM
            window.attributes = lp
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
        }
    }

    override fun onFragmentCreated(view: View, savedInstanceState: Bundle?) {
        binding.run {
            (activity as ReadBookActivity).apply {
                // Paired with the decrement in onDismiss, so each open dialog adds exactly one to
                // the host's counter until it is dismissed.
                bottomDialog = bottomDialog + 1
            }

            initSpeedSeekBar()
            syncSpeedProgress()
            setupClickListeners()
        }
    }

    private fun initSpeedSeekBar() {
        binding.seekSpeed.setOnSeekChangeListener(object : OnSeekChangeListener {
            override fun onSeeking(seekParams: SeekParams) {}

            override fun onStartTrackingTouch(seekBar: IndicatorSeekBar?) {}

            // Speed is written only when the finger lifts, not while dragging. Progress above 58
            // clamps to speed 2; otherwise speed is 60 minus progress, so progress 22 gives 38.
            override fun onStopTrackingTouch(seekBar: IndicatorSeekBar?) {
                MobclickAgent.onEvent(App.instance(), "SPEED_AUTO", seekBar!!.progress.toString())
                EventTracker.onEvent(App.instance(), "SPEED_AUTO", Arrays.asList(seekBar.progress.toString()))
                if (binding.seekSpeed.progress > 58) {
                    ReadBookConfig.autoReadSpeed = 2
                } else {
                    ReadBookConfig.autoReadSpeed = 60 - binding.seekSpeed.progress
                }
                refreshReadAloud()
            }
        })
    }

    // 速度与进度反向对应：速度越小，进度越大
    private fun syncSpeedProgress() {
        val progress = if (ReadBookConfig.autoReadSpeed > 58) 2 else 60 - ReadBookConfig.autoReadSpeed
        binding.seekSpeed.setProgress(progress.toFloat())
    }

    private fun setupClickListeners() {
        binding.run {
            btnDismiss.setOnClickListener {
                dismiss()
            }

            btnClose.setOnClickListener {
                callback?.onAutoReadClose()
                dismissAllowingStateLoss()
            }

            btnDecrease.setOnClickListener {
                // The lower bound of 2 matches the clamped minimum from the bar: from speed 3 a
                // tap gives speed 2 and progress 58.
                if (ReadBookConfig.autoReadSpeed > 2) {
                    ReadBookConfig.autoReadSpeed -= 1
                    val progress = if (ReadBookConfig.autoReadSpeed > 58) 2 else 60 - ReadBookConfig.autoReadSpeed
                    seekSpeed.setProgress(progress.toFloat())

                    refreshReadAloud()
                }
            }

            btnIncrease.setOnClickListener {
                // The upper bound of 58 keeps speed within what the bar can show: from 57 a tap
                // gives 58 and progress 2.
                if (ReadBookConfig.autoReadSpeed < 58) {
                    ReadBookConfig.autoReadSpeed += 1
                    val progress = if (ReadBookConfig.autoReadSpeed > 58) 2 else 60 - ReadBookConfig.autoReadSpeed
                    seekSpeed.setProgress(progress.toFloat())

                    refreshReadAloud()
                }
            }

            btnReset.setOnClickListener {
                // Progress 22 maps back to speed 38 through 60 minus progress, so the bar and the
                // stored speed agree after a reset.
                seekSpeed.setProgress(22f)
                ReadBookConfig.autoReadSpeed = 38

                refreshReadAloud()
            }
        }
    }

    interface Callback {
        fun onAutoReadStart()
        fun onAutoReadStop()
        fun onAutoReadClose()
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        (activity as ReadBookActivity).apply {
            bottomDialog = bottomDialog - 1
        }
    }

    /**
     * The pause and resume pair runs only when playback is not paused, right after updateSpeed; a
     * paused session gets only the speed update.
     */
    fun refreshReadAloud() {
        ReadAloud.updateSpeed(requireContext())
        if (!BaseReadAloudService.isPaused()) {
            ReadAloud.pause(requireContext())
            ReadAloud.resume(requireContext())
        }
    }

}
