/*
 * Every public method builds or takes a URL; fetch downloads and parses it off the main thread,
 * and the rule extension pulls each field out of the result. getChapterList calls getBookInfo
 * itself when the book has no tocUrl yet. A source lacking the needed rule group yields an empty
 * result, while failed requests throw IOException to the caller.
 */
package uni.UNIDF2211E.model

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import okhttp3.Request
import org.jsoup.Jsoup
import org.jsoup.nodes.Document
import org.jsoup.nodes.Element
import uni.UNIDF2211E.App
import uni.UNIDF2211E.data.entities.Book
import uni.UNIDF2211E.data.entities.BookChapter
import uni.UNIDF2211E.data.entities.BookSource
import uni.UNIDF2211E.data.entities.SearchBook
import java.io.IOException
import java.net.URLEncoder

/**
 * Reads books from a book source's website with the source's rules.
 * A rule is a CSS selector, optionally followed by `@attr` (`a.name@href`); without `@attr` it
 * takes the element's text. URLs are resolved against the page they were found on.
 * `{{key}}` and `{{page}}` in the search URL stand for the encoded key and the page number.
 */
object WebBook {

    /**
     * When the app provides no client, a new one is built on each access.
     */
    private val client: OkHttpClient
        get() = App.instance.okHttpClient ?: OkHttpClient()

    /**
     * Runs the blocking call on the IO dispatcher. Any non-2xx status throws, and the page URL
     * becomes the base URI that absUrl in rule needs.
     */
    private suspend fun fetch(url: String): Document = withContext(Dispatchers.IO) {
        val request = Request.Builder().url(url).build()
        client.newCall(request).execute().use { response ->
            if (!response.isSuccessful) throw IOException("${response.code} $url")
            Jsoup.parse(response.body!!.string(), url)
        }
    }

    private fun Element.rule(rule: String?): String? {
        if (rule.isNullOrBlank()) return null
        // Splits at the last '@': "img@src" gives selector "img" and attribute "src", while
        // "@href" reads href from this element itself.
        val at = rule.lastIndexOf('@')
        val selector = if (at >= 0) rule.substring(0, at) else rule
        val attr = if (at >= 0) rule.substring(at + 1) else ""
        val element = if (selector.isBlank()) this else selectFirst(selector) ?: return null
        // Other attributes are made absolute, so a src of "/c.jpg" becomes a full address on the
        // page's host; when that yields nothing, the raw value is used. Blank results become null.
        return when {
            attr.isEmpty() || attr == "text" -> element.text()
            attr == "html" -> element.html()
            else -> element.absUrl(attr).ifEmpty { element.attr(attr) }
        }.trim().ifEmpty { null }
    }

    suspend fun searchBook(source: BookSource, key: String, page: Int = 1): List<SearchBook> {
        val rule = source.ruleSearch ?: return emptyList()
        // The key is URL-encoded as UTF-8, so a space becomes '+'.
        val url = source.searchUrl?.replace("{{key}}", URLEncoder.encode(key, "UTF-8"))
            ?.replace("{{page}}", page.toString()) ?: return emptyList()
        val doc = fetch(url)
        // Items with no name or no bookUrl are dropped, and a missing author becomes an empty
        // string.
        return doc.select(rule.bookList ?: return emptyList()).mapNotNull { item ->
            val name = item.rule(rule.name) ?: return@mapNotNull null
            SearchBook(
                bookUrl = item.rule(rule.bookUrl) ?: return@mapNotNull null,
                origin = source.bookSourceUrl,
                originName = source.bookSourceName,
                name = name,
                author = item.rule(rule.author) ?: "",
                coverUrl = item.rule(rule.coverUrl),
                intro = item.rule(rule.intro),
                latestChapterTitle = item.rule(rule.lastChapter),
            )
        }
    }

    /** Fills the book's details (and its toc url) from its page. */
    suspend fun getBookInfo(source: BookSource, book: Book): Book {
        // Without an info rule the page is never fetched; only an empty tocUrl is filled from
        // bookUrl.
        val rule = source.ruleBookInfo ?: return book.apply { if (tocUrl.isEmpty()) tocUrl = bookUrl }
        val doc = fetch(book.bookUrl)
        // A field is overwritten only when its rule finds a value, so earlier values survive rules
        // that miss.
        doc.rule(rule.name)?.let { book.name = it }
        doc.rule(rule.author)?.let { book.author = it }
        doc.rule(rule.intro)?.let { book.intro = it }
        doc.rule(rule.coverUrl)?.let { book.coverUrl = it }
        doc.rule(rule.lastChapter)?.let { book.latestChapterTitle = it }
        book.tocUrl = doc.rule(rule.tocUrl) ?: book.bookUrl
        book.origin = source.bookSourceUrl
        book.originName = source.bookSourceName
        return book
    }

    suspend fun getChapterList(source: BookSource, book: Book): List<BookChapter> {
        val rule = source.ruleToc ?: return emptyList()
        if (book.tocUrl.isEmpty()) getBookInfo(source, book)
        val doc = fetch(book.tocUrl)
        // index counts every matched element, including dropped ones: if the second of three has
        // no url, the kept chapters get 0 and 2.
        return doc.select(rule.chapterList ?: return emptyList()).mapIndexedNotNull { index, item ->
            BookChapter(
                url = item.rule(rule.chapterUrl) ?: return@mapIndexedNotNull null,
                title = item.rule(rule.chapterName) ?: "",
                bookUrl = book.bookUrl,
                index = index,
            )
        }.also { book.totalChapterNum = it.size }
    }

    /** The chapter's text, one paragraph a line. */
    suspend fun getContent(source: BookSource, chapter: BookChapter): String {
        val doc = fetch(chapter.url)
        // Only the selector part is used; any @attr suffix is cut off and ignored.
        val rule = source.contentRule.content ?: "body"
        val at = rule.lastIndexOf('@')
        val element = doc.selectFirst(if (at >= 0) rule.substring(0, at) else rule)
            ?: return ""
        val paragraphs = element.select("p")
        // Without <p> children, the element's whole text keeps its line breaks and is trimmed only
        // at the ends.
        return if (paragraphs.isEmpty()) element.wholeText().trim()
        else paragraphs.joinToString("\n") { it.text().trim() }
    }
}
