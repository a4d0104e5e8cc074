package utils

/**
 * Sorts by the selected text with its digit runs compared as numbers, so that line "2" comes
 * before line "10" and "M4" before "M14".
 */
fun <T> Iterable<T>.sortedNaturallyBy(selector: (T) -> String): List<T> = sortedWith { a, b ->
    compareNaturally(selector(a), selector(b))
}

private val parts = Regex("\\d+|\\D+")

fun compareNaturally(a: String, b: String): Int {
    val left = parts.findAll(a).map { it.value }.toList()
    val right = parts.findAll(b).map { it.value }.toList()
    for (i in 0 until minOf(left.size, right.size)) {
        val x = left[i]
        val y = right[i]
        val result = if (x[0].isDigit() && y[0].isDigit()) {
            x.trimStart('0').length.compareTo(y.trimStart('0').length).takeIf { it != 0 } ?: x.trimStart('0').compareTo(y.trimStart('0'))
        } else {
            x.compareTo(y, ignoreCase = true)
        }
        if (result != 0) return result
    }
    return left.size.compareTo(right.size)
}
