/*
 * Pairs the stop area id and line id passed to AddFavoriteStopAreaLineUseCase's removal call.
 */
package app.favorites

data class StopAreaLineParams(val stopAreaId: String, val lineId: String) {
    override fun toString(): String = "Params(stopAreaId=$stopAreaId, lineId=$lineId)"
}
