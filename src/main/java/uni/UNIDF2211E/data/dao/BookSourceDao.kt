/*
 * Room access to book sources, built from SQL fragments. GROUPS normalises a source's group text;
 * IN_GROUP and BUILT_IN test it for one group name; KEY_LIKE matches a caller-made pattern against
 * name, url or raw group text. List queries sort by customOrder, and flows emit again on any
 * change to the table. IFNULL keeps GROUPS from ever being null, so NOT BUILT_IN is the exact
 * complement and every source appears in exactly one of the In or Out queries.
 */
package uni.UNIDF2211E.data.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import kotlinx.coroutines.flow.Flow
import uni.UNIDF2211E.data.entities.BookSource

/**
 * The source's group list with every separator made a comma and a comma at each end, so that
 * one group name matches as `LIKE '%,' || :group || ',%'`.
 */
private const val GROUPS =
    "(',' || REPLACE(REPLACE(REPLACE(REPLACE(REPLACE(IFNULL(bookSourceGroup, ''), '，', ','), " +
        "';', ','), '；', ','), ', ', ','), ' ,', ',') || ',')"

/**
 * E.g. the group text "A;B, C" becomes ",A,B,C,", so group B matches as ",B,"; a null group
 * becomes ",," and matches no non-empty name.
 */
private const val IN_GROUP = "$GROUPS LIKE '%,' || :group || ',%'"

/** Built-in sources are those in the group "内置" (BookSource.BUILT_IN_GROUP). */
private const val BUILT_IN = "$GROUPS LIKE '%,内置,%'"

/**
 * Unlike flowSearchAndGroup, the wildcards come from the caller, and the group column here is the
 * raw text, not GROUPS.
 */
private const val KEY_LIKE =
    "(bookSourceName LIKE :searchKey OR bookSourceUrl LIKE :searchKey OR bookSourceGroup LIKE :searchKey)"

@Dao
interface BookSourceDao {

    @get:Query("SELECT * FROM book_sources")
    val all: List<BookSource>

    /** The group fields (each may hold several groups) of the enabled sources. */
    @Query(
        "SELECT DISTINCT bookSourceGroup FROM book_sources " +
            "WHERE enabled = 1 AND TRIM(IFNULL(bookSourceGroup, '')) <> ''"
    )
    /**
     * DISTINCT applies to the whole field, so "A,B" and "B,A" come back as two rows, each naming
     * several groups.
     */
    fun flowGroupEnabled(): Flow<List<String>>

    @Query("SELECT * FROM book_sources WHERE enabled = 1 AND $IN_GROUP ORDER BY customOrder")
    fun getByGroupEnable(group: String): List<BookSource>

    @Query("SELECT * FROM book_sources WHERE $BUILT_IN ORDER BY customOrder")
    fun flowGroupIn(): Flow<List<BookSource>>

    /** [searchKey] is a LIKE pattern, e.g. "%key%". */
    @Query("SELECT * FROM book_sources WHERE $BUILT_IN AND $KEY_LIKE ORDER BY customOrder")
    fun flowSearchIn(searchKey: String): Flow<List<BookSource>>

    @Query("SELECT * FROM book_sources WHERE NOT $BUILT_IN ORDER BY customOrder")
    fun flowGroupOut(): Flow<List<BookSource>>

    /** [searchKey] is a LIKE pattern, e.g. "%key%". */
    @Query("SELECT * FROM book_sources WHERE NOT $BUILT_IN AND $KEY_LIKE ORDER BY customOrder")
    fun flowSearchOut(searchKey: String): Flow<List<BookSource>>

    @Query("SELECT * FROM book_sources WHERE $IN_GROUP ORDER BY customOrder")
    fun flowGroupSearch(group: String): Flow<List<BookSource>>

    /** Sources of [group] whose name or url contains [key] (taken as plain text). */
    @Query(
        "SELECT * FROM book_sources WHERE $IN_GROUP AND (bookSourceName LIKE '%' || :key || '%' " +
            "OR bookSourceUrl LIKE '%' || :key || '%') ORDER BY customOrder"
    )
    fun flowSearchAndGroup(key: String, group: String): Flow<List<BookSource>>

    /**
     * Null when no source has this url.
     */
    @Query("SELECT * FROM book_sources WHERE bookSourceUrl = :url")
    fun getBookSource(url: String): BookSource?

    @get:Query("SELECT * FROM book_sources WHERE enabled = 1 ORDER BY customOrder")
    val allEnabled: List<BookSource>

    /**
     * IFNULL turns an empty table's NULL into 0, so these four getters always return a number.
     */
    @get:Query("SELECT IFNULL(MIN(customOrder), 0) FROM book_sources")
    val minOrder: Int

    @get:Query("SELECT IFNULL(MAX(customOrder), 0) FROM book_sources")
    val maxOrder: Int

    @get:Query("SELECT * FROM book_sources ORDER BY customOrder")
    val allSources: List<BookSource>

    @get:Query("SELECT IFNULL(MIN(weight), 0) FROM book_sources")
    val minWeight: Int

    @get:Query("SELECT IFNULL(MAX(weight), 0) FROM book_sources")
    val maxWeight: Int

    /**
     * REPLACE overwrites a row that clashes on the primary key, so inserting a source again
     * replaces it rather than duplicating it.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(vararg bookSource: BookSource)

    @Update
    fun update(vararg bookSource: BookSource)

    @Delete
    fun delete(vararg bookSource: BookSource)
}
