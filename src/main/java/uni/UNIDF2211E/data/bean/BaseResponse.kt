/*
 * A status-only reply, for calls whose answer carries no data.
 */
package uni.UNIDF2211E.data.bean

/** A plain server reply (Gson). [code] 1000 means success. */
class BaseResponse {
    var code: Int = 0
    var msg: String? = null
}
