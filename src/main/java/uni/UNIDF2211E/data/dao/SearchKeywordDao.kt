/*
 * Search history: a live list by last use, a live list filtered by a fragment, a lookup of one
 * word, and writes.
 */
package uni.UNIDF2211E.data.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import kotlinx.coroutines.flow.Flow
import uni.UNIDF2211E.data.entities.SearchKeyword

@Dao
interface SearchKeywordDao {

    /** The search history, last used first. */
    @Query("SELECT * FROM search_keywords ORDER BY lastUseTime DESC")
    fun flowByTime(): Flow<List<SearchKeyword>>

    /** History words containing [key] (taken as plain text), most used first. */
    @Query("SELECT * FROM search_keywords WHERE word LIKE '%' || :key || '%' ORDER BY usage DESC")
    fun flowSearch(key: String): Flow<List<SearchKeyword>>

    /**
     * Exact match on the primary key; null when the word was never searched.
     */
    @Query("SELECT * FROM search_keywords WHERE word = :word")
    fun get(word: String): SearchKeyword?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(vararg keyword: SearchKeyword)

    @Delete
    fun delete(vararg keyword: SearchKeyword)

    /**
     * Empties the whole history in one statement, after which the flows from this table emit an
     * empty list.
     */
    @Query("DELETE FROM search_keywords")
    fun deleteAll()
}
