/*
 * A row of the hidden-book list that search results are filtered against, matched by title and
 * author.
 */
package uni.UNIDF2211E.data.entities

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * A book that search results must not show (the server's list). A [name] that starts with "%"
 * matches any title containing the rest; an empty [author] matches every author.
 * Parsed with fastjson, so it keeps a single no-arg constructor and setters.
 */
@Entity(tableName = "book_hidden")
class BookHidden {
    /**
     * Left at 0, the id is filled in by the database on insert.
     */
    @PrimaryKey(autoGenerate = true)
    var id: Long = 0
    var name: String = ""
    var author: String? = null
}
