/*
 * Stores chapter texts under cacheDir/book_cache, with one folder per book named by the MD5 of its
 * bookUrl and one file per chapter named by fileName. Every method finds its files through
 * bookFolder.
 */
package uni.UNIDF2211E.model

import uni.UNIDF2211E.App
import uni.UNIDF2211E.data.entities.Book
import uni.UNIDF2211E.data.entities.BookChapter
import java.io.File
import java.security.MessageDigest

/** Keeps the fetched chapter texts as files, one folder a book. */
object BookHelp {

    fun bookFolder(book: Book): File {
        // The 16 digest bytes each become two lowercase hex digits, so the folder name is always
        // 32 characters and the same URL always maps to the same folder.
        val md5 = MessageDigest.getInstance("MD5").digest(book.bookUrl.toByteArray())
            .joinToString("") { "%02x".format(it) }
        return File(File(App.instance.cacheDir, "book_cache"), md5)
    }

    fun hasContent(book: Book, chapter: BookChapter): Boolean =
        File(bookFolder(book), chapter.fileName).exists()

    fun getContent(book: Book, chapter: BookChapter): String? =
        File(bookFolder(book), chapter.fileName).takeIf { it.exists() }?.readText()

    fun saveContent(book: Book, chapter: BookChapter, content: String) {
        val folder = bookFolder(book).apply { mkdirs() }
        File(folder, chapter.fileName).writeText(content)
    }

    fun clearCache(book: Book) {
        bookFolder(book).deleteRecursively()
    }

    fun clearCache() {
        File(App.instance.cacheDir, "book_cache").deleteRecursively()
    }
}
