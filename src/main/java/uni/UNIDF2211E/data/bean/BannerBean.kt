/*
 * One banner slide as a plain mutable holder; every field starts empty and itemType starts at 0,
 * the image type.
 */
package uni.UNIDF2211E.data.bean

import android.view.View

/**
 * A banner slide: [itemType] 0 is an image ([cover] url, else the drawable id [localCover]);
 * any other type shows the ready-made [view] (e.g. an ad view).
 */
class BannerBean {
    var itemType: Int = 0
    var cover: String? = null
    var localCover: Int? = null
    var view: View? = null
}
