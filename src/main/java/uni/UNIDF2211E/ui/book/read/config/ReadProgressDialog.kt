/*
 * Shows a dialog anchored to the bottom of the screen for moving through the book's chapters with
 * a slider and previous/next buttons. refreshChapterButtons derives the slider's range and
 * position, and the buttons' enabled states, from ChapterNavigator's chapterSize and chapterIndex.
 * It runs on creation and after each button move. A slider jump goes to the activity's
 * skipToChapter only when the touch ends. Like the light dialog, it increments the activity's
 * bottomDialog counter on creation, and decrements it after saving ReadBookConfig on dismissal.
 */
package uni.UNIDF2211E.ui.book.read.config

import android.content.DialogInterface
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.LinearLayout
import com.umeng.analytics.MobclickAgent
import config.AppConfig
import seekbar.OnSeekChangeListener
import seekbar.SeekParams
import analytics.EventTracker
import reading.ChapterNavigator
import uni.UNIDF2211E.App
import uni.UNIDF2211E.R
import uni.UNIDF2211E.base.BaseDialogFragment
import uni.UNIDF2211E.databinding.DialogReadProgressBinding
import uni.UNIDF2211E.help.ReadBookConfig
import uni.UNIDF2211E.ui.book.read.ReadBookActivity
import uni.UNIDF2211E.ui.widget.seekbar.custom.IndicatorSeekBar
import uni.UNIDF2211E.utils.gone
import uni.UNIDF2211E.utils.viewbindingdelegate.viewBinding
import uni.UNIDF2211E.utils.visible
import app.prefs.PrefsUtils

/**
 * 阅读进度条弹窗。
 */
class ReadProgressDialog : BaseDialogFragment(R.layout.dialog_read_progress) {

    /**
     * Bound from requireView(), so it is valid only while the fragment has a view.
     */
    private val binding by viewBinding(ReadProgressBindingFactory())

    override fun onFragmentCreated(view: View, savedInstanceState: Bundle?) {
        (activity as ReadBookActivity).let {
            // Matched by the decrement in onDismiss.
            it.bottomDialog = it.bottomDialog + 1
        }

        initEvent()
        refreshChapterButtons()
    }

    private fun initEvent() = binding.run {
        if (AppConfig.isNightTheme) {
            flMaskLight.visible()
        } else {
            flMaskLight.gone()
        }
        skBar.setOnSeekChangeListener(object : OnSeekChangeListener {
            // Dragging does nothing; the chapter changes only on release.
            override fun onSeeking(seekParams: SeekParams) = Unit

            override fun onStopTrackingTouch(seekBar: IndicatorSeekBar?) {
                val act = activity as ReadBookActivity
                // The slider position is the zero-based chapter index, passed with 0 as the second
                // argument.
                act.skipToChapter(seekBar!!.progress, 0)
            }

            override fun onStartTrackingTouch(seekBar: IndicatorSeekBar?) = Unit
        })
        tvPre.setOnClickListener {
            MobclickAgent.onEvent(App.instance, "LAST_CHAPTER_READ")
            EventTracker.onEvent(App.instance, "LAST_CHAPTER_READ", listOf("LAST_CHAPTER_READ"))
            // The refresh follows the move so that the slider and the button states are re-read
            // from the navigator's index.
            ChapterNavigator.moveToPrevChapter(true, false)
            refreshChapterButtons()
        }
        tvNext.setOnClickListener {
            MobclickAgent.onEvent(App.instance, "NEXT_CHAPTER_READ")
            EventTracker.onEvent(App.instance, "NEXT_CHAPTER_READ", listOf("NEXT_CHAPTER_READ"))
            ChapterNavigator.moveToNextChapter(true)
            refreshChapterButtons()
        }
    }

    private fun refreshChapterButtons() {
        // With no book loaded, the controls are left as they are.
        ChapterNavigator.book ?: return
        // Indices run from 0 to chapterSize-1, so 10 chapters give max 9. With a single chapter,
        // max is 0 and both buttons are disabled.
        binding.skBar.max = (ChapterNavigator.chapterSize - 1).toFloat()
        binding.skBar.setProgress(ChapterNavigator.chapterIndex.toFloat())
        // Previous is disabled on the first chapter and Next on the last one.
        binding.tvPre.isEnabled = ChapterNavigator.chapterIndex != 0
        binding.tvNext.isEnabled = ChapterNavigator.chapterIndex != (ChapterNavigator.chapterSize - 1)
    }

    override fun onStart() {
        super.onStart()
        dialog?.window?.run {
            // Same window styling as the light dialog: no dimming, a transparent background, no
            // padding, and full width at the bottom.
            clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)

            setBackgroundDrawableResource(R.color.transparent)
            decorView.setPadding(0, 0, 0, 0)
            val lp = attributes
            lp.dimAmount = 0.0f
            lp.gravity = Gravity.BOTTOM
            attributes = lp

            setLayout(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            )
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // The config is saved on every dismissal, then the counter is balanced.
        ReadBookConfig.save()
        (activity as ReadBookActivity).let {
            it.bottomDialog = it.bottomDialog - 1
        }
    }

    fun postProgress(progress: Int) {
        // Posting runs setProgress from the view's message queue instead of inline in the caller.
        binding.skBar.post { binding.skBar.setProgress(progress.toFloat()) }
    }

    private val isAutoBrightness: Boolean
        get() = PrefsUtils.getBoolean(requireContext(), "brightnessAuto", true) || !isBrightnessViewShown

    private val readBookActivity: ReadBookActivity?
        get() = activity as? ReadBookActivity

    private val isBrightnessViewShown: Boolean
        get() = PrefsUtils.getBoolean(requireContext(), "showBrightnessView", true)

}
