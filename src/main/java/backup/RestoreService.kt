package backup

import android.content.Context
import android.net.Uri
import android.preference.PreferenceManager
import androidx.documentfile.provider.DocumentFile
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.jeremyliao.liveeventbus.LiveEventBus
import uni.UNIDF2211E.App
import uni.UNIDF2211E.data.appDb
import uni.UNIDF2211E.data.entities.Book
import uni.UNIDF2211E.data.entities.BookSource
import uni.UNIDF2211E.data.entities.Bookmark
import uni.UNIDF2211E.data.entities.ReadRecord
import uni.UNIDF2211E.data.entities.ReplaceRule
import uni.UNIDF2211E.help.ReadBookConfig
import java.io.File

/** Reads back what [BackupService] wrote into the folder [path] names: the data, then the settings. */
@Suppress("DEPRECATION")
object RestoreService {

    /**
     * Gives null when the tree, the file or the stream is missing. Content files are decoded with
     * the platform default charset.
     */
    private fun read(path: String, name: String): String? =
        if (path.startsWith("content://")) {
            DocumentFile.fromTreeUri(App.instance, Uri.parse(path))?.findFile(name)?.uri?.let { uri ->
                App.instance.contentResolver.openInputStream(uri)?.use { String(it.readBytes()) }
            }
        } else File(path, name).takeIf { it.exists() }?.readText()

    /**
     * The reified T lets getParameterized build the List<T> type at runtime. A missing file gives
     * an empty array, so the matching insert receives no rows.
     */
    private inline fun <reified T> list(path: String, name: String): Array<T> =
        read(path, name)?.let { Gson().fromJson<List<T>>(it, TypeToken.getParameterized(List::class.java, T::class.java).type) }
            ?.toTypedArray() ?: emptyArray()

    fun restore(context: Context, path: String) {
        restoreDatabase(path)
        restoreConfig(path)
    }

    /**
     * Each table's file is read and inserted on its own, so an exception in a later table leaves
     * the earlier ones already inserted.
     */
    fun restoreDatabase(path: String) {
        appDb.bookDao.insert(*list<Book>(path, "bookshelf.json"))
        appDb.bookSourceDao.insert(*list<BookSource>(path, "bookSource.json"))
        appDb.replaceRuleDao.insert(*list<ReplaceRule>(path, "replaceRule.json"))
        appDb.bookmarkDao.insert(*list<Bookmark>(path, "bookmark.json"))
        appDb.readRecordDao.insert(*list<ReadRecord>(path, "readRecord.json"))
    }

    fun restoreConfig(path: String) {
        // Gson parses JSON numbers in an untyped Map as Double, so a stored int 100 returns as
        // 100.0.
        val config = read(path, "config.json")?.let { Gson().fromJson(it, Map::class.java) } ?: return
        val edit = PreferenceManager.getDefaultSharedPreferences(App.instance).edit()
        // Keys absent from the file keep their current values, because the editor is never
        // cleared. Values that are not boolean, string or number are skipped.
        config.forEach { (k, v) ->
            when (v) {
                is Boolean -> edit.putBoolean(k as String, v)
                is String -> edit.putString(k as String, v)
                is Number -> if (v.toDouble() % 1 == 0.0) edit.putInt(k as String, v.toInt()) else edit.putFloat(k as String, v.toFloat())
            }
        }
        edit.apply()
        // apply has already updated the in-memory preferences, so the reload reads the restored
        // values.
        ReadBookConfig.reload()
        // Posting true on "upConfig" tells observers of that event to pick up the new settings.
        LiveEventBus.get<Boolean>("upConfig").post(true)
    }
}
