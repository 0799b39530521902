/*
 * Stores strings as files named by key under a diskCache subfolder, which each get call creates if
 * it is missing.
 */
package common

import uni.UNIDF2211E.App
import java.io.File

/** Texts kept as files, one per key, in the app's cache folder or (inCacheDir = false) files folder. */
class DiskCache private constructor(private val dir: File) {

    /**
     * A missing key gives null rather than throwing.
     */
    fun getString(key: String): String? = File(dir, key).takeIf { it.exists() }?.readText()

    /**
     * writeText replaces any earlier value for the key.
     */
    fun put(key: String, value: String) = File(dir, key).writeText(value)

    companion object {
        fun get(inCacheDir: Boolean = true) =
            DiskCache(File(if (inCacheDir) App.instance.cacheDir else App.instance.filesDir, "diskCache").apply { mkdirs() })
    }
}
