package backup

import android.content.Context
import android.net.Uri
import android.preference.PreferenceManager
import androidx.documentfile.provider.DocumentFile
import com.google.gson.Gson
import uni.UNIDF2211E.data.appDb
import java.io.File

/**
 * Writes the app's data into the folder [backup]'s path names (a content tree URI or a file-system
 * path), one JSON file each: bookshelf.json, bookSource.json, replaceRule.json, bookmark.json,
 * readRecord.json and config.json (the default preferences). Throws on failure.
 */
@Suppress("DEPRECATION")
object BackupService {

    fun backup(context: Context, path: String) {
        val gson = Gson()
        // All JSON is built eagerly before anything is written, so a failure while serialising
        // leaves the folder untouched.
        val files = mapOf(
            "bookshelf.json" to appDb.bookDao.all,
            "bookSource.json" to appDb.bookSourceDao.all,
            "replaceRule.json" to appDb.replaceRuleDao.all,
            "bookmark.json" to appDb.bookmarkDao.all,
            "readRecord.json" to appDb.readRecordDao.getAll(),
            "config.json" to PreferenceManager.getDefaultSharedPreferences(context).all
        ).mapValues { gson.toJson(it.value).toByteArray() }
        if (path.startsWith("content://")) {
            val dir = DocumentFile.fromTreeUri(context, Uri.parse(path))!!
            files.forEach { (name, bytes) ->
                val doc = dir.findFile(name) ?: dir.createFile("application/json", name)!!
                // Mode "wt" truncates the file, so a shorter new backup leaves no bytes of the old
                // one.
                context.contentResolver.openOutputStream(doc.uri, "wt")!!.use { it.write(bytes) }
            }
        } else {
            // mkdirs creates any missing parents, and writeBytes replaces a file already there.
            val dir = File(path).apply { mkdirs() }
            files.forEach { (name, bytes) -> File(dir, name).writeBytes(bytes) }
        }
    }
}
