/*
 * Runs the "my" tab. initData logs the device in and shows the member state, and it fetches the
 * remote config to mark the book-source entry. OkHttp callbacks arrive off the main thread and
 * move their view work onto it with runOnUiThread; the config stream is observed on the Rx main
 * scheduler. Helper objects that take the fragment then read loginResponse and binding from it.
 * The backup button uses the saved backup path, or first asks for a folder and hands the picked
 * uri to BackupPermissionAction.
 */
package uni.UNIDF2211E.ui.main.my

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import androidx.activity.result.contract.ActivityResultContracts
import api.ApiManager
import app.prefs.ToastUtils
import com.blankj.utilcode.util.GsonUtils
import config.AppConfig
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import observer.Observer
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response
import uni.UNIDF2211E.R
import uni.UNIDF2211E.base.BaseFragment
import uni.UNIDF2211E.data.bean.AppLoginResponse
import uni.UNIDF2211E.data.bean.ConfigBean
import uni.UNIDF2211E.ui.book.source.manage.BookSourceActivity
import uni.UNIDF2211E.ui.config.OtherSettingActivity
import uni.UNIDF2211E.ui.config.SettingActivity
import uni.UNIDF2211E.ui.config.StyleActivity
import uni.UNIDF2211E.utils.viewbindingdelegate.viewBinding
import java.io.IOException

/** The "my" tab: member state, member transfer, backup and the book-source entry. */
class MyFragment : BaseFragment(R.layout.fragment_my_config1) {

    val binding by viewBinding(BindingFactory())
    /**
     * The last login reply, which the copy button reads. It is null before a reply arrives and
     * after a failed or unreadable one.
     */
    var loginResponse: AppLoginResponse? = null

    /**
     * Registered as a field so it exists before the fragment starts, as registerForActivityResult
     * requires. A cancelled pick gives a null uri and returns. A content uri is passed as its full
     * string; any other is passed as its file path.
     */
    private val backupDir = registerForActivityResult(ActivityResultContracts.OpenDocumentTree()) { uri ->
        uri ?: return@registerForActivityResult
        BackupPermissionAction(if (uri.scheme == "content") uri.toString() else uri.path!!, this)()
    }

    override fun initView() {
        binding.tvCopyId.setOnClickListener {
            val clipboard = requireContext().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            // The copied text is null when no login data is held.
            clipboard.setPrimaryClip(ClipData.newPlainText("id", loginResponse?.data?.id))
            ToastUtils.toastOnUi(requireContext(), "已复制ID")
        }
        binding.tvMoveDevice.setOnClickListener {
            showConfirmDialog(true, "确定将该ID的会员转移到本设备？", "取消", "确定", DialogCallback(this))
        }
        binding.llBookSource.setOnClickListener {
            startActivity(android.content.Intent(requireContext(), BookSourceActivity::class.java))
        }
        binding.tvBackup.setOnClickListener {
            val path = AppConfig.backupPath
            // A stored path skips the picker. An empty or unset path opens the folder picker with
            // no start location.
            if (path.isNullOrEmpty()) backupDir.launch(null) else BackupPermissionAction(path, this)()
        }
        binding.tvSetting.setOnClickListener {
            startActivity(android.content.Intent(requireContext(), OtherSettingActivity::class.java))
        }
        binding.tvGeneralSetting.setOnClickListener {
            startActivity(android.content.Intent(requireContext(), SettingActivity::class.java))
        }
        binding.tvStyleSetting.setOnClickListener {
            startActivity(android.content.Intent(requireContext(), StyleActivity::class.java))
        }
    }

    override fun initData() {
        getTi()
        // Fetched on IO and observed on the main thread, so SourceTitleUpdater can set views
        // directly.
        ApiManager.getInstance().getConfig().subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<ConfigBean>() {
                override fun onNext(t: ConfigBean) = SourceTitleUpdater(this@MyFragment, t)()
            })
    }

    /** Logs the device in and shows its member state. */
    fun getTi() {
        // Both callbacks run on OkHttp's threads. loginResponse is set there, and the view update
        // is posted to the UI thread. Once the fragment is detached, activity is null and nothing
        // is shown.
        ApiManager.getInstance().deviceLogin(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                loginResponse = null
                activity?.runOnUiThread { VipStateUpdater(this@MyFragment)() }
            }

            override fun onResponse(call: Call, response: Response) {
                // A missing or malformed body gives null, the same as a failed request.
                loginResponse = runCatching {
                    GsonUtils.fromJson(response.body?.string(), AppLoginResponse::class.java)
                }.getOrNull()
                activity?.runOnUiThread { VipStateUpdater(this@MyFragment)() }
            }
        })
    }

    /** Moves the membership of the entered account to this device. */
    fun onDialogConfirm() {
        // Sends the trimmed id from the input field. onFailure does nothing, and a reply is
        // handled by MoveMemberLambda.
        ApiManager.getInstance().moveMember(binding.etMoveId.text.toString().trim(), object : Callback {
            override fun onFailure(call: Call, e: IOException) {}

            override fun onResponse(call: Call, response: Response) = MoveMemberLambda(response, this@MyFragment)()
        })
    }
}
