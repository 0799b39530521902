/*
 * Each call returns a new Glide request builder for that context, with no default options added.
 */
package image

import android.content.Context
import android.graphics.drawable.Drawable
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder

/** Loads images with Glide; callers chain the request options and `into`. */
object ImageLoader {

    fun load(context: Context, path: String?): RequestBuilder<Drawable> = Glide.with(context).load(path)
}
