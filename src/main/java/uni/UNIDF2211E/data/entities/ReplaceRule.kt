/*
 * A text purification rule row with a generated id and a kind flag. Its sortOrder column decides
 * the order in which rules are listed and applied.
 */
package uni.UNIDF2211E.data.entities

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * A purification rule for chapter text. A replace rule (替换) substitutes [replacement] for what
 * [pattern] matches; a forbidden rule (屏蔽, [isForbidden]) hides what it matches.
 */
@Entity(tableName = "replace_rules")
class ReplaceRule(
    @PrimaryKey(autoGenerate = true)
    var id: Long = 0,
    var name: String = "",
    @ColumnInfo(name = "ruleGroup")
    var group: String? = null,
    var pattern: String = "",
    var replacement: String = "",
    var isRegex: Boolean = false,
    var isEnabled: Boolean = true,
    var isForbidden: Boolean = false,
    @ColumnInfo(name = "sortOrder")
    var order: Int = 0,
) {
    /**
     * Equal by id only. Every rule not yet inserted has id 0, so all of them are equal to each
     * other.
     */
    override fun equals(other: Any?): Boolean = other is ReplaceRule && other.id == id

    override fun hashCode(): Int = id.hashCode()
}
