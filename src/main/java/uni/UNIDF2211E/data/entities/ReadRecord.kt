package uni.UNIDF2211E.data.entities

import androidx.room.Entity
import androidx.room.PrimaryKey

/** The reading history: one row per book name, with the time it was last read. */
@Entity(tableName = "readRecord")
class ReadRecord(
    @PrimaryKey
    var bookName: String = "",
    var coverUrl: String? = null,
    var readTime: Long = 0L,
)
