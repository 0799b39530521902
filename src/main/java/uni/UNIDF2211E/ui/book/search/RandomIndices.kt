package uni.UNIDF2211E.ui.book.search

/** [count] different random indices below [bound], or null when there are fewer than [count]. */
fun randomIndices(count: Int, bound: Int): List<Int>? =
    if (bound < count) null else (0 until bound).shuffled().take(count)
