/*
 * Holds the regex that splits a source's group field on ASCII or full-width commas and semicolons.
 */
package constant

object AppPattern {
    /** The separators between the groups of one book source. */
    val splitGroupRegex = Regex("[,;，；]")
}
