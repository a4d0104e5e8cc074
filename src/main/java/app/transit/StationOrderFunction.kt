/*
 * A two-argument function whose meaning depends on kind. Kinds 0 to 2 compare nested pairs by
 * where their keys appear in stations and return an Int. Any other kind treats stations as
 * delimiters and searches a CharSequence, returning the position and length of the first match, or
 * null. The list is held by reference and never changed here.
 */
package app.transit

class StationOrderFunction(
    private val kind: Int,
    private val stations: List<Any?>,
) : (Any?, Any?) -> Any? {

    override fun invoke(first: Any?, second: Any?): Any? {
        return when (kind) {
            // Orders pairs of pairs by the position of the nested key in stations, then by the nested name
            0, 1, 2 -> {
                val inner1 = (first as Pair<*, *>).first as Pair<*, *>
                val inner2 = (second as Pair<*, *>).first as Pair<*, *>
                // indexOf gives -1 for keys absent from stations, so those sort first; with
                // stations [A, B], key B versus key A gives 1 compared to 0, which is positive.
                val result = stations.indexOf(inner1.second).compareTo(stations.indexOf(inner2.second))
                if (result == 0) (inner1.first as String).compareTo(inner2.first as String) else result
            }
            // Finds the first of the delimiters in stations at or after the given index
            // and returns its position and length
            else -> {
                val charSequence = first as CharSequence
                val startIndex = second as Int
                var found: Pair<Int, String>? = null
                // With a single delimiter, this is a case-sensitive indexOf starting at
                // startIndex.
                if (stations.size == 1) {
                    val delimiter = stations.first() as String
                    val index = charSequence.indexOf(delimiter, startIndex, false)
                    if (index >= 0) found = index to delimiter
                } else {
                    // The range includes length itself, and a negative start is raised to 0.
                    val indices = startIndex.coerceAtLeast(0)..charSequence.length
                    if (charSequence is String) {
                        searchLoop@ for (index in indices) {
                            // At each position, delimiters are tried in list order, so an earlier
                            // entry wins a tie; for "a,b;c" with [";", ","] from 0, the result is
                            // (1, 1).
                            for (station in stations) {
                                val delimiter = station as String
                                if (delimiter.regionMatches(0, charSequence, index, delimiter.length, false)) {
                                    found = index to delimiter
                                    break@searchLoop
                                }
                            }
                        }
                    } else {
                        searchLoop@ for (index in indices) {
                            for (station in stations) {
                                val delimiter = station as String
                                if (delimiter.regionMatches(0, charSequence, index, delimiter.length, false)) {
                                    found = index to delimiter
                                    break@searchLoop
                                }
                            }
                        }
                    }
                }
                // The matched delimiter is turned into its length; the result is null when nothing
                // matched.
                found?.let { it.first to it.second.length }
            }
        }
    }
}
