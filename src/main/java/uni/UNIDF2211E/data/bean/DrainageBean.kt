/*
 * Plain holder of the popup's texts and action fields; all text is nullable and type defaults to
 * 0, the open-url action.
 */
package uni.UNIDF2211E.data.bean

/**
 * The promotion popup. [type]: 0 opens [url], 1 only closes, anything else copies [name] (an
 * official-account name) and opens WeChat.
 */
class DrainageBean {
    var title: String? = null
    var content: String? = null
    var isForce: Boolean = false
    var sub: String? = null
    var cancel: String? = null
    var type: Int = 0
    var url: String? = null
    var name: String? = null
}
