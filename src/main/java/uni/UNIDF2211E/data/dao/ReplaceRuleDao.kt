/*
 * Room access to the purification rules. It gives live lists of all, replace-only, forbidden-only
 * or matching rules, each sorted by sortOrder and emitted again by Room when the table changes. It
 * also has blocking lookups, the bounds of the order and writes. The kind of a rule is the
 * isForbidden column, stored as 0 or 1.
 */
package uni.UNIDF2211E.data.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import kotlinx.coroutines.flow.Flow
import uni.UNIDF2211E.data.entities.ReplaceRule

@Dao
interface ReplaceRuleDao {

    @get:Query("SELECT * FROM replace_rules")
    val all: List<ReplaceRule>

    /** Replace and forbidden rules together. */
    @Query("SELECT * FROM replace_rules ORDER BY sortOrder")
    fun flowAll(): Flow<List<ReplaceRule>>

    @Query("SELECT * FROM replace_rules WHERE isForbidden = 0 ORDER BY sortOrder")
    fun flowReplace(): Flow<List<ReplaceRule>>

    @Query("SELECT * FROM replace_rules WHERE isForbidden = 1 ORDER BY sortOrder")
    fun flowForbidden(): Flow<List<ReplaceRule>>

    /** [key] is a LIKE pattern, e.g. "%key%". */
    @Query(
        "SELECT * FROM replace_rules WHERE name LIKE :key OR ruleGroup LIKE :key " +
            "OR pattern LIKE :key OR replacement LIKE :key ORDER BY sortOrder"
    )
    /**
     * The same pattern is tried on four columns. A rule whose ruleGroup is null can still match on
     * its name, pattern or replacement.
     */
    fun flowSearch(key: String): Flow<List<ReplaceRule>>

    /** [key] is a LIKE pattern, e.g. "%group%". */
    @Query("SELECT * FROM replace_rules WHERE ruleGroup LIKE :key ORDER BY sortOrder")
    fun flowGroupSearch(key: String): Flow<List<ReplaceRule>>

    @Query("SELECT * FROM replace_rules WHERE id = :id")
    fun findById(id: Long): ReplaceRule?

    /** The enabled rules of both kinds, in their order: what the text pipeline applies. */
    @get:Query("SELECT * FROM replace_rules WHERE isEnabled = 1 ORDER BY sortOrder")
    val allEnabled: List<ReplaceRule>

    /**
     * IFNULL turns the null that MIN gives on an empty table into 0, so the Int property always
     * has a value; maxOrder below does the same for MAX.
     */
    @get:Query("SELECT IFNULL(MIN(sortOrder), 0) FROM replace_rules")
    val minOrder: Int

    @get:Query("SELECT IFNULL(MAX(sortOrder), 0) FROM replace_rules")
    val maxOrder: Int

    /** Gives the ids of the rows (new rules with id 0 get one made). */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(vararg replaceRule: ReplaceRule): List<Long>

    /**
     * Matches rows by id; a rule whose id is not stored changes nothing.
     */
    @Update
    fun update(vararg replaceRule: ReplaceRule)

    @Delete
    fun delete(vararg replaceRule: ReplaceRule)
}
