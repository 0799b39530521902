/*
 * Stores search results per book url and gives every source's copy of a book by exact name and
 * author.
 */
package uni.UNIDF2211E.data.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import uni.UNIDF2211E.data.entities.SearchBook

@Dao
interface SearchBookDao {

    /** Every source's copy of one book, newest first. */
    @Query("SELECT * FROM searchBooks WHERE name = :name AND author = :author ORDER BY time DESC")
    fun getByNameAuthor(name: String, author: String): List<SearchBook>

    /**
     * Rows are keyed by bookUrl, so finding the same book again replaces the whole row, time
     * included.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(vararg searchBook: SearchBook)

    @Update
    fun update(vararg searchBook: SearchBook)

    /** Deletes the results found before [time] (ms). */
    @Query("DELETE FROM searchBooks WHERE time < :time")
    fun clearExpired(time: Long)
}
