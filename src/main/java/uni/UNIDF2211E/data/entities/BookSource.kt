/*
 * A book source row: identity by bookSourceUrl, a manual sort order, and the reading rules that
 * RuleConverters stores as JSON columns. evalJS runs a script against this source. It binds the
 * source as "source" before the caller's own bindings, and looks up a JavaScript engine on every
 * call.
 */
package uni.UNIDF2211E.data.entities

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey
import com.google.gson.annotations.SerializedName
import uni.UNIDF2211E.data.entities.rule.BookInfoRule
import uni.UNIDF2211E.data.entities.rule.ContentRule
import uni.UNIDF2211E.data.entities.rule.SearchRule
import uni.UNIDF2211E.data.entities.rule.TocRule
import javax.script.ScriptEngine
import javax.script.ScriptEngineManager
import javax.script.SimpleBindings

/**
 * A website that books are searched and read from. [bookSourceGroup] holds the source's groups,
 * separated by commas; a source whose groups include [BUILT_IN_GROUP] ("内置") is a built-in one,
 * every other source counts as imported. The rule objects are stored as JSON (see RuleConverters).
 */
@Entity(tableName = "book_sources", indices = [Index(value = ["bookSourceName"])])
class BookSource(
    @PrimaryKey
    var bookSourceUrl: String = "",
    var bookSourceName: String = "",
    var bookSourceGroup: String? = null,
    var enabled: Boolean = true,
    var weight: Int = 0,
    var customOrder: Int = 0,
    var lastUpdateTime: Long = 0,
    var respondTime: Long = 180000L,
    var searchUrl: String? = null,
    var ruleSearch: SearchRule? = null,
    var ruleBookInfo: BookInfoRule? = null,
    var ruleToc: TocRule? = null,
    @field:SerializedName("ruleContent")
    @ColumnInfo(name = "ruleContent")
    var contentRule: ContentRule = ContentRule(),
) : Comparable<BookSource> {

    /** The manual order ([customOrder]) is the natural order. */
    override fun compareTo(other: BookSource): Int = customOrder.compareTo(other.customOrder)

    /**
     * Runs [jsStr] as JavaScript with the values put by [bindingsConfig] (e.g. "book", "chapter",
     * "source"). Uses whatever JSR-223 JavaScript engine is on the class path; gives null when
     * there is none.
     */
    fun evalJS(jsStr: String, bindingsConfig: SimpleBindings.() -> Unit = {}): Any? {
        // A fresh binding set per call, so values from one script never carry into the next.
        val bindings = SimpleBindings()
        bindings["source"] = this
        // Runs after "source" is put, so the caller may replace it.
        bindings.bindingsConfig()
        // With no engine the bindings are built and then dropped, and the script is not run.
        val engine = jsEngine() ?: return null
        // Exceptions thrown by the script reach the caller; only the engine lookup is guarded.
        return engine.eval(jsStr, bindings)
    }

    /**
     * Equal by url only, while compareTo looks only at customOrder, so two distinct sources can
     * compare as 0.
     */
    override fun equals(other: Any?): Boolean =
        other is BookSource && other.bookSourceUrl == bookSourceUrl

    override fun hashCode(): Int = bookSourceUrl.hashCode()

    companion object {
        const val BUILT_IN_GROUP = "内置"

        // Makes a new ScriptEngineManager on BookSource's class loader on each call. It tries the
        // names rhino, javascript and js in that order, and any Throwable during the lookup gives
        // null.
        private fun jsEngine(): ScriptEngine? = try {
            val manager = ScriptEngineManager(BookSource::class.java.classLoader)
            manager.getEngineByName("rhino")
                ?: manager.getEngineByName("javascript")
                ?: manager.getEngineByName("js")
        } catch (e: Throwable) {
            null
        }
    }
}
