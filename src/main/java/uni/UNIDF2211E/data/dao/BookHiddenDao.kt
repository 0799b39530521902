/*
 * Keeps the hidden-book list: it clears the whole table, inserts rows, and gives observers the
 * current list as a flow.
 */
package uni.UNIDF2211E.data.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import kotlinx.coroutines.flow.Flow
import uni.UNIDF2211E.data.entities.BookHidden

/** The server's list of books hidden from search results. Called from OkHttp threads too. */
@Dao
interface BookHiddenDao {

    @Query("SELECT * FROM book_hidden")
    fun flowAllHidden(): Flow<List<BookHidden>>

    /**
     * REPLACE lets the same entry be inserted again without an error.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(vararg bookHidden: BookHidden)

    @Query("DELETE FROM book_hidden")
    fun delAllHidden()
}
