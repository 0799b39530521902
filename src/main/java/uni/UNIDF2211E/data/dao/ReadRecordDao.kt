/*
 * Reads the whole reading history and writes records into it.
 */
package uni.UNIDF2211E.data.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import uni.UNIDF2211E.data.entities.ReadRecord

@Dao
interface ReadRecordDao {

    @Query("SELECT * FROM readRecord")
    fun getAll(): List<ReadRecord>

    /**
     * Rows are keyed by book name, so reading a book again overwrites its row instead of adding
     * one.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(vararg readRecord: ReadRecord)
}
