/*
 * Shows a dialog with four import entries. Each entry dismisses the dialog first and then calls
 * the matching method of the listener set through setOnSelectListener. If no listener was set, a
 * click only closes the dialog.
 */
package widget

import android.app.Activity
import android.app.Dialog
import uni.UNIDF2211E.databinding.PopupImportSourceBinding

/** The import choices: QR code, local file, a typed URL, and (with a remote config) auto import. */
class ImportSourcePopup(activity: Activity, configVersion: Int) : Dialog(activity) {

    interface OnSelectListener {
        fun onQrImportClick()
        fun onLocalImportClick()
        fun onNetworkImportClick(url: String?)
        fun onAutoImportClick()
    }

    private val binding = PopupImportSourceBinding.inflate(activity.layoutInflater)
    private var listener: OnSelectListener? = null

    init {
        setContentView(binding.root)
        binding.tvQrImport.setOnClickListener { dismiss(); listener?.onQrImportClick() }
        binding.tvLocalImport.setOnClickListener { dismiss(); listener?.onLocalImportClick() }
        binding.tvNetworkImport.setOnClickListener {
            dismiss()
            // The URL is read after dismiss(), which leaves the field's text in place. The
            // listener gets that text trimmed, possibly empty, or null when the field holds none.
            listener?.onNetworkImportClick(binding.etUrl.text?.toString()?.trim())
        }
        binding.tvAutoImport.setOnClickListener { dismiss(); listener?.onAutoImportClick() }
    }

    fun setOnSelectListener(listener: OnSelectListener) {
        this.listener = listener
    }
}
