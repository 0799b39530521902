/*
 * Room access to the books table: reads by url or by name and author, a recency-ordered flow for
 * observers, and plain insert, update and delete.
 */
package uni.UNIDF2211E.data.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import kotlinx.coroutines.flow.Flow
import uni.UNIDF2211E.data.entities.Book

/** The bookshelf: a book is on the shelf exactly when it has a row here. */
@Dao
interface BookDao {

    @get:Query("SELECT * FROM books")
    val all: List<Book>

    /** The whole shelf, most recently read first. */
    @Query("SELECT * FROM books ORDER BY durChapterTime DESC")
    fun flowAll(): Flow<List<Book>>

    /**
     * A name alone can match several books by different authors, hence a list.
     */
    @Query("SELECT * FROM books WHERE name = :name")
    fun findByName(name: String): List<Book>

    /**
     * Null when the url is not on the shelf.
     */
    @Query("SELECT * FROM books WHERE bookUrl = :bookUrl")
    fun getBook(bookUrl: String): Book?

    @Query("SELECT * FROM books WHERE name = :name AND author = :author LIMIT 1")
    fun getBook(name: String, author: String): Book?

    @Query("SELECT COUNT(*) > 0 FROM books WHERE bookUrl = :bookUrl")
    fun has(bookUrl: String): Boolean

    /** The book read last, for resuming the reader. */
    @get:Query("SELECT * FROM books ORDER BY durChapterTime DESC LIMIT 1")
    val lastBook: Book?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(vararg book: Book)

    /**
     * Update and delete match rows by the entity's primary key; update skips a book that has no
     * row.
     */
    @Update
    fun update(vararg book: Book)

    @Delete
    fun delete(vararg book: Book)
}
