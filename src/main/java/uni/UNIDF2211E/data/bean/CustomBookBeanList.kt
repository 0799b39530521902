/*
 * Wraps one card's books; the list starts empty rather than null.
 */
package uni.UNIDF2211E.data.bean

/** One ranking card: a group of recommended books. */
class CustomBookBeanList {
    var customBookBeanList: List<CustomBookBean> = ArrayList()
}
