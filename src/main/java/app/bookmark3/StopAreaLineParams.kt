/*
 * Holds the stop area id and line id that BookmarkSaver passes to deleteStation.
 */
package app.bookmark3

data class StopAreaLineParams(
    val stopAreaId: String,
    val lineId: String
) {
    override fun toString(): String = "Params(stopAreaId=$stopAreaId, lineId=$lineId)"
}
