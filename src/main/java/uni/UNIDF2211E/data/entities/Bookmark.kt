/*
 * A bookmark row keyed by its creation time, carried between screens as a Parcelable.
 * writeToParcel and CREATOR handle the same eight fields in the same order; changing one without
 * the other shifts every later field.
 */
package uni.UNIDF2211E.data.entities

import android.os.Parcel
import android.os.Parcelable
import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey

/**
 * A bookmark. It belongs to a book by name and author (not by url), so it survives a change of
 * source. Passed to other screens as a Parcelable (and only so).
 */
@Entity(tableName = "bookmarks", indices = [Index(value = ["bookName", "bookAuthor"])])
class Bookmark(
    @PrimaryKey
    var time: Long = System.currentTimeMillis(),
    var bookName: String = "",
    var bookAuthor: String = "",
    var chapterIndex: Int = 0,
    var chapterPos: Int = 0,
    var chapterName: String = "",
    var bookText: String = "",
    var content: String = "",
) : Parcelable {

    /**
     * Identity is the creation time, the primary key, so two bookmarks made in the same
     * millisecond are equal.
     */
    override fun equals(other: Any?): Boolean = other is Bookmark && other.time == time

    override fun hashCode(): Int = time.hashCode()

    /**
     * 0 because the parcel holds no file descriptors.
     */
    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeLong(time)
        dest.writeString(bookName)
        dest.writeString(bookAuthor)
        dest.writeInt(chapterIndex)
        dest.writeInt(chapterPos)
        dest.writeString(chapterName)
        dest.writeString(bookText)
        dest.writeString(content)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Bookmark> = object : Parcelable.Creator<Bookmark> {
            // Reads in the exact order of writing: a long, two strings, two ints, three strings. A
            // null string becomes empty.
            override fun createFromParcel(source: Parcel): Bookmark = Bookmark(
                time = source.readLong(),
                bookName = source.readString() ?: "",
                bookAuthor = source.readString() ?: "",
                chapterIndex = source.readInt(),
                chapterPos = source.readInt(),
                chapterName = source.readString() ?: "",
                bookText = source.readString() ?: "",
                content = source.readString() ?: "",
            )

            // Used by Parcel when it reads arrays; every slot starts as null.
            override fun newArray(size: Int): Array<Bookmark?> = arrayOfNulls(size)
        }
    }
}
