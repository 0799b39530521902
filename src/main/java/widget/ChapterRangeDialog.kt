package widget

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.widget.EditText
import uni.UNIDF2211E.databinding.DialogChapterRangeBinding

/** Asks for a start and an end chapter (1-based); the listener checks and acts on them. */
class ChapterRangeDialog(context: Context, private val listener: OnRangeListener) : Dialog(context) {
    private val binding = DialogChapterRangeBinding.inflate(layoutInflater)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        binding.tvOk.setOnClickListener { listener.onConfirm(this, binding.etStart, binding.etEnd) }
        binding.tvCancel.setOnClickListener { listener.onCancel(this, binding.etStart, binding.etEnd) }
    }

    interface OnRangeListener {
        fun onConfirm(dialog: Dialog, etStart: EditText, etEnd: EditText)
        fun onCancel(dialog: Dialog, etStart: EditText, etEnd: EditText)
    }
}
