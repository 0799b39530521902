/*
 * Gson fills these through the no-arg constructor, so fields absent from the reply keep the
 * defaults shown, e.g. member stays false.
 */
package uni.UNIDF2211E.data.bean

/** Reply of the device login (Gson). [code] 1000 means success. */
class AppLoginResponse {
    var code: Int = 0
    var msg: String? = null
    var data: Data = Data()

    class Data {
        var id: String? = null
        var member: Boolean = false
        /** Member expiry, "yyyy-MM-dd HH:mm:ss"; null when the device never was a member. */
        var overTime: String? = null
    }
}
