/*
 * A shelf book row keyed by bookUrl, holding its reading position and per-book settings. When a
 * book moves to another source, upInfoFromOld copies the reading state and settings from the old
 * object onto the new one. Because equality uses bookUrl alone, the two still count as different
 * books.
 */
package uni.UNIDF2211E.data.entities

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.Index
import androidx.room.PrimaryKey

/**
 * A book on the shelf: the shelf is the set of rows in this table.
 * [origin] is the url of the book source the book came from, or [LOCAL_ORIGIN] for a local book.
 */
@Entity(tableName = "books", indices = [Index(value = ["name", "author"])])
class Book(
    @PrimaryKey
    var bookUrl: String = "",
    var tocUrl: String = "",
    var origin: String = "",
    var originName: String = "",
    var name: String = "",
    var author: String = "",
    var kind: String? = null,
    var coverUrl: String? = null,
    var intro: String? = null,
    var latestChapterTitle: String? = null,
    var durChapterIndex: Int = 0,
    var durChapterPos: Int = 0,
    var durChapterTitle: String? = null,
    var durChapterTime: Long = System.currentTimeMillis(),
    var totalChapterNum: Int = 0,
    var lastCheckCount: Int = 0,
    var unreadChapterNum: Int = 0,
    var canUpdate: Boolean = true,
    @ColumnInfo(name = "sortOrder")
    var order: Int = 0,
) {

    /**
     * Page animation chosen for this book alone; null means the global setting.
     * Both `book.pageAnim = x` and `book.setPageAnim(x)` are used by the callers, so the property
     * setter has another JVM name and [setPageAnim] is a plain function.
     */
    @set:JvmName("updatePageAnim")
    var pageAnim: Int? = null

    @Ignore
    fun setPageAnim(pageAnim: Int?) {
        this.pageAnim = pageAnim
    }

    /** A recommended entry shown on the shelf; never stored. */
    @Ignore
    var recommend: Boolean = false

    val displayCover: String?
        get() = coverUrl

    /**
     * True only when origin equals LOCAL_ORIGIN exactly.
     */
    val isLocalBook: Boolean
        get() = origin == LOCAL_ORIGIN

    /** Keeps the reading state and shelf settings of [oldBook] after a change of source. */
    fun upInfoFromOld(oldBook: Book?) {
        // A null old book leaves this one unchanged.
        oldBook ?: return
        durChapterIndex = oldBook.durChapterIndex
        durChapterPos = oldBook.durChapterPos
        durChapterTitle = oldBook.durChapterTitle
        durChapterTime = oldBook.durChapterTime
        canUpdate = oldBook.canUpdate
        order = oldBook.order
        pageAnim = oldBook.pageAnim
        // Cover and intro from the new source win. The old values fill in only when the new ones
        // are null or blank.
        if (coverUrl.isNullOrBlank()) coverUrl = oldBook.coverUrl
        if (intro.isNullOrBlank()) intro = oldBook.intro
    }

    /**
     * Two rows with the same bookUrl are equal whatever their other fields, which matches the
     * primary key.
     */
    override fun equals(other: Any?): Boolean = other is Book && other.bookUrl == bookUrl

    /**
     * Derived from bookUrl only, so it stays consistent with equals.
     */
    override fun hashCode(): Int = bookUrl.hashCode()

    companion object {
        const val LOCAL_ORIGIN = "loc_book"
    }
}
