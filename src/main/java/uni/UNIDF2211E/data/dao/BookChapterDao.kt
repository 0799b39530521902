/*
 * Room access to the chapters table, always for one book and ordered by chapter index, either as
 * one-shot lists or as flows that emit again whenever the table changes.
 */
package uni.UNIDF2211E.data.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import kotlinx.coroutines.flow.Flow
import uni.UNIDF2211E.data.entities.BookChapter

@Dao
interface BookChapterDao {

    /**
     * index is quoted in backticks because INDEX is an SQL keyword.
     */
    @Query("SELECT * FROM chapters WHERE bookUrl = :bookUrl ORDER BY `index`")
    fun flowByBook(bookUrl: String): Flow<List<BookChapter>>

    /** Chapters of the book whose title contains [key] (taken as plain text). */
    @Query(
        "SELECT * FROM chapters WHERE bookUrl = :bookUrl AND title LIKE '%' || :key || '%' " +
            "ORDER BY `index`"
    )
    fun flowSearch(bookUrl: String, key: String): Flow<List<BookChapter>>

    @Query("SELECT * FROM chapters WHERE bookUrl = :bookUrl ORDER BY `index`")
    fun getChapterList(bookUrl: String): List<BookChapter>

    /**
     * Null when the book has no chapter at that index.
     */
    @Query("SELECT * FROM chapters WHERE bookUrl = :bookUrl AND `index` = :index LIMIT 1")
    fun getChapter(bookUrl: String, index: Int): BookChapter?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(vararg bookChapter: BookChapter)
}
