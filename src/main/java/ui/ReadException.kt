package ui

/** A reading step that cannot go on (no book, chapter, source or action). */
class ReadException(msg: String) : Exception(msg)
