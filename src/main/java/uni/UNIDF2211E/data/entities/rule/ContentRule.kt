package uni.UNIDF2211E.data.entities.rule

/**
 * How a book source's chapter page is read. [payAction] is an absolute url or a script that
 * gives the url where a paid chapter is bought.
 */
class ContentRule(
    var content: String? = null,
    var payAction: String? = null,
)
