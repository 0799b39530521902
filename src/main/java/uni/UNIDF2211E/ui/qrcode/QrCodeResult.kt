package uni.UNIDF2211E.ui.qrcode

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.activity.result.contract.ActivityResultContract

/**
 * STAND-IN for the QR scanner (a device host): asks the scanner app for a scan and hands back the
 * scanned text, or null.
 */
class QrCodeResult : ActivityResultContract<Unit?, String?>() {

    override fun createIntent(context: Context, input: Unit?): Intent =
        Intent("com.google.zxing.client.android.SCAN")

    override fun parseResult(resultCode: Int, intent: Intent?): String? =
        if (resultCode == Activity.RESULT_OK) intent?.getStringExtra("SCAN_RESULT") else null
}
