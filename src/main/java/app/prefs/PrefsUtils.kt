/*
 * Gives static access to the default shared preferences for Java callers. Every get falls back to
 * the passed default when the key is missing, and every put writes one key. A key read back with
 * another type than it was stored with throws ClassCastException.
 */
package app.prefs

import android.content.Context
import android.content.SharedPreferences
import android.preference.PreferenceManager

/** Reads and writes the default preferences. */
@Suppress("DEPRECATION")
object PrefsUtils {
    /**
     * The preferences are looked up on each call, so any context works and none is held.
     */
    private fun prefs(context: Context): SharedPreferences =
        PreferenceManager.getDefaultSharedPreferences(context)

    @JvmStatic
    fun getBoolean(context: Context, key: String, def: Boolean): Boolean =
        prefs(context).getBoolean(key, def)

    /**
     * apply returns at once and writes to disk later; a read right after still sees the new value
     * from memory.
     */
    @JvmStatic
    fun putBoolean(context: Context, key: String, value: Boolean) =
        prefs(context).edit().putBoolean(key, value).apply()

    @JvmStatic
    fun getInt(context: Context, key: String, def: Int): Int = prefs(context).getInt(key, def)

    @JvmStatic
    fun putInt(context: Context, key: String, value: Int) =
        prefs(context).edit().putInt(key, value).apply()

    @JvmStatic
    fun getString(context: Context, key: String, def: String?): String? =
        prefs(context).getString(key, def)

    @JvmStatic
    fun putString(context: Context, key: String, value: String?) =
        prefs(context).edit().putString(key, value).apply()
}
