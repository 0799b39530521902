/*
 * A search result row keyed by bookUrl. An in-memory set gathers every source url that offers the
 * same book. Room does not store the set, but it travels in the parcel, and toBook turns a result
 * into a shelf Book.
 */
package uni.UNIDF2211E.data.entities

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.Index
import androidx.room.PrimaryKey

/**
 * One book found by a search, a category list or a change of source. [origin] is the url of the
 * book source it came from; [origins] gathers the sources that gave the same book.
 */
@Entity(
    tableName = "searchBooks",
    indices = [Index(value = ["origin"]), Index(value = ["name", "author"])]
)
class SearchBook(
    @PrimaryKey
    var bookUrl: String = "",
    var origin: String = "",
    var originName: String = "",
    var name: String = "",
    var author: String = "",
    var kind: String? = null,
    var coverUrl: String? = null,
    var intro: String? = null,
    var latestChapterTitle: String? = null,
    var status: String? = null,
    var time: Long = System.currentTimeMillis(),
) : Parcelable {

    @Ignore
    private var originSet: LinkedHashSet<String>? = null

    /**
     * On first read, builds a set seeded with origin when origin is non-empty, and caches it.
     * Changing origin later does not update the set.
     */
    val origins: LinkedHashSet<String>
        get() = originSet ?: linkedSetOf<String>().also { set ->
            if (origin.isNotEmpty()) set.add(origin)
            originSet = set
        }

    /**
     * Null or empty urls are skipped. The LinkedHashSet drops repeats and keeps the order in which
     * urls were first seen.
     */
    fun addOrigin(origin: String?) {
        if (!origin.isNullOrEmpty()) origins.add(origin)
    }

    /** The intro on one line, with runs of white space folded; a placeholder when there is none. */
    @Suppress("UNUSED_PARAMETER")
    fun trimIntro(context: Context): String {
        // Every run of white space, line breaks included, becomes one space before trimming, so "
        // A\n\n B " gives "A B".
        val text = intro?.replace(Regex("\\s+"), " ")?.trim()
        // An intro that is null or only white space falls back to the fixed placeholder. The
        // context is not used.
        return if (text.isNullOrEmpty()) "暂无简介" else text
    }

    /**
     * Copies only the listing fields. Status and time are not copied, and the reading position
     * takes the Book defaults, chapter 0 at position 0.
     */
    fun toBook(): Book = Book(
        bookUrl = bookUrl,
        origin = origin,
        originName = originName,
        name = name,
        author = author,
        kind = kind,
        coverUrl = coverUrl,
        intro = intro,
        latestChapterTitle = latestChapterTitle,
    )

    override fun equals(other: Any?): Boolean = other is SearchBook && other.bookUrl == bookUrl

    override fun hashCode(): Int = bookUrl.hashCode()

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(bookUrl)
        dest.writeString(origin)
        dest.writeString(originName)
        dest.writeString(name)
        dest.writeString(author)
        dest.writeString(kind)
        dest.writeString(coverUrl)
        dest.writeString(intro)
        dest.writeString(latestChapterTitle)
        dest.writeString(status)
        dest.writeLong(time)
        // Written last as a list; the set's order survives because a LinkedHashSet iterates in
        // insertion order.
        dest.writeStringList(ArrayList(origins))
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SearchBook> = object : Parcelable.Creator<SearchBook> {
            override fun createFromParcel(source: Parcel): SearchBook {
                val book = SearchBook(
                    bookUrl = source.readString() ?: "",
                    origin = source.readString() ?: "",
                    originName = source.readString() ?: "",
                    name = source.readString() ?: "",
                    author = source.readString() ?: "",
                    kind = source.readString(),
                    coverUrl = source.readString(),
                    intro = source.readString(),
                    latestChapterTitle = source.readString(),
                    status = source.readString(),
                    time = source.readLong(),
                )
                val list = ArrayList<String>()
                source.readStringList(list)
                // The constructor already set origin, so the first addOrigin call seeds the set
                // with it and the matching list entry is dropped as a repeat.
                list.forEach { book.addOrigin(it) }
                return book
            }

            override fun newArray(size: Int): Array<SearchBook?> = arrayOfNulls(size)
        }
    }
}
