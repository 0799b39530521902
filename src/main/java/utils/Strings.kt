package utils

import java.text.Collator
import java.util.Locale

/** Compares two texts in Chinese (pinyin) order. */
fun String.cnCompare(other: String): Int = Collator.getInstance(Locale.CHINA).compare(this, other)

/** The parts of the text split by [regex], trimmed, without the blank ones. */
fun String.splitNotBlank(regex: Regex): Array<String> =
    split(regex).map { it.trim() }.filter { it.isNotEmpty() }.toTypedArray()
