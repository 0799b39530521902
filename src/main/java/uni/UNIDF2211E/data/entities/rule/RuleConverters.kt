/*
 * Room type converters that turn each rule object into JSON text and back, using one shared Gson
 * instance. The three optional rules map null to a null column both ways. The content rule is
 * always present: a missing or unreadable value reads back as an empty ContentRule.
 */
package uni.UNIDF2211E.data.entities.rule

import androidx.room.TypeConverter
import com.google.gson.Gson

/** Room stores a book source's rule objects as JSON text. */
class RuleConverters {

    @TypeConverter
    fun searchRuleToJson(rule: SearchRule?): String? = rule?.let { gson.toJson(it) }

    @TypeConverter
    fun jsonToSearchRule(json: String?): SearchRule? = fromJson(json, SearchRule::class.java)

    @TypeConverter
    fun bookInfoRuleToJson(rule: BookInfoRule?): String? = rule?.let { gson.toJson(it) }

    @TypeConverter
    fun jsonToBookInfoRule(json: String?): BookInfoRule? = fromJson(json, BookInfoRule::class.java)

    @TypeConverter
    fun tocRuleToJson(rule: TocRule?): String? = rule?.let { gson.toJson(it) }

    @TypeConverter
    fun jsonToTocRule(json: String?): TocRule? = fromJson(json, TocRule::class.java)

    @TypeConverter
    fun contentRuleToJson(rule: ContentRule): String = gson.toJson(rule)

    @TypeConverter
    fun jsonToContentRule(json: String?): ContentRule =
        fromJson(json, ContentRule::class.java) ?: ContentRule()

    private fun <T> fromJson(json: String?, type: Class<T>): T? {
        if (json.isNullOrBlank()) return null
        // Malformed JSON gives null instead of throwing, so a bad value reads as an absent rule
        // rather than failing the query.
        return try {
            gson.fromJson(json, type)
        } catch (e: Exception) {
            null
        }
    }

    private companion object {
        val gson = Gson()
    }
}
