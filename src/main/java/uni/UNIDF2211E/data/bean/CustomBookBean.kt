/*
 * One recommended book as nullable text fields, any of which a list entry may leave out.
 */
package uni.UNIDF2211E.data.bean

/** A recommended book of the bundled lists (e.g. extraData/male_ss_hot.json), parsed with fastjson. */
class CustomBookBean {
    var title: String? = null
    var img: String? = null
    var author: String? = null
    var desc: String? = null
    var tag: String? = null
    var reason: String? = null
}
