package uni.UNIDF2211E.data.entities

import androidx.room.Entity
import androidx.room.PrimaryKey

/** A cached value; [deadline] is the time (ms) it expires at, 0 for never. */
@Entity(tableName = "caches")
class Cache(
    @PrimaryKey
    var key: String = "",
    var value: String? = null,
    var deadline: Long = 0L,
)
