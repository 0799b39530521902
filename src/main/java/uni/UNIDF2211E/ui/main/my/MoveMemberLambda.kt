/*
 * Handles the reply to a member transfer request. A successful HTTP reply is parsed as
 * BaseResponse, the result is toasted, and the fragment is refreshed on success.
 */
package uni.UNIDF2211E.ui.main.my

import com.blankj.utilcode.util.GsonUtils
import okhttp3.Response
import uni.UNIDF2211E.App
import uni.UNIDF2211E.data.bean.BaseResponse
import app.prefs.ToastUtils

class MoveMemberLambda(
    private val response: Response,
    private val fragment: MyFragment
) : Function0<Unit> {
    override fun invoke() {
        // Non-2xx responses fall through without any toast.
        if (response.isSuccessful) {
            try {
                // string() consumes the body, and malformed JSON lands in the catch with the
                // data-error toast.
                val baseResponse = GsonUtils.fromJson(response.body?.string(), BaseResponse::class.java)
                // Only code 1000 counts as success. A null parse result reaches the failure toast,
                // which then prints msg as null.
                if (baseResponse?.code == 1000) {
                    ToastUtils.toastOnUi(App.context, "会员转移成功")
                    fragment.getTi()
                } else {
                    ToastUtils.toastOnUi(App.context, "会员转移失败，${baseResponse?.msg}")
                }
            } catch (e: Exception) {
                e.printStackTrace()
                ToastUtils.toastOnUi(App.context, "数据异常")
            }
        }
    }
}
