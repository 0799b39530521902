/*
 * Key-value cache rows: look up one key, store or overwrite it, delete it, and sweep the rows
 * whose deadline has passed.
 */
package uni.UNIDF2211E.data.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import uni.UNIDF2211E.data.entities.Cache

@Dao
interface CacheDao {

    /**
     * The backticks keep the column name key from being read as the SQL keyword. Gives null when
     * no row has this key.
     */
    @Query("SELECT * FROM caches WHERE `key` = :key")
    fun get(key: String): Cache?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(vararg cache: Cache)

    /**
     * Removes one key whatever its deadline. The sweep below compares strictly, so with now = 1000
     * a deadline of 999 is deleted, while 1000 and 0 stay.
     */
    @Query("DELETE FROM caches WHERE `key` = :key")
    fun delete(key: String)

    /** Deletes the entries that expired before [now] (entries with deadline 0 never expire). */
    @Query("DELETE FROM caches WHERE deadline > 0 AND deadline < :now")
    fun clearDeadline(now: Long)
}
