package uni.UNIDF2211E.ui.welcome

import android.Manifest
import android.content.Intent
import android.os.Bundle
import androidx.core.app.ActivityCompat
import app.prefs.AppPrefs
import uni.UNIDF2211E.base.BaseActivity
import uni.UNIDF2211E.databinding.ActivityWelcomeBinding
import uni.UNIDF2211E.ui.main.MainActivity

/**
 * Shown once when ads are on: asks for the location permission (request_location), then opens
 * MainActivity on the page that WelcomeActivity chose.
 */
class GuideActivity : BaseActivity<ActivityWelcomeBinding>() {

    override val binding by lazy { ActivityWelcomeBinding.inflate(layoutInflater) }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        ActivityCompat.requestPermissions(
            this, arrayOf(Manifest.permission.ACCESS_COARSE_LOCATION), 1
        )
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        AppPrefs.setRequestLocation(this, true)
        startActivity(Intent(this, MainActivity::class.java).putExtra("first_enter", true)
            .putExtra("page", intent.getIntExtra("page", 1)))
        finish()
    }
}
