/*
 * A hash set of integers that starts out holding 1 and 6.
 */
package uni.UNIDF2211E.ui.book.read

import java.util.HashSet

class PageFlagSet : HashSet<Int>() {
    init {
        add(1)
        add(6)
    }
}
