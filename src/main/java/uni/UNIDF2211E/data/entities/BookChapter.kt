/*
 * One table-of-contents entry, keyed by url and bookUrl together, so the same chapter url can
 * appear once per book. It also names the file that caches the chapter's text.
 */
package uni.UNIDF2211E.data.entities

import androidx.room.Entity
import androidx.room.Index
import java.security.MessageDigest

/** One chapter of a book's table of contents. */
@Entity(
    tableName = "chapters",
    primaryKeys = ["url", "bookUrl"],
    indices = [Index(value = ["bookUrl"]), Index(value = ["bookUrl", "index"])]
)
class BookChapter(
    var url: String = "",
    var title: String = "",
    var bookUrl: String = "",
    var index: Int = 0,
) {

    /** Name of the file that holds this chapter's cached text, e.g. "00012-1a2b3c4d5e6f7a8b.nb". */
    val fileName: String
        get() = String.format("%05d-%s.nb", index, md5Hex16(title))

    /**
     * Equality uses both key columns, and hashCode combines the same two fields.
     */
    override fun equals(other: Any?): Boolean =
        other is BookChapter && other.url == url && other.bookUrl == bookUrl

    override fun hashCode(): Int = 31 * url.hashCode() + bookUrl.hashCode()

    private companion object {
        // Each of the 16 digest bytes becomes two lowercase hex digits, 32 in all, and
        // substring(8, 24) keeps the 16 in the middle. The %05d prefix pads short indexes but
        // never cuts long ones, so index 123456 gives "123456-…".
        fun md5Hex16(text: String): String {
            val digest = MessageDigest.getInstance("MD5").digest(text.toByteArray(Charsets.UTF_8))
            return digest.joinToString("") { "%02x".format(it) }.substring(8, 24)
        }
    }
}
