/*
 * A plain dialog built in code from one text field and an OK button. OK closes the dialog and then
 * passes the field's text to the listener; the text passed is never null here, although the type
 * allows it.
 */
package dialogs

import android.app.Dialog
import android.content.Context
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import uni.UNIDF2211E.R

/** Asks for a text (a URL or JSON) and hands it to the listener on OK. */
class InputDialog(context: Context) : Dialog(context) {
    /**
     * Null until setOnSelectListener is called; until then OK only closes the dialog.
     */
    private var listener: ((String?) -> Unit)? = null
    private val editText = EditText(context).apply { setHint(R.string.rule_import_hint) }

    init {
        setContentView(LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            addView(editText)
            addView(Button(context).apply {
                setText(R.string.import_ok)
                setOnClickListener { dismiss(); listener?.invoke(editText.text.toString()) }
            })
        })
    }

    fun setOnSelectListener(listener: (String?) -> Unit) {
        this.listener = listener
    }
}
