/*
 * Hands out the application-wide Context held by App to code that has none.
 */
package appcontext

import android.content.Context
import uni.UNIDF2211E.App

object AppContext {
    @JvmStatic
    fun get(): Context = App.context
}
