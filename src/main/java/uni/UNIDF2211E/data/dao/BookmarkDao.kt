/*
 * Room access to bookmarks: a blocking read of every row, and a Flow of one book's bookmarks that
 * Room emits again after each change to the table. Insert and delete both match rows by the time
 * key.
 */
package uni.UNIDF2211E.data.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import kotlinx.coroutines.flow.Flow
import uni.UNIDF2211E.data.entities.Bookmark

@Dao
interface BookmarkDao {

    @get:Query("SELECT * FROM bookmarks")
    val all: List<Bookmark>

    /** The bookmarks of one book (matched by name and author), in reading order. */
    @Query(
        "SELECT * FROM bookmarks WHERE bookName = :bookName AND bookAuthor = :bookAuthor " +
            "ORDER BY chapterIndex, chapterPos"
    )
    fun flowByBook(bookName: String, bookAuthor: String): Flow<List<Bookmark>>

    /**
     * The time is the primary key, so a bookmark made in the same millisecond as a stored one
     * replaces that row.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(vararg bookmark: Bookmark)

    @Delete
    fun delete(vararg bookmark: Bookmark)
}
