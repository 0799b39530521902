/*
 * Acts as a function that loads the number font from the app assets each time it is invoked.
 */
package uni.UNIDF2211E.ui.widget

import android.content.Context
import android.graphics.Typeface

internal class TypefaceLoader(private val context: Context) : () -> Typeface {

    override fun invoke(): Typeface {
        return Typeface.createFromAsset(context.assets, "font/number.ttf")
    }
}
