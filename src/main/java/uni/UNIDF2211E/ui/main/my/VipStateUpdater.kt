/*
 * Renders the membership area of the My page from the fragment's loginResponse and the member
 * expiry kept in AppPrefs. A stored expiry takes precedence: MemberTimeChecker checks it, and it
 * is either shown or cleared. With no stored expiry, the login data's overTime and member flag
 * decide the state. An active price other than empty or "0.0" decides whether purchase UI appears
 * at all. The method also writes back the clean-version flag and expiry, so later calls can follow
 * the stored-expiry path instead.
 */
package uni.UNIDF2211E.ui.main.my

import android.view.View
import uni.UNIDF2211E.App
import uni.UNIDF2211E.utils.gone
import app.prefs.AppPrefs
import prefs.MemberTimeChecker

class VipStateUpdater(
    private val fragment: MyFragment
) : Function0<Unit> {
    override fun invoke() {
        // Runs only while the fragment has a view, so binding is touched only inside this block.
        fragment.view?.let {
            if (fragment.loginResponse != null) {
                val response = fragment.loginResponse
                // Only response code 1000 is treated as a logged-in user; any other code hides the
                // membership widgets.
                if (response?.code == 1000) {
                    // Show the id with its middle part masked
                    fragment.binding.tvId.text = "ID:${fragment.loginResponse?.data?.id?.replaceRange(6, 12, "****")}"
                    App.app.let {
                        val memberOverTime = AppPrefs.getMemberOverTime(it)
                        // A non-empty stored expiry wins over whatever the login response says.
                        if (memberOverTime.isNotEmpty()) {
                            if (MemberTimeChecker.isValid(memberOverTime)) {
                                fragment.binding.layoutOpenVip.visibility = View.VISIBLE
                                fragment.binding.tvVipType.text = "尊享纯净版"
                                fragment.binding.ivVipSign.visibility = View.VISIBLE
                                // Keeps the first 10 characters of the stored expiry. A
                                // 19-character value shows only its first 10, and anything shorter
                                // than 10 throws.
                                fragment.binding.tvExpire.text = "有效期至-" + memberOverTime.substring(0, 10)
                                AppPrefs.setCleanVersionOpen(it, true)
                            } else {
                                fragment.binding.layoutOpenVip.visibility = View.VISIBLE
                                fragment.binding.tvVipType.text = "去开通"
                                fragment.binding.ivVipSign.visibility = View.GONE
                                fragment.binding.tvExpire.text = "开通纯净版"
                                AppPrefs.setCleanVersionOpen(it, false)
                                // Clearing the stored expiry makes the next call fall through to
                                // the login-data branch.
                                AppPrefs.setMemberOverTime(it, "")
                            }
                        } else {
                            if (fragment.loginResponse?.data?.overTime != null) {
                                if (fragment.loginResponse?.data?.member == true) {
                                    // The price is read twice. Purchase UI appears only when it is
                                    // neither null, empty, nor the text "0.0".
                                    if (!AppPrefs.getActivePrice(App.context).isNullOrEmpty() && AppPrefs.getActivePrice(App.context) != "0.0") {
                                        fragment.binding.layoutOpenVip.visibility = View.VISIBLE
                                        fragment.binding.tvVipType.text = "尊享纯净版"
                                        fragment.binding.ivVipSign.visibility = View.VISIBLE
                                        // overTime is known non-null here, and its text must be at
                                        // least 10 characters for substring to succeed.
                                        fragment.binding.tvExpire.text = "有效期至-" + fragment.loginResponse?.data?.overTime.toString().substring(0, 10)
                                    } else {
                                        // With no active price, the whole membership area and its
                                        // related entries are hidden.
                                        fragment.binding.layoutOpenVip.visibility = View.GONE
                                        fragment.binding.tvMoveDevice.gone()
                                        fragment.binding.tvBalance.gone()
                                        fragment.binding.llBookVideo.gone()
                                        fragment.binding.tvCopyId.gone()
                                    }
                                    // This is set for any member whatever the price. Storing
                                    // overTime makes the next call take the stored-expiry branch.
                                    AppPrefs.setCleanVersionOpen(it, true)
                                    AppPrefs.setMemberOverTime(it, fragment.loginResponse?.data?.overTime.toString())
                                } else {
                                    // Non-members see the purchase prompt only when a price is
                                    // active. The clean-version flag is cleared only in that case.
                                    if (!AppPrefs.getActivePrice(App.context).isNullOrEmpty() && AppPrefs.getActivePrice(App.context) != "0.0") {
                                        AppPrefs.setCleanVersionOpen(it, false)
                                        fragment.binding.layoutOpenVip.visibility = View.VISIBLE
                                        fragment.binding.tvVipType.text = "去开通"
                                        fragment.binding.ivVipSign.visibility = View.GONE
                                        fragment.binding.tvExpire.text = "开通纯净版"
                                    } else {
                                        fragment.binding.layoutOpenVip.visibility = View.GONE
                                        fragment.binding.tvMoveDevice.gone()
                                        fragment.binding.tvBalance.gone()
                                        fragment.binding.llBookVideo.gone()
                                        fragment.binding.tvCopyId.gone()
                                    }
                                }
                            } else {
                                // With no overTime, neither the clean-version flag nor the stored
                                // expiry is written. Without a price, only layoutOpenVip is hidden
                                // and the other entries keep their current visibility.
                                if (!AppPrefs.getActivePrice(App.context).isNullOrEmpty() && AppPrefs.getActivePrice(App.context) != "0.0") {
                                    fragment.binding.tvVipType.text = "去开通"
                                    fragment.binding.layoutOpenVip.visibility = View.VISIBLE
                                    fragment.binding.tvExpire.text = "开通纯净版"
                                    fragment.binding.ivVipSign.visibility = View.GONE
                                } else {
                                    fragment.binding.layoutOpenVip.visibility = View.GONE
                                }
                            }
                        }
                    }
                } else {
                    // A non-1000 code ends in the same fully hidden state as a missing login
                    // response.
                    fragment.binding.layoutOpenVip.visibility = View.GONE
                    fragment.binding.tvMoveDevice.gone()
                    fragment.binding.tvBalance.gone()
                    fragment.binding.llBookVideo.gone()
                    fragment.binding.tvCopyId.gone()
                }
            } else {
                // No login response yet, so every membership widget is hidden.
                fragment.binding.layoutOpenVip.visibility = View.GONE
                fragment.binding.tvMoveDevice.gone()
                fragment.binding.tvBalance.gone()
                fragment.binding.llBookVideo.gone()
                fragment.binding.tvCopyId.gone()
            }
        }
    }
}
