package uni.UNIDF2211E.data.bean

/** The book-source list's search word, sent through LiveEventBus. */
class SearchSourceBean(var keyWord: String? = null)
