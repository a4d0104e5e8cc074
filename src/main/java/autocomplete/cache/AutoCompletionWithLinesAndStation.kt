/*
 * Groups one autocompletion entry with its lines and optional station.
 */
package autocomplete.cache

data class AutoCompletionWithLinesAndStation(
    val autoCompletion: AutoCompletionEntity,

    val lines: List<LineEntity>,

    val station: StationEntity?,
)
